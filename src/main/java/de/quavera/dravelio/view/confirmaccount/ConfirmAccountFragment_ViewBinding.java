/*
 * Binds the confirmation fragment's title, subtitle and two button fields to views found in a
 * source view, and attaches debounced click listeners that forward taps on the return and
 * check-activation buttons to the fragment's handler methods. The constructor does all lookups and
 * wiring at once. unbind() later clears the fragment fields and detaches both listeners, and it
 * can succeed only once per binding because it nulls the stored target.
 */
package de.quavera.dravelio.view.confirmaccount;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class ConfirmAccountFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the fragment's fields; it becomes null after unbinding, which is
   * how a second unbind() call is detected.
   */
  private ConfirmAccountFragment target;

  /**
   * Kept only so unbind() can remove the listener from the return button.
   */
  private View view2131296360;

  /**
   * Kept only so unbind() can remove the listener from the check-activation button.
   */
  private View view2131296351;

  @UiThread
  public ConfirmAccountFragment_ViewBinding(final ConfirmAccountFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the view is missing or has the
    // wrong type, so a layout without these ids fails here.
    target.mScreenTitle = Utils.findRequiredViewAsType(source, R.id.tv_screen_title, "field 'mScreenTitle'", TextView.class);
    target.mScreenText = Utils.findRequiredViewAsType(source, R.id.tv_screen_subtitle, "field 'mScreenText'", TextView.class);
    target.mUpgradeButton = Utils.findRequiredViewAsType(source, R.id.button_upgrade, "field 'mUpgradeButton'", AppCompatButton.class);
    // The return button needs both a field and a listener, so it is found untyped once and then
    // cast, reusing the same view for both.
    view = Utils.findRequiredView(source, R.id.button_return, "field 'mReturnButton' and method 'onClickReturnToLogin'");
    target.mReturnButton = Utils.castView(view, R.id.button_return, "field 'mReturnButton'", AppCompatButton.class);
    view2131296360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReturnToLogin();
      }
    });
    // This button gets no fragment field; view2131296351 is the only reference kept to it, and it
    // is wired to onClickUpgrade.
    view = Utils.findRequiredView(source, R.id.button_check_activation, "method 'onClickUpgrade'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickUpgrade();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmAccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenTitle = null;
    target.mScreenText = null;
    target.mUpgradeButton = null;
    target.mReturnButton = null;

    // Removing the listeners stops the views from calling into the fragment after unbinding.
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
  }
}
