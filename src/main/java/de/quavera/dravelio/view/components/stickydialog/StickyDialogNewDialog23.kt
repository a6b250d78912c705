/*
 * Dialog click listener that clears the login view model's error on any button press.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import de.quavera.dravelio.view.login.LoginFragment

internal class StickyDialogNewDialog23(private val parentFragment: Fragment) :
    DialogInterface.OnClickListener {
    /**
     * The unchecked cast requires a LoginFragment parent.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (parentFragment as LoginFragment).viewModel.resetError()
    }
}
