/*
 * Enumerates purchase failure reasons, each carrying a fixed string.
 */
package de.quavera.dravelio.control.billing

/**
 * The strings do not always match the constant names; MAX_ACTIVE_DEVICE_REACHED, for example,
 * holds "Maximum_device_reached".
 */
enum class PurchaseFailReason(val value: String) {
    MAX_TRIES_REACHED("Maximum_tries_reached"),
    RETRY_NEEDED("Retry_needed"),
    NO_RECOVERABLE_SUBSCRIPTION("No_recoverable_subscription"),
    MAX_ACTIVE_DEVICE_REACHED("Maximum_device_reached"),
    GOOGLE_ERROR("Google_purchase_error"),
    API_SERVER_ERROR("Api_purchase_error"),
    INVALID_SIGNATURE("Invalid_signature"),
    USER_CANCELLED("User_cancelled")
}
