/*
 * Holds final references to a row's checkbox, detail text, switch, title text and divider. Each is
 * given once to the constructor, so callers reach them directly.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSplittunnelSingleTitleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox checkBox;

  @NonNull
  public final AppCompatTextView settingDetail;

  @NonNull
  public final SwitchCompat settingSwitch;

  @NonNull
  public final AppCompatTextView settingTitle;

  @NonNull
  public final View tileDivider;

  /**
   * The binding component, root and local field count are forwarded to the superclass first; then
   * each parameter is stored in its matching field.
   */
  protected LayoutSplittunnelSingleTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox checkBox,
      AppCompatTextView settingDetail,
      SwitchCompat settingSwitch,
      AppCompatTextView settingTitle,
      View tileDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.settingDetail = settingDetail;
    this.settingSwitch = settingSwitch;
    this.settingTitle = settingTitle;
    this.tileDivider = tileDivider;
  }
}
