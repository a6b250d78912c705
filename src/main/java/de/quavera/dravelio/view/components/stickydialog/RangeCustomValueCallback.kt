/*
 * Pushes a custom range value into the settings view model, but only while the rbCustomValue radio
 * button is selected. The rangeType fixed at construction chooses the setter family. Each call
 * must carry either a position or a string, not both. A position goes to the one-argument setter,
 * and a string goes to the two-argument setter together with the null position. Calls from a
 * parent that is not a SettingsFragmentNew have no effect.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.fragment.app.Fragment
import de.quavera.dravelio.databinding.BottomDialogOptionalRangeBinding
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew

class RangeCustomValueCallback(private val parent: Fragment,
                               private val rangeType: Int,
                               private val binding: BottomDialogOptionalRangeBinding,
                               private val settingsViewModel: SettingsViewModelNew?) :
        (Int?, String?) -> Unit {

    /**
     * If both arguments are null or both are set, the call matches neither branch and is dropped.
     * For example, with rangeType 1000, invoke(3, null) calls setDialogMssFixValue(3),
     * invoke(null, "42") calls setDialogMssFixValue(null, "42"), and invoke(3, "42") does nothing.
     */
    override fun invoke(rangeValueIntPosition: Int?, rangeValueString: String?) {
        when (parent) {
            is SettingsFragmentNew -> {
                // A rangeType that matches no branch below does nothing.
                when (rangeType) {
                    1000 -> {
                        // isChecked is read from the binding at call time, so values entered while
                        // another option is selected are discarded rather than saved.
                        if (binding.rbCustomValue.isChecked) {
                            if (rangeValueIntPosition != null && rangeValueString == null) {
                                settingsViewModel?.setDialogMssFixValue(rangeValueIntPosition)
                            } else if (rangeValueIntPosition == null && rangeValueString != null) {
                                // rangeValueIntPosition is always null in this branch, so the
                                // string is the setter's only real input.
                                settingsViewModel?.setDialogMssFixValue(
                                        rangeValueIntPosition,
                                        rangeValueString)
                            }
                        }
                    }
                    1001 -> {
                        // Same position-or-string dispatch as the 1000 branch, routed to
                        // setDialogFragmentValue.
                        if (binding.rbCustomValue.isChecked) {
                            if (rangeValueIntPosition != null && rangeValueString == null) {
                                settingsViewModel?.setDialogFragmentValue(rangeValueIntPosition)
                            } else if (rangeValueIntPosition == null && rangeValueString != null) {
                                settingsViewModel?.setDialogFragmentValue(
                                        rangeValueIntPosition,
                                        rangeValueString)
                            }
                        }
                    }
                    1002 -> {
                        // Same position-or-string dispatch as the 1000 branch, routed to
                        // setDialogTunMtuValue.
                        if (binding.rbCustomValue.isChecked) {
                            if (rangeValueIntPosition != null && rangeValueString == null) {
                                settingsViewModel?.setDialogTunMtuValue(rangeValueIntPosition)
                            } else if (rangeValueIntPosition == null && rangeValueString != null) {
                                settingsViewModel?.setDialogTunMtuValue(
                                        rangeValueIntPosition,
                                        rangeValueString)
                            }
                        }
                    }
                    1003 -> {
                        // Same position-or-string dispatch as the 1000 branch, routed to
                        // setDialogLinkMtuValue.
                        if (binding.rbCustomValue.isChecked) {
                            if (rangeValueIntPosition != null && rangeValueString == null) {
                                settingsViewModel?.setDialogLinkMtuValue(rangeValueIntPosition)
                            } else if (rangeValueIntPosition == null && rangeValueString != null) {
                                settingsViewModel?.setDialogLinkMtuValue(
                                        rangeValueIntPosition,
                                        rangeValueString)
                            }
                        }
                    }
                    1005 -> {
                        // Same position-or-string dispatch as the 1000 branch, routed to
                        // setDialogInitialTimeoutValue.
                        if (binding.rbCustomValue.isChecked) {
                            if (rangeValueIntPosition != null && rangeValueString == null) {
                                settingsViewModel?.setDialogInitialTimeoutValue(
                                        rangeValueIntPosition)
                            } else if (rangeValueIntPosition == null && rangeValueString != null) {
                                settingsViewModel?.setDialogInitialTimeoutValue(
                                        rangeValueIntPosition,
                                        rangeValueString)
                            }
                        }
                    }
                    1006 -> {
                        if (binding.rbCustomValue.isChecked) {
                            if (rangeValueIntPosition != null && rangeValueString == null) {
                                settingsViewModel?.setDialogTunMtuValue(rangeValueIntPosition)
                            } else if (rangeValueIntPosition == null && rangeValueString != null) {
                                settingsViewModel?.setDialogTunMtuValue(
                                        rangeValueIntPosition,
                                        rangeValueString)
                            }
                        }
                    }
                }
            }
        }
    }

}
