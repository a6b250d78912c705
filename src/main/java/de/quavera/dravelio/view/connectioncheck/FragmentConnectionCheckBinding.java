/*
 * Gives typed access to the views of the fragment_connection_check layout and to one bindable
 * variable, the ConnectionCheckFragment held in mParent. Callers get an instance from the static
 * inflate or bind methods, which pass the layout resource to the ViewDataBinding helpers. A
 * concrete subclass such as FragmentConnectionCheckBindingImpl receives the views through the
 * protected constructor and implements setParent. The overloads without a component argument fall
 * back to DataBindingUtil.getDefaultComponent().
 */
package de.quavera.dravelio.view.connectioncheck;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

/**
 * Each view is a public final field set once in the constructor. setParent is abstract, and the
 * subclass implements it, so that subclass also decides when a rebind is scheduled.
 */
public abstract class FragmentConnectionCheckBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonStartCheck;

  @NonNull
  public final View clBackground;

  @NonNull
  public final ImageView iconApi;

  @NonNull
  public final ImageView iconInternet;

  @NonNull
  public final ImageView iconNetwork;

  @NonNull
  public final LinearLayout itemApi;

  @NonNull
  public final LinearLayout itemInternet;

  @NonNull
  public final LinearLayout itemNetwork;

  @NonNull
  public final ImageView screenIcon;

  @NonNull
  public final TextView textApi;

  @NonNull
  public final TextView textInternet;

  @NonNull
  public final TextView textNetwork;

  @NonNull
  public final TextView tvScreenTitle;

  @Bindable
  protected ConnectionCheckFragment mParent;

  /**
   * The view arguments must arrive in exactly this order, because each one is stored into the
   * field of the same position. _localFieldCount is passed straight to ViewDataBinding.
   */
  protected FragmentConnectionCheckBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonStartCheck, View clBackground, ImageView iconApi,
      ImageView iconInternet, ImageView iconNetwork, LinearLayout itemApi, LinearLayout itemInternet,
      LinearLayout itemNetwork, ImageView screenIcon, TextView textApi, TextView textInternet,
      TextView textNetwork, TextView tvScreenTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonStartCheck = buttonStartCheck;
    this.clBackground = clBackground;
    this.iconApi = iconApi;
    this.iconInternet = iconInternet;
    this.iconNetwork = iconNetwork;
    this.itemApi = itemApi;
    this.itemInternet = itemInternet;
    this.itemNetwork = itemNetwork;
    this.screenIcon = screenIcon;
    this.textApi = textApi;
    this.textInternet = textInternet;
    this.textNetwork = textNetwork;
    this.tvScreenTitle = tvScreenTitle;
  }

  public abstract void setParent(@Nullable ConnectionCheckFragment Parent);

  @Nullable
  public ConnectionCheckFragment getParent() {
    return mParent;
  }

  @NonNull
  public static FragmentConnectionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument overload with the default component, so both overloads
    // inflate the same layout.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Follows LayoutInflater rules: the inflated root is added to parent only when attachToParent
    // is true and parent is non-null.
    return ViewDataBinding.<FragmentConnectionCheckBinding>inflateInternal(inflater, R.layout.fragment_connection_check, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentConnectionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentConnectionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root comes back unattached.
    return ViewDataBinding.<FragmentConnectionCheckBinding>inflateInternal(inflater, R.layout.fragment_connection_check, null, false, component);
  }

  public static FragmentConnectionCheckBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentConnectionCheckBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_connection_check, and the layout id
    // passed here names that layout for the binding lookup.
    return (FragmentConnectionCheckBinding)bind(component, view, R.layout.fragment_connection_check);
  }
}
