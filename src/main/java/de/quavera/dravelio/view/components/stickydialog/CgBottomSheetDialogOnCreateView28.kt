/*
 * Observer that shows an Int or Long as decimal text in the custom-value field and clears the
 * field for any other value.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.lifecycle.Observer
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

internal class CgBottomSheetDialogOnCreateView28 constructor(private val binding: BottomDialogOptionalRangeBinding) :
    Observer<Any> {
    override fun onChanged(it: Any) {
        val editText = binding.etCustomValue
        val editTextValue = editText.text?.toString() ?: ""

        // For example, 42 becomes "42". setText runs only when the text differs, so a matching
        // field keeps its cursor and does not fire its text watchers.
        if (it is Int || it is Long) {
            val value = "$it"
            if (value != editTextValue)
                editText.setText(value)
        } else {
            if (editTextValue != "")
                editText.setText("")
        }
    }
}
