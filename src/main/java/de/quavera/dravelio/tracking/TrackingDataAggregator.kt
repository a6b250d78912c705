/*
 * Supplies each tracking property value lazily as an RxJava Single. Most values come back as a
 * String, and only the response duration is a Double. Many attribution getters line up with fields
 * of AppsFlyerConversionData, such as media source, channel, ad set and click id. Device,
 * subscription, consent and usage-count values are also fetched here.
 */
package de.quavera.dravelio.tracking

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.VpnTarget

import io.reactivex.Single

interface TrackingDataAggregator {

    /**
     * Turns the given VPN target type into its tracking string, unlike the getters that take no
     * arguments.
     */
    fun connectionType(target: VpnTarget.Type): Single<String>

    fun getAfResponse(): Single<String>

    fun getAffiliateId(): Single<String>

    fun getAd(): Single<String>

    fun getAdId(): Single<String>

    fun getAdSet(): Single<String>

    fun getAdSetId(): Single<String>

    fun getKeywords(): Single<String>

    fun getIsFacebook(): Single<String>

    fun getFacebookAdId(): Single<String>

    fun getFacebookCampaignId(): Single<String>

    fun getFacebookAdSet(): Single<String>

    fun getFacebookAdSetId(): Single<String>

    fun getReTargeted(): Single<String>

    fun getApplicationLaunches(): Single<String>

    fun getCampaign(): Single<String>

    fun getChannel(): Single<String>

    fun getClickId(): Single<String>

    fun getConnectionAttempts(): Single<String>

    fun getDeviceLanguage(): Single<String>

    fun getDeviceOrientation(): Single<String>

    fun getDeviceType(): Single<String>

    fun getEnabledFeatures(): Single<String>

    fun getHotspotProtectionSetting(): Single<String>

    fun getHotspotType(): Single<String>

    fun getMediaSource(): Single<String>

    fun getMpCountryCode(): Single<String>

    fun getOsCountry(): Single<String>

    fun getPlanId(): Single<String>

    fun getPlanType(): Single<String>

    fun getProductId(): Single<String>

    fun getResponseAfterProductFetch(): Single<String>

    /**
     * This is the only value that is numeric rather than a string.
     */
    fun getResponseDuration(): Single<Double>

    fun getTrackingConsent(): Single<String>

    fun getTrialProductsFetch(): Single<String>

    /**
     * Like connectionType, this maps the given protocol type to the string that is tracked.
     */
    fun vpnProtocolUsed(protocol: VpnProtocol.ProtocolType): Single<String>
}
