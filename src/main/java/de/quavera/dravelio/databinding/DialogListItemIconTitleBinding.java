/*
 * Holds typed references to a list item's icon, title and description views, and can inflate that
 * item's layout into a new binding.
 */
package de.quavera.dravelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.quavera.dravelio.R;

public abstract class DialogListItemIconTitleBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Parameters are in alphabetical order. description and title are both AppCompatTextView, so a
   * subclass that swaps them compiles but shows each text in the other's view.
   */
  protected DialogListItemIconTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView description,
      AppCompatImageView icon,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.icon = icon;
    this.title = title;
  }


  @NonNull
  public static DialogListItemIconTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With a null root nothing is attached, whatever attachToRoot says.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_list_item_icon_title, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
