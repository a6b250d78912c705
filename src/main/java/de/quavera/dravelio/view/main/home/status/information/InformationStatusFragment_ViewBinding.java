/*
 * Looks up the pager in the inflated layout and assigns it to the fragment's bound field; unbind
 * sets that field back to null.
 */
package de.quavera.dravelio.view.main.home.status.information;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class InformationStatusFragment_ViewBinding implements Unbinder {
  private InformationStatusFragment target;

  @UiThread
  public InformationStatusFragment_ViewBinding(InformationStatusFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id, or if that view is not a ViewPager, and names
    // the field in the message.
    target.mInformationPager = Utils.findRequiredViewAsType(source, R.id.information_pager, "field 'mInformationPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationStatusFragment target = this.target;
    // The target is cleared first, so a second unbind fails with IllegalStateException rather than
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInformationPager = null;
  }
}
