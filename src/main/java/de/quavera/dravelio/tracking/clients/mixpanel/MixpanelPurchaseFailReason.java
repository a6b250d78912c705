/*
 * Gives each purchase failure cause, from store and server errors to user cancellation, the
 * snake-case string kept in value. Note that MAX_ACTIVE_DEVICE_REACHED maps to
 * "Maximum_device_reached", not to its full name.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

public enum MixpanelPurchaseFailReason {
    MAX_TRIES_REACHED("Maximum_tries_reached"),
    RETRY_NEEDED("Retry_needed"),
    NO_RECOVERABLE_SUBSCRIPTION("No_recoverable_subscription"),
    MAX_ACTIVE_DEVICE_REACHED("Maximum_device_reached"),
    GOOGLE_ERROR("Google_purchase_error"),
    API_SERVER_ERROR("Api_purchase_error"),
    INVALID_SIGNATURE("Invalid_signature"),
    USER_CANCELLED("User_cancelled");

    public final String value;

    MixpanelPurchaseFailReason(String value) {
        this.value = value;
    }
}
