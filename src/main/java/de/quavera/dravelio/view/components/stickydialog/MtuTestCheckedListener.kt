/*
 * Reacts to check changes of a compound button in the settings dialog. It selects the custom-value
 * radio button and, for range type 5, stores the checked state in the settings view model.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.app.Dialog
import android.content.DialogInterface
import android.widget.CompoundButton
import com.google.android.material.radiobutton.MaterialRadioButton
import de.quavera.dravelio.R
import de.quavera.dravelio.view.settings.SettingsFragmentNew

internal class MtuTestCheckedListener(
    private val handler: RangeDialogHandler,
    private val dialogInterface: DialogInterface
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val fragment = handler.stickyDialog.parentFragment
        if (fragment is SettingsFragmentNew) {
            // The radio is clicked whether the button was checked or unchecked, but only when the
            // radio is not already checked.
            if (!(dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                (dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).performClick()
            }
            // Other range types get no view model update, only the radio selection.
            when (handler.rangeType) {
                5 ->
                    handler.stickyDialog.settingsViewModel?.setDialogMtuTestValue(isChecked)
            }
        }

    }
}
