/*
 * Connects CountdownFragment's annotated fields and click handlers to the inflated layout. The
 * constructor looks up each required view by id and assigns the progress bar, the benefits text
 * and the six digit views to the fragment. It wraps the two buttons in debouncing click listeners
 * that call purchase and continueTrial. unbind reverses all of this and may be called only once.
 */
package de.quavera.dravelio.view.countdown;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.DigitTextView;

public class CountdownFragment_ViewBinding implements Unbinder {
  private CountdownFragment target;

  /**
   * Kept so unbind can remove the purchase button's click listener.
   */
  private View view2131296450;

  /**
   * Kept so unbind can remove the continue button's click listener.
   */
  private View view2131296422;

  @UiThread
  public CountdownFragment_ViewBinding(final CountdownFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type, and names
    // the field in the message.
    target.progress = Utils.findRequiredViewAsType(source, R.id.countdown_progress, "field 'progress'", ProgressBar.class);
    target.mBenefits = Utils.findRequiredViewAsType(source, R.id.countdown_benefits, "field 'mBenefits'", TextView.class);
    view = Utils.findRequiredView(source, R.id.countdown_purchase, "method 'purchase'");
    view2131296450 = view;
    // The debouncing listener lets rapid repeated taps reach purchase only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.purchase();
      }
    });
    view = Utils.findRequiredView(source, R.id.countdown_continue, "method 'continueTrial'");
    view2131296422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueTrial();
      }
    });
    // The list keeps the order days, hours, minutes with tens before units, which the fragment's
    // values array relies on; null entries are filtered out.
    target.countdownAnimatedValues = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.countdown_days_value_first, "field 'countdownAnimatedValues'", DigitTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.countdown_days_value_second, "field 'countdownAnimatedValues'", DigitTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.countdown_hours_value_first, "field 'countdownAnimatedValues'", DigitTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.countdown_hours_value_second, "field 'countdownAnimatedValues'", DigitTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.countdown_minutes_value_first, "field 'countdownAnimatedValues'", DigitTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.countdown_minutes_value_second, "field 'countdownAnimatedValues'", DigitTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CountdownFragment target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.mBenefits = null;
    target.countdownAnimatedValues = null;

    // Clearing the listeners stops the buttons from holding references back to the fragment.
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296422.setOnClickListener(null);
    view2131296422 = null;
  }
}
