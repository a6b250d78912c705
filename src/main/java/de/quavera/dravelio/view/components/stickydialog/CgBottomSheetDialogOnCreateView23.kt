/*
 * Keeps a text field to at most four digits and passes each accepted text to updateViewModelValue,
 * with null in the first argument. Input that is too long or has non-digits is rewritten in place.
 * Clean input has its character styling removed and is then forwarded as a string.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.CharacterStyle
import kotlin.math.min

class CgBottomSheetDialogOnCreateView23 constructor(private val updateViewModelValue: CgBottomSheetDialogOnCreateView15) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a SpannableStringBuilder buffer is handled; any other CharSequence is ignored.
        if (s is SpannableStringBuilder) {
            val editable = s.toString()
            val nonDigits = Regex("[^0123456789]+")
            if (editable.length > 4 || editable.contains(nonDigits)) {
                // keep only digits, at most four of them
                val digits = nonDigits.replace(editable, "")
                // For example, "12a345" becomes "12345" and is cut to "1234". min keeps substring
                // in range when fewer than four digits remain.
                val minLength = min(4, digits.length)
                val res = digits.substring(0, minLength)
                // clear and append edit the watched buffer, so the cleaned text comes back through
                // this method and takes the else branch.
                s.clear()
                s.append(res)
            } else {
                val ss = s as Spanned
                val spans = ss.getSpans(0, s.length, CharacterStyle::class.java)

                if (spans.isNotEmpty()) {
                    for (span in spans)
                        s.removeSpan(span)
                }
                updateViewModelValue.invoke(null, editable)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
