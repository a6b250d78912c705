/*
 * Declares the view references the connection-features screen exposes: its settings RecyclerView,
 * its toolbar and the toolbar title text. A subclass passes all of them, along with the app bar
 * view, through the protected constructor. Each field is final and set exactly once there.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentConnectionFeaturesBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView connectionFeaturesSettingsRecycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  protected FragmentConnectionFeaturesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView connectionFeaturesSettingsRecycler, Toolbar toolbar,
      AppCompatTextView tvToolbarTitle) {
    // _localFieldCount sets how many observable fields the base class tracks; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionFeaturesSettingsRecycler = connectionFeaturesSettingsRecycler;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }
}
