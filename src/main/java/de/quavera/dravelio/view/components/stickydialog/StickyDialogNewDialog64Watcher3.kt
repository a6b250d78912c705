/*
 * TextWatcher tied to one StickyDialogNewDialog64; Android calls onTextChanged before
 * afterTextChanged, so the view model receives the text first and the styling is removed
 * afterwards.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.text.Editable
import android.text.TextWatcher
import android.text.style.CharacterStyle

import de.quavera.dravelio.view.settings.SettingsFragmentNew

// Strips pasted formatting and resets the payment API validation state on edit
class StickyDialogNewDialog64Watcher3(
    private val newDialog64: StickyDialogNewDialog64
) :
    TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        s?.let {
            // Collects every CharacterStyle span over the whole text and removes each one, leaving
            // the characters unchanged; with no spans nothing happens.
            it.getSpans(0, it.length, CharacterStyle::class.java).let { spans ->
                if (spans.isNotEmpty()) for (span in spans) it.removeSpan(span)
            }
        }
    }

    override fun beforeTextChanged(term: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(term: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // The reset runs only when the dialog belongs to SettingsFragmentNew and settingsViewModel
        // is non-null; otherwise the edit is ignored here.
        if (newDialog64.stickyDialog.parentFragment is SettingsFragmentNew) {
            newDialog64.stickyDialog.settingsViewModel?.apply {
                // toString drops any spans, and null text becomes an empty string before
                // resetPaymentApiValid gets it.
                resetPaymentApiValid(term?.toString() ?: "")
            }
        }

    }
}
