/*
 * Holds typed references to a bottom dialog's title text and list view, stored as given by a
 * subclass constructor. It looks up nothing itself and observes no data.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class BottomDialogWifiActionListBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  @NonNull
  public final AppCompatTextView tvTitle;

  protected BottomDialogWifiActionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listView,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
    this.tvTitle = tvTitle;
  }
}
