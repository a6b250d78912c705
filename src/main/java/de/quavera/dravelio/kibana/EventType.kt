/*
 * Each tracked event pairs the name it is reported under with the property groups to attach to it.
 * A few constants are given no groups of their own. The `propertyGroups` getter builds the final
 * list by appending four common groups to each constant's own array. One constant overrides that
 * getter to drop a group after the merge.
 */
package de.quavera.dravelio.kibana

import de.quavera.dravelio.tracking.PropertyGroup

/**
 * `kibanaName` is the string each event is reported under. `groups` lists only the groups specific
 * to that event, and defaults to empty. `groups` is protected so that constant bodies such as
 * `CONNECTION_TERMINATED` can still reach it through `super`.
 */
enum class EventType constructor(val kibanaName: String,
                                 protected val groups: Array<PropertyGroup> = arrayOf()) {
    CLIENT_FIRST_START("client_first_start", arrayOf(PropertyGroup.USAGE)),
    APPLICATION_LAUNCHED("application_launched", arrayOf(PropertyGroup.USAGE)),
    ACCOUNT_CREATED("account_created", arrayOf(PropertyGroup.USAGE)),
    LOGIN_SUCCESSFUL("login_successful", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE)),
    LOGIN_ATTEMPT("login_attempt", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE)),
    LOGIN_FAILED("login_failed", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE)),
    INITIAL_TRACKING_CONSENT("initial_tracking_consent", arrayOf(PropertyGroup.USAGE)),
    TRACKING_CONSENT_CHANGED("tracking_consent_changed", arrayOf(PropertyGroup.USAGE)),
    CONNECTION_ATTEMPT("connection_attempt", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    CONNECTION_ATTEMPT_ABORTED("connection_attempt_aborted", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    CONNECTION_ESTABLISHED("connection_established", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    CONNECTION_REESTABLISHED("connection_reestablished", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    /**
     * The filter runs over the merged list, so it removes every `SUBSCRIPTION` entry, including
     * the one the base getter appends. The result is `USAGE`, `CONNECTION`, `ENVIRONMENT`,
     * `PLATFORM_DEFAULT`, `TRAFFIC_SOURCE`.
     */
    CONNECTION_TERMINATED("connection_terminated", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)) {

        override val propertyGroups: List<PropertyGroup>
            get() = super.propertyGroups.filter { it != PropertyGroup.SUBSCRIPTION }
    },
    CONNECTION_FAILED("connection_failed", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    CONNECTION_DROPPED("connection_dropped", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    CONNECTION_TRACKING_FLOW_VIOLATED("connection_tracking_flow_violated", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    OBJECT_CLICKED("object_clicked", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE, PropertyGroup.SUBSCRIPTION,
            PropertyGroup.TRAFFIC_SOURCE, PropertyGroup.CONNECTION)),
    SETTINGS_OPENED("settings_opened", arrayOf(PropertyGroup.USAGE)),
    RATING_GIVEN("rating_given", arrayOf(PropertyGroup.USAGE)),
    RECEIPT_SEND("receipt_send", arrayOf(PropertyGroup.APPSFLYER_DEBUG)),
    /**
     * With the default empty array, these events get only the four common groups from
     * `propertyGroups`.
     */
    COUPON_CODE_USED("coupon_code_used"),
    ANALYZE_CONNECTION_ATTEMPT("analyze_connection_attempt"),
    ANALYZE_CONNECTION_FINISHED("analyze_connection_finished"),
    CONVERSION_WINDOW_DISPLAYED("conversion_window_displayed", arrayOf(
            PropertyGroup.ENVIRONMENT, PropertyGroup.SUBSCRIPTION, PropertyGroup.TRAFFIC_SOURCE,
            PropertyGroup.USAGE, PropertyGroup.APPSFLYER_DEBUG
    )),
    CONVERSION_WINDOW_CLICKED("conversion_window_clicked", arrayOf(PropertyGroup.ENVIRONMENT,
            PropertyGroup.SUBSCRIPTION, PropertyGroup.TRAFFIC_SOURCE, PropertyGroup.USAGE)),
    RESPONSE_401_WITH_VALID_USER("response_401_with_valid_user", arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)),
    NOTIFICATION_SENT("notification_sent", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE,
            PropertyGroup.SUBSCRIPTION, PropertyGroup.TRAFFIC_SOURCE, PropertyGroup.CONNECTION)),
    NOTIFICATION_OPENED("notification_opened", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE,
            PropertyGroup.SUBSCRIPTION, PropertyGroup.TRAFFIC_SOURCE, PropertyGroup.CONNECTION)),
    CONNECTION_FEEDBACK("connection_feedback", arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.USAGE,
            PropertyGroup.SUBSCRIPTION, PropertyGroup.TRAFFIC_SOURCE, PropertyGroup.CONNECTION)),
    SCREEN_VIEW("screen_view", arrayOf(PropertyGroup.USAGE)),
    VPN_PROFILE_SCREEN_SHOWN("vpn_profile_screen_shown", arrayOf(PropertyGroup.ENVIRONMENT,
            PropertyGroup.PLATFORM_DEFAULT, PropertyGroup.USAGE, PropertyGroup.SUBSCRIPTION,
            PropertyGroup.TRAFFIC_SOURCE, PropertyGroup.CONNECTION)),
    VPN_ACCESS_ALLOWED("vpn_access_allowed", arrayOf(PropertyGroup.USAGE)),
    EXPERIMENT_STARTED("experiment_started", arrayOf(PropertyGroup.USAGE));

    open val propertyGroups: List<PropertyGroup>
        get() {
            // The common groups are appended without removing duplicates, and order is kept. For
            // example, `OBJECT_CLICKED` yields nine entries: its own five, then `ENVIRONMENT`,
            // `PLATFORM_DEFAULT`, `SUBSCRIPTION`, `TRAFFIC_SOURCE`. So `ENVIRONMENT`,
            // `SUBSCRIPTION` and `TRAFFIC_SOURCE` each appear twice.
            return groups.toList() +
                    arrayOf(PropertyGroup.ENVIRONMENT, PropertyGroup.PLATFORM_DEFAULT, PropertyGroup.SUBSCRIPTION, PropertyGroup.TRAFFIC_SOURCE)
        }

}
