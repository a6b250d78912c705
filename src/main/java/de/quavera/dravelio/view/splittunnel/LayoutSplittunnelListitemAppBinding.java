/*
 * Gives typed access to the views of the layout_splittunnel_listitem_app list row: a check box, an
 * icon container with its image, title and package-name text views, and a divider. The static
 * inflate and bind methods all pass this layout's resource id to ViewDataBinding. The resulting
 * concrete binding fills the public final view fields through the protected constructor.
 */
package de.quavera.dravelio.view.splittunnel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public abstract class LayoutSplittunnelListitemAppBinding extends ViewDataBinding {
  public final AppCompatCheckBox checkBox;

  public final FrameLayout iconContainer;

  public final AppCompatImageView ivIcon;

  public final View tileDivider;

  public final AppCompatTextView tvPackagename;

  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount tells the base class how many observable fields it tracks; the concrete
   * binding for this row passes 0.
   */
  protected LayoutSplittunnelListitemAppBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatCheckBox checkBox, FrameLayout iconContainer,
      AppCompatImageView ivIcon, View tileDivider, AppCompatTextView tvPackagename,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.iconContainer = iconContainer;
    this.ivIcon = ivIcon;
    this.tileDivider = tileDivider;
    this.tvPackagename = tvPackagename;
    this.tvTitle = tvTitle;
  }

  public static LayoutSplittunnelListitemAppBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent from DataBindingUtil. With attachToRoot true the row
    // is added to root; otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSplittunnelListitemAppBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutSplittunnelListitemAppBinding>inflateInternal(inflater, R.layout.layout_splittunnel_listitem_app, root, attachToRoot, component);
  }

  public static LayoutSplittunnelListitemAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSplittunnelListitemAppBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and attachToRoot false, so the root view gets no layout parameters
    // from a parent.
    return ViewDataBinding.<LayoutSplittunnelListitemAppBinding>inflateInternal(inflater, R.layout.layout_splittunnel_listitem_app, null, false, component);
  }

  public static LayoutSplittunnelListitemAppBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutSplittunnelListitemAppBinding bind(View view,
      Object component) {
    // Casts the base bind result, which is looked up by this layout's resource id, so the view
    // passed in has to be the root of this layout.
    return (LayoutSplittunnelListitemAppBinding)bind(component, view, R.layout.layout_splittunnel_listitem_app);
  }
}
