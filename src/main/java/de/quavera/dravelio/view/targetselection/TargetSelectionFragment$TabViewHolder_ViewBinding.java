/*
 * Finds the tab's image and text views in a tab view and stores them on a TabViewHolder, then
 * clears them on unbind. Each binding can be cleared only once.
 */
package de.quavera.dravelio.view.targetselection;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class TargetSelectionFragment$TabViewHolder_ViewBinding implements Unbinder {
  private TargetSelectionFragment.TabViewHolder target;

  @UiThread
  public TargetSelectionFragment$TabViewHolder_ViewBinding(TargetSelectionFragment.TabViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mTabImage = Utils.findRequiredViewAsType(source, R.id.tab_image, "field 'mTabImage'", ImageView.class);
    target.mTabText = Utils.findRequiredViewAsType(source, R.id.tab_text, "field 'mTabText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetSelectionFragment.TabViewHolder target = this.target;
    // The target reference is cleared first, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabImage = null;
    target.mTabText = null;
  }
}
