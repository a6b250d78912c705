/*
 * Forwards each Boolean it receives to the view model's imprint click handler.
 */
package de.quavera.dravelio.view.settings

private class ImprintClick(
    private val receiver: SettingsViewModelNew
) : Function1<Boolean, Unit> {
    operator override fun invoke(checked: Boolean) = receiver.onClickImprint(checked)
}
