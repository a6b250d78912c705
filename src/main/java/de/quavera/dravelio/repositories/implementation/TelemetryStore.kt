/*
 * Keeps telemetry and attribution state in SharedPreferences: launch and connection counters,
 * tracker IDs, first-start and permission flags, and three timestamps used to judge attribution
 * timing. Each setter writes one key with apply(), so the change is visible in memory at once and
 * reaches disk asynchronously. The three timestamps use 0 to mean "not recorded", and the derived
 * getters return null until the timestamps they need are nonzero. The launch flag alone lives only
 * in memory.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences

import de.quavera.dravelio.repositories.contracts.TelemetryRepository

class TelemetryStore(
    private val mPrefs: SharedPreferences
) : TelemetryRepository {

    /**
     * This flag is not persisted, so each new TelemetryStore instance reports one launch again.
     */
    private var shouldSendApplicationLaunch = true

    /**
     * Test-and-clear: the first call on an instance returns true and later calls return false.
     */
    override fun shouldSendApplicationLaunch(): Boolean {
        val shouldSend = shouldSendApplicationLaunch
        shouldSendApplicationLaunch = false
        return shouldSend
    }

    override var connectionAttemptCount: Long
    get() {
        // A missing key reads as 0, so a fresh install starts every counter at zero.
        return if(mPrefs.contains(PREF_KEY_TRACK_CONNECTION_ATTEMPTS)) mPrefs.getLong(PREF_KEY_TRACK_CONNECTION_ATTEMPTS, 0) else 0
    }
    set(value) {
        mPrefs.edit().putLong(PREF_KEY_TRACK_CONNECTION_ATTEMPTS, value).apply()
    }

    override fun setConnectionSource(value: String?) {
        // On Android, putString with a null value removes the key, so passing null clears the
        // stored source.
        mPrefs.edit().putString(PREF_KEY_TRACK_CONNECTION_SOURCE, value).apply()
    }

    override var appLaunchCount: Long
        get() {
            return if(mPrefs.contains(PREF_KEY_TRACK_APPLICATION_LAUNCH)) mPrefs.getLong(PREF_KEY_TRACK_APPLICATION_LAUNCH, 0) else 0
        }
        set(value) {
            mPrefs.edit().putLong(PREF_KEY_TRACK_APPLICATION_LAUNCH, value).apply()
        }

    override var successfulConnectionCount: Long
        get() {
            return if(mPrefs.contains(PREF_KEY_TRACK_CONNECTION_SUCCESS_COUNT)) mPrefs.getLong(PREF_KEY_TRACK_CONNECTION_SUCCESS_COUNT, 0) else 0
        }
        set(value) {
            mPrefs.edit().putLong(PREF_KEY_TRACK_CONNECTION_SUCCESS_COUNT, value).apply()
        }

    override var locationPermissionAttemptCount: Long
        get() {
            return if(mPrefs.contains(PREF_KEY_TRACK_LOCATION_ENABLED_ATTEMPT_COUNT)) mPrefs.getLong(PREF_KEY_TRACK_LOCATION_ENABLED_ATTEMPT_COUNT, 0) else 0
        }
        set(value) {
            mPrefs.edit().putLong(PREF_KEY_TRACK_LOCATION_ENABLED_ATTEMPT_COUNT, value).apply()
        }

    override var advertisingId: String?
    get() {
        return mPrefs.getString(PREF_KEY_TRACK_TRAckER_ADVERTISING_ID, null)
    }
    set(value) {
        mPrefs.edit().putString(PREF_KEY_TRACK_TRAckER_ADVERTISING_ID, value).apply()
    }

    override var appsFlyerId: String?
        get() {
            return mPrefs.getString(PREF_KEY_TRACK_TRACKER_APPSFLYER_ID, null)
        }
        set(value) {
            mPrefs.edit().putString(PREF_KEY_TRACK_TRACKER_APPSFLYER_ID, value).apply()
        }

    override val selectedConversionPoint: String?
    get() {
        return mPrefs.getString(PREF_KEY_TRACK_CONVERSATION_POINT_ID, null)
    }

    override var hasTrackedFirstStart: Boolean
    get() {
        return mPrefs.getBoolean(PREF_KEY_TRACK_HAS_TRACKED_APP_START, false)
    }
    set(value) {
        mPrefs.edit().putBoolean(PREF_KEY_TRACK_HAS_TRACKED_APP_START, value).apply()
    }

    override var hasChosenPermissions: Boolean
    get() {
        return mPrefs.getBoolean(PREF_KEY_HAS_CHOSEN_PERMISSIONS, false)
    }
    set(value) {
        mPrefs.edit().putBoolean(PREF_KEY_HAS_CHOSEN_PERMISSIONS, value).apply()
    }

    /**
     * Timestamps default to 0L, which responseDuration, isResponseAfterProductFetch and
     * hasAllReceiptSendData all read as "not recorded".
     */
    override var afInit: Long
    get(){
        return mPrefs.getLong(PREF_KEY_APPSFLYER_INIT_TIME, 0)
    }
    set(value){
        mPrefs.edit().putLong(PREF_KEY_APPSFLYER_INIT_TIME, value).apply()
    }
    override var afResponse: Long
    get(){
        return mPrefs.getLong(PREF_KEY_APPSFLYER_RESPONSE_TIME, 0)
    }
    set(value){
        mPrefs.edit().putLong(PREF_KEY_APPSFLYER_RESPONSE_TIME, value).apply()
    }
    override var trialProductsFetch: Long
    get(){
        return mPrefs.getLong(PREF_KEY_APPSFLYER_TRIAL_PRODUCTS_FETCH_TIME, 0)
    }
    set(value){
        mPrefs.edit().putLong(PREF_KEY_APPSFLYER_TRIAL_PRODUCTS_FETCH_TIME, value).apply()
    }
    override val responseDuration: Double?
    get(){
        val responseTime = afResponse
        val initTime = afInit
        // With afInit = 1000 and afResponse = 3500 this yields (3500 - 1000) / 1000.0 = 2.5; if
        // either is still 0 the result is null, not a huge or negative value.
        return if(responseTime== 0L || initTime == 0L)
            null
        else
            (responseTime - initTime)*1.0/1000.0
    }
    override fun isResponseAfterProductFetch(): Boolean? {
        val responseTime = afResponse
        val productTime = trialProductsFetch
        // Null when either timestamp is missing; otherwise true only if the response came strictly
        // later, so equal times give false.
        return if(responseTime== 0L || productTime == 0L)
            null
        else
            responseTime > productTime
    }
    override fun hasAllReceiptSendData(): Boolean{
        // True only once all three timestamps have been recorded with nonzero values.
        return afInit != 0L && afResponse != 0L && trialProductsFetch != 0L
    }
    override fun clearReceiptSendData(){
        // Each assignment runs its own setter, so this makes three separate apply() calls rather
        // than one atomic edit.
        afInit = 0L
        afResponse = 0L
        trialProductsFetch = 0L
    }

    /**
     * The key strings are what sits in the preferences file, so renaming one drops the value
     * already stored under the old key.
     */
    companion object {
        const val PREF_KEY_HAS_CHOSEN_PERMISSIONS = "skipPermissions"
        const val PREF_KEY_TRACK_APPLICATION_LAUNCH = "appLaunchCount"
        const val PREF_KEY_TRACK_CONNECTION_ATTEMPTS = "connectionAttemptCount"
        const val PREF_KEY_TRACK_CONNECTION_SOURCE = "connectionSource"
        const val PREF_KEY_TRACK_CONNECTION_SUCCESS_COUNT = "connectionSuccessfulCount"
        const val PREF_KEY_TRACK_LOCATION_ENABLED_ATTEMPT_COUNT = "locationPermissionAttemptCount"
        const val PREF_KEY_TRACK_TRAckER_ADVERTISING_ID = "advertisingId"
        const val PREF_KEY_TRACK_TRACKER_APPSFLYER_ID = "appsflyerId"
        const val PREF_KEY_TRACK_CONVERSATION_POINT_ID = "selectedConversionPoint"
        const val PREF_KEY_TRACK_HAS_TRACKED_APP_START = "firstStart"

        const val PREF_KEY_APPSFLYER_INIT_TIME = "af_init"
        const val PREF_KEY_APPSFLYER_RESPONSE_TIME = "af_response"
        const val PREF_KEY_APPSFLYER_TRIAL_PRODUCTS_FETCH_TIME = "trial_products_fetch"

    }

    /**
     * These keys are inline literals that do not appear in the companion object.
     */
    override fun setFirstStartEventId(eventId: String) {
        mPrefs.edit().putString("firstStartEventId", eventId).apply()
    }

    override fun setAppVersion(versionName: String?) {
        mPrefs.edit().putString("lastVersionName", versionName).apply()
    }

    override fun getLastVersionName(): String? = mPrefs.getString("lastVersionName", null)

    override fun setLocationFixed(fixed: Boolean) {
        mPrefs.edit().putBoolean("locationFixed", fixed).apply()
    }

    override fun setConversionSource(source: String?) {
        // This writes the same key that selectedConversionPoint reads, so that read-only property
        // is set through this method.
        mPrefs.edit().putString(PREF_KEY_TRACK_CONVERSATION_POINT_ID, source).apply()
    }
}
