/*
 * Shows a long toast that identifies the first report in a CSI result, or a fixed fallback text
 * when no report can be identified.
 */
package de.quavera.dravelio.view.settings

import android.widget.Toast
import one.csi.CsiReportResult
import one.report.CsiReport

private class CsiReportErrorToast(
    private val viewModel: SettingsViewModelNew,
    private val report: CsiReportResult
) {
    operator fun invoke() {
        // The text is "Error: " plus the report's type name and id joined by " - ". If the first
        // entry is missing or is not a CsiReport, it is "no report identifier" instead.
        Toast.makeText(
            viewModel.context,
            "Error: ${
                ( report.getReports().firstOrNull() as? CsiReport )
                    ?.let { listOf( it.getType().name, it.getId() ).joinToString( " - " ) }
                    ?: "no report identifier"
            }",
            Toast.LENGTH_LONG
        ).show()
    }
}
