/*
 * Observer that copies an observed Boolean into the custom-value checkbox.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.lifecycle.Observer
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

internal class CgBottomSheetDialogOnCreateView26 constructor(private val binding: BottomDialogOptionalRangeBinding) :
    Observer<Boolean> {
    override fun onChanged(it: Boolean) {
        // The checkbox is assigned only when its state differs from the value, so an unchanged
        // value leaves the view untouched.
        if (it != null && binding.cbCustomValue.isChecked != it) {
            binding.cbCustomValue.isChecked = it
        }
    }
}
