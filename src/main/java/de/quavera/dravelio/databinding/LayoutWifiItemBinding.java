/*
 * Gives typed access to three views of an item layout: a button, a description and a title. A
 * subclass sets each one once into a final field.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class LayoutWifiItemBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton itemAction;

  @NonNull
  public final AppCompatTextView itemDescription;

  @NonNull
  public final AppCompatTextView itemTitle;

  protected LayoutWifiItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton itemAction,
      AppCompatTextView itemDescription,
      AppCompatTextView itemTitle) {
    // Only the component, the root and the count of observed fields go to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAction = itemAction;
    this.itemDescription = itemDescription;
    this.itemTitle = itemTitle;
  }
}
