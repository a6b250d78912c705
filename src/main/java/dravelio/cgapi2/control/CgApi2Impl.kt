/*
 * Declares the Retrofit endpoints of one HTTP API. Each method returns an unexecuted Call, which
 * the caller runs with execute or enqueue. No method has a path annotation, so every full address
 * arrives through the @Url argument. Most methods also take an app key header, shared base headers
 * and query maps, and per-call optional ones, and Retrofit merges them all into one request.
 * Static @Headers set the JSON content negotiation. Bodies are serialized by the converter the
 * Retrofit instance was built with, and every method except trackServerStats returns the raw
 * ResponseBody for the caller to parse.
 */
package dravelio.cgapi2.control

import dravelio.cgapi2.model.dedicated_ip.RequestPayloadVerifyDedicatedIp
import dravelio.cgapi2.model.oauth.PayloadClientAuth
import dravelio.cgapi2.model.products.PayloadPurchaseInfo
import dravelio.cgapi2.model.tracking.ServerStat
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.users.PushFeaturesPayload
import dravelio.cgapi2.model.zendesk.Ticket
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CgApi2Impl {

    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun doMeCall(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>?,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Query(value = "flags") flags: Int
    ): Call<ResponseBody>

    /**
     * Uses the same header and query layout as doMeCall but without flags, so the URL carries only
     * what the two query maps hold.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchCertificateInfo(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>?,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap optionalHeaders: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Takes no optional header map, so only the app key, the static Accept header and the base
     * headers reach the request.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchNewPin(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>?,
        @QueryMap optionalQueryParams: Map<String, String>?
    ): Call<ResponseBody>

    /**
     * POSTs the Pin serialized by the configured converter, and the static Content-Type declares
     * it as JSON.
     */
    @POST
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun validatePin(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String?>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @Body payload: Pin?
    ): Call<ResponseBody>

    /**
     * Takes no query maps, unlike most methods. The user IP and protocol filters are single query
     * values, and each is dropped from the URL when null.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchDedicatedIpServer(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String?>?,
        @Query(value = "filter_user_ip") userIp: String?,
        @Query(value = "filterProtocol") protocol: String?
    ): Call<ResponseBody>


    /**
     * Takes no app key, base headers or query maps, so only the two static JSON headers go with
     * the serialized ticket body.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST
    fun submitZendeskTicket(
        @Url url: String?,
        @Body ticket: Ticket?
    ): Call<ResponseBody>

    @POST
    @JvmSuppressWildcards
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun fetchOAuthAccessToken(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String?>?,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body payload: PayloadClientAuth?,
        @Query("import") import: Int?
    ): Call<ResponseBody>

    /**
     * Sends a DELETE without a body parameter, yet it still declares a JSON Content-Type
     * statically.
     */
    @DELETE
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun removeOAuthAccessToken(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>
    ): Call<ResponseBody>

    /**
     * The map body is serialized as one flat JSON object, so each map entry becomes one field of
     * it.
     */
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    @POST
    fun sendRecoveryMail(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body email: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Unlike the token fetch, this POST takes a non-nullable purchase payload.
     */
    @POST
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun recoverOAuthTokenForPurchase(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body payloadPurchaseInfo: PayloadPurchaseInfo
    ): Call<ResponseBody>

    /**
     * Takes a prebuilt RequestBody, so no converter runs and the content type comes from that
     * body. That is why only Accept is declared statically.
     */
    @POST
    @Headers("Accept: application/json; charset=UTF-8")
    fun postAmazonReceipt(
        @Url url: String?,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body receipt: RequestBody
    ): Call<ResponseBody>

    /**
     * lang is dropped when null, but createAuthenticatedLink is always sent as true or false.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchUrl(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Query(value = "lang") lang: String?,
        @Query(value = "createAuthenticatedLink") auth: Boolean
    ): Call<ResponseBody>

    /**
     * Query parts are appended in parameter order: base map entries, optional map entries, then
     * type if non-null, then the group map entries.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchProductGroups(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Query(value = "type") type: String?,
        @QueryMap group: Map<String, String>
    ): Call<ResponseBody>

    /**
     * filter and flags are always sent, while protocol, country, content id and server id appear
     * only when non-null. For example, filter 0, flags 2, country "de" and nulls elsewhere append
     * filter=0&flags=2&country=de after the map entries.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchTargets(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap optionalHeaders: Map<String, String>?,
        @Query(value = "filter") filter: Int,
        @Query(value = "filter_protocol") protocol: String?,
        @Query(value = "flags") flag: Int,
        @Query(value = "country") country: String?,
        @Query(value = "filter_content_id") contentId: Long?,
        @Query(value = "filter_server_id") serverId: Long?
    ): Call<ResponseBody>

    /**
     * PUTs the feature payload as JSON, merged with the usual header and query maps.
     */
    @PUT
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun pushFeatures(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap queryMap: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body payload: PushFeaturesPayload?
    ): Call<ResponseBody>

    /**
     * The account fields go out as one flat JSON object built from the map entries.
     */
    @PUT
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun updateAccount(
        @Url url: String,
        @Header("X-APP-KEY") appKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body accountData: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Has the same parameter shape as updateAccount but is sent as a POST with the user map as its
     * JSON body.
     */
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    @POST
    fun createUser(
        @Url url: String,
        @Header("X-APP-KEY") appKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body userData: Map<String, String>
    ): Call<ResponseBody>

    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    @POST
    fun activateTrial(
        @Url url: String,
        @Header("X-APP-KEY") appKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>?,
        @HeaderMap extraHeaders: Map<String, String>
    ): Call<ResponseBody>

    /**
     * A plain GET that takes no optional header map.
     */
    @GET
    @Headers("Accept: application/json; charset=UTF-8")
    fun fetchApiStatus(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Call<Void> makes Retrofit discard the response body, so the caller sees only status and
     * headers.
     */
    @POST
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun trackServerStats(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @QueryMap baseQueryParams: Map<String, String>,
        @QueryMap optionalQueryParams: Map<String, String>,
        @HeaderMap optionalHeaders: Map<String, String>,
        @Body stats: List<ServerStat?>?
    ): Call<Void>

    /**
     * Sends only the app key and base headers with the JSON payload, and no query maps are added.
     */
    @POST
    @Headers("Content-Type: application/json; charset=UTF-8", "Accept: application/json; charset=UTF-8")
    fun verifyDedicatedIpServers(
        @Url url: String,
        @Header("X-APP-KEY") xAppKey: String?,
        @HeaderMap baseHeaders: Map<String, String>,
        @Body payload: RequestPayloadVerifyDedicatedIp?
    ): Call<ResponseBody>


}
