/*
 * Declares the typed binding for the password-change layout. It exposes that layout's six views as
 * final fields, and it holds the fragment that the layout's click handling calls back into. The
 * static inflate and bind overloads are the entry points. The overloads without a component
 * argument pass DataBindingUtil's default component to their explicit-component twins. Those twins
 * hand the layout id R.layout.fragment_recover_change_password to ViewDataBinding, which builds
 * the concrete subclass. A concrete subclass must implement setParent so that storing the fragment
 * also schedules a rebind.
 */
package de.quavera.dravelio.view.recover_change_password;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.quavera.dravelio.R;

public abstract class FragmentRecoverChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton buttonSave;

  @NonNull
  public final View clBackground;

  @NonNull
  public final TextInputEditText confirmPasswordInput;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final ProgressBar pbPasswordQuality;

  /**
   * Holds the fragment that receives save-button clicks. It is written by setParent and read back
   * by getParent, and it stays null until a fragment is set.
   */
  @Bindable
  protected RecoverChangePasswordFragment mParent;

  /**
   * Receives views that the subclass has already located in the inflated hierarchy, in this
   * parameter order. _localFieldCount is the number of observable fields the binding tracks, and
   * the subclass passes 0.
   */
  protected FragmentRecoverChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton buttonSave, View clBackground,
      TextInputEditText confirmPasswordInput, TextView errorMessage,
      TextInputEditText passwordInput, ProgressBar pbPasswordQuality) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonSave = buttonSave;
    this.clBackground = clBackground;
    this.confirmPasswordInput = confirmPasswordInput;
    this.errorMessage = errorMessage;
    this.passwordInput = passwordInput;
    this.pbPasswordQuality = pbPasswordQuality;
  }

  /**
   * Implementations must store the fragment and request a rebind, so that bound expressions see
   * the new value.
   */
  public abstract void setParent(@Nullable RecoverChangePasswordFragment Parent);

  @Nullable
  public RecoverChangePasswordFragment getParent() {
    return mParent;
  }

  @NonNull
  public static FragmentRecoverChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecoverChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the password-change layout under the given parent. With attachToRoot false, the
    // parent only supplies layout parameters, and the returned root is not added to it.
    return ViewDataBinding.<FragmentRecoverChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_recover_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentRecoverChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecoverChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view has no layout parameters from a
    // container.
    return ViewDataBinding.<FragmentRecoverChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_recover_change_password, null, false, component);
  }

  public static FragmentRecoverChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecoverChangePasswordBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding over a view that was already inflated from this layout. The cast assumes
    // the view came from R.layout.fragment_recover_change_password.
    return (FragmentRecoverChangePasswordBinding)bind(component, view, R.layout.fragment_recover_change_password);
  }
}
