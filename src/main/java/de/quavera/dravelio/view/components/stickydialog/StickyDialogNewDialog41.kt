/*
 * Dialog click listener that forwards clicks to the login view model's connection checker action.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.login.LoginFragment

internal class StickyDialogNewDialog41(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {
    /**
     * Throws ClassCastException unless the held fragment is a LoginFragment.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as LoginFragment).viewModel.onOpenConnectionCheckerClicked()
    }
}
