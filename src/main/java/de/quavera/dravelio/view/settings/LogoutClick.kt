/*
 * Forwards each Boolean it receives to the view model's logout button click handler.
 */
package de.quavera.dravelio.view.settings

private class LogoutClick(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(checked: Boolean) = receiver.onClickButtonLogout(checked)
}
