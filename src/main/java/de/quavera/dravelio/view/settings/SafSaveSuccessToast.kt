/*
 * Shows a long toast with the label_message_saf_save_file_success string, which it looks up
 * through the settings view model's context, when a save succeeds.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

internal object SafSaveSuccessToast {
    fun show(model: SettingsViewModel) {
        Toast.makeText(
            model.context,
            model.context.getString(R.string.label_message_saf_save_file_success),
            Toast.LENGTH_LONG
        ).show()
    }
}
