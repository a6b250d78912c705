/*
 * Sets up the dedicated IP token dialog when it is shown. It replaces the positive button's click
 * handling, handles the keyboard done action, styles the input layout and field, and fills the
 * field with the current value from the dialog view model. Both the button and the done action
 * read the field text, use an empty string if the field is missing, and pass it to
 * onDialogClickSaveDedicatedIpToken with a callback that recomputes the settings list.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.inputmethod.EditorInfo
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import com.google.android.material.textfield.TextInputLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.utils.EditTextUtils

internal class StickyDialogTokenOnShowListener(
    private val stickyDialog: StickyDialog,
    @ColorInt private val colorAccent: Int,
    @ColorInt private val itemTextColor: Int,
    private val typeface: Typeface,
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface?) {
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val value = dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)
                ?.text
                ?.toString() ?: ""

            val save = stickyDialog.dialogViewModel.onDialogClickSaveDedicatedIpToken(value) {
                stickyDialog.settingsViewModel?.recomputeList()
            }

            if (save) {
                dialog?.dismiss()
                stickyDialog.hideKeyboard()
            }
        }

        dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)
            ?.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    val value = dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)
                        ?.text
                        ?.toString() ?: ""

                    // Unlike the button, the done action does not check the save result; it always
                    // hides the keyboard and dismisses.
                    stickyDialog.dialogViewModel.onDialogClickSaveDedicatedIpToken(value) {
                        stickyDialog.settingsViewModel?.recomputeList()
                    }

                    stickyDialog.hideKeyboard()
                    dialog?.dismiss()
                }

                // Returning false leaves the action unconsumed, so the editor's default done
                // handling still runs.
                return@setOnEditorActionListener false
            }

        stickyDialog.setAccentTextColor(dialog)
        stickyDialog.setButtonBackground(dialog)


        dialog.findViewById<TextInputLayout>(R.id.til_token_value)
            ?.boxStrokeColor = colorAccent
        dialog.findViewById<TextInputLayout>(R.id.til_token_value)
            ?.hintTextColor = ColorStateList.valueOf(colorAccent)
        dialog.findViewById<TextInputLayout>(R.id.til_token_value)
            ?.defaultHintTextColor = ColorStateList.valueOf(colorAccent)

        dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)
            ?.setTextColor(itemTextColor)
        dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)
            ?.let {
                it.typeface = typeface
            }

        dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)
            ?.setText(stickyDialog.dialogViewModel.dialogDedicatedIpValue)

        // The non-null assertion requires etTokenValue to exist in the layout, otherwise this
        // throws.
        EditTextUtils.tintCursorHandles(
            dialog.findViewById<AppCompatEditText>(R.id.etTokenValue)!!,
            colorAccent,
        )
    }
}
