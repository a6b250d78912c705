/*
 * Handles a SendCsiResult, going on only when gate.Q0(1) returns true. It first starts a
 * CsiReportLogCoroutine for the event. A second block then stores the trimmed report identifier
 * and starts CsiLogSentToastCoroutine. If the identifier is null or blank, it instead clears the
 * stored identifier and toasts the first error.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import one.csi.SendCsiResult
import one.yj.c1
import one.yj.i
import one.yj.w

class CsiStepOneCollector(
    private val gate: w<Int>,
    private val model: SettingsViewModel
) : (SendCsiResult) -> Unit {

    override fun invoke(event: SendCsiResult) {
        onCsiEvent(event)
    }

    fun onCsiEvent(event: SendCsiResult) {
        // Go on only if this call completed the gate
        if (!gate.Q0(1)) return

        i.d(model.secureWifiSetting(), c1.b(), null, CsiReportLogCoroutine(event, model))

        i.d(model.secureWifiSetting(), c1.b(), null) {
            val message = event.reportId
            // Blank counts as missing, so an id made only of spaces clears the identifier rather
            // than storing an empty string.
            if (message == null || message.isBlank()) {
                model.repository.setReportIdentifier(null)
                i.d(this, c1.c(), null) {
                    val error = event.errors.firstOrNull()
                    // An error whose type name is NETWORK and whose detail is timeout gives
                    // "NETWORK - timeout". With no errors, the fallback text is used.
                    val errorKey = error?.let { listOf(it.type.name, it.detail).joinToString(" - ") }
                        ?: "no report identifier"
                    Toast.makeText(model.context, "Error: $errorKey", Toast.LENGTH_LONG).show()
                }
            } else {
                model.repository.setReportIdentifier(message.trim())
                i.d(this, c1.c(), null, CsiLogSentToastCoroutine(model))
            }
        }
    }
}
