/*
 * Copies the email field's text into the listener's email holder after each edit; the before and
 * during callbacks are unused.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.text.Editable
import android.text.TextWatcher

internal class EmailTextWatcher(private val listener: EmailInputShowListener) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        listener.email.element = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }
}
