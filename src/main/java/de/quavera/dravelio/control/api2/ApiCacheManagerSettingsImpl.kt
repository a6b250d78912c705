/*
 * Exposes the repository's domain-fronting setting through the cache manager's Settings interface,
 * reading the property on each call instead of keeping a copy.
 */
package de.quavera.dravelio.control.api2

import dravelio.cgapi2.control.IApiCacheManager

import de.quavera.dravelio.repositories.contracts.SettingsRepository

class ApiCacheManagerSettingsImpl(
    private val settingsRepository: SettingsRepository
) : IApiCacheManager.Settings {

    override fun getUseDomainFronting(): Boolean = settingsRepository.useDomainFronting
}
