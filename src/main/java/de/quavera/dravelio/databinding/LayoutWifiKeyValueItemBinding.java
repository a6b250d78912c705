/*
 * Gives typed access to a title and a description text of an item layout. Both are set once by a
 * subclass.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutWifiKeyValueItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final TextView itemTitle;

  protected LayoutWifiKeyValueItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemDescription,
      TextView itemTitle) {
    // The views are stored after the base class has taken the root.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDescription = itemDescription;
    this.itemTitle = itemTitle;
  }
}
