/*
 * Sets up the email input once the dialog is shown. It styles the text and buttons, tints the
 * cursor handles, fills the field from the email holder, attaches the text watcher and the
 * Done-key listener, then chooses where focus goes. The watcher keeps email.element in step with
 * the field, and the editor listener reaches alertDialog and dialog through this object.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import de.quavera.dravelio.R
import de.quavera.dravelio.utils.EditTextUtils
import kotlin.jvm.internal.Ref

internal class EmailInputShowListener(
    val dialog: StickyDialog,
    val alertDialog: AlertDialog,
    @ColorInt private val colorAccent: Int,
    val email: Ref.ObjectRef<String?>
) : DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        this.dialog.setAccentTextColor(dialog)
        this.dialog.setButtonBackground(dialog)
        EditTextUtils.tintCursorHandles(
            this.alertDialog.findViewById<AppCompatEditText>(R.id.email_input)!!,
            colorAccent
        )
        // The field is filled before the watcher is attached, so setting the initial text does not
        // write back into email.
        this.alertDialog.findViewById<AppCompatEditText?>(R.id.email_input)!!
            .setText(email.element ?: "")
        this.alertDialog.findViewById<AppCompatEditText?>(R.id.email_input)!!
            .addTextChangedListener(
                EmailTextWatcher(this)
            )
        this.alertDialog.findViewById<AppCompatEditText?>(R.id.email_input)!!
            .setOnEditorActionListener(
                EmailEditorActionListener(this)
            )
        // If the field is blank, focus it and open the keyboard; otherwise focus the positive
        // button so one press sends.
        if (this.alertDialog.findViewById<AppCompatEditText?>(R.id.email_input)!!.text.isNullOrBlank()) {
            this.alertDialog.findViewById<AppCompatEditText?>(R.id.email_input)!!.requestFocus()
            this.dialog.showKeyboard()
        } else {
            this.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus()
        }
    }
}
