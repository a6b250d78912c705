/*
 * Holds final references to a settings row's title text, detail text and divider views. A subclass
 * constructor supplies each view once, so callers can reach them without looking them up by id.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsKeyValueWithContentMenuEntryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView settingDetail;

  @NonNull
  public final AppCompatTextView settingTitle;

  @NonNull
  public final View tileDivider;

  protected LayoutSettingsKeyValueWithContentMenuEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView settingDetail,
      AppCompatTextView settingTitle,
      View tileDivider) {
    // The local field count goes to the superclass together with the component and root; the
    // implementation passes 0, meaning no observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.settingDetail = settingDetail;
    this.settingTitle = settingTitle;
    this.tileDivider = tileDivider;
  }
}
