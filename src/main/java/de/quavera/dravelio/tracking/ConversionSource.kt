package de.quavera.dravelio.tracking

/**
 * Each constant names a point in the app from which a conversion can be attributed; the list holds
 * no values beyond these.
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
    PAYMENT_REQUIRED
}
