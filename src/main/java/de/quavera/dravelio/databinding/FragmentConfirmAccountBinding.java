/*
 * Holds the views of the account confirmation layout: three buttons, a content ConstraintLayout
 * and two text views. A subclass finds these views and passes them in, and the constructor keeps
 * them in public final fields. The one bindable property, a ConfirmAccountViewModel, lives in
 * mViewModel and is changed through the abstract setViewModel. FragmentConfirmAccountBindingImpl
 * routes button clicks to that view model.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.view.confirmaccount.ConfirmAccountViewModel;

public abstract class FragmentConfirmAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnCheckActivation;

  @NonNull
  public final MaterialButton btnOtherAction;

  @NonNull
  public final MaterialButton btnUpgrade;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final AppCompatTextView tvScreenSubtitle;

  @NonNull
  public final AppCompatTextView tvScreenTitle;

  /**
   * Protected so that subclasses can read it when a click arrives. It is the property that
   * setViewModel announces with notifyPropertyChanged.
   */
  @Bindable
  protected ConfirmAccountViewModel mViewModel;

  protected FragmentConfirmAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnCheckActivation, MaterialButton btnOtherAction, MaterialButton btnUpgrade,
      ConstraintLayout content, View dummy, AppCompatImageView imageView, View metaContentHeight,
      AppCompatImageView screenIcon, AppCompatTextView tvScreenSubtitle,
      AppCompatTextView tvScreenTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCheckActivation = btnCheckActivation;
    this.btnOtherAction = btnOtherAction;
    this.btnUpgrade = btnUpgrade;
    this.content = content;
    this.tvScreenSubtitle = tvScreenSubtitle;
    this.tvScreenTitle = tvScreenTitle;
  }

  public abstract void setViewModel(@Nullable ConfirmAccountViewModel viewModel);
}
