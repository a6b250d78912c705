/*
 * Reports check changes of the first radio button to the position updater as position 0, with the
 * checked flag passed through.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.CompoundButton

internal class FirstRadioCheckListener(
    private val radioPositionUpdater: RadioPositionUpdater
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
        radioPositionUpdater(0, checked)
    }
}
