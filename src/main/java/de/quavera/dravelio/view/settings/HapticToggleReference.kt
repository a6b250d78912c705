/*
 * Boolean callback that passes each toggle value unchanged, through onHapticToggled, to the view
 * model's onClickToggleHapticRespons.
 */
package de.quavera.dravelio.view.settings

class HapticToggleReference(
    private val model: SettingsViewModel
) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        onHapticToggled(value)
    }

    fun onHapticToggled(enabled: Boolean) {
        model.onClickToggleHapticRespons(enabled)
    }
}
