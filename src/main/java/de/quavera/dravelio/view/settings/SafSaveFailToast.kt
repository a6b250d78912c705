/*
 * Shows a long toast with the label_message_saf_save_file_fail string, which it looks up through
 * the settings view model's context.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

internal object SafSaveFailToast {
    fun show(model: SettingsViewModel) {
        Toast.makeText(
            model.context,
            model.context.getString(R.string.label_message_saf_save_file_fail),
            Toast.LENGTH_LONG
        ).show()
    }
}
