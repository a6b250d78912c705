/*
 * Declares the views a wifi settings screen binding exposes, a toolbar, its title text and the
 * settings list, each final and assigned once when the constructor runs.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentWifiBinding extends ViewDataBinding {
  public final Toolbar toolbar;

  public final AppCompatTextView tvToolbarTitle;

  public final RecyclerView wifiSettingsRecycler;

  protected FragmentWifiBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Toolbar toolbar, AppCompatTextView tvToolbarTitle,
      RecyclerView wifiSettingsRecycler) {
    // _localFieldCount is how many observable fields the base class tracks for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
    this.wifiSettingsRecycler = wifiSettingsRecycler;
  }
}
