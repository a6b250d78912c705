/*
 * Routes a custom value, typed or dragged in the settings dialog, to the view-model setter that
 * matches the handler's range type. The seek bar listener calls it with an integer and a null
 * string, and the digits watcher calls it with a null integer and a string. A value is written
 * only while rbCustomValue is checked and the parent fragment is SettingsFragmentNew. That is why
 * the seek bar listener clicks that radio before calling in.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.app.Dialog
import android.content.DialogInterface
import com.google.android.material.radiobutton.MaterialRadioButton
import de.quavera.dravelio.R
import de.quavera.dravelio.view.settings.SettingsFragmentNew

/**
 * The dialog is kept so that each call can look up rbCustomValue among the dialog's views at the
 * time of the call.
 */
internal class ViewModelValueUpdater(
    private val handler: RangeDialogHandler,
    private val dialogInterface: DialogInterface
) : (Int?, String?) -> Unit {

    /**
     * Exactly one of integer and text is expected to be non-null. A call with both null or both
     * set matches neither inner branch and writes nothing.
     */
    override fun invoke(integer: Int?, text: String?) {
        val fragment = handler.stickyDialog.parentFragment

        if (fragment is SettingsFragmentNew) {
            // Each branch passes the value through unchanged, with the other argument null. Under
            // type 1, (58, null) from the seek bar becomes setDialogMssFixValue(58, null), and
            // (null, "58") from the watcher becomes setDialogMssFixValue(null, "58").
            when (handler.rangeType) {
                1 -> {
                    // The radio is looked up again on every call, so a value that arrives after
                    // the user has picked another mode is discarded.
                    if ((dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                        if (integer != null && text == null) {
                            handler.stickyDialog.settingsViewModel?.setDialogMssFixValue(
                                integer,
                                null
                            )
                        } else if (integer == null && text != null) {
                            handler.stickyDialog.settingsViewModel?.setDialogMssFixValue(
                                null,
                                text
                            )
                        }
                    }
                }
                2 ->
                    if ((dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                        if (integer != null && text == null)
                            handler.stickyDialog.settingsViewModel?.setDialogFragmentValue(
                                integer,
                                null
                            )
                        else if (integer == null && text != null) {
                            handler.stickyDialog.settingsViewModel?.setDialogFragmentValue(
                                null,
                                text
                            )
                        }
                    }
                // Types 3 and 7 have identical branches, and both write through
                // setDialogTunMtuValue.
                3 ->
                    if ((dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                        if (integer != null && text == null) {
                            handler.stickyDialog.settingsViewModel?.setDialogTunMtuValue(
                                integer,
                                null
                            )
                        } else if (integer == null && text != null) {
                            handler.stickyDialog.settingsViewModel?.setDialogTunMtuValue(
                                null,
                                text
                            )
                        }
                    }
                7 ->
                    if ((dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                        if (integer != null && text == null) {
                            handler.stickyDialog.settingsViewModel?.setDialogTunMtuValue(
                                integer,
                                null
                            )
                        } else if (integer == null && text != null) {
                            handler.stickyDialog.settingsViewModel?.setDialogTunMtuValue(
                                null,
                                text
                            )
                        }
                    }
                // The branches are not in numeric order. The when matches by value, so their order
                // has no effect.
                4 ->
                    if ((dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                        if (integer != null && text == null) {
                            handler.stickyDialog.settingsViewModel?.setDialogLinkMtuValue(
                                integer,
                                null
                            )
                        } else if (integer == null && text != null) {
                            handler.stickyDialog.settingsViewModel?.setDialogLinkMtuValue(
                                null,
                                text
                            )
                        }
                    }
                // Type 5 has no branch here, so custom values reported while it is active are not
                // stored by this updater. Its checked state goes through MtuTestCheckedListener.
                6 ->
                    if ((dialogInterface as Dialog).findViewById<MaterialRadioButton>(R.id.rbCustomValue).isChecked) {
                        if (integer != null && text == null) {
                            handler.stickyDialog.settingsViewModel?.setDialogInitialTimeoutValue(
                                integer,
                                null
                            )
                        } else if (integer == null && text != null) {
                            handler.stickyDialog.settingsViewModel?.setDialogInitialTimeoutValue(
                                null,
                                text
                            )
                        }
                    }
            }
        }

    }
}
