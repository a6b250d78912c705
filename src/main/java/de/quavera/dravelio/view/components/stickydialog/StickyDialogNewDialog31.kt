/*
 * Dialog click listener that resets the trial dialog state and then starts purchase recovery with
 * reset.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.trial.TrialFragment

internal class StickyDialogNewDialog31(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {
    /**
     * Dialog state is reset before onClickDialogRecoverPurchaseWithReset runs; both lines cast the
     * same fragment.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as TrialFragment).viewModel.resetDialogState()
        (parentFragment as TrialFragment).viewModel.onClickDialogRecoverPurchaseWithReset()
    }
}
