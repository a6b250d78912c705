/*
 * Seek bar listener that forwards progress the user sets to updateViewModelValue, with null in the
 * second argument.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.SeekBar
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

class CgBottomSheetDialogOnCreateView24 constructor(
    private val binding: BottomDialogOptionalRangeBinding,
    private val updateViewModelValue: CgBottomSheetDialogOnCreateView15
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(sbar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress set from code is ignored, so it is not sent back.
        if (!fromUser) return
        // The custom-value radio button is selected first, through performClick, so its click
        // handling runs.
        if (!binding.rbCustomValue.isChecked)
            binding.rbCustomValue.performClick()
        updateViewModelValue.invoke(progress, null)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
