/*
 * Forwards the Boolean it receives unchanged to the view model's onClickPrivacyPolicy.
 */
package de.quavera.dravelio.view.settings

internal class PrivacyPolicyClickHandler(private val viewModel: SettingsViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.onClickPrivacyPolicy(value)
    }
}
