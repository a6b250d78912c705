/*
 * Exposes the headline text view and the two margin views of the
 * layout_target_selection_listitem_headline layout as final fields. The inflate overloads build
 * the tree from the layout resource, and the bind overloads wrap an existing one. Each overload
 * without a component argument forwards DataBindingUtil's default component to its sibling.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public abstract class LayoutTargetSelectionListitemHeadlineBinding extends ViewDataBinding {
  @NonNull
  public final View bottomMargin;

  @NonNull
  public final View topMargin;

  @NonNull
  public final TextView tvHeadline;

  /**
   * Parameter order is bottomMargin, topMargin, tvHeadline. The two margins share the View type,
   * so swapping them compiles but assigns the wrong view.
   */
  protected LayoutTargetSelectionListitemHeadlineBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View bottomMargin, View topMargin, TextView tvHeadline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMargin = bottomMargin;
    this.topMargin = topMargin;
    this.tvHeadline = tvHeadline;
  }

  /**
   * With attachToRoot false, root only lends layout params and the returned view stays unattached.
   */
  @NonNull
  public static LayoutTargetSelectionListitemHeadlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTargetSelectionListitemHeadlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (LayoutTargetSelectionListitemHeadlineBinding)ViewDataBinding.<LayoutTargetSelectionListitemHeadlineBinding>inflateInternal(inflater, R.layout.layout_target_selection_listitem_headline, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and no attachment.
   */
  @NonNull
  public static LayoutTargetSelectionListitemHeadlineBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTargetSelectionListitemHeadlineBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (LayoutTargetSelectionListitemHeadlineBinding)ViewDataBinding.<LayoutTargetSelectionListitemHeadlineBinding>inflateInternal(inflater, R.layout.layout_target_selection_listitem_headline, null, false, component);
  }

  /**
   * Wraps a row view already inflated from this layout instead of inflating a new one.
   */
  public static LayoutTargetSelectionListitemHeadlineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTargetSelectionListitemHeadlineBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (LayoutTargetSelectionListitemHeadlineBinding)bind(component, view, R.layout.layout_target_selection_listitem_headline);
  }
}
