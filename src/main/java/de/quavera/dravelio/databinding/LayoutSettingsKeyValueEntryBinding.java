/*
 * Holds a title text view and a detail text view as final fields, each set once by a subclass
 * through the constructor; no view model is attached.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsKeyValueEntryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView settingDetail;

  @NonNull
  public final AppCompatTextView settingTitle;

  protected LayoutSettingsKeyValueEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView settingDetail,
      AppCompatTextView settingTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingDetail = settingDetail;
    this.settingTitle = settingTitle;
  }
}
