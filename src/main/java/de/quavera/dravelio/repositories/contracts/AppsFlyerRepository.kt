/*
 * Stores AppsFlyer attribution for later reads. setConversionData is the only writer this
 * interface gives for the read-only fields such as mediaSource, campaign and the Facebook ids.
 * appFirstStart is a separate read-write value.
 */
package de.quavera.dravelio.repositories.contracts

import de.quavera.dravelio.tracking.AppsFlyerConversionData

interface AppsFlyerRepository {
    var appFirstStart: Long
    val appsflyerChannel: String?
    val appsflyerSiteId: String?
    val clickId: String?
    val campaign: String?
    val dataLoaded: Boolean
    val mediaSource: String?
    val appsflyerAd: String?
    val appsflyerAdId: String?
    val appsflyerAdSet: String?
    val appsflyerAdSetId: String?
    val appsflyerKeywords: String?
    val isFacebook: String?
    val facebookAdId: String?
    val facebookCampaignId: String?
    val facebookAdSet: String?
    val facebookAdSetId: String?
    val isRetargeting: String?

    fun setConversionData(data: AppsFlyerConversionData)
}
