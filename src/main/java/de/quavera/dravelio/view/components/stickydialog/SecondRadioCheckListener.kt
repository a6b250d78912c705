/*
 * Reports check changes of the second radio button to the position updater as position 1, with the
 * checked flag passed through.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.CompoundButton

internal class SecondRadioCheckListener(
    private val radioPositionUpdater: RadioPositionUpdater
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
        radioPositionUpdater(1, checked)
    }
}
