/*
 * Checked-change listener for the optional-range dialog that acts only when the parent fragment is
 * SettingsFragmentNew. In that case it makes sure the custom-value radio button is selected. For
 * range type 1004 it also stores the new checked state through settingsViewModel.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew

internal class CgBottomSheetDialogOnCreateView25 constructor(
    private val parent: Fragment,
    private val binding: BottomDialogOptionalRangeBinding,
    private val rangeType: Int,
    private val settingsViewModel: SettingsViewModelNew?
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (parent is SettingsFragmentNew) {
            // performClick runs only while the button is unchecked, so later toggles do not click
            // it again.
            if (!binding.rbCustomValue.isChecked)
                binding.rbCustomValue.performClick()
            // range type of the MTU test value dialog
            if (rangeType == 1004)
                // Nothing is stored when settingsViewModel is null.
                settingsViewModel?.setDialogMtuTestValue(isChecked)
        }
    }
}
