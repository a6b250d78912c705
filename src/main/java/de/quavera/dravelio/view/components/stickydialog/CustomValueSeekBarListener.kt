/*
 * Forwards user drags of the seek bar to the value updater as an integer, first selecting the
 * custom-value radio button; the two tracking callbacks do nothing.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.app.Dialog
import android.content.DialogInterface
import android.widget.SeekBar
import com.google.android.material.radiobutton.MaterialRadioButton
import de.quavera.dravelio.R

internal class CustomValueSeekBarListener(
    private val dialogInterface: DialogInterface,
    private val updateViewModelValue: ViewModelValueUpdater
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        // Progress set from code arrives with fromUser false and is ignored, so only drags by the
        // user are reported.
        if (!fromUser) {
            return
        }
        // The click must come first: ViewModelValueUpdater drops any value while rbCustomValue is
        // unchecked, so skipping it would lose the drag.
        if (!(dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue)!!.isChecked) {
            (dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue)!!.performClick()
        }
        updateViewModelValue(
            progress,
            null
        )
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
