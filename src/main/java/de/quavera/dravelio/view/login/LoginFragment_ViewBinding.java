/*
 * Connects a LoginFragment to its layout. It finds the username and password inputs and the two
 * buttons inside the source view, stores them in the fragment's fields, and routes the button
 * clicks to onLoginClick and onForgotPassowrdClick. unbind reverses all of this and may run only
 * once.
 */
package de.quavera.dravelio.view.login;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputEditText;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  /**
   * Holds the clicked view so unbind can remove its listener later. The same applies to the next
   * field.
   */
  private View view2131296356;

  private View view2131296355;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is missing or the view is not a TextInputEditText; the
    // string names the field in that message.
    target.mTextViewUsername = Utils.findRequiredViewAsType(source, R.id.username_input, "field 'mTextViewUsername'", TextInputEditText.class);
    target.mTextViewPassword = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mTextViewPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.button_login, "field 'mButtonActionLogin' and method 'onLoginClick'");
    target.mButtonActionLogin = Utils.castView(view, R.id.button_login, "field 'mButtonActionLogin'", AppCompatButton.class);
    view2131296356 = view;
    // The debouncing listener drops a further click that arrives while a previous one is still
    // being handled, so a double tap sends at most one login request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the fragment held in the captured constructor parameter, so the call does not
        // depend on this.target, which unbind clears.
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_forgot_password, "field 'mButtonActionRequestPassword' and method 'onForgotPassowrdClick'");
    target.mButtonActionRequestPassword = Utils.castView(view, R.id.button_forgot_password, "field 'mButtonActionRequestPassword'", AppCompatButton.class);
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onForgotPassowrdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewUsername = null;
    target.mTextViewPassword = null;
    target.mButtonActionLogin = null;
    target.mButtonActionRequestPassword = null;

    // Detaching the listeners stops the views from holding the anonymous listeners, which keep a
    // reference to the fragment.
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
  }
}
