package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FragmentUpgradeAllPlansBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatImageView ivIcon2;

  @NonNull
  public final LinearLayout productCollectionContainer;

  protected FragmentUpgradeAllPlansBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout content,
      AppCompatImageView ivIcon2,
      LinearLayout productCollectionContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.ivIcon2 = ivIcon2;
    this.productCollectionContainer = productCollectionContainer;
  }
}
