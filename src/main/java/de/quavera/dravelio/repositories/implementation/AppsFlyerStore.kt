/*
 * Saves attribution data as separate string entries in SharedPreferences and reads each one back
 * by the same key. It also records the first app start time. setConversionData writes all values
 * plus a loaded flag in one edit, so dataLoaded turns true together with the values. Every
 * attribution getter returns null when its key was never written.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository
import de.quavera.dravelio.tracking.AppsFlyerConversionData
import io.reactivex.subjects.BehaviorSubject

class AppsFlyerStore(private val mPrefs: SharedPreferences): AppsFlyerRepository {

    /**
     * A BehaviorSubject keeps the latest value and hands it to each new subscriber.
     */
    private val loadedSubject = BehaviorSubject.create<Boolean>()

    override fun setConversionData(data: AppsFlyerConversionData) {
        // Keys here must match the getters below; note that facebookAdId is stored under
        // "getFacebookAdId".
        mPrefs.edit()
                .putBoolean("conversionDataLoaded", true)
                .putString("mediaSource", data.mediaSource)
                .putString("appsflyerChannel", data.appsflyerChannel)
                .putString("appsflyerSiteId", data.appsflyerSiteId)
                .putString("appsflyerAd", data.appsflyerAd)
                .putString("appsflyerAdId", data.appsflyerAdId)
                .putString("appsflyerAdSet", data.appsflyerAdSet)
                .putString("appsflyerAdSetId", data.appsflyerAdSetId)
                .putString("campaign", data.campaign)
                .putString("appsflyerKeywords", data.appsflyerKeywords)
                .putString("isFacebook", data.isFacebook)
                .putString("getFacebookAdId", data.facebookAdId)
                .putString("facebookCampaignId", data.facebookCampaignId)
                .putString("facebookAdSet", data.facebookAdSet)
                .putString("facebookAdSetId", data.facebookAdSetId)
                .putString("clickId", data.clickId)
                .putString("isRetargeting", data.isRetargeting)
                .apply()

        // Emitted after the edit is queued, and reads from the same preferences already see the
        // new values.
        loadedSubject.onNext(true)
    }

    override var appFirstStart: Long
        get() {
            val now = System.currentTimeMillis()
            val ts = mPrefs.getLong("firstAppStartTime", -1)

            // -1 marks that nothing is stored; until a value is set, each call returns the current
            // clock, so the result differs between calls.
            return if (ts >= 0) ts else now
        }
        set(firstStart) {
            val now = System.currentTimeMillis()
            val ts = mPrefs.getLong("firstAppStartTime", -1)
            // Only the first set writes, storing the current clock time; later sets leave the
            // stored value unchanged.
            if (ts < 0) {
                mPrefs.edit().putLong("firstAppStartTime", now).apply()
            }
        }


    override val dataLoaded: Boolean
        get() {
            return mPrefs.getBoolean("conversionDataLoaded", false)
        }
    override val appsflyerAd: String?
        get() = mPrefs.getString("appsflyerAd", null)

    override val appsflyerAdId: String?
        get() = mPrefs.getString("appsflyerAdId", null)

    override val appsflyerAdSet: String?
        get() = mPrefs.getString("appsflyerAdSet", null)

    override val appsflyerAdSetId: String?
        get() = mPrefs.getString("appsflyerAdSetId", null)

    override val appsflyerKeywords: String?
        get() = mPrefs.getString("appsflyerKeywords", null)

    override val isFacebook: String?
        get() = mPrefs.getString("isFacebook", null)

    /**
     * Reads the same "getFacebookAdId" key that setConversionData writes.
     */
    override val facebookAdId: String?
        get() = mPrefs.getString("getFacebookAdId", null)

    override val facebookCampaignId: String?
        get() = mPrefs.getString("facebookCampaignId", null)

    override val facebookAdSet: String?
        get() = mPrefs.getString("facebookAdSet", null)

    override val facebookAdSetId: String?
        get() = mPrefs.getString("facebookAdSetId", null)

    override val isRetargeting: String?
        get() = mPrefs.getString("isRetargeting", null)

    override val mediaSource: String?
        get() {
            return mPrefs.getString("mediaSource", null)
        }
    override val appsflyerChannel: String?
        get() {
            return mPrefs.getString("appsflyerChannel", null)
        }
    override val appsflyerSiteId: String?
        get() {
            return mPrefs.getString("appsflyerSiteId", null)
        }
    override val campaign: String?
        get() {
            return mPrefs.getString("campaign", null)
        }
    override val clickId: String?
        get() {
            return mPrefs.getString("clickId", null)
        }
}
