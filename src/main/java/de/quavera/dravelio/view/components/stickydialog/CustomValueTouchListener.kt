/*
 * Selects the rbCustomValue radio button when a touch gesture on the attached view ends, and never
 * consumes the touch itself.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.MotionEvent
import android.view.View
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding

class CustomValueTouchListener(private val binding: BottomDialogOptionalRangeBinding) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        return if (event.actionMasked == MotionEvent.ACTION_UP) {
            // Clicking only while the button is unchecked keeps repeated touches from re-running
            // the button's click handling.
            if (!binding.rbCustomValue.isChecked) {
                binding.rbCustomValue.performClick()
            }
            // Returning false leaves the event unconsumed, so the touched view still processes it
            // as usual.
            false
        } else {
            false
        }
    }
}
