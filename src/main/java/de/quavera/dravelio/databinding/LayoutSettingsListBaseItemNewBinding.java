/*
 * Holds final references to an icon image and two text views of a settings row, each set once by a
 * subclass constructor.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutSettingsListBaseItemNewBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView imgIcon;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView settingTitle;

  @NonNull
  public final androidx.appcompat.widget.AppCompatTextView txtTitle;

  /**
   * imgIcon, settingTitle and txtTitle are stored as given. The binding component, root and local
   * field count go to the superclass unchanged.
   */
  protected LayoutSettingsListBaseItemNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.AppCompatImageView imgIcon,
      androidx.appcompat.widget.AppCompatTextView settingTitle,
      androidx.appcompat.widget.AppCompatTextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.settingTitle = settingTitle;
    this.txtTitle = txtTitle;
  }
}
