/*
 * Dialog click listener that resets the recover account UI and then calls the
 * recover-purchase-with-reset action.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.recover_account.RecoverAccountFragment

internal class StickyDialogNewDialog33(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {
    /**
     * resetUi runs first, then onClickDialogRecoverPurchaseWithReset; both lines cast the held
     * fragment to RecoverAccountFragment.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as RecoverAccountFragment).viewModel.resetUi()
        (parentFragment as RecoverAccountFragment).viewModel.onClickDialogRecoverPurchaseWithReset()
    }
}
