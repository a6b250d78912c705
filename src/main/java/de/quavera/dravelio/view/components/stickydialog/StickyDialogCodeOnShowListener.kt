/*
 * Wires up a dialog's code-entry field each time the dialog appears and keeps a shared mutable
 * string holder in step with the field. On show it focuses the positive button and applies the
 * accent text color and button background through StickyDialog. It then fills the field from the
 * holder and attaches a watcher that writes every edit back into that holder. A key event without
 * shift sends focus to the positive button, and the final step puts focus back on the field.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import de.quavera.dravelio.R
import kotlin.jvm.internal.Ref

internal class StickyDialogCodeOnShowListener(
    private val stickyDialog: StickyDialog,
    private val alertDialog: AlertDialog,
    private val code: Ref.ObjectRef<String>,
) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()

        stickyDialog.setAccentTextColor(di)
        stickyDialog.setButtonBackground(di)

        // The field is filled before the watcher below is attached, so writing the holder's own
        // value into it does not trigger a write-back.
        alertDialog.findViewById<AppCompatEditText>(R.id.code_input)?.apply {
            setText(code.element)
        }

        alertDialog.findViewById<TextView>(R.id.code_input)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    code.element = editable.toString()
                }

                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
        }

        alertDialog.findViewById<AppCompatEditText>(R.id.code_input)
            ?.setOnEditorActionListener { _, _, keyEvent ->
                // a key event without shift moves focus to the positive button
                if (keyEvent != null && !keyEvent.isShiftPressed) {
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()

                    // True marks the action as handled so the default editor behaviour is skipped;
                    // with shift held or no key event, false lets it run.
                    return@setOnEditorActionListener true
                }

                return@setOnEditorActionListener false
            }

        // This runs last, so the field, not the positive button focused at the start, ends up
        // holding focus.
        alertDialog.findViewById<AppCompatEditText>(R.id.code_input)?.requestFocus()
    }
}
