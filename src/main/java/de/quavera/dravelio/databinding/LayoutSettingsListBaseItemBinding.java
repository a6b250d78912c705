/*
 * Keeps one final reference to a settings row's title text view, supplied once by a subclass
 * constructor so callers need no id lookup.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsListBaseItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView settingTitle;

  protected LayoutSettingsListBaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView settingTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingTitle = settingTitle;
  }
}
