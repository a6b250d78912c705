/*
 * Shows a long toast reporting a successful file save, using the view model's context both for the
 * text lookup and for display.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

internal class SaveFileSuccessToastTask(private val viewModel: SettingsViewModelNew) {
    fun showToast() {
        Toast.makeText(viewModel.context, viewModel.context.getString(R.string.label_message_saf_save_file_success), Toast.LENGTH_LONG).show()
    }
}
