/*
 * Holds final references to a settings row's title and detail texts, two dividers and a top-margin
 * view. Each is passed once to the constructor, so callers reach them without an id lookup.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsTitleDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView settingDetail;

  @NonNull
  public final AppCompatTextView settingTitle;

  @NonNull
  public final View tileDivider;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final View topMargin;

  /**
   * Fields are assigned in parameter order; the superclass gets the component, root and local
   * field count.
   */
  protected LayoutSettingsTitleDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView settingDetail,
      AppCompatTextView settingTitle,
      View tileDivider,
      View titleDivider,
      View topMargin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingDetail = settingDetail;
    this.settingTitle = settingTitle;
    this.tileDivider = tileDivider;
    this.titleDivider = titleDivider;
    this.topMargin = topMargin;
  }
}
