/*
 * Handles the keyboard's Done action in the email field by moving focus to the dialog's positive
 * button and hiding the keyboard, so sending still needs a button press.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal class EmailEditorActionListener(private val listener: EmailInputShowListener): TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            listener.alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus()
            listener.dialog.hideKeyboard()
            return true
        }
        // Other actions are left to the default editor handling.
        return false
    }
}
