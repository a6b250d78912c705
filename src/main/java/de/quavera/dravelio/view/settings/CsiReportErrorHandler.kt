/*
 * Reports a failed send for a SettingsViewModel. If gate.Q0(2) returns true, nothing happens.
 * Otherwise two blocks are started through i.d, each with model.secureWifiSetting() as first
 * argument. One logs the error under SettingsViewModel.TAG. The other clears the stored report
 * identifier, then uses a nested i.d to show a long toast that names the error's class.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import de.quavera.dravelio.R
import one.pg.e
import one.yj.c1
import one.yj.i
import one.yj.w

class CsiReportErrorHandler(
    private val gate: w<Int>,
    private val model: SettingsViewModel
) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        onError(error)
    }

    fun onError(error: Throwable) {
        if (gate.Q0(2)) return

        i.d(model.secureWifiSetting(), c1.b(), null) { model.logger.getError().log(
            SettingsViewModel.TAG,
            e.b(error)
        ) }
        i.d(model.secureWifiSetting(), c1.b(), null) {
            // The identifier is cleared before the toast is queued, so no stale id outlasts a
            // failed send.
            model.repository.setReportIdentifier(null)
            i.d(this, c1.c(), null) { Toast.makeText(
                model.context, String.format(
                    model.context.resources
                        .getString(R.string.message_log_file_not_sent), error::class.java.simpleName
                ),
                Toast.LENGTH_LONG
            ).show() }
        }
    }
}
