/*
 * Exposes the title text view of a list item layout; the constructor also receives a
 * metaContentHeight view but keeps only the title as a field.
 */
package de.quavera.dravelio.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class LayoutCrmListItemArticleBinding extends ViewDataBinding {
  public final AppCompatTextView tvCrmTitle;

  protected LayoutCrmListItemArticleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View metaContentHeight, AppCompatTextView tvCrmTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCrmTitle = tvCrmTitle;
  }
}
