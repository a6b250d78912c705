/*
 * Shows a long toast saying that the log file was not sent.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

private class LogFileNotSentToast(
    private val viewModel: SettingsViewModelNew,
    private val throwable: Throwable
) {
    operator fun invoke() {
        // The localized message is formatted with the throwable's simple class name as its
        // argument, so the toast names the kind of error rather than its message.
        Toast.makeText(
            viewModel.context,
            String.format(
                viewModel.context.resources.getString(R.string.message_log_file_not_sent),
                throwable::class.java.simpleName
            ),
            Toast.LENGTH_LONG
        ).show()
    }
}
