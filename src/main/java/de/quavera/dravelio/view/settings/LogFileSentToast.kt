/*
 * Shows a long toast with the localized message that the log file was sent, using the view model's
 * context.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

private class LogFileSentToast(private val viewModel: SettingsViewModelNew) {
    operator fun invoke() {
        Toast.makeText(
            viewModel.context,
            viewModel.context.resources.getString(R.string.message_log_file_sent),
            Toast.LENGTH_LONG
        ).show()
    }
}
