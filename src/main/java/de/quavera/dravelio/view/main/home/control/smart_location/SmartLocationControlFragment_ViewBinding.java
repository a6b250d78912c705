/*
 * Finds the checkbox and the label inside the inflated view and stores them on the fragment. It
 * then attaches a click handler to the root view itself that calls the fragment's onClick. unbind
 * reverses all three steps and may run only once.
 */
package de.quavera.dravelio.view.main.home.control.smart_location;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class SmartLocationControlFragment_ViewBinding implements Unbinder {
  private SmartLocationControlFragment target;

  private View viewSource;

  @UiThread
  public SmartLocationControlFragment_ViewBinding(final SmartLocationControlFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must contain both ids with the expected widget types.
    target.mSelectionButton = Utils.findRequiredViewAsType(source, R.id.selection_button, "field 'mSelectionButton'", AppCompatCheckBox.class);
    target.mSelectionValue = Utils.findRequiredViewAsType(source, R.id.selection_text, "field 'mSelectionValue'", TextView.class);
    // The click handler is bound to the fragment's root view
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets unbind clear the field first and still null out the fragment's views.
    SmartLocationControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectionButton = null;
    target.mSelectionValue = null;

    // Removing the root listener releases the fragment reference that the anonymous listener
    // captured.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
