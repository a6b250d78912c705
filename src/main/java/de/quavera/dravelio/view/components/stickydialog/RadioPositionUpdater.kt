/*
 * Stores which of the dialog's three mode radio buttons is selected, and picks the view-model
 * setter from the handler's range type. The First, Second and Third check listeners call it with
 * positions 0, 1 and 2. Nothing happens unless the parent fragment is SettingsFragmentNew.
 */
package de.quavera.dravelio.view.components.stickydialog

import de.quavera.dravelio.view.settings.SettingsFragmentNew

internal class RadioPositionUpdater(
    private val handler: RangeDialogHandler
) : (Int, Boolean) -> Unit {

    override fun invoke(position: Int, radioButtonChecked: Boolean) {
        val fragment = handler.stickyDialog.parentFragment
        if (fragment is SettingsFragmentNew) {
            when (handler.rangeType) {
                // Every branch ignores calls with the checked flag false, so only the newly
                // checked button's position is written, never the one being unchecked.
                1 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogMssFixModePosition(position)
                }
                2 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogFragmentModePosition(position)
                }
                3 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogTunMtuModePosition(position)
                }
                4 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogLinkMtuModePosition(position)
                }
                5 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogMtuTestModePosition(position)
                }
                6 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogInitialTimeoutModePosition(position)
                }
                // Range types 3 and 7 both call setDialogTunMtuModePosition. Range types with no
                // branch change nothing.
                7 -> {
                    if (radioButtonChecked)
                        handler.stickyDialog.settingsViewModel?.setDialogTunMtuModePosition(position)
                }
            }
        }
    }

}
