/*
 * Shows a long toast with a fixed English text, not a string resource, using the model's context.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast

internal object CsiWaitingErrorToast {
    fun show(model: SettingsViewModelNew) {
        Toast.makeText(model.context, "CSI waiting error", Toast.LENGTH_LONG).show()
    }
}
