package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsDedicatedIpBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imgIcon;

  @NonNull
  public final AppCompatTextView settingDetail;

  @NonNull
  public final AppCompatTextView settingTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  protected LayoutSettingsDedicatedIpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imgIcon,
      AppCompatTextView settingDetail,
      AppCompatTextView settingTitle,
      AppCompatTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.settingDetail = settingDetail;
    this.settingTitle = settingTitle;
    this.txtTitle = txtTitle;
  }
}
