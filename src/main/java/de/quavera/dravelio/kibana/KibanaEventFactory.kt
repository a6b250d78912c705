package de.quavera.dravelio.kibana

import android.os.SystemClock

/**
 * Builds the app's Kibana events.
 */
object KibanaEventFactory {

    private const val KEY_OBJECT = "object"
    private const val KEY_SCREEN = "screen"
    private const val KEY_CONVERSION_SOURCE = "conversion_source"
    private const val KEY_COUPON = "coupon_code"
    private const val KEY_RATING = "rating"
    private const val KEY_DURATION = "duration_ms"
    private const val KEY_REASON = "reason"
    private const val KEY_RESULT = "result"

    fun createAppStartEvent() = KibanaEvent(EventType.APPLICATION_LAUNCHED)

    /**
     * The first start carries the values of the launch it happened in.
     */
    fun createFirstStartEvent(appStartEvent: KibanaEvent) =
        KibanaEvent(EventType.CLIENT_FIRST_START, appStartEvent.properties)

    fun createAccountCreatedEvent() = KibanaEvent(EventType.ACCOUNT_CREATED)

    fun createClickEvent(objectName: String) =
        KibanaEvent(EventType.OBJECT_CLICKED, mapOf(KEY_OBJECT to objectName))

    /**
     * The screen name is sent as given.
     */
    fun createScreenEvent(screen: String) = KibanaEvent(EventType.SCREEN_VIEW, mapOf(KEY_SCREEN to screen))

    /**
     * A conversion window was shown, from the given source.
     */
    fun createConversionEvent(conversionSource: String) =
        KibanaEvent(EventType.CONVERSION_WINDOW_DISPLAYED, mapOf(KEY_CONVERSION_SOURCE to conversionSource))

    /**
     * Something in a conversion window was clicked: a button by its name, or a purchase by the
     * window's source.
     */
    fun createConversionClickEvent(objectName: String) =
        KibanaEvent(EventType.CONVERSION_WINDOW_CLICKED, mapOf(KEY_OBJECT to objectName))

    fun createCouponEvent(coupon: String) = KibanaEvent(EventType.COUPON_CODE_USED, mapOf(KEY_COUPON to coupon))

    /**
     * The stars are sent as text and are not range checked.
     */
    fun createRatingEvent(stars: Int) = KibanaEvent(EventType.RATING_GIVEN, mapOf(KEY_RATING to stars.toString()))

    /**
     * A setting was switched; the name says which and how.
     */
    fun settingChanged(setting: String) = KibanaEvent(EventType.OBJECT_CLICKED, mapOf(KEY_OBJECT to setting))

    fun settingsClick() = KibanaEvent(EventType.SETTINGS_OPENED)

    /**
     * The user changed the consent to send statistics.
     */
    fun statisticsChanged() = KibanaEvent(EventType.TRACKING_CONSENT_CHANGED)

    fun privacyConsent() = KibanaEvent(EventType.INITIAL_TRACKING_CONSENT)

    fun loginAttempt() = KibanaEvent(EventType.LOGIN_ATTEMPT)

    /**
     * startedAt is the SystemClock.elapsedRealtime of the attempt; the event carries the time the
     * log-in took.
     */
    fun loginSuccess(startedAt: Long) = KibanaEvent(
        EventType.LOGIN_SUCCESSFUL,
        mapOf(KEY_DURATION to (SystemClock.elapsedRealtime() - startedAt).toString())
    )

    fun loginFailure(reason: String) = KibanaEvent(EventType.LOGIN_FAILED, mapOf(KEY_REASON to reason))

    fun vpnProfileScreenEvent() = KibanaEvent(EventType.VPN_PROFILE_SCREEN_SHOWN)

    /**
     * Reported as VPN_ACCESS_ALLOWED.
     */
    fun vpnProfileCreatedEvent() = KibanaEvent(EventType.VPN_ACCESS_ALLOWED)

    fun connectionCheckStarted() = KibanaEvent(EventType.ANALYZE_CONNECTION_ATTEMPT)

    fun connectionCheckFinished(result: String) =
        KibanaEvent(EventType.ANALYZE_CONNECTION_FINISHED, mapOf(KEY_RESULT to result))
}
