/*
 * Exposes the RecyclerView and SwipeRefreshLayout of the fragment_target_selection_list_tab layout
 * as final fields. The inflate overloads create the view tree from the layout resource, and the
 * bind overloads wrap a tree that already exists. Every overload without a component forwards
 * DataBindingUtil's default component.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.quavera.dravelio.R;

public abstract class FragmentTargetSelectionListTabBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * A subclass passes the two views it has located; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected FragmentTargetSelectionListTabBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * root supplies layout params and, when attachToRoot is true, also becomes the parent of the
   * inflated tree.
   */
  @NonNull
  public static FragmentTargetSelectionListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTargetSelectionListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentTargetSelectionListTabBinding)ViewDataBinding.<FragmentTargetSelectionListTabBinding>inflateInternal(inflater, R.layout.fragment_target_selection_list_tab, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the caller must add the returned root to a container itself.
   */
  @NonNull
  public static FragmentTargetSelectionListTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTargetSelectionListTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FragmentTargetSelectionListTabBinding)ViewDataBinding.<FragmentTargetSelectionListTabBinding>inflateInternal(inflater, R.layout.fragment_target_selection_list_tab, null, false, component);
  }

  /**
   * Expects a view inflated from this layout; the lookup goes through the layout id.
   */
  public static FragmentTargetSelectionListTabBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTargetSelectionListTabBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentTargetSelectionListTabBinding)bind(component, view, R.layout.fragment_target_selection_list_tab);
  }
}
