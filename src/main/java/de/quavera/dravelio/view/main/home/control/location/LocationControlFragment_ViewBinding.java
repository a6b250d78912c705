/*
 * Connects clicks on the location_selection view to the fragment's onLocationSelectionClicked and
 * removes that connection on unbind. The constructor needs that view to exist inside source, and
 * unbind may run only once.
 */
package de.quavera.dravelio.view.main.home.control.location;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class LocationControlFragment_ViewBinding implements Unbinder {
  private LocationControlFragment target;

  private View view2131296796;

  @UiThread
  public LocationControlFragment_ViewBinding(final LocationControlFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.location_selection, "method 'onLocationSelectionClicked'");
    view2131296796 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationSelectionClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the view's hold on the fragment that the anonymous listener
    // captured.
    view2131296796.setOnClickListener(null);
    view2131296796 = null;
  }
}
