/*
 * Declares the base binding for the connection status layout, exposing only the favorite frame as
 * a public view and holding a nullable fragment for subclasses' click handling.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.view.main.ConnectionInformationFragment;

public abstract class FragmentStatusConnectionBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flFavorite;

  /**
   * Read by the subclass when the favorite frame is clicked; it may stay null.
   */
  @Nullable
  protected ConnectionInformationFragment mFragment;

  protected FragmentStatusConnectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox addToFavorite, ConstraintLayout clContainer,
      LinearLayout connectionStatus, FrameLayout flFavorite, AppCompatTextView infoProtocol,
      AppCompatTextView infoValue, CircleImageView locationFlag, AppCompatTextView locationValue,
      AppCompatTextView timer) {
    super(_bindingComponent, _root, _localFieldCount);
    // The other views passed in are not stored, so flFavorite is the only view reachable from this
    // type.
    this.flFavorite = flFavorite;
  }
}
