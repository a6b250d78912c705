/*
 * Holds typed references to eleven views of a bottom dialog: three radio buttons, each with its
 * own label text view; an edit text, seek bar and check box for a custom value; a list; and a
 * title. The constructor stores what a subclass passes and looks up nothing itself.
 */
package de.quavera.dravelio.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;

public abstract class BottomDialogOptionalRangeBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox cbCustomValue;

  @NonNull
  public final AppCompatEditText etCustomValue;

  @NonNull
  public final ListView listView;

  @NonNull
  public final MaterialRadioButton rbCustomValue;

  @NonNull
  public final MaterialRadioButton rbIgnoreValueByApi;

  @NonNull
  public final MaterialRadioButton rbKeepValuesByApi;

  @NonNull
  public final AppCompatSeekBar sbCustomValue;

  @NonNull
  public final AppCompatTextView tvLabelCustomValue;

  @NonNull
  public final AppCompatTextView tvLabelIgnoreValueByApi;

  @NonNull
  public final AppCompatTextView tvLabelKeepValuesByApi;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Parameters run in alphabetical field order, not layout order, and the types cannot catch a
   * mix-up. The three MaterialRadioButton arguments, or the four AppCompatTextView ones, can be
   * swapped without a compile error, so a caller must match each position by name.
   */
  protected BottomDialogOptionalRangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox cbCustomValue,
      AppCompatEditText etCustomValue,
      ListView listView,
      MaterialRadioButton rbCustomValue,
      MaterialRadioButton rbIgnoreValueByApi,
      MaterialRadioButton rbKeepValuesByApi,
      AppCompatSeekBar sbCustomValue,
      AppCompatTextView tvLabelCustomValue,
      AppCompatTextView tvLabelIgnoreValueByApi,
      AppCompatTextView tvLabelKeepValuesByApi,
      AppCompatTextView tvTitle) {
    // _localFieldCount is passed on unchanged; the subclass gives 0 because no field is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCustomValue = cbCustomValue;
    this.etCustomValue = etCustomValue;
    this.listView = listView;
    this.rbCustomValue = rbCustomValue;
    this.rbIgnoreValueByApi = rbIgnoreValueByApi;
    this.rbKeepValuesByApi = rbKeepValuesByApi;
    this.sbCustomValue = sbCustomValue;
    this.tvLabelCustomValue = tvLabelCustomValue;
    this.tvLabelIgnoreValueByApi = tvLabelIgnoreValueByApi;
    this.tvLabelKeepValuesByApi = tvLabelKeepValuesByApi;
    this.tvTitle = tvTitle;
  }
}
