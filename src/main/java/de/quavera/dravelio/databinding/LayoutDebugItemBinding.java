/*
 * Exposes the name and value text views of one info row as final fields, each assigned once when
 * the constructor runs.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutDebugItemBinding extends ViewDataBinding {
  public final AppCompatTextView infoName;

  public final AppCompatTextView infoValue;

  protected LayoutDebugItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView infoName, AppCompatTextView infoValue) {
    // Passes the observed-field count on to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.infoName = infoName;
    this.infoValue = infoValue;
  }
}
