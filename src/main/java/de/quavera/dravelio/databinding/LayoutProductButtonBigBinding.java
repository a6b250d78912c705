/*
 * Exposes six views of the layout_product_button_big layout and holds the AllPlansFragment whose
 * handler the concrete binding calls on a click. Instances come from the inflate and bind
 * factories, which go through ViewDataBinding to build the concrete binding. setFragment then
 * supplies the handler. The view fields never change after construction, and the shown code
 * reassigns only mFragment afterwards.
 */
package de.quavera.dravelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.upgrade.AllPlansFragment;

public abstract class LayoutProductButtonBigBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnPlan;

  @NonNull
  public final AppCompatTextView btnProductTitle;

  @NonNull
  public final AppCompatImageView ghostie;

  @NonNull
  public final AppCompatTextView interval;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final AppCompatTextView price;

  /**
   * Written only by the subclass's setFragment. It is null until that call, and getFragment then
   * returns null.
   */
  @Bindable
  protected AllPlansFragment mFragment;

  /**
   * Stores each view argument as received, in parameter order. The shown subclass passes 0 for
   * _localFieldCount because it observes no fields.
   */
  protected LayoutProductButtonBigBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MaterialButton btnPlan, AppCompatTextView btnProductTitle,
      AppCompatImageView ghostie, AppCompatTextView interval, LinearLayout linearLayout2,
      AppCompatTextView price) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPlan = btnPlan;
    this.btnProductTitle = btnProductTitle;
    this.ghostie = ghostie;
    this.interval = interval;
    this.linearLayout2 = linearLayout2;
    this.price = price;
  }

  /**
   * Each concrete binding implements this to mark its dirty flag and schedule a rebind.
   */
  public abstract void setFragment(@Nullable AllPlansFragment fragment);

  @Nullable
  public AllPlansFragment getFragment() {
    return mFragment;
  }

  @NonNull
  public static LayoutProductButtonBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was installed through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutProductButtonBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates layout_product_button_big into root, attaching only if attachToRoot is true, and
    // returns the binding for the new root view.
    return ViewDataBinding.<LayoutProductButtonBigBinding>inflateInternal(inflater, R.layout.layout_product_button_big, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutProductButtonBigBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached view tree that the caller must add to a parent itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static LayoutProductButtonBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with no attachment, so no parent layout params are applied.
    return ViewDataBinding.<LayoutProductButtonBigBinding>inflateInternal(inflater, R.layout.layout_product_button_big, null, false, component);
  }

  public static LayoutProductButtonBigBinding bind(@NonNull View view) {
    // For a view that already came from this layout; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static LayoutProductButtonBigBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast requires the view to come from layout_product_button_big, because the binding class
    // is resolved from that layout id.
    return (LayoutProductButtonBigBinding)bind(component, view, R.layout.layout_product_button_big);
  }
}
