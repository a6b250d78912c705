/*
 * Holds typed references to four views of a bottom dialog: a title, a list, and a text input
 * layout with its edit field. The constructor only stores what a subclass hands it and looks up no
 * views itself.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

public abstract class BottomDialogDedicatedIpBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etTokenValue;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextInputLayout tilTokenValue;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the subclass passes 0 because nothing in
   * this layout is observed.
   */
  protected BottomDialogDedicatedIpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText etTokenValue,
      ListView listView,
      TextInputLayout tilTokenValue,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etTokenValue = etTokenValue;
    this.listView = listView;
    this.tilTokenValue = tilTokenValue;
    this.tvTitle = tvTitle;
  }
}
