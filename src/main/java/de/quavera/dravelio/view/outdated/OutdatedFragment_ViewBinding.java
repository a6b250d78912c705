/*
 * Wires the outdated screen's two buttons to OutdatedFragment: the update button calls
 * onUpdateClicked and the continue button calls onContinueClicked. The constructor looks up both
 * views, which must exist, and attaches debouncing click listeners. unbind removes the listeners
 * and clears every reference, and may run only once.
 */
package de.quavera.dravelio.view.outdated;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class OutdatedFragment_ViewBinding implements Unbinder {
  private OutdatedFragment target;

  private View view2131296861;

  private View view2131296851;

  @UiThread
  public OutdatedFragment_ViewBinding(final OutdatedFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the message names the method that needed it.
    view = Utils.findRequiredView(source, R.id.outdated_update, "method 'onUpdateClicked'");
    view2131296861 = view;
    // The debouncing listener drops further clicks that arrive in quick succession after one is
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.outdated_continue, "method 'onContinueClicked'");
    view2131296851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296861.setOnClickListener(null);
    view2131296861 = null;
    view2131296851.setOnClickListener(null);
    view2131296851 = null;
  }
}
