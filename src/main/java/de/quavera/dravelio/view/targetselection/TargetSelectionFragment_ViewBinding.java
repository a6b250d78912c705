/*
 * Finds the fragment's tab layout and pager in its inflated view and stores them on the fragment,
 * then clears them on unbind. Each binding can be cleared only once.
 */
package de.quavera.dravelio.view.targetselection;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;
import de.quavera.dravelio.view.base.viewpager.NonSwipePager;

public class TargetSelectionFragment_ViewBinding implements Unbinder {
  private TargetSelectionFragment target;

  @UiThread
  public TargetSelectionFragment_ViewBinding(TargetSelectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.navigation_tabs, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mViewPager'", NonSwipePager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TargetSelectionFragment target = this.target;
    // The target reference is cleared first, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
