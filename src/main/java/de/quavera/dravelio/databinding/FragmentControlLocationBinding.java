/*
 * Declares the views of the location-control panel, namely the reset icon, label, location icon,
 * location name and selection container, plus a bindable HomeViewModel. A subclass supplies the
 * views once through the protected constructor and implements setViewModel to store the model and
 * schedule a rebind.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import de.hdodenhof.circleimageview.CircleImageView;
import de.quavera.dravelio.view.main.HomeViewModel;

public abstract class FragmentControlLocationBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView ivResetLocation;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final CircleImageView locationIcon;

  @NonNull
  public final AppCompatTextView locationName;

  @NonNull
  public final ConstraintLayout locationSelection;

  /**
   * The implementing subclass writes this in setViewModel and reads it again on each click. It may
   * be null.
   */
  @Bindable
  protected HomeViewModel mViewModel;

  protected FragmentControlLocationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView ivResetLocation, AppCompatTextView label, CircleImageView locationIcon,
      AppCompatTextView locationName, ConstraintLayout locationSelection, Switch switch1) {
    // _localFieldCount sets how many observable fields the base class tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivResetLocation = ivResetLocation;
    this.label = label;
    this.locationIcon = locationIcon;
    this.locationName = locationName;
    this.locationSelection = locationSelection;
  }

  /**
   * Callers set the model here. The implementation also marks it dirty and notifies listeners of
   * variable 2.
   */
  public abstract void setViewModel(@Nullable HomeViewModel viewModel);
}
