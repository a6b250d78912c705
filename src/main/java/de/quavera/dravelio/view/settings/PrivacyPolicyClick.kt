/*
 * Forwards each Boolean it receives to the view model's privacy policy click handler.
 */
package de.quavera.dravelio.view.settings

private class PrivacyPolicyClick(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(checked: Boolean) = receiver.onClickPrivacyPolicy(checked)
}
