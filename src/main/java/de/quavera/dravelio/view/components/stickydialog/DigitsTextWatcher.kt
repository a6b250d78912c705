/*
 * Keeps an edit field to at most four digits and reports each accepted string to the value updater
 * as text. Valid input is reported as it stands. Invalid input is rewritten in place, which fires
 * this watcher again with the cleaned string.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.CharacterStyle
import kotlin.math.min

internal class DigitsTextWatcher(
    private val updateViewModelValue: ViewModelValueUpdater
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (s !is SpannableStringBuilder) {
            return
        }

        val text = s.toString()
        val notDigitsPattern = Regex("[^0123456789]+")

        // Text is accepted when it has four characters or fewer and no non-digit. The empty string
        // passes as well and is reported as "".
        if (text.length <= 4 && !notDigitsPattern.containsMatchIn(text)) {
            (s as Spanned).getSpans(0, s.length, CharacterStyle::class.java).also {
                if (it.isNotEmpty()) {
                    it.forEach { span ->
                        (s as? SpannableStringBuilder)?.removeSpan(span)
                    }
                }
            }
            updateViewModelValue(
                null,
                text
            )
            return
        }
        // strip non-digits and keep at most four characters
        val onlyDigitsText = notDigitsPattern.replace(text, "")
        // Example: pasting "12a345" gives "12345" here and "1234" after truncation. The clear and
        // append then trigger onTextChanged again, and that call reports "1234".
        val resultText = onlyDigitsText.substring(0, min(4, onlyDigitsText.length))
        (s as? SpannableStringBuilder)?.clear()
        (s as? SpannableStringBuilder)?.append(resultText)
    }
}
