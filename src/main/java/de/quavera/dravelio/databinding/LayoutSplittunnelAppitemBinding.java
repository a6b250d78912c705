/*
 * Holds final references to a list row's checkbox, icon, title text, package-name text and
 * divider. Each is supplied once by a subclass constructor, so callers can reach them without an
 * id lookup.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSplittunnelAppitemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvPackagename;

  @NonNull
  public final View tileDivider;

  /**
   * Arguments are stored in the order given; the binding component, root and local field count go
   * to the superclass.
   */
  protected LayoutSplittunnelAppitemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox,
      AppCompatImageView ivIcon,
      AppCompatTextView tvTitle,
      AppCompatTextView tvPackagename,
      View tileDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
    this.tvPackagename = tvPackagename;
    this.tileDivider = tileDivider;
  }
}
