package de.quavera.dravelio.repositories.contracts

import de.quavera.dravelio.tracking.AppsFlyerConversionData

interface AppsFlyerRepository {
    /**
     * Only the first-start time is writable here; the attribution fields are filled through
     * setConversionData.
     */
    var appFirstStart: Long
    val appsflyerChannel: String?
    val appsflyerSiteId: String?
    val clickId: String?
    val campaign: String?
    /**
     * Tells callers whether the attribution values have been set yet.
     */
    val dataLoaded: Boolean
    val mediaSource: String?

    fun setConversionData(data: AppsFlyerConversionData)
}
