/*
 * Gives typed access to four views of an item layout: a switch, a description text, an icon and a
 * title. A subclass finds the views and passes them in once, and the final fields then hold them
 * for the life of the binding.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutWifiInformationItemBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat itemAction;

  @NonNull
  public final AppCompatTextView itemDescription;

  @NonNull
  public final AppCompatImageView itemIcon;

  @NonNull
  public final TextView itemTitle;

  protected LayoutWifiInformationItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat itemAction,
      AppCompatTextView itemDescription,
      AppCompatImageView itemIcon,
      TextView itemTitle) {
    // The base class gets only the component, the root and the count of observed fields; the views
    // are stored here.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAction = itemAction;
    this.itemDescription = itemDescription;
    this.itemIcon = itemIcon;
    this.itemTitle = itemTitle;
  }
}
