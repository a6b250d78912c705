/*
 * Dialog click listener that calls resetUi on the recover account view model.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.recover_account.RecoverAccountFragment

internal class StickyDialogNewDialog32(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {
    /**
     * Needs a RecoverAccountFragment parent, otherwise the cast throws.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as RecoverAccountFragment).viewModel.resetUi()
    }
}
