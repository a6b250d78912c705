/*
 * Holds typed handles to an image view, a text view and a RatingBar; a subclass finds them in the
 * view tree and passes them to the constructor, which stores each once in a final field.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutRateMeBodyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final AppCompatTextView rateMeText;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * There is no view model field or setter, so this binding only exposes views.
   */
  protected LayoutRateMeBodyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView imageView,
      AppCompatTextView rateMeText,
      RatingBar ratingBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.rateMeText = rateMeText;
    this.ratingBar = ratingBar;
  }
}
