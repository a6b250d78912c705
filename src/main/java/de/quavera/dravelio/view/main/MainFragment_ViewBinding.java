/*
 * Binds the three view fields of a MainFragment to the views with matching ids inside source, and
 * nulls them again on unbind. The constructor fills the fields, and unbind may run only once per
 * binding.
 */
package de.quavera.dravelio.view.main;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.quavera.dravelio.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.mMain = Utils.findRequiredView(source, R.id.main, "field 'mMain'");
    target.mPager = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mPager'", ViewPager.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.navigation_tabs, "field 'mTabs'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragment target = this.target;
    // A second unbind throws here, because the first call already set the target reference to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    
    target.mMain = null;
    target.mPager = null;
    target.mTabs = null;
  }
}
