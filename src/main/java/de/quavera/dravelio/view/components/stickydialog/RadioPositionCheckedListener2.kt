/*
 * Reports the fixed position 2 and the new checked state to the shared callback, which ignores
 * unchecks.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.CompoundButton

class RadioPositionCheckedListener2(private val positionCallback: RadioPositionCallback) :
        CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        positionCallback.invoke(2, isChecked)
    }
}
