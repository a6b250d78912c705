/*
 * Holds the views of a layout with a RecyclerView, a Toolbar and a toolbar title text. A subclass
 * finds and casts those views, then passes them to the constructor, which keeps them in public
 * final fields for callers to use directly. No bindable variables are declared here.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public abstract class FragmentAppearanceBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView appearanceSettingsRecycler;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  protected FragmentAppearanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView appearanceSettingsRecycler, Toolbar toolbar,
      AppCompatTextView tvToolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appearanceSettingsRecycler = appearanceSettingsRecycler;
    this.toolbar = toolbar;
    this.tvToolbarTitle = tvToolbarTitle;
  }
}
