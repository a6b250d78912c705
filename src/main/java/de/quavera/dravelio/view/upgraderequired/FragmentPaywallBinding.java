/*
 * Declares the typed view handles and the one bindable variable for the fragment_paywall layout,
 * along with the static entry points that inflate or attach that layout. Concrete subclasses
 * supply setParent and the binding logic. Each inflate or bind overload without a component passes
 * DataBindingUtil's default component to its deprecated twin, which calls inflateInternal or bind
 * with R.layout.fragment_paywall. The view fields are fixed once in the constructor, while the
 * parent fragment can be swapped later through setParent.
 */
package de.quavera.dravelio.view.upgraderequired;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

/**
 * Data Binding layout for the paywall shown when the user does not have a valid subscription / trial.
 */
public abstract class FragmentPaywallBinding extends ViewDataBinding {

  /**
   * Return button; the subclasses route its clicks to the parent fragment's onClickReturnToLogin.
   */
  @NonNull
  public final AppCompatButton buttonReturn;

  /**
   * Upgrade button; the subclasses route its clicks to the parent fragment's onClickUpgrade.
   */
  @NonNull
  public final AppCompatButton buttonUpgrade;

  @NonNull
  public final View clBackground;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView screenDescription;

  @NonNull
  public final ImageView screenIcon;

  @NonNull
  public final TextView screenTitle;

  @Bindable
  protected PaywallFragment mParent;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; both subclasses pass
   * 0.
   */
  protected FragmentPaywallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonReturn, AppCompatButton buttonUpgrade, View clBackground,
      ImageView imageView, TextView screenDescription, ImageView screenIcon, TextView screenTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonReturn = buttonReturn;
    this.buttonUpgrade = buttonUpgrade;
    this.clBackground = clBackground;
    this.imageView = imageView;
    this.screenDescription = screenDescription;
    this.screenIcon = screenIcon;
    this.screenTitle = screenTitle;
  }

  /**
   * Each subclass implements this to store the fragment, mark its dirty bit and schedule a rebind.
   */
  public abstract void setParent(@Nullable PaywallFragment parent);

  @Nullable
  public PaywallFragment getParent() {
    return mParent;
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot only has effect when root is non-null; with a null root the inflated view comes
    // back unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_paywall, root, attachToRoot, component)
   */
  @Deprecated
  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPaywallBinding>inflateInternal(inflater, R.layout.fragment_paywall, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_paywall, null, false, component)
   */
  @Deprecated
  @NonNull
  public static FragmentPaywallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root belongs to no hierarchy and the caller
    // must add it.
    return ViewDataBinding.<FragmentPaywallBinding>inflateInternal(inflater, R.layout.fragment_paywall, null, false, component);
  }

  public static FragmentPaywallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentPaywallBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be a root inflated from fragment_paywall, since the result is cast to this
    // binding type.
    return (FragmentPaywallBinding)bind(component, view, R.layout.fragment_paywall);
  }
}
