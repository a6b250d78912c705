/*
 * Turns a radio button's checked change into a mode-position update on the settings view model.
 * The rangeType fixed at construction picks which setter is called. The position comes from
 * whichever RadioPositionCheckedListener fired, each of which passes its own constant 0, 1 or 2.
 * Nothing happens unless the parent fragment is a SettingsFragmentNew, and a null view model turns
 * every call into a no-op.
 */
package de.quavera.dravelio.view.components.stickydialog

import androidx.fragment.app.Fragment
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew

class RadioPositionCallback(private val parent: Fragment,
                            private val rangeType: Int,
                            private val settingsViewModel: SettingsViewModelNew?) : (Int, Boolean) -> Unit {

    override fun invoke(position: Int, checked: Boolean) {
        // Any parent that is not a SettingsFragmentNew is ignored without effect.
        when (parent) {
            is SettingsFragmentNew -> {
                // A rangeType that matches no branch below does nothing.
                when (rangeType) {
                    1000 -> {
                        // Only the newly checked button updates the position, and the uncheck
                        // fired for the previously selected button is skipped, so each switch
                        // yields one update. For example, moving from position 0 to 2 calls
                        // setDialogMssFixModePosition(2) only.
                        if (checked) {
                            settingsViewModel?.setDialogMssFixModePosition(position)
                        }
                    }
                    1001 -> {
                        if (checked) {
                            settingsViewModel?.setDialogFragmentModePosition(position)
                        }
                    }
                    1002 -> {
                        if (checked) {
                            settingsViewModel?.setDialogTunMtuModePosition(position)
                        }
                    }
                    1003 -> {
                        if (checked) {
                            settingsViewModel?.setDialogLinkMtuModePosition(position)
                        }
                    }
                    1004 -> {
                        if (checked) {
                            settingsViewModel?.setDialogMtuTestModePosition(position)
                        }
                    }
                    1005 -> {
                        if (checked) {
                            settingsViewModel?.setDialogInitialTimeoutModePosition(position)
                        }
                    }
                    1006 -> {
                        if (checked) {
                            settingsViewModel?.setDialogTunMtuModePosition(position)
                        }
                    }
                }
            }
        }
    }

}
