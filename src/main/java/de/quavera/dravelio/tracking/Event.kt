/*
 * Lists the analytics events, each with the exact name sent to Mixpanel and the property groups it
 * needs. An entry's own groups are passed as varargs and may be omitted. getPropertyGroups adds
 * four groups every event shares, so a caller gets the full set of properties to gather for any
 * event from one call.
 */
package de.quavera.dravelio.tracking

enum class Event(
    val mixpanelName: String,
    private vararg val groups: PropertyGroup
) {

    /**
     * With no own groups, this event reports only the four shared groups.
     */
    CLIENT_FIRST_START(
        mixpanelName = "Client first start"
    ),

    APPLICATION_LAUNCHED(
        mixpanelName = "Application launched",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    ACCOUNT_CREATED(
        mixpanelName = "Account created",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    LOGIN(
        mixpanelName = "Login",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    INITIAL_TRACKING_CONSENT(
        mixpanelName = "Initial tracking consent",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    TRACKING_CONSENT_CHANGED(
        mixpanelName = "Tracking consent changed",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    /**
     * Every connection lifecycle event adds CONNECTION to USAGE, so connection properties travel
     * with each of them.
     */
    CONNECTION_ATTEMPT(
        mixpanelName = "Connection attempt",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_ATTEMPT_ABORTED(
        mixpanelName = "Connection attempt aborted",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_ESTABLISHED(
        mixpanelName = "Connection established",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_REESTABLISHED(
        mixpanelName = "Connection reestablished",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_TERMINATED(
        mixpanelName = "Connection terminated",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_FAILED(
        mixpanelName = "Connection failed",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_DROPPED(
        mixpanelName = "Connection dropped",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    CONNECTION_TRACKING_FLOW_VIOLATED(
        mixpanelName = "Connection tracking flow violated",
        groups = *arrayOf(PropertyGroup.USAGE, PropertyGroup.CONNECTION)
    ),

    OBJECT_CLICKED(
        mixpanelName = "Object clicked",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    SETTINGS_OPENED(
        mixpanelName = "Settings opened",
        groups = *arrayOf(PropertyGroup.USAGE)
    ),

    /**
     * This entry and the three after it declare no groups of their own, the same as
     * CLIENT_FIRST_START.
     */
    RECEIPT_SEND(
        mixpanelName = "Receipt send",
    ),

    COUPON_CODE_USED(
        mixpanelName = "coupon_code_used",
        ),

    ANALYZE_CONNECTION_ATTEMPT(
        mixpanelName = "Analyze connection attempt",
    ),
    ANALYZE_CONNECTION_FINISHED(
        mixpanelName = "Analyze connection finished",
    );

    /**
     * The event's own groups come first, then the shared four. CONNECTION_ATTEMPT yields USAGE,
     * CONNECTION, ENVIRONMENT, PLATFORM_DEFAULT, SUBSCRIPTION, TRAFFIC_SOURCE. Duplicates are not
     * removed, but no entry lists a shared group itself.
     */
    fun getPropertyGroups(): List<PropertyGroup> {
        return groups.toList() + arrayListOf(
            PropertyGroup.ENVIRONMENT,
            PropertyGroup.PLATFORM_DEFAULT,
            PropertyGroup.SUBSCRIPTION,
            PropertyGroup.TRAFFIC_SOURCE
        )
    }
}
