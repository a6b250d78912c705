/*
 * On a dialog button click, saves an empty dedicated IP token with a callback that recomputes the
 * settings list, then hides the keyboard.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

internal class StickyDialogSaveClickListener(
    private val stickyDialog: StickyDialog,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        stickyDialog.dialogViewModel.onDialogClickSaveDedicatedIpToken("") {
            stickyDialog.settingsViewModel?.recomputeList()
        }
        stickyDialog.hideKeyboard()
    }
}
