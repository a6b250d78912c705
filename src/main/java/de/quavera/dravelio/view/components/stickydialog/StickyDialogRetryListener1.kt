/*
 * Once the dialog is shown, gives its positive button a retry handler that acts only while a
 * network is available. The handler checks the type of the StickyDialog's parent fragment, asks
 * that fragment's view model to retry, and then dismisses the dialog.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.dravelio.netutils.utils.NetworkUtils

import de.quavera.dravelio.view.launch.LaunchFragment
import de.quavera.dravelio.view.tvpin.TVPINFragment

internal class StickyDialogRetryListener1(
    private val dialog: StickyDialog) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface?) {
        // getButton returns the button only after the dialog is shown, which is why this runs in
        // onShow.
        val alertDialog: AlertDialog = dialogInterface as AlertDialog
        // retry only once the network is available again
        val button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The listener is set on the button itself, so a press without a network, or from any
        // other fragment type, leaves the dialog open.
        button.setOnClickListener {
            val fragment = dialog.parentFragment
            when (fragment) {
                is LaunchFragment -> {
                    if (NetworkUtils.hasNetwork((dialogInterface as AlertDialog).context)) {
                        fragment.viewModel.retryCalls()
                        dialog.dismissAllowingStateLoss()
                    }
                }
                is TVPINFragment -> {
                    if (NetworkUtils.hasNetwork((dialogInterface as AlertDialog).context)) {
                        fragment.viewModel.onDialogClickValidate()
                        dialog.dismissAllowingStateLoss()
                    }
                }
            }
        }
    }
}
