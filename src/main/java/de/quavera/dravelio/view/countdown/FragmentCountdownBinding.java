/*
 * Gives typed access to the views of the fragment_countdown layout and to one bindable variable,
 * the CountDownFragment held in mParent. Instances come from the static inflate and bind methods,
 * which pass the layout resource to the ViewDataBinding helpers. A subclass such as
 * FragmentCountdownBindingImpl fills the view fields through the protected constructor and
 * implements setParent. The overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package de.quavera.dravelio.view.countdown;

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

public abstract class FragmentCountdownBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonContinueTrial;

  @NonNull
  public final AppCompatButton buttonUpgrade;

  @NonNull
  public final View clBackground;

  @Nullable
  public final ImageView imageView;

  @NonNull
  public final ImageView screenIcon;

  @NonNull
  public final TextView tvDescription;

  @Bindable
  protected CountDownFragment mParent;

  /**
   * Arguments are stored in the order given. The subclass must pass the continue-trial button
   * before the upgrade button, or the two fields swap views.
   */
  protected FragmentCountdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton buttonContinueTrial, AppCompatButton buttonUpgrade, View clBackground,
      ImageView imageView, ImageView screenIcon, TextView tvDescription) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonContinueTrial = buttonContinueTrial;
    this.buttonUpgrade = buttonUpgrade;
    this.clBackground = clBackground;
    this.imageView = imageView;
    this.screenIcon = screenIcon;
    this.tvDescription = tvDescription;
  }

  public abstract void setParent(@Nullable CountDownFragment Parent);

  @Nullable
  public CountDownFragment getParent() {
    return mParent;
  }

  @NonNull
  public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // LayoutInflater adds the inflated root to parent only when attachToParent is true and parent
    // is non-null.
    return ViewDataBinding.<FragmentCountdownBinding>inflateInternal(inflater, R.layout.fragment_countdown, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is returned unattached.
    return ViewDataBinding.<FragmentCountdownBinding>inflateInternal(inflater, R.layout.fragment_countdown, null, false, component);
  }

  public static FragmentCountdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCountdownBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from fragment_countdown, and the layout id passed
    // here names that layout.
    return (FragmentCountdownBinding)bind(component, view, R.layout.fragment_countdown);
  }
}
