/*
 * Configures a value-choice dialog each time it is shown. It tints the three radio buttons and the
 * checkbox with the accent color, picks the label wording, styles the labels and input field, and
 * shows or hides controls. The integer rangeType drives all of this: 7 switches the wording, 6
 * hides the keep option, 5 shows the checkbox, and only 1, 2, 3, 4, 6 and 7 show the text field
 * and seek bar. It then builds one range handler and one value handler and hands them to the
 * per-widget listener classes, so radio, text and seek bar events go through shared objects.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.View
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.CompoundButtonCompat
import com.google.android.material.radiobutton.MaterialRadioButton
import de.quavera.dravelio.R

internal class StickyDialogRangeOnShowListener(
    private val stickyDialog: StickyDialog,
    @ColorInt private val colorAccent: Int,
    private val rangeType: Int,
    @ColorInt private val itemTextColor: Int,
    private val typeface: Typeface,
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface?) {
        stickyDialog.setAccentTextColor(di)

        // From here di is smart-cast, so it must be a non-null AlertDialog or this cast throws.
        di as AlertDialog

        // All three radio buttons and the checkbox get the same accent tint; a view absent from
        // the layout is skipped by the safe call.
        di.findViewById<MaterialRadioButton>(R.id.rbKeepValuesByApi)
            ?.let {
                CompoundButtonCompat.setButtonTintList(it, ColorStateList.valueOf(colorAccent))
            }
        di.findViewById<MaterialRadioButton>(R.id.rbIgnoreValueByApi)
            ?.let {
                CompoundButtonCompat.setButtonTintList(it, ColorStateList.valueOf(colorAccent))
            }
        di.findViewById<MaterialRadioButton>(R.id.rbCustomValue)
            ?.let {
                CompoundButtonCompat.setButtonTintList(it, ColorStateList.valueOf(colorAccent))
            }
        di.findViewById<AppCompatCheckBox>(R.id.cbCustomValue)
            ?.let {
                CompoundButtonCompat.setButtonTintList(it, ColorStateList.valueOf(colorAccent))
            }

        // rangeType 7 takes the default, ignore and custom value wording; every other type,
        // including unknown ones, takes the API option wording.
        di.findViewById<AppCompatTextView>(R.id.tvLabelKeepValuesByApi)
            ?.text = when (rangeType) {
                7 -> {
                    stickyDialog.getString(R.string.label_use_default_value)
                }

                else -> {
                    stickyDialog.getString(R.string.label_apply_option_value_from_api)
                }
            }

        di.findViewById<AppCompatTextView>(R.id.tvLabelIgnoreValueByApi)
            ?.text = when (rangeType) {
                7 -> {
                    stickyDialog.getString(R.string.label_ignore_value)
                }

                else -> {
                    stickyDialog.getString(R.string.label_remove_option_value)
                }
            }

        di.findViewById<AppCompatTextView>(R.id.tvLabelCustomValue)
            ?.text = when (rangeType) {
                7 -> {
                    stickyDialog.getString(R.string.label_use_custom_value)
                }

                else -> {
                    stickyDialog.getString(R.string.label_apply_custom_option_value)
                }
            }

        // Color and typeface go to all three labels and the edit field alike; each view is looked
        // up again per step, and a missing view skips both steps.
        di.findViewById<AppCompatTextView>(R.id.tvLabelKeepValuesByApi)
            ?.setTextColor(itemTextColor)
        di.findViewById<AppCompatTextView>(R.id.tvLabelKeepValuesByApi)?.let {
            it.typeface = typeface
        }

        di.findViewById<AppCompatTextView>(R.id.tvLabelIgnoreValueByApi)
            ?.setTextColor(itemTextColor)
        di.findViewById<AppCompatTextView>(R.id.tvLabelIgnoreValueByApi)?.let {
            it.typeface = typeface
        }

        di.findViewById<AppCompatTextView>(R.id.tvLabelCustomValue)?.setTextColor(itemTextColor)
        di.findViewById<AppCompatTextView>(R.id.tvLabelCustomValue)?.let {
            it.typeface = typeface
        }

        di.findViewById<AppCompatEditText>(R.id.etCustomValue)?.setTextColor(itemTextColor)
        di.findViewById<AppCompatEditText>(R.id.etCustomValue)?.let {
            it.typeface = typeface
        }

        // Worked cases: 5 shows keep (5 is not 6) and the checkbox but hides the field and seek
        // bar, as 5 is not in the list; 6 hides keep and the checkbox and shows the field; 7 shows
        // everything except the checkbox.
        val isKeepValueAvailable = rangeType != 6
        val isCheckboxValueAvailable = rangeType == 5
        val isCustomValueAvailable = listOf(
            1,
            2,
            3,
            7,
            4,
            6,
        ).contains(rangeType)

        // Only the keep radio button and its label are toggled; the ignore and custom radio
        // options stay visible for every type.
        di.findViewById<MaterialRadioButton>(R.id.rbKeepValuesByApi)
            ?.visibility = if (isKeepValueAvailable) View.VISIBLE else View.GONE
        di.findViewById<AppCompatTextView>(R.id.tvLabelKeepValuesByApi)
            ?.visibility = if (isKeepValueAvailable) View.VISIBLE else View.GONE

        // The text field and seek bar share one flag, so they always appear or hide together.
        di.findViewById<AppCompatEditText>(R.id.etCustomValue)
            ?.visibility = if (isCustomValueAvailable) View.VISIBLE else View.GONE
        di.findViewById<AppCompatSeekBar>(R.id.sbCustomValue)
            ?.visibility = if (isCustomValueAvailable) View.VISIBLE else View.GONE

        di.findViewById<AppCompatCheckBox>(R.id.cbCustomValue)
            ?.visibility = if (isCheckboxValueAvailable) View.VISIBLE else View.GONE

        // One range handler is shared by all three radio listeners, and one value handler by the
        // text watcher and seek bar listener, so those widgets act on the same handler state.
        val rangeHandler = StickyDialogRangeHandler(this)
        val valueHandler = StickyDialogValueHandler(this, di)
        // check buttons
        di.findViewById<MaterialRadioButton>(R.id.rbKeepValuesByApi)
            ?.setOnCheckedChangeListener(StickyDialogKeepCheckedListener(rangeHandler))
        di.findViewById<MaterialRadioButton>(R.id.rbIgnoreValueByApi)
            ?.setOnCheckedChangeListener(StickyDialogIgnoreCheckedListener(rangeHandler))
        di.findViewById<MaterialRadioButton>(R.id.rbCustomValue)
            ?.setOnCheckedChangeListener(StickyDialogCustomCheckedListener(rangeHandler))
        // text label click
        di.findViewById<AppCompatTextView>(R.id.tvLabelKeepValuesByApi)
            ?.setOnClickListener(StickyDialogKeepLabelClickListener(di))
        di.findViewById<AppCompatTextView>(R.id.tvLabelIgnoreValueByApi)
            ?.setOnClickListener(StickyDialogIgnoreLabelClickListener(di))
        di.findViewById<AppCompatTextView>(R.id.tvLabelCustomValue)
            ?.setOnClickListener(StickyDialogCustomLabelClickListener(di))
        // edit value text and touch
        di.findViewById<AppCompatEditText>(R.id.etCustomValue)
            ?.setOnTouchListener(StickyDialogEditTouchListener(di))
        di.findViewById<AppCompatEditText>(R.id.etCustomValue)
            ?.addTextChangedListener(StickyDialogEditTextWatcher(valueHandler))
        // separate range type value change
        di.findViewById<AppCompatSeekBar>(R.id.sbCustomValue)
            ?.setOnSeekBarChangeListener(StickyDialogSeekBarChangeListener(di, valueHandler))
        // The checkbox listener gets this listener and the dialog directly instead of either
        // handler.
        di.findViewById<AppCompatCheckBox>(R.id.cbCustomValue)
            ?.setOnCheckedChangeListener(StickyDialogCustomCheckedChangeListener(this, di))
    }
}
