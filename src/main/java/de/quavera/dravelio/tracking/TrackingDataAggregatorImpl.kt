/*
 * Computes tracking attributes as RxJava Singles, most of them strings, from the user manager, the
 * AppsFlyer attribution store, telemetry counters, settings, stored Wi-Fi actions, API status, the
 * locale and the device configuration. The collaborators are lateinit properties set from outside,
 * so every one a getter touches must be assigned before that getter is called or subscribed, or
 * Kotlin throws. An absent or unusable value is reported through onError with
 * DataNotRetrievableException instead of a placeholder string, so callers can drop that attribute.
 * Getters built on Single.just, and those that pass a value into appsFlyerValue, read their source
 * when called; those built on create or defer read it on subscription. The only mutable state is
 * the cached device type.
 */
package de.quavera.dravelio.tracking

import de.quavera.dravelio.tracking.model.HotSpotType
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.dravelio.netutils.utils.NetworkUtils

import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.users.UserInfo
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.exception.DataNotRetrievableException
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.utils.DeviceInfoUtils

import io.reactivex.Single

import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class TrackingDataAggregatorImpl : TrackingDataAggregator {

    /**
     * Entries are matched by language code alone, so a locale such as de_AT counts as supported
     * through "de".
     */
    private val supportedLanguages = listOf("de", "it", "ro", "ru", "en", "pl", "es", "fr")

	lateinit var context: Context
    lateinit var apiRepository: ApiRepository
    lateinit var userManager: IUserManager2
    lateinit var wifiRepository: WifiRepository
    lateinit var appsFlyer: AppsFlyerRepository
    lateinit var telemetry: TelemetryRepository
	lateinit var settings: SettingsRepository
    lateinit var internals: AppInternalsRepository
    lateinit var targetStore: TargetSelectionRepository
	/**
	 * Caches the first computed device type so the package manager and telephony queries run at
	 * most once per instance once a result is stored.
	 */
	private val mDeviceType: AtomicReference<String?> = AtomicReference(null)

    override fun getDeviceOrientation(): Single<String> =
        Single.create {
            it.onSuccess(
                when (context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    true -> "Portrait"
                    false -> "Landscape"
                }
            )
        }

    override fun getDeviceLanguage(): Single<String> =
        Single.create {
            var locale: Locale = Locale.getDefault()

            // Building Locale(it) makes both sides go through the same Locale normalisation before
            // the language codes are compared.
            val supported = supportedLanguages.any { locale.language == Locale(it).language }
            if (!supported) {
                locale = Locale.ENGLISH
            }

            // The name is rendered in English, so a German locale gives "German" and an
            // unsupported locale such as Japanese gives "English".
            it.onSuccess(locale.getDisplayLanguage(Locale.ENGLISH))
        }

    override fun getPlanId(): Single<String> =
        Single.create {
            val planId = userManager.getUser()?.subscription?.product?.plan?.id
            if (planId != null) {
                it.onSuccess(planId.toString())
            } else {
                it.onError(DataNotRetrievableException())
            }
        }

    override fun getPlanType(): Single<String> =
        Single.create {
            val user = userManager.getUser()
            val planType =
                when (user?.subscription?.product?.trialperiodDays ?: 0 > 0) {
                    true -> "trial"
                    false ->
                        when (user?.let { userManager.isFreeUser(it) }) {
                            true -> "free"
                            false -> "paid"
                            else -> null
                        }
                }

            if (planType != null) {
                it.onSuccess(planType)
            } else {
                it.onError(DataNotRetrievableException())
            }
        }

    override fun getProductId(): Single<String> =
        Single.create {
            val productId = userManager.getUser()?.subscription?.product?.productId
            if (productId != null) {
                it.onSuccess(productId.toString())
            } else {
                it.onError(DataNotRetrievableException())
            }
        }

    override fun getAffiliateId(): Single<String> =
        Single.create {
            val affiliateId = appsFlyer.appsflyerSiteId
            if (affiliateId.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(affiliateId)
            }
        }

    override fun getCampaign(): Single<String> =
        Single.create {
            val campaign = appsFlyer.campaign
            if (campaign.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(campaign)
            }
        }

    override fun getMediaSource(): Single<String> =
        Single.create {
            val mediaSource = appsFlyer.mediaSource
            if (mediaSource.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(mediaSource)
            }
        }

    override fun getChannel(): Single<String> =
        Single.create {
            val channel = appsFlyer.appsflyerChannel
            if (channel.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(channel)
            }
        }

    override fun getClickId(): Single<String> =
        Single.create {
            val clickId = appsFlyer.clickId
            if (clickId.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(clickId)
            }
        }

    override fun getApplicationLaunches(): Single<String> =
        Single.just(telemetry.appLaunchCount.toString())

    override fun getConnectionAttempts(): Single<String> =
        Single.just(telemetry.connectionAttemptCount.toString())

    override fun connectionType(targetType: VpnTarget.Type): Single<String> =
        Single.defer {
            // Any target type not listed here, including ones added later to the enum, is reported
            // as an error.
            when (targetType) {
                VpnTarget.Type.SMART_LOCATION -> Single.just("automatic")
                VpnTarget.Type.COUNTRY -> Single.just("specific country")
                VpnTarget.Type.SERVER -> Single.just("specific server")
                VpnTarget.Type.STREAMING_COUNTRY -> Single.just("specific streaming country")
                else -> Single.error(DataNotRetrievableException())
            }
        }

    override fun vpnProtocolUsed(protocolType: VpnProtocol.ProtocolType): Single<String> =
        Single.defer<String> {
            when (protocolType) {
                VpnProtocol.ProtocolType.OPENVPN -> Single.just("OpenVPN")
                VpnProtocol.ProtocolType.WIREGUARD -> Single.just("WireGuard")
                else -> Single.error(DataNotRetrievableException())
            }
        }

    override fun getHotspotProtectionSetting(): Single<String> =
        Single.create {
            val info = NetworkUtils.getActiveNetworkInfo(context)
            val ssid = info?.ssid
            // Only Wi-Fi networks have a protection setting; mobile data, other network types or
            // no network at all give an error.
            if (info != null && info.networkType == NETWORK_TYPE_WIFI) {
                when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                        // for android versions >= Q the wifi action stored for UNCONFIGURED is used
                        when (wifiRepository.getWifiAction(UNCONFIGURED, WAT_IS_FINAL_TRUE).blockingGet() as Int?) {
                            WAT_PARAMETER_NEXT -> it.onSuccess("once")
                            WAT_PARAMETER_ALWAYS -> it.onSuccess("always")
                            WAT_PARAMETER_CANCEL -> it.onSuccess("cancel")
                            WAT_PARAMETER_NEVER -> it.onSuccess("never")
                            else -> it.onError(DataNotRetrievableException())
                        }
                    }
                    else -> {
                        if (ssid != null) {
                            // Before Q the SSID's own stored action, with the final flag at
                            // WAT_IS_FINAL_FALSE, takes precedence over the per-category defaults.
                            when (val action = wifiRepository.getWifiAction(ssid, WAT_IS_FINAL_FALSE).blockingGet()) {
                                WAT_PARAMETER_NEXT -> it.onSuccess("once")
                                WAT_PARAMETER_ALWAYS -> it.onSuccess("always")
                                WAT_PARAMETER_CANCEL -> it.onSuccess("cancel")
                                WAT_PARAMETER_NEVER -> it.onSuccess("never")
                                else -> {
                                    // Only WAT_PARAMETER_NONE falls back to the category default;
                                    // any other unrecognised stored value is an error. Example: an
                                    // open network with no SSID entry and ALWAYS stored for
                                    // UNSECURED yields "always".
                                    if (action == WAT_PARAMETER_NONE && info.security == SECURITY_UNSECURED) {
                                        when (wifiRepository.getWifiAction(UNSECURED, WAT_IS_FINAL_TRUE).blockingGet() as Int?) {
                                            WAT_PARAMETER_NEXT -> it.onSuccess("once")
                                            WAT_PARAMETER_ALWAYS -> it.onSuccess("always")
                                            WAT_PARAMETER_CANCEL -> it.onSuccess("cancel")
                                            WAT_PARAMETER_NEVER -> it.onSuccess("never")
                                            else -> it.onError(DataNotRetrievableException())
                                        }
                                    } else if (action == WAT_PARAMETER_NONE && info.security == SECURITY_ENCRYPTED) {
                                        when (wifiRepository.getWifiAction(ENCRYPTED, WAT_IS_FINAL_TRUE).blockingGet() as Int?) {
                                            WAT_PARAMETER_NEXT -> it.onSuccess("once")
                                            WAT_PARAMETER_ALWAYS -> it.onSuccess("always")
                                            WAT_PARAMETER_CANCEL -> it.onSuccess("cancel")
                                            WAT_PARAMETER_NEVER -> it.onSuccess("never")
                                            else -> it.onError(DataNotRetrievableException())
                                        }
                                    } else {
                                        // Reached when the SSID has an unrecognised action, or no
                                        // action on a network whose security is neither encrypted
                                        // nor unsecured.
                                        it.onError(DataNotRetrievableException())
                                    }
                                }
                            }
                        } else {
                            it.onError(DataNotRetrievableException())
                        }
                    }
                }
            } else {
                it.onError(DataNotRetrievableException())
            }
        }

    override fun getTrackingConsent(): Single<String> =
        Single.just(
            when(settings.privacyConsent) {
                // Only the exact granted value counts as consent; any other value, null included,
                // is reported as "no".
                PRIVACY_CONSENT_GRANTED -> "yes"
                else -> "no"
            }
        )

    override fun getAfResponse(): Single<String> =
            Single.just(telemetry.afResponse.toString())

    override fun getTrialProductsFetch(): Single<String> =
            Single.just(telemetry.trialProductsFetch.toString())

    override fun getResponseDuration(): Single<Double> =
            telemetry.responseDuration?.let { Single.just(it) } ?: Single.error(DataNotRetrievableException())

    override fun getResponseAfterProductFetch(): Single<String> =
            Single.just(telemetry.isResponseAfterProductFetch().toString())

    /**
     * Lists the display names of the user's plan features that are either switched on by the user
     * in settings or currently active; the result is "[A, B]" or "no features enabled".
     */
    fun enabledFeatures(user: UserInfo?): Single<String> =
        Single.defer {
            if (user == null) {
                // A missing user gives the same text as an empty list rather than an error.
                return@defer Single.just("no features enabled")
            }

            // Maps an API feature to the local Feature with the same id; Unknown is excluded so an
            // unmatched id yields null instead of Unknown.
            fun transform(feature: ApiFeature): Feature? =
                Feature.values().firstOrNull { it != Feature.Unknown && feature.id == it.id }


            val activeFeatures = userManager.getActiveFeatures(user).orEmpty()
                .mapNotNull { transform(it) }
            val planFeatures = userManager.getPlanFeatures(user).orEmpty()
                .mapNotNull { transform(it) }

            val interestingFeatures = planFeatures
                .filter { settings.getActivatedByUser(it) == true || it in activeFeatures }

            // Output order follows the plan feature list; features the user manager cannot name
            // are dropped silently.
            val featureNames = interestingFeatures.mapNotNull { userManager.getFeatureName(user, it) }

            Single.just(
                when {
                    featureNames.any() -> featureNames.joinToString(prefix = "[", separator = ", ", postfix = "]")
                    else -> "no features enabled"
                }
            )
        }

    override fun getEnabledFeatures(): Single<String> =
        Single.defer { enabledFeatures(userManager.getUser()) }

    override fun getDeviceType(): Single<String> =
        Single.create { single ->
            val deviceType = mDeviceType.get()
            if (deviceType != null) {
                single.onSuccess(deviceType)
                return@create
            }


            val isTV = DeviceInfoUtils.isTV(context, true, true, true, true)
            // A TV never counts as telephony-capable, so the TV check always wins over the phone
            // checks.
            val isTelephony = !isTV && context.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            val tm: TelephonyManager? = ContextCompat.getSystemService(context, TelephonyManager::class.java)
            val phoneType = tm?.phoneType
            // A missing TelephonyManager leaves phoneType null and is treated as a phone;
            // PHONE_TYPE_NONE and PHONE_TYPE_SIP are not.
            val isPhone = isTelephony && (phoneType == null ||
                    (phoneType != TelephonyManager.PHONE_TYPE_NONE && phoneType != TelephonyManager.PHONE_TYPE_SIP))

            // a phone needs a preinstalled system app that handles calls
            val hasSystemDialer = when {
                // From Lollipop the call UI is an InCallService, so a system app offering that
                // service counts as a system dialer.
                isPhone && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ->
                    context.packageManager
                        .queryIntentServices(Intent().setAction("android.telecom.InCallService"), 0)
                        .any { (it.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 }
                // On older releases a system activity that handles ACTION_DIAL is the check
                // instead.
                isPhone ->
                    context.packageManager
                        .queryIntentActivities(Intent().setAction(Intent.ACTION_DIAL), 0)
                        .any { (it.activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0 }
                else -> false
            }

            val model = when {
                isTV -> "TV"
                // A device that reports telephony but has no system dialer, such as a data-only
                // tablet, falls into "Tablet" here.
                !(isPhone && hasSystemDialer) -> "Tablet"
                else -> "Phone"
            }

            // compareAndSet keeps whichever result was stored first if two subscriptions compute
            // at the same time; each still emits the model it computed itself.
            mDeviceType.compareAndSet(null, model)

            single.onSuccess(model)
        }

    override fun getMpCountryCode(): Single<String> =
        Single.create { single ->
            val countryCode = apiRepository.currentApiStatus()?.location?.countryCode
            // Covers both a missing API status or location and a blank country code.
            if (countryCode.isNullOrBlank()) {
                single.onError(DataNotRetrievableException())
            } else {
                single.onSuccess(countryCode)
            }
        }

    /**
     * Each of these AppsFlyer getters reads its property when the method is called, since the
     * value is passed as an argument before the Single exists.
     */
    override fun getAd(): Single<String> = appsFlyerValue(appsFlyer.appsflyerAd)

    override fun getAdId(): Single<String> = appsFlyerValue(appsFlyer.appsflyerAdId)

    override fun getAdSet(): Single<String> = appsFlyerValue(appsFlyer.appsflyerAdSet)

    override fun getAdSetId(): Single<String> = appsFlyerValue(appsFlyer.appsflyerAdSetId)

    override fun getKeywords(): Single<String> = appsFlyerValue(appsFlyer.appsflyerKeywords)

    override fun getIsFacebook(): Single<String> = appsFlyerValue(appsFlyer.isFacebook)

    override fun getFacebookAdId(): Single<String> = appsFlyerValue(appsFlyer.facebookAdId)

    override fun getFacebookCampaignId(): Single<String> = appsFlyerValue(appsFlyer.facebookCampaignId)

    override fun getFacebookAdSet(): Single<String> = appsFlyerValue(appsFlyer.facebookAdSet)

    override fun getFacebookAdSetId(): Single<String> = appsFlyerValue(appsFlyer.facebookAdSetId)

    override fun getReTargeted(): Single<String> = appsFlyerValue(appsFlyer.isRetargeting)

    /**
     * A stored AppsFlyer value; blank or missing values give an error, as for the campaign.
     */
    private fun appsFlyerValue(value: String?): Single<String> =
        Single.create {
            if (value.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(value)
            }
        }

    /**
     * "secure" or "insecure" for the Wi-Fi network the device is on; an error on any other
     * network, or when its security is not known.
     */
    override fun getHotspotType(): Single<String> =
        Single.create {
            val info = NetworkUtils.getActiveNetworkInfo(context)
            when {
                info == null || info.networkType != NETWORK_TYPE_WIFI -> it.onError(DataNotRetrievableException())
                info.security == SECURITY_ENCRYPTED -> it.onSuccess(HotSpotType.secure.value)
                info.security == SECURITY_UNSECURED -> it.onSuccess(HotSpotType.insecure.value)
                else -> it.onError(DataNotRetrievableException())
            }
        }

    /**
     * The country of the device's locale.
     */
    override fun getOsCountry(): Single<String> =
        Single.create {
            val country = Locale.getDefault().country
            // The country is blank for a locale without a region, such as a plain language locale,
            // which gives an error.
            if (country.isNullOrBlank()) {
                it.onError(DataNotRetrievableException())
            } else {
                it.onSuccess(country)
            }
        }

    /**
     * These values are compared with what NetworkUtils and the Wi-Fi repository return, so they
     * must match the codes those sources use.
     */
    private companion object {
        const val NETWORK_TYPE_WIFI = 2
        const val SECURITY_UNSECURED = 1
        const val SECURITY_ENCRYPTED = 2

        /**
         * Keys under which per-category Wi-Fi actions are stored, used in place of an SSID when
         * looking up a default action.
         */
        const val UNCONFIGURED = "unconfigured"
        const val UNSECURED = "unsecured"
        const val ENCRYPTED = "encrypted"

        /**
         * Final-flag argument for getWifiAction: category lookups pass WAT_IS_FINAL_TRUE, per-SSID
         * lookups WAT_IS_FINAL_FALSE.
         */
        const val WAT_IS_FINAL_FALSE = 0
        const val WAT_IS_FINAL_TRUE = 1

        /**
         * WAT_PARAMETER_NONE is the one value that triggers the fallback to the category action;
         * the other four map to the reported strings.
         */
        const val WAT_PARAMETER_NONE = 0
        const val WAT_PARAMETER_NEXT = 1
        const val WAT_PARAMETER_ALWAYS = 2
        const val WAT_PARAMETER_NEVER = 4
        const val WAT_PARAMETER_CANCEL = 8

        const val PRIVACY_CONSENT_GRANTED = 2
    }
}
