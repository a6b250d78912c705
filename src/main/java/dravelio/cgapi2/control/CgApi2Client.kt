/*
 * Builds the HTTPS endpoint URL and the shared header and query maps for each backend call, then
 * hands the request to the matching CgApi2Impl method. Each public method takes the impl and a
 * host string, and most compose the URL through getURL from that host, a version prefix and an
 * endpoint path. Most methods then forward appKey, deviceHeaders, deviceQueries and a fresh map
 * from getDynamicQueries, plus the caller's OAuth header where the endpoint needs one. The only
 * state shared across calls is the country field, which getDynamicQueries reads on every request.
 */
package dravelio.cgapi2.control

import android.net.Uri
import androidx.collection.ArrayMap
import dravelio.cgapi2.model.dedicated_ip.RequestPayloadVerifyDedicatedIp
import dravelio.cgapi2.model.oauth.PayloadClientAuth
import dravelio.cgapi2.model.products.PayloadPurchaseInfo
import dravelio.cgapi2.model.tracking.ServerStat
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.users.PushFeaturesPayload
import dravelio.cgapi2.model.zendesk.Ticket
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import okhttp3.RequestBody

/**
 * apiV1PathPrefix goes before most endpoint paths, apiV2PathPrefix only before the pin endpoints,
 * and the device header and query maps are reused unchanged by every request that forwards them.
 */
class CgApi2Client(
    private val apiV1PathPrefix: String,
    private val apiV2PathPrefix: String,
    statusApiPathPrefix: String,
    private val appKey: String,
    private val deviceHeaders: Map<String, String>,
    private val deviceQueries: Map<String, String>,
    countryCode: String?
) {
    /**
     * Read by getDynamicQueries on each call, so a null value leaves the Country query out of
     * every later request.
     */
    private var country: String? = countryCode

    /**
     * The URL is passed through as given, without getURL, and no app key, device maps or locale
     * queries are added.
     */
    fun submitZendeskTicket(apiV2Impl: CgApi2Impl, url: String, body: Ticket) =
            apiV2Impl.submitZendeskTicket(url, body)

    /**
     * secondFactor is turned into 1 when true and null when false, so the impl receives null
     * rather than 0 for a normal login.
     */
    fun fetchOAuthAccessToken(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, body: PayloadClientAuth, secondFactor: Boolean) =
        apiV2Impl.fetchOAuthAccessToken(
            getURL(
                apiV1,
                apiV1PathPrefix,
                "oauth/access_token"
            ),
            appKey,
            deviceHeaders,
            deviceQueries,
            getDynamicQueries(),
            oauthHeader,
            body, if (secondFactor) 1 else null
        )

    /**
     * The token becomes part of the path; Uri.Builder.path in getURL encodes its characters except
     * '/'.
     */
    fun removeOAuthAccessToken(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, oAuthToken: String) =
        apiV2Impl.removeOAuthAccessToken(
            getURL(
                apiV1,
                apiV1PathPrefix,
                "users/me/access_tokens/${oAuthToken}"
            ),
            appKey,
            deviceHeaders,
            deviceQueries,
            getDynamicQueries(),
            oauthHeader
        )

    fun doMeCall(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, flags: Int) =
        apiV2Impl.doMeCall(
            getURL(
                apiV1,
                apiV1PathPrefix,
                "users/me"
            ),
            appKey,
            deviceHeaders,
            deviceQueries,
            getDynamicQueries(),
            oauthHeader,
            flags
        )

    fun createUser(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, body: ArrayMap<String, String>) =
        apiV2Impl.createUser(
            getURL(
                apiV1,
                apiV1PathPrefix,
                "users"
            ),
            appKey,
            deviceHeaders,
            deviceQueries,
            getDynamicQueries(),
            oauthHeader,
            body
        )

    /**
     * Uses the same "users/me" endpoint as doMeCall; the impl method that receives it, not the
     * URL, tells the two requests apart.
     */
    fun updateAccount(apiV2Impl: CgApi2Impl, apiV1: String, oauthHeader: Map<String, String>, body: Map<String, String>) = apiV2Impl.updateAccount(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "users/me"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, body
    )

    fun sendRecoveryMail(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, body: Map<String, String>) = apiV2Impl.sendRecoveryMail(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "users/me/recover"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, body
    )

    fun activateTrial(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>) = apiV2Impl.activateTrial(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "users/me/trial"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader
    )

    /**
     * Addresses the access-token resource named by token.
     */
    fun pushFeatures(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, token: String, payload: PushFeaturesPayload) =
        apiV2Impl.pushFeatures(
            getURL(
                apiV1,
                apiV1PathPrefix,
                "users/me/access_tokens/$token"
            ),
            appKey,
            deviceHeaders,
            deviceQueries,
            getDynamicQueries(),
            oauthHeader,
            payload
        )

    /**
     * The when checks openVpnCert first, then caCert, then cacertHash. With caCert and cacertHash
     * both true, the path is "certificate/ca". With all three false, a RuntimeException is thrown
     * before any URL is built.
     */
    fun fetchCertificateInfo(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, cacertHash: Boolean, caCert: Boolean, openVpnCert: Boolean) =

        apiV2Impl.fetchCertificateInfo(
            getURL(
                apiV1,
                apiV1PathPrefix,
                when {
                    openVpnCert -> "certificate"
                    caCert -> "certificate/ca"
                    cacertHash -> "certificate/cahash"
                    else -> throw RuntimeException()
                }
            ),
            appKey,
            deviceHeaders,
            deviceQueries,
            getDynamicQueries(),
            oauthHeader
        )

    /**
     * URLEncoder.encode is the call that can throw the declared UnsupportedEncodingException.
     * Encoding the target first keeps it to a single segment after "links/".
     */
    @Throws(UnsupportedEncodingException::class)
    fun fetchUrl(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, target: String, lang: String, skipAuth: Boolean) =
        apiV2Impl.fetchUrl(
            getURL(
                apiV1,
                apiV1PathPrefix,
                "links/${URLEncoder.encode(target, "UTF-8")}"
            ),
            appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, lang, skipAuth
        )

    /**
     * Sends no OAuth header, only the app key, device maps and locale queries.
     */
    fun fetchApiStatus(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String) = apiV2Impl.fetchApiStatus(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "status"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries()
    )

    /**
     * The endpoint keeps its trailing slash. target, groupId and targetid default to null and are
     * forwarded to the impl unchanged.
     */
    fun fetchTargets(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, version: Int, availability: String?, sf: Int, target: String? = null, groupId: Long? = null, targetid: Long? = null) = apiV2Impl.fetchTargets(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "servers/"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, version, availability, sf, target, groupId, targetid
    )

    /**
     * Pin endpoints use the apiV2 host with apiV2PathPrefix and send no OAuth header, so they can
     * run before the user has a token.
     */
    fun fetchNewPin(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String) = apiV2Impl.fetchNewPin(
        getURL(
            apiV2,
            apiV2PathPrefix,
            "my/devices/pin"
        ),
        appKey,
        deviceHeaders,
        deviceQueries,
        getDynamicQueries()
    )

    fun validatePin(apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, pin: Pin) = apiV2Impl.validatePin(
        getURL(
            apiV2,
            apiV2PathPrefix,
            "my/devices/pin/accesstoken"
        ),
        appKey,
        deviceHeaders,
        deviceQueries,
        getDynamicQueries(),
        pin
    )

    /**
     * A null or blank groupId gives "products/groups". A groupId of " 42 " is trimmed to
     * "products/groups/42". The device queries are swapped for the coupon-extended map from
     * addCoupon.
     */
    fun fetchProductGroups(apiV2Impl: CgApi2Impl, paymentApi: String, oauthHeader: Map<String, String>, groupId: String?, type: String, appsFlyerProperties: Map<String, String>, couponCode: String?) = apiV2Impl.fetchProductGroups(
        getURL(
            paymentApi,
            apiV1PathPrefix,
            "products/groups" + if (groupId.isNullOrBlank()) "" else "/${groupId.trim()}"
        ),
        appKey, deviceHeaders, addCoupon(deviceQueries, couponCode), getDynamicQueries(), oauthHeader, type, appsFlyerProperties
    )

    /**
     * A null or empty coupon returns map as it is. Otherwise a copy of deviceQueries gets
     * couponCode added, so the shared deviceQueries is never changed. For "SAVE10", the result is
     * every device query plus couponCode=SAVE10.
     */
    private fun addCoupon(map: Map<String, String>, couponCode: String?): Map<String, String> =
        if (couponCode.isNullOrEmpty()) map
        else deviceQueries.toMutableMap().apply { put("couponCode", couponCode) }.toMap()

    /**
     * Built on the payment host rather than the apiV1 host, with the same v1 path prefix.
     */
    fun recoverOAuthTokenForPurchase(apiV2Impl: CgApi2Impl, paymentApi: String, oauthHeader: Map<String, String>, info: PayloadPurchaseInfo) = apiV2Impl.recoverOAuthTokenForPurchase(
        getURL(
            paymentApi,
            apiV1PathPrefix,
            "payment/google"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, info
    )

    /**
     * The receipt body is forwarded as the given RequestBody, with no conversion here.
     */
    fun postAmazonReceipt(apiV2Impl: CgApi2Impl, paymentApi: String, oauthHeader: Map<String, String>, receipt: RequestBody) = apiV2Impl.postAmazonReceipt(
        getURL(
            paymentApi,
            apiV1PathPrefix,
            "payment/amazon"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, receipt
    )

    fun trackServerStats(apiV2Impl: CgApi2Impl, apiV1: String, oauthHeader: Map<String, String>, body: List<ServerStat>) = apiV2Impl.trackServerStats(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "servers/stats"
        ),
        appKey, deviceHeaders, deviceQueries, getDynamicQueries(), oauthHeader, body
    )

    /**
     * Uses the literal "/v1/" prefix instead of apiV1PathPrefix. It sends only the app key, OAuth
     * header and body, with no device maps or locale queries.
     */
    fun verifyDedicatedIpServers(apiV2Impl: CgApi2Impl, api: String, oauthHeader: Map<String, String>, body: RequestPayloadVerifyDedicatedIp) = apiV2Impl.verifyDedicatedIpServers(
        getURL(
            api,
            "/v1/",
            "public/ips/tokens"
        ),
        appKey,
        oauthHeader,
        body
    )

    /**
     * Like verifyDedicatedIpServers, it omits the device maps and dynamic queries. filterUserIp
     * and the optional token go straight to the impl.
     */
    fun fetchDedicatedIpServer(
        apiV2Impl: CgApi2Impl, apiV1: String, apiV2: String, oauthHeader: Map<String, String>, filterUserIp: String, dedicatedIpToken: String?
    ) = apiV2Impl.fetchDedicatedIpServer(
        getURL(
            apiV1,
            apiV1PathPrefix,
            "servers/dip"
        ),
        appKey, oauthHeader, filterUserIp, dedicatedIpToken
    )

    /**
     * Built anew on every call, so a change to the default locale or to country shows up in the
     * next request. For a default locale of en_US, the map holds lng=en and region=US.
     */
    private fun getDynamicQueries(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            val locale = Locale.getDefault()

            put("lng", locale.language)

            put("region", locale.country)

            // The "Country" key is only added when country is non-null; country starts as the
            // countryCode constructor argument.
            this@CgApi2Client.country?.let { put("Country", it) }
        }
    }

    /**
     * The scheme is always https, even when apiUrl carries a port. The path is prefix plus
     * endpoint joined as written, with no slash handling, so "/v1/" plus "users/me" gives
     * "/v1/users/me".
     */
    private fun getURL(apiUrl: String, apiPrefix: String, path: String) =
        Uri.Builder()
            .scheme("https")
            .apply {
                // The pattern is greedy, so the split happens at the last colon. For "host:8443",
                // the authority is "host" and the port is "8443". A string with no
                // colon-and-digits suffix does not match and falls to the elvis branch below.
                REGEX_AUTHORITY_WITH_PORT.matchEntire(apiUrl)?.run {
                    val authority = groupValues.getOrNull(1) ?: ""
                    val port = try {
                        // A digit run too long for Int, such as "99999999999", makes toInt throw;
                        // the catch turns that into null.
                        groupValues.getOrNull(2)?.toInt()
                    } catch (_: Throwable) {
                        null
                    }

                    // Port 0 or 70000 parses but fails this range check. The whole apiUrl, colon
                    // included, is then set as the authority.
                    if (port != null && port in 1..65535) {
                        // We have a valid port.
                        // Build the authority without the port first so it gets encoded,
                        // then append the port
                        val strippedAuthority = Uri.Builder().scheme("https")
                            .authority(authority)
                            .build()
                            .encodedAuthority

                        // Now set authority with port
                        encodedAuthority("$strippedAuthority:$port")
                    } else {
                        // No usable port, take the authority as it is.
                        authority(apiUrl)
                    }
                } ?: authority(apiUrl)
                // Runs after either authority branch.
                path(apiPrefix + path)
            }
            .build().toString()

    companion object {

        // Needs at least one character before the colon and one or more digits after it, with
        // nothing following.
        private val REGEX_AUTHORITY_WITH_PORT = "(.+):([0-9]+)".toRegex()
    }
}
