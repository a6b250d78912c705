package de.quavera.dravelio.tracking

import java.util.Locale

/**
 * Each constant names a point in the app from which a conversion can be attributed; value() is
 * the name sent with the conversion events.
 */
enum class ConversionSource {
    MAIN_UPGRADE_BUTTON,
    TRIAL_ACTIVATION_PENDING,
    TRIAL_EXPIRED,
    TRIAL_COUNTDOWN,
    TRIAL_INTRO,
    SUBSCRIPTION_REQUIRED,
    SUBSCRIPTION_REQUIRED_FOR_TRIAL,
    SUBSCRIPTION_EXPIRED,
    PAYMENT_REQUIRED,
    TRIAL,
    PURCHASE_SIGNUP_FLOW;

    fun value(): String = name.lowercase(Locale.ENGLISH)
}
