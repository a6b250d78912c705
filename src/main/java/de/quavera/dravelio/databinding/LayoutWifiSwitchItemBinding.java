/*
 * Gives typed access to three views of an item layout: a switch, a description and a title. A
 * subclass sets each one once into a final field.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutWifiSwitchItemBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat itemAction;

  @NonNull
  public final AppCompatTextView itemDescription;

  @NonNull
  public final AppCompatTextView itemTitle;

  protected LayoutWifiSwitchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat itemAction,
      AppCompatTextView itemDescription,
      AppCompatTextView itemTitle) {
    // Only the component, the root and the count of observed fields go to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAction = itemAction;
    this.itemDescription = itemDescription;
    this.itemTitle = itemTitle;
  }
}
