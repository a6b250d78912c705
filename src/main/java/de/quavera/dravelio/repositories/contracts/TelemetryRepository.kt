package de.quavera.dravelio.repositories.contracts

interface TelemetryRepository {
    /**
     * Null when no duration is available.
     */
    val responseDuration: Double?
    fun setConnectionSource(action: String?)
    var appLaunchCount: Long
    var advertisingId: String?
    var appsFlyerId: String?

    var afInit: Long
    var afResponse: Long

    var trialProductsFetch: Long

    var connectionAttemptCount: Long
    var locationPermissionAttemptCount: Long
    var successfulConnectionCount: Long

    var hasTrackedFirstStart: Boolean
    fun shouldSendApplicationLaunch(): Boolean
    /**
     * Nullable, so an unknown answer differs from false.
     */
    fun isResponseAfterProductFetch(): Boolean?

    var hasChosenPermissions: Boolean
    fun clearReceiptSendData()
    /**
     * Checks the fields that clearReceiptSendData resets.
     */
    fun hasAllReceiptSendData(): Boolean
    val selectedConversionPoint: String?
    /**
     * Stores the conversion source that selectedConversionPoint gives back.
     */
    fun setConversionSource(source: String?)
    /**
     * The id of the first start event, kept to tie later reports to it.
     */
    fun setFirstStartEventId(eventId: String)
    /**
     * The app version last stored by setAppVersion; null before the first.
     */
    fun setAppVersion(versionName: String?)
    fun getLastVersionName(): String?
    /**
     * Set once the user turned location on and granted both location permissions.
     */
    fun setLocationFixed(fixed: Boolean)
}
