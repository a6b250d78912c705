/*
 * Dialog click listener that forwards clicks to the launch view model's connection checker action.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.launch.LaunchFragment

internal class StickyDialogNewDialog39(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {
    /**
     * Throws ClassCastException if the fragment is not a LaunchFragment.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as LaunchFragment).viewModel.onOpenConnectionCheckerClicked()
    }
}
