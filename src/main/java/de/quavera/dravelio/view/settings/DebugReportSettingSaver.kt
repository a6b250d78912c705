/*
 * Passes the level and callback unchanged to onClickSaveDebugReportSetting, so whether and when
 * callback runs is decided there.
 */
package de.quavera.dravelio.view.settings

internal class DebugReportSettingSaver(private val viewModel: SettingsViewModel) : (Int, (Int) -> Unit) -> Unit {
    override fun invoke(level: Int, callback: (Int) -> Unit) {
        viewModel.onClickSaveDebugReportSetting(level, callback)
    }
}
