/*
 * Holds typed references to the two text views of a list item, one named beta and one named text,
 * as stored by a subclass constructor.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class CustomSelectDialogItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView beta;

  @NonNull
  public final AppCompatTextView text;

  protected CustomSelectDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView beta,
      AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.beta = beta;
    this.text = text;
  }
}
