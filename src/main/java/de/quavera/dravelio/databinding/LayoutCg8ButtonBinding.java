/*
 * Exposes a button and an image view of a small layout as final fields, each assigned once by the
 * constructor and never changed.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class LayoutCg8ButtonBinding extends ViewDataBinding {
  public final MaterialButton button;

  public final AppCompatImageView image;

  protected LayoutCg8ButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton button, AppCompatImageView image) {
    // Passes the observed-field count on to the base class.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.image = image;
  }
}
