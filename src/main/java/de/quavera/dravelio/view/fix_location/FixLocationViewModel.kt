package de.quavera.dravelio.view.fix_location

import de.quavera.dravelio.repositories.contracts.SettingsRepository

/**
 * The fix-location flow's view model as the fragment, the view model factory and the injector
 * know it: the steps and checks of [de.quavera.dravelio.view.fixlocation.FixLocationViewModel],
 * with the settings the injector hands it.
 */
class FixLocationViewModel : de.quavera.dravelio.view.fixlocation.FixLocationViewModel() {
    /**
     * Set by the injector, not the constructor; reading it before then throws.
     */
    lateinit var settingsRepository: SettingsRepository
}
