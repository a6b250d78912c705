/*
 * Ties the app to two tracking libraries through injected fields, which must be set before any
 * method runs. initialize() starts AppsFlyer with the conversion listener and then calls
 * reinitTracking(), which opts both libraries in or out from the stored consent and Mixpanel
 * switch; call reinitTracking() again after either changes. The listener stores each conversion
 * result and pushes it into the subject getConversionData() reads. track() gathers property values
 * from the data aggregator and hands them to Mixpanel as one JSON object.
 */
package de.quavera.dravelio.tracking

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.collection.ArrayMap

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.dravelio.logging.Logger
import com.google.gson.Gson

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import org.json.JSONObject

import javax.inject.Inject

/**
 * Sends events with their properties to Mixpanel and starts AppsFlyer, whose conversion data it
 * stores. Both follow the user's privacy consent.
 */
class TrackingManager : ITrackingManager {

    companion object {
        private val TAG: String = TrackingManager::class.java.simpleName
        private const val APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY"
        private const val PRIVACY_CONSENT_GRANTED = 2
    }

    @Inject
    lateinit var mLogger: Logger

    @Inject
    lateinit var mDataSource: TrackingDataAggregator

    @Inject
    lateinit var lazyMixpanelAPI: TrackingContract.LazyMixpanelAPI

    @Inject
    lateinit var mAppsFlyerLib: AppsFlyerLib

    @Inject
    lateinit var mAFStore: AppsFlyerRepository

    @Inject
    lateinit var mTelemetry: TelemetryRepository

    @Inject
    lateinit var mSettings: SettingsRepository

    @Inject
    lateinit var appInternals: AppInternalsRepository

    @Inject
    lateinit var mContext: Context

    private val gson = Gson()

    /**
     * The last conversion data AppsFlyer gave; empty when AppsFlyer reported a failure.
     */
    private val conversionData = BehaviorSubject.create<ArrayMap<String, Any>>()

    /**
     * Both conversion callbacks stamp afResponse and push one map, so a caller of
     * getConversionData() gets a value once AppsFlyer has answered either way.
     */
    private val conversionListener = object : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
            mTelemetry.afResponse = System.currentTimeMillis()
            val map = ArrayMap<String, Any>()
            data?.let { map.putAll(it) }
            // Null data becomes an empty map. The map goes through a Gson tree and is read back as
            // AppsFlyerConversionData, so the stored copy keeps only what Gson can map onto that
            // class's fields; the subject gets the full map.
            mAFStore.setConversionData(gson.fromJson(gson.toJsonTree(map), AppsFlyerConversionData::class.java))
            conversionData.onNext(map)
        }

        override fun onConversionDataFail(error: String?) {
            mTelemetry.afResponse = System.currentTimeMillis()
            mLogger.warn.log(TAG, "conversion data failed: $error")
            conversionData.onNext(ArrayMap())
        }

        override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        }

        override fun onAttributionFailure(error: String?) {
            mLogger.warn.log(TAG, "attribution failed: $error")
        }
    }

    /**
     * A BehaviorSubject replays its latest map, so a subscriber after AppsFlyer answered gets it
     * at once and an earlier one waits for the first answer.
     */
    override fun getConversionData(): Single<ArrayMap<String, Any>> = conversionData.firstOrError()

    override fun initialize(application: Application?) {
        val context: Context = application ?: mContext
        mTelemetry.afInit = System.currentTimeMillis()
        mAppsFlyerLib.init(APPSFLYER_DEV_KEY, conversionListener, context)
        mAppsFlyerLib.start(context)
        // Runs after start(), so its stop() call can halt AppsFlyer again straight away when
        // tracking is not enabled.
        reinitTracking()
    }

    /**
     * Opts Mixpanel and AppsFlyer in when the user granted consent and Mixpanel is enabled, and
     * out otherwise.
     */
    override fun reinitTracking() {
        val enabled = mSettings.privacyConsent == PRIVACY_CONSENT_GRANTED && mSettings.mixpanelEnabled
        if (enabled) {
            lazyMixpanelAPI.value.optInTracking()
        } else if (lazyMixpanelAPI.isInitialized) {
            lazyMixpanelAPI.value.optOutTracking()
        }
        // stop(true) halts AppsFlyer and stop(false) lets it run, so it follows the same enabled
        // flag as Mixpanel.
        mAppsFlyerLib.stop(!enabled, mContext)
    }

    override fun showInAppNotification(activity: Activity?): Unit? =
        if (activity != null && lazyMixpanelAPI.isInitialized) {
            lazyMixpanelAPI.value.people.showNotificationIfAvailable(activity)
        } else null

    /**
     * Sends the event with the properties of its groups and the given ones. A property whose value
     * cannot be retrieved is left out.
     */
    override fun track(event: Event, vararg properties: Property): Completable {
        // Group properties first, then the passed ones; a name seen twice ends with whichever
        // value is put into the JSON last.
        val all = event.getPropertyGroups().flatMap { it.properties } + properties
        return Observable.fromIterable(all)
            .flatMapMaybe { property ->
                property.getValue(mDataSource)
                    .map { value -> Pair(property.name, value as Any) }
                    .toMaybe()
                    .onErrorComplete()
            }
            .toList()
            .map { values ->
                val json = JSONObject()
                // If every value failed, the JSON stays empty and the event is still sent.
                for ((name, value) in values) {
                    json.put(name, value)
                }
                json
            }
            .doOnSuccess { json -> lazyMixpanelAPI.value.track(event.mixpanelName, json) }
            .ignoreElement()
    }
}
