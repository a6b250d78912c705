/*
 * Defines each tracked property as a reported name plus a lazily resolved RxJava Single that holds
 * its value. Most constants resolve at getValue time by calling a getter on the
 * TrackingDataAggregator passed in. Others carry a fixed value, or a DataNotRetrievableException
 * error, chosen when the property is created. Per-call factory functions build a fresh Property
 * from values known at the call site, such as task names, timings or a VPN target.
 * isPeopleProperty checks a key against the names of a subset of these properties.
 */
package de.quavera.dravelio.tracking

import dravelio.vpnmanager.model.VpnTarget
import de.quavera.dravelio.exception.DataNotRetrievableException
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * A tracked property: a name and the source its value is retrieved from.
 */
interface Property {

    companion object {
        /**
         * A plain key string, not a Property, so nothing in this file resolves a value for it.
         */
        val SUPER_PROPERTY_DEVICE_TOKEN = "device_token"

        /**
         * The dataSource argument is ignored, so every getValue call returns the same Single given
         * here. Its value is fixed at creation, or computed at subscription if the Single is
         * deferred.
         */
        fun createProperty(mixpanelName: String, retriever: Single<*>): Property = object : Property {
            override val name = mixpanelName
            override fun getValue(dataSource: TrackingDataAggregator) = retriever
            override fun toString() = name
        }

        /**
         * Kotlin picks this overload for the method references below because their type is a
         * function from the aggregator to Single<String>. The getter runs on each getValue call
         * against whichever aggregator is passed.
         */
        private fun createProperty(firebaseName: String, retriever: (TrackingDataAggregator) -> Single<String>): Property = object : Property {
            override val name = firebaseName
            override fun getValue(dataSource: TrackingDataAggregator) = retriever(dataSource)
            override fun toString() = name
        }

        /**
         * Needs its own name rather than another createProperty overload, because on the JVM both
         * function parameter types erase to the same Function1 and the two signatures would clash.
         */
        private fun createDoubleProperty(firebaseName: String, retriever: (TrackingDataAggregator) -> Single<Double>): Property = object : Property {
            override val name = firebaseName
            override fun getValue(dataSource: TrackingDataAggregator) = retriever(dataSource)
            override fun toString() = name
        }

        /**
         * Each of these re-reads its value from the aggregator on every getValue call, so the
         * result reflects that aggregator's current state.
         */
        val DEVICE_ORIENTATION = createProperty("Device orientation", TrackingDataAggregator::getDeviceOrientation)
        val DEVICE_LANGUAGE = createProperty("Language", TrackingDataAggregator::getDeviceLanguage)
        val DEVICE_TYPE = createProperty("Device type", TrackingDataAggregator::getDeviceType)
        val PLAN_ID = createProperty("Plan ID", TrackingDataAggregator::getPlanId)
        val PLAN_TYPE = createProperty("Plan Type", TrackingDataAggregator::getPlanType)
        val PRODUCT_ID = createProperty("Product ID", TrackingDataAggregator::getProductId)
        val AFFILIATE_ID = createProperty("Affiliate ID", TrackingDataAggregator::getAffiliateId)
        val CAMPAIGN = createProperty("Campaign", TrackingDataAggregator::getCampaign)
        val MEDIA_SOURCE = createProperty("media_source", TrackingDataAggregator::getMediaSource)
        val CHANNEL = createProperty("Channel", TrackingDataAggregator::getChannel)
        val CLICK_ID = createProperty("Clickid", TrackingDataAggregator::getClickId)
        val APPLICATION_LAUNCHES = createProperty("Application launches", TrackingDataAggregator::getApplicationLaunches)
        val CONNECTION_ATTEMPTS = createProperty("Connection attempts", TrackingDataAggregator::getConnectionAttempts)
        val FEATURES_ENABLED = createProperty("Features enabled", TrackingDataAggregator::getEnabledFeatures)
        val HOTSPOT_PROTECTION_SETTING = createProperty("Hotspot protection settings", TrackingDataAggregator::getHotspotProtectionSetting)
        val AD = createProperty("Ad", TrackingDataAggregator::getAd)
        val AD_ID = createProperty("Ad ID", TrackingDataAggregator::getAdId)
        val AD_SET = createProperty("Ad set", TrackingDataAggregator::getAdSet)
        val AD_SET_ID = createProperty("Ad set ID", TrackingDataAggregator::getAdSetId)
        val KEYWORDS = createProperty("Keywords", TrackingDataAggregator::getKeywords)
        val IS_FACEBOOK = createProperty("Is Facebook", TrackingDataAggregator::getIsFacebook)
        val FACEBOOK_AD_ID = createProperty("Facebook ad ID", TrackingDataAggregator::getFacebookAdId)
        val FACEBOOK_CAMPAIGN_ID = createProperty("Facebook campaign ID", TrackingDataAggregator::getFacebookCampaignId)
        val FACEBOOK_ADSET = createProperty("Facebook ad set", TrackingDataAggregator::getFacebookAdSet)
        val FACEBOOK_ADSET_ID = createProperty("Facebook ad set ID", TrackingDataAggregator::getFacebookAdSetId)
        val RE_TARGETED = createProperty("Re-targeted", TrackingDataAggregator::getReTargeted)
        val OS_COUNTRY = createProperty("OS Country", TrackingDataAggregator::getOsCountry)
        val HOTSPOT_TYPE = createProperty("Hotspot type", TrackingDataAggregator::getHotspotType)
        /**
         * No store of the app holds these values; an event that has them passes them as
         * properties of the same name, which take their place.
         */
        val API_VERSION = createProperty("API Version", Single.error<String>(DataNotRetrievableException()))
        val SERVICE_ENVIRONMENT = createProperty("Service environment", Single.error<String>(DataNotRetrievableException()))
        val DISTRIBUTION_CHANNEL = createProperty("Distribution channel", Single.error<String>(DataNotRetrievableException()))
        val BILLING_INTERVAL = createProperty("Billing interval", Single.error<String>(DataNotRetrievableException()))
        val CONNECTION_SOURCE = createProperty("Connection source", Single.error<String>(DataNotRetrievableException()))
        val CONNECTION_TYPE = createProperty("Connection type", Single.error<String>(DataNotRetrievableException()))
        val MP_COUNTRY_CODE = createProperty("mp_country_code", TrackingDataAggregator::getMpCountryCode)
        val TRACKING_CONSENT_GIVEN = createProperty("Tracking consent given", TrackingDataAggregator::getTrackingConsent)
        /**
         * These share the name "Object" and differ only in their constant value, so name and
         * toString cannot tell them apart.
         */
        val WIFI_OPTIONS_EXPANDED = createProperty("Object", Single.just("WiFi options expanded"))
        val COUNTRY_SELECTION_EXPANDED = createProperty("Object", Single.just("Country selection expanded"))
        val SERVER_SELECTION_EXPANDED = createProperty("Object", Single.just("Server selection expanded"))
        private val SERVER_TAB_CLICKED = createProperty("Object", Single.just("Server tab clicked"))
        val BEST_LOCATION_SELECTED = createProperty("Object", Single.just("Best location selected"))
        val APPSFLYER_RESPONSE_TIME = createProperty("AppsFlyer response time", TrackingDataAggregator::getAfResponse)
        val TRIAL_PRODUCT_FETCH_TIME = createProperty("Trial product fetch time", TrackingDataAggregator::getTrialProductsFetch)
        /**
         * The only Double-valued property here; every other property yields a String.
         */
        val APPSFLYER_INIT_DURATION = createDoubleProperty("AppsFlyer init duration", TrackingDataAggregator::getResponseDuration)
        val APPSFLYER_RESPONSE_AFTER_PRODUCT_FETCH = createProperty("AppsFlyer response after product fetch", TrackingDataAggregator::getResponseAfterProductFetch)

        /**
         * Each call builds a new Property whose value is the argument, wrapped in Single.just.
         */
        fun CONVERSION_POINT(conversionPoint: String) = createProperty("Conversion point", Single.just(conversionPoint))

        /**
         * Single.defer postpones reading the target until subscription, so the country name is
         * taken when the value is resolved, not when the property is built.
         */
        fun STREAMING_PORTAL_NAME(target: VpnTarget?) = createProperty("Streaming Portal Name",
            Single.defer {
                // The name is emitted only if the target's type is STREAMING_COUNTRY and its
                // country has a non-null contentId. It is trimmed of leading and trailing
                // characters at or below space, which covers control characters. For example, "
                // UK " becomes "UK". A null target, a null country, or a name that is blank after
                // trimming leaves targetName null.
                val targetName = target?.country
                        ?.takeIf { target?.type == VpnTarget.Type.STREAMING_COUNTRY }
                        ?.takeIf { it.contentId != null }
                        ?.name?.trim { it <= ' ' }?.toString()
                        ?.takeIf { it.isNotEmpty() }
                        ?.let {
                            Single.just(it)
                        }
                // In the null case the property fails with DataNotRetrievableException rather than
                // emitting an empty value.
                targetName ?: Single.error(DataNotRetrievableException())
            }
        )

        /**
         * The task name becomes part of the property name, so each task yields a distinct key. For
         * example, taskName "connect" gives "Connection step during connect".
         */
        fun CONNECTION_STEP_DURING_TASK(taskName: String, stepName: String) =
                createProperty(String.format("Connection step during %s", taskName), Single.just(stepName))

        fun CONNECTION_REASON_DURING_TASK(taskName: String, reason: String) =
                createProperty(String.format("Connection reason during %s", taskName), Single.just(reason))

        /**
         * Both timestamps are in milliseconds. If either is zero or negative, the value is "0".
         */
        fun SECONDS_TO_TASK(taskStartTime: Long, taskFinishTime: Long, taskName: String) =
                createProperty(String.format("Seconds to %s", taskName),
                        if(taskStartTime > 0 && taskFinishTime > 0) {
                            // toSeconds truncates, and max stops a finish earlier than the start
                            // from giving a negative result. For example, start 1000 and finish
                            // 4500 give 3500 ms, which becomes "3". Start 5000 and finish 4000
                            // give "0".
                            Single.just(TimeUnit.MILLISECONDS.toSeconds(max(taskFinishTime-taskStartTime,0L)).toString())
                        } else Single.just("0")
                )

        /**
         * The session ID passes through unchanged as a constant value.
         */
        fun VPN_SESSION_ID(sessionId: String) = createProperty("VPN Session ID", Single.just(sessionId))

        /**
         * Determines whether the given key may be set or incremented
         * as a Mixpanel people property.
         */
        fun isPeopleProperty(key: String) = listOf(
                DEVICE_LANGUAGE.name,
                PLAN_ID.name,
                PLAN_TYPE.name,
                PRODUCT_ID.name,
                AFFILIATE_ID.name,
                CAMPAIGN.name,
                MEDIA_SOURCE.name,
                CHANNEL.name,
                CLICK_ID.name,
                APPLICATION_LAUNCHES.name,
                CONNECTION_ATTEMPTS.name,
                "Conversion point",
                TRACKING_CONSENT_GIVEN.name
        ).contains(key)
    }

    /**
     * The key under which the value is reported. Every factory here also returns it from toString.
     */
    val name: String
    /**
     * Constant properties ignore dataSource. The return type is Single<*> because values may be
     * String or Double, and a failed lookup arrives as an error from the Single rather than a
     * thrown exception.
     */
    fun getValue(dataSource: TrackingDataAggregator): Single<*>
}
