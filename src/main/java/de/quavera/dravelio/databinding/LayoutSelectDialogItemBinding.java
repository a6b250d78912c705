/*
 * Exposes the single text view of the layout_select_dialog_item layout, plus a static inflate that
 * builds the binding for that layout.
 */
package de.quavera.dravelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public abstract class LayoutSelectDialogItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView text;

  protected LayoutSelectDialogItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }


  /**
   * Inflates R.layout.layout_select_dialog_item through ViewDataBinding with the default binding
   * component. When attachToRoot is true the inflated view is added to root; root may be null, and
   * then nothing is attached.
   */
  @NonNull
  public static LayoutSelectDialogItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_select_dialog_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
