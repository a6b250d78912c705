/*
 * Declares typed handles to a dedicated IP settings section: an icon image view and eight text
 * views for titles, labels and values. A subclass passes the views to the protected constructor,
 * which stores each in a final field. There is no view model, so the binding only exposes views.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsDedicatedIpBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView imgIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView labelExpiresAt;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView labelIp;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView settingDetail;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView settingTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView txtTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView valueExpiresAt;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView valueIp;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView valueState;

  /**
   * Every argument is passed by position, and several share a type, so mixing up two text views
   * compiles but binds the wrong field; labelExpiresAt and valueExpiresAt are one such pair.
   */
  protected LayoutSettingsDedicatedIpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView imgIcon,
      androidx.appcompat.widget.AppCompatTextView labelExpiresAt,
      androidx.appcompat.widget.AppCompatTextView labelIp,
      androidx.appcompat.widget.AppCompatTextView settingDetail,
      androidx.appcompat.widget.AppCompatTextView settingTitle,
      androidx.appcompat.widget.AppCompatTextView txtTitle,
      androidx.appcompat.widget.AppCompatTextView valueExpiresAt,
      androidx.appcompat.widget.AppCompatTextView valueIp,
      androidx.appcompat.widget.AppCompatTextView valueState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.labelExpiresAt = labelExpiresAt;
    this.labelIp = labelIp;
    this.settingDetail = settingDetail;
    this.settingTitle = settingTitle;
    this.txtTitle = txtTitle;
    this.valueExpiresAt = valueExpiresAt;
    this.valueIp = valueIp;
    this.valueState = valueState;
  }
}
