/*
 * Looks up each required child view of the sign-up layout inside the given source view, stores
 * typed references into the fragment's fields, and attaches click and checked-change listeners
 * that forward to fragment methods. Every view that gets a listener is also kept in a private
 * field of this class, so unbind can detach that listener later. The constructor must run on the
 * UI thread. unbind may run only once: it clears the target reference first and uses that as the
 * marker, so a second call throws.
 */
package de.quavera.dravelio.view.signup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.textfield.TextInputEditText;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

import pl.droidsonroids.gif.GifImageView;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets it to null, which is also how a repeated unbind
   * is detected.
   */
  private SignUpFragment target;

  /**
   * The view fields below keep only the views that received a listener, so unbind can remove each
   * listener; views bound to a field only are not kept here.
   */
  private View view2131296366;

  private View view2131296360;

  private View view2131296375;

  private View view2131297071;

  private View view2131297077;

  private View view2131297078;

  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    // Reused for each lookup that needs both a typed field and a listener, because the listener is
    // attached to the raw view.
    View view;
    target.mErrorMessage = Utils.findRequiredViewAsType(source, R.id.errorMessage, "field 'mErrorMessage'", TextView.class);
    target.mEmailInput = Utils.findRequiredViewAsType(source, R.id.email_input, "field 'mEmailInput'", TextInputEditText.class);
    target.mPasswordInput = Utils.findRequiredViewAsType(source, R.id.password_input, "field 'mPasswordInput'", TextInputEditText.class);
    target.mConfirmPasswordInput = Utils.findRequiredViewAsType(source, R.id.confirm_password_input, "field 'mConfirmPasswordInput'", TextInputEditText.class);
    // Lookup and cast are separate steps here; the description string names the field and the
    // handler method so a missing or wrongly typed view can be reported by name.
    view = Utils.findRequiredView(source, R.id.button_sign_up, "field 'mSignUpButton' and method 'onClickSignUpButton'");
    target.mSignUpButton = Utils.castView(view, R.id.button_sign_up, "field 'mSignUpButton'", AppCompatButton.class);
    view2131296366 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start two
    // sign-up attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSignUpButton();
      }
    });
    target.mSignupLoadingImage = Utils.findRequiredViewAsType(source, R.id.signup_loading_image, "field 'mSignupLoadingImage'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.button_return, "field 'mButtonReturn' and method 'onClickReturnButton'");
    target.mButtonReturn = Utils.castView(view, R.id.button_return, "field 'mButtonReturn'", AppCompatButton.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturnButton();
      }
    });
    target.mPbPasswordQuality = Utils.findRequiredViewAsType(source, R.id.pbPasswordQuality, "field 'mPbPasswordQuality'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.cbAccept, "field 'cbAccept' and method 'onAcceptCheckedChanged'");
    target.cbAccept = Utils.castView(view, R.id.cbAccept, "field 'cbAccept'", CheckBox.class);
    view2131296375 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onAcceptCheckedChanged(p1);
      }
    });
    // The three link views get a listener but no fragment field, so these saved references are the
    // only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.tvCookiePolicyLink, "method 'onClickCookiePolicyLink'");
    view2131297071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCookiePolicyLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrivacyPolicyLink, "method 'onClickPrivacyPolicyLink'");
    view2131297077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacyPolicyLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTermsAndConditionsLink, "method 'onClickTermsAndConditionsLink'");
    view2131297078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTermsAndConditionsLink();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy lets the fragment's fields be cleared after this.target has already been nulled.
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view references lets the destroyed views be released.
    target.mErrorMessage = null;
    target.mEmailInput = null;
    target.mPasswordInput = null;
    target.mConfirmPasswordInput = null;
    target.mSignUpButton = null;
    target.mSignupLoadingImage = null;
    target.mButtonReturn = null;
    target.mPbPasswordQuality = null;
    target.cbAccept = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // anonymous listeners that capture the fragment.
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    ((CompoundButton) view2131296375).setOnCheckedChangeListener(null);
    view2131296375 = null;
    view2131297071.setOnClickListener(null);
    view2131297071 = null;
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
    view2131297078.setOnClickListener(null);
    view2131297078 = null;
  }
}
