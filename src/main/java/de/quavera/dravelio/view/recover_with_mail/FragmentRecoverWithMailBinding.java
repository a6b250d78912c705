/*
 * Abstract data binding for the mail recovery layout. It holds final references to seven of the
 * layout's views and a bindable mParent fragment that the concrete subclass stores. The static
 * inflate and bind methods build or wrap a view hierarchy for R.layout.fragment_recover_with_mail
 * through ViewDataBinding and return it typed as this class. The overloads without a binding
 * component pass DataBindingUtil.getDefaultComponent() to the deprecated variants that take one.
 */
package de.quavera.dravelio.view.recover_with_mail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import de.quavera.dravelio.R;

public abstract class FragmentRecoverWithMailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final AppCompatButton buttonSend;

  @NonNull
  public final Button buttonShowRecoverByPuk;

  @NonNull
  public final View clBackground;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextView errorMessage;

  /**
   * The fragment whose click handlers the bound buttons call. The subclass's setParent writes it
   * and also marks the binding dirty.
   */
  @Bindable
  protected RecoverWithMailFragment mParent;

  /**
   * Views arrive already looked up by the subclass. _localFieldCount goes straight to
   * ViewDataBinding, and the subclass shown passes 0.
   */
  protected FragmentRecoverWithMailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backArrow, AppCompatButton buttonSend,
      Button buttonShowRecoverByPuk, View clBackground, TextView contentText,
      TextInputEditText emailInput, TextView errorMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.buttonSend = buttonSend;
    this.buttonShowRecoverByPuk = buttonShowRecoverByPuk;
    this.clBackground = clBackground;
    this.contentText = contentText;
    this.emailInput = emailInput;
    this.errorMessage = errorMessage;
  }

  /**
   * The implementation stores the fragment, sets a dirty bit and requests a rebind.
   */
  public abstract void setParent(@Nullable RecoverWithMailFragment parent);

  @Nullable
  public RecoverWithMailFragment getParent() {
    return mParent;
  }

  @NonNull
  public static FragmentRecoverWithMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root. With false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecoverWithMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentRecoverWithMailBinding>inflateInternal(inflater, R.layout.fragment_recover_with_mail, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentRecoverWithMailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRecoverWithMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // hierarchy itself.
    return ViewDataBinding.<FragmentRecoverWithMailBinding>inflateInternal(inflater, R.layout.fragment_recover_with_mail, null, false, bindingComponent);
  }

  public static FragmentRecoverWithMailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRecoverWithMailBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view is expected to be the root of an inflated fragment_recover_with_mail layout, since
    // the lookup is keyed by that layout id.
    return (FragmentRecoverWithMailBinding)bind(bindingComponent, view, R.layout.fragment_recover_with_mail);
  }
}
