/*
 * Saves the token typed into etTokenValue when the keyboard's done action fires, then hides the
 * keyboard and dismisses the dialog. The save is given a DedicatedIpEditorRecomputeListener, which
 * later asks the same view model to recompute its list.
 */
package de.quavera.dravelio.view.components.stickydialog

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import de.quavera.dravelio.databinding.BottomDialogDedicatedIpBinding
import de.quavera.dravelio.view.settings.SettingsViewModelNew

/**
 * Listens to the done action on the dialog's form to save the edited value.
 */
class DedicatedIpEditorActionListener(private val dialog: CgBottomSheetDialog,
                                      private val binding: BottomDialogDedicatedIpBinding,
                                      val settingsViewModel: SettingsViewModelNew?)
    : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, inputType: Int, event: KeyEvent?): Boolean {
        // Every action id other than IME_ACTION_DONE is ignored.
        when (inputType) {
            EditorInfo.IME_ACTION_DONE -> {
                // The recompute listener is only built when settingsViewModel is non-null, because
                // arguments of a Kotlin safe call are evaluated only for a non-null receiver.
                settingsViewModel?.onDialogClickSaveDedicatedIpToken(
                        binding.etTokenValue.text.toString(),
                        DedicatedIpEditorRecomputeListener(this)
                )
                dialog.hideKeyboard()
                // The dialog closes whether or not the save succeeded, because the save's result
                // is not checked here.
                dialog.dismissAllowingStateLoss()
            }
        }
        // Returning false reports the action as not consumed, so the TextView may still apply its
        // default handling.
        return false
    }
}
