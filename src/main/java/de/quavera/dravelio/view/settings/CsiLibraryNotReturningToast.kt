/*
 * Shows a long toast with the message_csi_library_not_returning string, which it looks up through
 * the context of the given view model.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R

internal object CsiLibraryNotReturningToast {
    fun show(model: SettingsViewModelNew) {
        Toast.makeText(
            model.context,
            model.context.resources.getString(R.string.message_csi_library_not_returning),
            Toast.LENGTH_LONG
        ).show()
    }
}
