package de.quavera.dravelio.view.components.stickydialog

import android.app.Dialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import com.google.android.material.radiobutton.MaterialRadioButton
import de.quavera.dravelio.R

/**
 * Selects the custom-value radio button when a touch on the input ends.
 */
internal class CustomValueTouchListener(
    private val dialogInterface: DialogInterface
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return if (event?.actionMasked == MotionEvent.ACTION_UP) {
            // Clicked only when unchecked, so repeated touches do not re-run its click handling.
            if (!(dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                (dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).performClick()
            }
            // Returns false so the view's own touch handling still runs.
            false
        } else
            false
    }
}
