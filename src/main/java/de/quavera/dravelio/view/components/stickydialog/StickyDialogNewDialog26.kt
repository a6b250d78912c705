/*
 * Dialog click listener that resets the trial view model's dialog state on any button.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.trial.TrialFragment

internal class StickyDialogNewDialog26(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {

    /**
     * The cast fails at click time if the fragment is not a TrialFragment.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as TrialFragment).viewModel.resetDialogState()
    }
}
