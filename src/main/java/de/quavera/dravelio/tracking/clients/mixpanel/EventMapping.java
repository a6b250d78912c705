/*
 * Pairs each tracked event constant with its label string in value, covering app lifecycle,
 * settings, sharing, purchase, recovery and connection events; only this package can use the enum.
 */
package de.quavera.dravelio.tracking.clients.mixpanel;

enum EventMapping {

    APPLICATION_LAUNCHED("Application launched"),
    APPLICATION_INSTALLED("Application installed"),
    /**
     * The constant is marked deprecated, and the suppression silences the inspection that flags
     * deprecated members still referenced; it keeps the "Tutorial finished" label alongside
     * ONBOARDING_FINISHED.
     */
    @SuppressWarnings("DeprecatedIsStillUsed") @Deprecated TUTORIAL_FINISHED_COMPAT("Tutorial finished"),
    ONBOARDING_FINISHED("Onboarding finished"),
    SERVICE_FAILURE("Service failure"),
    SETTINGS_OPENED("Settings opened"),
    PROFILE_SETTINGS_OPENED("Profile settings opened"),
    SHARE_BUTTON_CLICKED("Share button clicked"),
    CROSS_PLATFORM_BUTTON_CLICKED("Cross platform button clicked"),
    SHARE_FINISHED("Share finished"),
    /**
     * Purchase labels use "Conversion" wording rather than the constant names, so events must be
     * matched by value, not by name.
     */
    PURCHASE_SUCCEEDED("Conversion"),
    PURCHASE_FAILED_OR_ABORTED("Conversion Aborted"),
    PRODUCTS_SHOWING("Conversion window displayed"),
    PRODUCT_SELECTED("Conversion window clicked"),
    RECOVER_SUCCEEDED("Recover"),
    RECOVER_FAILED("Recover failed"),
    CONNECTION_ATTEMPT("Connection attempt"),
    CONNECTION_ATTEMPT_ABORTED("Connection attempt aborted"),
    CONNECTION_FAILED("Connection failed"),
    CONNECTION_ESTABLISHED("Connection established"),
    CONNECTION_TERMINATED("Connection terminated"),
    CONNECTION_DROPPED("Connection dropped"),
    CONNECTION_REESTABLISHED("Connection automatically reestablished");

    public final String value;

    EventMapping(String value) {
        this.value = value;
    }
}
