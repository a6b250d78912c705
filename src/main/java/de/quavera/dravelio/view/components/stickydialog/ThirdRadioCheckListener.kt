/*
 * Reports check changes of the third radio button to the position updater as position 2, with the
 * checked flag passed through.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.CompoundButton

internal class ThirdRadioCheckListener(
    private val radioPositionUpdater: RadioPositionUpdater
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, checked: Boolean) {
        radioPositionUpdater(2, checked)
    }
}
