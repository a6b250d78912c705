/*
 * Holds attribution conversion fields, all as nullable strings, with each property mapped by
 * Gson's SerializedName to its JSON key. Keys absent from a parsed payload stay null.
 */
package de.quavera.dravelio.kibana

import com.google.gson.annotations.SerializedName

/**
 * Flag-like keys such as is_fb and is_retargeting are kept as raw strings rather than booleans, so
 * callers must compare the text themselves.
 */
data class AppsFlyerConversionData(
    @SerializedName("media_source") val mediaSource: String? = null,
    @SerializedName("af_channel") val appsflyerChannel: String? = null,
    @SerializedName("af_siteid") val appsflyerSiteId: String? = null,
    @SerializedName("af_ad") val appsflyerAd: String? = null,
    @SerializedName("af_ad_id") val appsflyerAdId: String? = null,
    @SerializedName("af_adset") val appsflyerAdSet: String? = null,
    @SerializedName("af_adset_id") val appsflyerAdSetId: String? = null,
    @SerializedName("campaign") val campaign: String? = null,
    @SerializedName("af_keywords") val appsflyerKeywords: String? = null,
    @SerializedName("is_fb") val isFacebook: String? = null,
    @SerializedName("ad_id") val facebookAdId: String? = null,
    @SerializedName("campaign_id") val facebookCampaignId: String? = null,
    @SerializedName("adset") val facebookAdSet: String? = null,
    @SerializedName("adset_id") val facebookAdSetId: String? = null,
    @SerializedName("clickid") val clickId: String? = null,
    @SerializedName("is_retargeting") val isRetargeting: String? = null
)
