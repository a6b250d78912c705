/*
 * Exposes the views of the fragment_upgrade_promoted_plan layout as final fields and holds the
 * PromotedPlanFragment that the concrete bindings call when a button is clicked. Callers get an
 * instance from an inflate or bind factory, which goes through ViewDataBinding to build the
 * concrete binding for this layout. They then call setFragment to supply the handler. The view
 * fields are fixed once the constructor has run, and the shown code reassigns only mFragment
 * afterwards.
 */
package de.quavera.dravelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.upgrade.PromotedPlanFragment;

public abstract class FragmentUpgradePromotedPlanBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnPlan;

  @NonNull
  public final AppCompatTextView btnProductTitle;

  @NonNull
  public final MaterialButton buttonSeeAllProducts;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final AppCompatImageView ghostie;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatTextView interval;

  @NonNull
  public final AppCompatImageView ivIcon2;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final View metaContentHeight;

  @NonNull
  public final View metaContentWidth;

  @NonNull
  public final AppCompatTextView price;

  @NonNull
  public final ConstraintLayout productView;

  /**
   * Written only by the subclasses' setFragment. Until that call it stays null, and getFragment
   * returns null in that state.
   */
  @Bindable
  protected PromotedPlanFragment mFragment;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks, and the shown
   * subclasses pass 0. Each view argument is stored exactly as received, so a subclass must pass
   * the views in parameter order.
   */
  protected FragmentUpgradePromotedPlanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnPlan, AppCompatTextView btnProductTitle,
      MaterialButton buttonSeeAllProducts, ConstraintLayout content,
      RelativeLayout contentContainer, AppCompatImageView ghostie, Guideline guideline2,
      AppCompatTextView interval, AppCompatImageView ivIcon2, LinearLayout linearLayout2,
      View metaContentHeight, View metaContentWidth, AppCompatTextView price,
      ConstraintLayout productView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlan = btnPlan;
    this.btnProductTitle = btnProductTitle;
    this.buttonSeeAllProducts = buttonSeeAllProducts;
    this.content = content;
    this.contentContainer = contentContainer;
    this.ghostie = ghostie;
    this.guideline2 = guideline2;
    this.interval = interval;
    this.ivIcon2 = ivIcon2;
    this.linearLayout2 = linearLayout2;
    this.metaContentHeight = metaContentHeight;
    this.metaContentWidth = metaContentWidth;
    this.price = price;
    this.productView = productView;
  }

  /**
   * Abstract so that each concrete binding can raise its own dirty flag and schedule a rebind when
   * the fragment changes.
   */
  public abstract void setFragment(@Nullable PromotedPlanFragment fragment);

  @Nullable
  public PromotedPlanFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static FragmentUpgradePromotedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default DataBindingComponent, which stays null unless one was
    // installed through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUpgradePromotedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource, attaching it to root only when attachToRoot is
    // true, and returns the binding built for its root view. The type argument only fixes the
    // return type.
    return ViewDataBinding.<FragmentUpgradePromotedPlanBinding>inflateInternal(inflater, R.layout.fragment_upgrade_promoted_plan, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUpgradePromotedPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUpgradePromotedPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means layout params from a parent are not applied at
    // inflation.
    return ViewDataBinding.<FragmentUpgradePromotedPlanBinding>inflateInternal(inflater, R.layout.fragment_upgrade_promoted_plan, null, false, component);
  }

  public static FragmentUpgradePromotedPlanBinding bind(@NonNull View view) {
    // Meant for a view that was already inflated from this layout, and uses the same default
    // component as inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentUpgradePromotedPlanBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if the view really comes from fragment_upgrade_promoted_plan, because
    // the binding class is resolved from that layout id.
    return (FragmentUpgradePromotedPlanBinding)bind(component, view, R.layout.fragment_upgrade_promoted_plan);
  }
}
