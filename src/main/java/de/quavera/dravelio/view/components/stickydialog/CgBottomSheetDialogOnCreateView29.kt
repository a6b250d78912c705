/*
 * Observer that moves the custom-value seek bar to the observed Int progress.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.lifecycle.Observer
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

internal class CgBottomSheetDialogOnCreateView29 constructor(private val binding: BottomDialogOptionalRangeBinding) :
    Observer<Int> {
    override fun onChanged(it: Int) {
        if (it != null) {
            // The write is skipped when the bar already shows the value. Progress set here reaches
            // seek bar listeners with fromUser false.
            if (binding.sbCustomValue.progress != it)
                binding.sbCustomValue.progress = it
        }
    }
}
