package dravelio.cgapi2.model.products

import com.google.gson.annotations.SerializedName

/**
 * The body sent to the payment API to get an account for a store purchase: the purchase token,
 * its signature and the Base64 purchase JSON, with the reset and restore flags ("1" or "0").
 */
class PayloadPurchaseInfo(
    @SerializedName("token") val signedData: String,
    @SerializedName("signature") val signature: String,
    @SerializedName("purchase") val rawSignedData: String,
    @SerializedName("reset") val reset: String,
    @SerializedName("restore") val restore: String,
    @SerializedName("appsflyer_properties") val appsFlyerProperties: Map<String, Any?>?
)
