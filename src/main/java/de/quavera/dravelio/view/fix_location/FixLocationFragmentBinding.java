/*
 * Holds the view references and the fragment variable for the fragment_fix_location layout, and
 * creates instances by inflating that layout or by wrapping a view already inflated from it. Each
 * inflate overload without a component fills in DataBindingUtil's default component and delegates
 * to an overload that takes one. Those overloads call ViewDataBinding.inflateInternal with the
 * layout id. A subclass supplies setFragment, which stores into mFragment, the value getFragment
 * reads back.
 */
package de.quavera.dravelio.view.fix_location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.R;

public abstract class FixLocationFragmentBinding extends ViewDataBinding {
  /**
   * Each view field is final and set once in the constructor, so it keeps the same view for the
   * binding's whole life.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout container2;

  @NonNull
  public final ImageView homeGhostie;

  @NonNull
  public final AppCompatImageView ivBackground;

  @NonNull
  public final ImageView ivSettingsLocationPermission;

  @NonNull
  public final ImageView ivSettingsLocationService;

  @NonNull
  public final MaterialButton materialButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout toolbarContainer;

  @NonNull
  public final TextView tvScreenDescription;

  @NonNull
  public final TextView tvScreenTitle;

  @NonNull
  public final TextView tvTitleLocationPermission;

  @NonNull
  public final TextView tvTitleLocationService;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  @NonNull
  public final TextView tvValueLocationPermission;

  @NonNull
  public final TextView tvValueLocationService;

  @Bindable
  protected FixLocationFragment mFragment;

  /**
   * The views arrive in field order, so a subclass must pass them in exactly this order; swapping
   * two of the same type, such as two TextViews, would compile and bind the wrong view.
   * _localFieldCount is the number of observable fields the base class tracks.
   */
  protected FixLocationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout container, ConstraintLayout container2, ImageView homeGhostie,
      AppCompatImageView ivBackground, ImageView ivSettingsLocationPermission,
      ImageView ivSettingsLocationService, MaterialButton materialButton, TextView textView2,
      Toolbar toolbar, FrameLayout toolbarContainer, TextView tvScreenDescription,
      TextView tvScreenTitle, TextView tvTitleLocationPermission, TextView tvTitleLocationService,
      AppCompatTextView tvToolbarTitle, TextView tvValueLocationPermission,
      TextView tvValueLocationService) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.container2 = container2;
    this.homeGhostie = homeGhostie;
    this.ivBackground = ivBackground;
    this.ivSettingsLocationPermission = ivSettingsLocationPermission;
    this.ivSettingsLocationService = ivSettingsLocationService;
    this.materialButton = materialButton;
    this.textView2 = textView2;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tvScreenDescription = tvScreenDescription;
    this.tvScreenTitle = tvScreenTitle;
    this.tvTitleLocationPermission = tvTitleLocationPermission;
    this.tvTitleLocationService = tvTitleLocationService;
    this.tvToolbarTitle = tvToolbarTitle;
    this.tvValueLocationPermission = tvValueLocationPermission;
    this.tvValueLocationService = tvValueLocationService;
  }

  /**
   * The implementation in this package stores the fragment, reports the change and schedules a
   * rebind; null is accepted.
   */
  public abstract void setFragment(@Nullable FixLocationFragment fragment);

  @Nullable
  public FixLocationFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FixLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a non-null root and attachToRoot false, the root only supplies layout parameters and
    // the view stays detached, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FixLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_fix_location, root, attachToRoot, component);
  }

  @NonNull
  public static FixLocationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FixLocationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and false, so the returned view gets no container layout parameters and is
    // not attached.
    return ViewDataBinding.<FixLocationFragmentBinding>inflateInternal(inflater, R.layout.fragment_fix_location, null, false, component);
  }

  /**
   * Wraps an existing view instead of inflating a new one.
   */
  public static FixLocationFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FixLocationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the base lookup builds for the given view.
    return (FixLocationFragmentBinding)bind(component, view, R.layout.fragment_fix_location);
  }
}
