/*
 * Shows the log-sent message as a long toast, using the view model's context both for the string
 * lookup and for display.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

internal fun SettingsViewModel.showLogSentToast() {
    Toast.makeText(
        context,
        context.resources.getString(R.string.message_log_file_sent),
        Toast.LENGTH_LONG
    ).show()
}
