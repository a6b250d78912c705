/*
 * Handles clicks on the token dialog's menu items when the parent is a SettingsFragmentNew.
 * Position 0 saves the text from etTokenValue, and position 2 saves an empty string. Each save
 * passes the view model a recompute callback that reads settingsViewModel back from this listener.
 * Whatever the position, the dialog is dismissed afterwards.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.util.Log
import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import de.quavera.dravelio.databinding.BottomDialogDedicatedIpBinding
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew

/**
 * Called when a menu item of the bottom dialog is clicked.
 */
class DedicatedIpItemClickListener(private val dialog: CgBottomSheetDialog,
                                   private val parent: Fragment,
                                   private val binding: BottomDialogDedicatedIpBinding,
                                   val settingsViewModel: SettingsViewModelNew?)
    : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
        Log.i(CgBottomSheetDialog.TAG, "dialog item clicked: position = $position, id = $id")
        // Positions other than 0 and 2, such as 1, change nothing and only dismiss the dialog.
        when (position) {
            0 -> {
                if (parent is SettingsFragmentNew) {
                    // The keyboard is hidden only when the save returns true. A null view model or
                    // a false result leaves it shown until dismissal.
                    if (settingsViewModel?.onDialogClickSaveDedicatedIpToken(
                                    binding.etTokenValue.text.toString(),
                                    DedicatedIpTokenRecomputeListener(this)) == true) {
                        dialog.hideKeyboard()
                    }
                }
            }
            2 -> {
                if (parent is SettingsFragmentNew) {
                    // An empty string is saved with the clear callback, and the keyboard is hidden
                    // whether or not that save succeeds.
                    settingsViewModel?.onDialogClickSaveDedicatedIpToken("",
                            DedicatedIpTokenClearRecomputeListener(this))
                    dialog.hideKeyboard()
                }
            }
        }
        // Runs for every position, so the dialog closes even when the parent is not a
        // SettingsFragmentNew or the save failed.
        dialog.dismissAllowingStateLoss()
    }
}
