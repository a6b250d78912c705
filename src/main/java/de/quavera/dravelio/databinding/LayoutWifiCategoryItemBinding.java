/*
 * Keeps a final reference to a category row's item title text view, passed once to the constructor
 * so callers reach it without an id lookup.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutWifiCategoryItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView itemTitle;

  protected LayoutWifiCategoryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemTitle = itemTitle;
  }
}
