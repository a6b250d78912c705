/*
 * Groups tracking Property values into named sets, each enum entry holding a fixed list built when
 * the enum is initialised. No Property appears in more than one group. Within a group, the list
 * keeps its declaration order. PLATFORM_DEFAULT and EXTRA hold empty lists.
 */
package de.quavera.dravelio.tracking

/**
 * Enum entries are singletons, so every caller reading a group's properties gets the same list
 * instance.
 */
enum class PropertyGroup(val properties: List<Property>) {
    ENVIRONMENT(
            arrayListOf(
                    Property.DEVICE_ORIENTATION,
                    Property.API_VERSION,
                    Property.SERVICE_ENVIRONMENT,
                    Property.DEVICE_LANGUAGE,
                    Property.OS_COUNTRY,
                    Property.DISTRIBUTION_CHANNEL,
                    Property.DEVICE_TYPE
            )
    ),

    /**
     * Holds no properties.
     */
    PLATFORM_DEFAULT(
            emptyList<Property>()
    ),

    SUBSCRIPTION(
            arrayListOf(
                    Property.BILLING_INTERVAL,
                    Property.PLAN_ID,
                    Property.PLAN_TYPE,
                    Property.PRODUCT_ID
            )
    ),

    /**
     * The largest group, holding sixteen properties. These cover media source, campaign and ad
     * identifiers, Facebook ad fields, retargeting and the click id.
     */
    TRAFFIC_SOURCE(
            arrayListOf(
                    Property.MEDIA_SOURCE,
                    Property.CHANNEL,
                    Property.AFFILIATE_ID,
                    Property.AD,
                    Property.AD_ID,
                    Property.AD_SET,
                    Property.AD_SET_ID,
                    Property.CAMPAIGN,
                    Property.KEYWORDS,
                    Property.IS_FACEBOOK,
                    Property.FACEBOOK_AD_ID,
                    Property.FACEBOOK_CAMPAIGN_ID,
                    Property.FACEBOOK_ADSET,
                    Property.FACEBOOK_ADSET_ID,
                    Property.RE_TARGETED,
                    Property.CLICK_ID
            )
    ),

    /**
     * Holds two counters: application launches and connection attempts.
     */
    USAGE(
            arrayListOf(
                    Property.APPLICATION_LAUNCHES,
                    Property.CONNECTION_ATTEMPTS
            )
    ),

    CONNECTION(
            arrayListOf(
                    Property.CONNECTION_SOURCE,
                    Property.CONNECTION_TYPE,
                    Property.FEATURES_ENABLED,
                    Property.HOTSPOT_PROTECTION_SETTING,
                    Property.HOTSPOT_TYPE
            )
    ),

    /**
     * Holds no properties, like PLATFORM_DEFAULT.
     */
    EXTRA(
            emptyList<Property>()
    ),

    /**
     * Holds four timing properties whose names refer to AppsFlyer responses, initialisation and
     * trial product fetching.
     */
    APPSFLYER_DEBUG(
            arrayListOf(
                    Property.APPSFLYER_RESPONSE_TIME,
                    Property.TRIAL_PRODUCT_FETCH_TIME,
                    Property.APPSFLYER_INIT_DURATION,
                    Property.APPSFLYER_RESPONSE_AFTER_PRODUCT_FETCH
            )
    )
}
