/*
 * Wraps calls to a remote account, server, billing and support API as RxJava Single and
 * Completable values. setAuthorities stores the base strings that each inline request reads.
 * Inline requests fail with a NullPointerException through their emitter while those strings are
 * null, so setAuthorities must run before they are subscribed. Inline blocks build a payload, take
 * a value from apiCacheManager and enqueue a call on api2Client with a callback that holds the
 * emitter. Larger requests are handed to OnSubscribe and Subscriber classes that receive this
 * manager. A Gson instance with custom deserializers backs two JSON parsing helpers, and a third
 * helper turns a Retry-After header into an absolute time in milliseconds.
 */
package dravelio.cgapi2.control

import android.os.Build
import androidx.collection.ArrayMap
import com.dravelio.logging.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.model.LocalizationStrings
import dravelio.cgapi2.model.Location
import dravelio.cgapi2.model.addKey.WireGuardConfig
import dravelio.cgapi2.model.certificate.CertInfos
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.links.UrlInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.oauth.PayloadClientAuth
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.cgapi2.model.products.Billing
import dravelio.cgapi2.model.products.Plan
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.model.products.Subscription
import dravelio.cgapi2.model.servers.Configuration
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.model.servers.Statistics
import dravelio.cgapi2.model.status.ApiStatus
import dravelio.cgapi2.model.status.RetryStatus
import dravelio.cgapi2.model.tracking.ServerStat
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.tvpin.PinResult
import dravelio.cgapi2.model.users.PayloadActivateTrial
import dravelio.cgapi2.model.users.PushFeaturesPayload
import dravelio.cgapi2.model.users.TokenObject
import dravelio.cgapi2.model.users.UserInfo
import dravelio.cgapi2.model.zendesk.Ticket
import dravelio.cgapi2.util.ApiDeserializers
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.joda.time.DateTimeZone
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.DateTimeFormatterBuilder

/**
 * Of the constructor values, cid and machineName are used here only to build the client-auth
 * credentials in fetchOAuthAccessToken.
 */
class Api2Manager(
        internal val logger: Logger,
        internal val apiCacheManager: IApiCacheManager,
        internal val api2Client: CgApi2Client, internal val cid: String,
        internal val machineName: String
) : IApi2Manager {

    /**
     * Both token subclasses capture the nullable JsonElement type, so the parse helpers can first
     * read a response into a generic JSON tree and then inspect its shape.
     */
    private class ParseJsonResponseJsonType : TypeToken<JsonElement?>()
    private class ParseListJsonResponseJsonType : TypeToken<JsonElement?>()

    companion object {
        /**
         * Holds the simple class name, "Api2Manager".
         */
        val TAG: String = Api2Manager::class.java.simpleName
    }

    /**
     * These authority fields stay null until setAuthorities runs. Each inline request copies the
     * ones it needs into local vals before its null check, because mutable properties cannot be
     * smart-cast.
     */
    internal var apiV1: String? = null
    internal var apiV2: String? = null
    internal var dipApi: String? = null
    internal var dipSecret: String? = null
    internal var payment: String? = null

    /**
     * Type adapters are registered for the primitive types and for each listed model class. Gson
     * then uses ApiDeserializers instead of its reflective default whenever it meets one of these
     * types, including inside nested objects.
     */
    internal val gson: Gson = GsonBuilder().run {
        registerTypeAdapter(Boolean::class.javaPrimitiveType, ApiDeserializers.desPrimitiveBoolean)
        registerTypeAdapter(Byte::class.javaPrimitiveType, ApiDeserializers.desPrimitiveByte)
        registerTypeAdapter(Short::class.javaPrimitiveType, ApiDeserializers.desPrimitiveShort)
        registerTypeAdapter(Int::class.javaPrimitiveType, ApiDeserializers.desPrimitiveInt)
        registerTypeAdapter(Long::class.javaPrimitiveType, ApiDeserializers.desPrimitiveLong)
        registerTypeAdapter(ApiFeature::class.java, ApiDeserializers.desApiFeature)
        registerTypeAdapter(ApiStatus::class.java, ApiDeserializers.desApiStatus)
        registerTypeAdapter(Billing::class.java, ApiDeserializers.desBilling)
        registerTypeAdapter(CertInfos::class.java, ApiDeserializers.desCertInfos)
        registerTypeAdapter(Configuration::class.java, ApiDeserializers.desConfiguration)
        registerTypeAdapter(Country::class.java, ApiDeserializers.desCountry)
        registerTypeAdapter(LocalizationStrings::class.java, ApiDeserializers.desLocalizationStrings)
        registerTypeAdapter(Location::class.java, ApiDeserializers.desLocation)
        registerTypeAdapter(OAuthToken::class.java, ApiDeserializers.desOAuthToken)
        registerTypeAdapter(PayloadActivateTrial::class.java, ApiDeserializers.desPayloadActivateTrial)
        registerTypeAdapter(Pin::class.java, ApiDeserializers.desPin)
        registerTypeAdapter(Plan::class.java, ApiDeserializers.desPlan)
        registerTypeAdapter(Product::class.java, ApiDeserializers.desProduct)
        registerTypeAdapter(ProductGroup::class.java, ApiDeserializers.desProductGroup)
        registerTypeAdapter(RetryStatus::class.java, ApiDeserializers.desRetryStatus)
        registerTypeAdapter(Server::class.java, ApiDeserializers.desServer)
        registerTypeAdapter(Statistics::class.java, ApiDeserializers.desStatistics)
        registerTypeAdapter(Subscription::class.java, ApiDeserializers.desSubscription)
        registerTypeAdapter(UrlInfo::class.java, ApiDeserializers.desUrlInfo)
        registerTypeAdapter(UserInfo::class.java, ApiDeserializers.desUserInfo)
        registerTypeAdapter(TokenObject::class.java, ApiDeserializers.desTokenObject)
        registerTypeAdapter(WireGuardConfig::class.java, ApiDeserializers.desWireGuardConfig)
        registerTypeAdapter(DedicatedIPInfo::class.java, ApiDeserializers.desDedicatedIPInfo)
        create()
    }

    /**
     * All five stored authorities are replaced together. Because the fields are plain vars, a
     * request that is already running keeps the copies it read before this call.
     */
    override fun setAuthorities(apiV1: String, apiV2: String, statusApi: String, payment: String, dipApi: String, dipSecret: String) {
        this.apiV1 = apiV1
        this.apiV2 = apiV2
        this.payment = payment
        this.dipApi = dipApi
        this.dipSecret = dipSecret
    }

    /**
     * Sets bit 0x10 when strict is true and leaves the flags unchanged otherwise; for example
     * flags 3 with strict gives 19, and without strict stays 3.
     */
    internal fun getFlags(flags: Int, strict: Boolean): Int {
        var f = flags
        f = if (strict) f or 0x10 else f
        return f
    }

    override fun fetchOAuthAccessToken(oauthHeader: Map<String, String>, username: String, password: String, reset: Boolean,
                                       import: Boolean) = Single.create<OAuthToken> { emitter ->
        val v1 = apiV1
        val v2 = apiV2
        if (v1 == null || v2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return@create
        }

        // A true reset becomes 1 in the payload and a false one becomes null, so the field is left
        // out entirely when no reset is asked for.
        val credentials = PayloadClientAuth(cid, machineName, "client_auth", username, password, if (reset) 1 else null)

        api2Client.apply {
            // An uncached value from apiCacheManager is passed as the first argument, unlike
            // removeOAuthAccessToken and sendRecoveryMail, which use request-specific cache
            // getters.
            val cc = apiCacheManager.unCachedApi()
            fetchOAuthAccessToken(cc, v1, v2, oauthHeader, credentials, import).enqueue(OAuthAccessTokenCallback(emitter))
        }
    }.subscribeOn(Schedulers.io())

    override fun removeOAuthAccessToken(oauthHeader: Map<String, String>, oAuthToken: String): Completable {
        return Completable.create { emitter ->
            val v1 = apiV1
            val v2 = apiV2
            if (v1 == null || v2 == null) {
                emitter.onError(NullPointerException("api authorities not set"))
                return@create
            }

            // A blank token is rejected before any request is built, so no network call is made
            // for empty or whitespace-only input.
            if (oAuthToken.isBlank()) {
                emitter.onError(NullPointerException("oAuthToken is empty"))
                return@create
            }

            api2Client.apply {
                val cc = apiCacheManager.cacheRemoveOAuthAccessToken()
                // The callback type named for pushFeatures is reused here; every Completable call
                // in this class except trackServerStats and submitZendeskTicket enqueues with it.
                removeOAuthAccessToken(cc, v1, v2, oauthHeader, oAuthToken).enqueue(PushFeaturesCallback(emitter))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * The request is built by CreateUserOnSubscribe, which receives this manager, and subscription
     * is moved to the io scheduler.
     */
    override fun createUser(oauthHeader: Map<String, String>, email: String, password: String) = Single.create<UserInfo>(
            CreateUserOnSubscribe(this, email, password, oauthHeader))
            .subscribeOn(Schedulers.io())!!

    override fun doMeCall(oauthHeader: Map<String, String>, oauthFlags: Int, strict: Boolean) = Single.create<UserInfo>(
            DoMeCallOnSubscribe(this, oauthFlags, strict, oauthHeader))
            .subscribeOn(Schedulers.io())!!

    override fun updateAccount(oauthHeader: Map<String, String>, newName: String?, newEMail: String?, newPassword: String?) = Completable.create { emitter ->
        val v1 = apiV1
        if (v1 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return@create
        }

        // Only fields that carry a value are put in the map, so the server sees just the changes
        // requested. If all three are null or empty, an empty map is still sent.
        val data = ArrayMap<String, String>()
        if (newName?.isNotBlank() == true) {
            data["new_username"] = newName
        }
        if (newEMail?.isNotBlank() == true) {
            data["new_email"] = newEMail
        }
        // The password uses isNotEmpty rather than isNotBlank, so a whitespace-only password is
        // sent, while a whitespace-only name or email is dropped.
        if (newPassword?.isNotEmpty() == true) {
            data["new_password"] = newPassword
        }
        api2Client.apply {
            updateAccount(apiCacheManager.unCachedApi(), v1, oauthHeader, data).enqueue(PushFeaturesCallback(emitter))
        }
    }.subscribeOn(Schedulers.io())!!

    /**
     * Both authorities are checked even though the request needs them only as arguments; the email
     * and language travel together in one map.
     */
    override fun sendRecoveryMail(oauthHeader: Map<String, String>, email: String, lang: String) = Completable.create { emitter ->
        val v1 = apiV1
        val v2 = apiV2
        if (v1 == null || v2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return@create
        }

        val mail = ArrayMap<String, String>()
        mail["email"] = email
        mail["lang"] = lang
        api2Client.apply {
            val cc = apiCacheManager.cacheSendRecoveryMail()
            sendRecoveryMail(cc, v1, v2, oauthHeader, mail).enqueue(PushFeaturesCallback(emitter))
        }
    }.subscribeOn(Schedulers.io())!!

    override fun activateTrial(oauthHeader: Map<String, String>) = Single.create<PayloadActivateTrial>(
            ActivateTrialOnSubscribe(this, oauthHeader))
            .subscribeOn(Schedulers.io())!!

    /**
     * The forceDomainFronting flag goes only to apiCacheManager to choose the value passed to the
     * call; it is not part of the payload.
     */
    override fun pushFeatures(oauth: Map<String, String>, token: String, featureIds: Set<Int>, forceDomainFronting: Boolean) =
            Completable.create { emitter ->
                val v1 = apiV1
                val v2 = apiV2
                if (v1 == null || v2 == null) {
                    emitter.onError(NullPointerException("api authorities not set"))
                    return@create
                }

                // The set of feature ids is copied into an ArrayList for the payload, so ids are
                // sent in the set's iteration order and duplicates cannot occur.
                val featuresList = ArrayList<Int>()
                featuresList.addAll(featureIds)
                // The payload pairs the device model from the Android Build class with the feature
                // id list.
                val payload = PushFeaturesPayload(Build.MODEL, featuresList)
                api2Client.apply {
                    val cc = apiCacheManager.cachePushFeatures(forceDomainFronting)
                    pushFeatures(cc, v1, v2, oauth, token, payload).enqueue(PushFeaturesCallback(emitter))
                }
            }.subscribeOn(Schedulers.io())!!

    /**
     * The three certificate calls share one path and differ only in which of the three fetch flags
     * is true; each public wrapper sets exactly one.
     */
    override fun fetchCaHash(oauthHeader: Map<String, String>, strict: Boolean) = internalFetchCertificateInfo(
            oauthHeader, fetchCaHash = true, fetchCaInfo = false, fetchCert = false, strict = strict)

    override fun fetchCaInfo(oauthHeader: Map<String, String>, strict: Boolean) = internalFetchCertificateInfo(
            oauthHeader, fetchCaHash = false, fetchCaInfo = true, fetchCert = false, strict = strict)

    override fun fetchCertificateInfo(oauthHeader: Map<String, String>, strict: Boolean) = internalFetchCertificateInfo(
            oauthHeader, fetchCaHash = false, fetchCaInfo = false, fetchCert = true, strict = strict)

    /**
     * No subscribeOn is applied here or in fetchUrl, fetchApiStatus, fetchNewPin, validatePin or
     * submitZendeskTicket, so creation runs on whichever thread subscribes unless the caller adds
     * a scheduler.
     */
    private fun internalFetchCertificateInfo(oauthHeader: Map<String, String>, fetchCaHash: Boolean,
                                             fetchCaInfo: Boolean, fetchCert: Boolean, strict: Boolean) = Single.create<CertInfos>(
            CertificateInfoSubscriber(this, strict, oauthHeader, fetchCaHash, fetchCaInfo, fetchCert))!!

    override fun fetchUrl(oauthHeader: Map<String, String>, target: String, lang: String, strict: Boolean) = Single.create<UrlInfo>(
            UrlSubscriber(this, oauthHeader, target, lang, strict))!!

    override fun fetchApiStatus(strict: Boolean, apiFlags: Boolean, noCC: Boolean) = Single.create<ApiStatus>(
            FetchApiStatusSubscriber(this, strict, apiFlags, noCC))!!

    //region SERVERS
    override fun fetchAllCountries(oauthHeader: Map<String, String>, language: String?) = Single.create<List<Country>>(
            FetchAllCountriesOnSubscribe(this, oauthHeader, language))
            .subscribeOn(Schedulers.io())!!

    /**
     * The country code is passed to FetchAllServersOnSubscribe after the language, which is a
     * different order from this method's own parameters.
     */
    override fun fetchAllServers(oauthHeader: Map<String, String>, countryCode: String, language: String?): Single<List<Server>> {
        return Single.create<List<Server>>(FetchAllServersOnSubscribe(this, oauthHeader, language, countryCode))
                .subscribeOn(Schedulers.io())
    }

    override fun fetchAllStreaming(oauthHeader: Map<String, String>, language: String?) = Single.create<List<Country>>(
            FetchAllStreamingSubscriber(this, oauthHeader, language))
            .subscribeOn(Schedulers.io())!!

    override fun fetchCandidateServersSmartLocation(oauthHeader: Map<String, String>, language: String?, strict: Boolean) =
            Single.create<List<Server>>(FetchCandidateServersSmartLocationSubscribe(this, strict, oauthHeader, language))
                    .subscribeOn(Schedulers.io())!!

    override fun fetchCandidateServersByCountry(oauthHeader: Map<String, String>, countryCode: String, language: String?, strict: Boolean) =
            Single.create<List<Server>>(FetchCandidateServersByCountrySubscribe(this, strict, oauthHeader, language, countryCode))
                    .subscribeOn(Schedulers.io())!!

    /**
     * The streaming lookup narrows candidates by both a country code and a configuration id.
     */
    override fun fetchCandidateServerByStreamingCountry(oauthHeader: Map<String, String>, countryCode: String, configurationId: Long,
                                                        language: String?, strict: Boolean) =
            Single.create<List<Server>>(FetchCandidateServerByStreamingCountrySubscriber(this, strict, oauthHeader, language, countryCode, configurationId))
                    .subscribeOn(Schedulers.io())!!

    override fun fetchCandidateServerById(oauthHeader: Map<String, String>, configurationId: Long, language: String?, strict: Boolean) =
            Single.create<List<Server>>(FetchCandidateServerByIdSubscriber(this, strict, oauthHeader, language, configurationId))
                    .subscribeOn(Schedulers.io())!!
    //endregion

    //region BILLING
    override fun fetchProductGroups(oauthHeader: Map<String, String>, language: String?, appsFlyerProperties: Map<String, String>, uri: String?) = Single.create<List<ProductGroup>>(
            ProductGroupsSubscriber(this, oauthHeader, language, appsFlyerProperties, uri))
            .subscribeOn(Schedulers.io())!!

    /**
     * All purchase fields, the strict and secure flags and the conversion data are forwarded to
     * OAuthTokenSubscriber, which resolves to an OAuthToken.
     */
    override fun recoverOAuthTokenForPurchase(oauthHeader: Map<String, String>, purchaseToken: String, purchaseSignature: String,
                                              purchaseJson: String, strict: Boolean, secure: Boolean, conversionData: Map<String, Any?>) =
            Single.create<OAuthToken>(OAuthTokenSubscriber(this, purchaseToken, purchaseSignature, purchaseJson, secure,
                    strict, conversionData, oauthHeader))
                    .subscribeOn(Schedulers.io())!!
    //endregion

    override fun postAmazonReceipt(oauthHeader: Map<String, String>, receiptJson: String) = Single.create<OAuthToken> { emitter ->
        val paymentApi = payment
        // Only the payment authority is required here; apiV1 and apiV2 may still be null for this
        // call.
        if (paymentApi == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return@create
        }
        // The receipt string is sent unchanged as a JSON body with a UTF-8 charset, and the cache
        // value is the one used for purchase token recovery.
        val receipt = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), receiptJson)
        api2Client.postAmazonReceipt(apiCacheManager.cacheRecoverOAuthTokenForPurchase(), paymentApi, oauthHeader, receipt)
            .enqueue(OAuthTokenCallback(this, emitter))
    }.subscribeOn(Schedulers.io())!!

    override fun fetchNewPin() = Single.create<PinResult>(FetchNewPinSubscribe(this))!!

    override fun validatePin(pin: Pin) = Single.create<OAuthToken>(ValidatePinOnSubscribe(this, pin))!!

    /**
     * Dedicated IP verification takes only the token list and no OAuth header.
     */
    override fun verifyDedicatedIpServers(tokens: List<String>) = Single.create<List<DedicatedIPInfo>>(
            VerifyDedicatedIpServersOnSubscribe(this, tokens))
            .subscribeOn(Schedulers.io())!!

    override fun fetchDedicatedIpServer(oauthHeader: Map<String, String>, info: DedicatedIPInfo, language: String?,
                                        strict: Boolean) = Single.create<List<Server>>(
            FetchDedicatedIpServerSubscribe(this, info, strict, oauthHeader, language))
            .subscribeOn(Schedulers.io())!!

    //region MISC
    override fun trackServerStats(oauthHeader: Map<String, String>, list: List<ServerStat>) = Completable.create { emitter ->
        val v1 = apiV1
        // The authority check comes before the empty-list shortcut, so an empty list still fails
        // if apiV1 is unset.
        if (v1 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
            return@create
        }

        // An empty list completes at once without a network call.
        if (list.isEmpty()) {
            emitter.onComplete()
            return@create
        }
        api2Client.apply {
            val cc = apiCacheManager.unCachedApi()
            trackServerStats(cc, v1, oauthHeader, list).enqueue(TrackServerStatsCallback(emitter))
        }
    }.subscribeOn(Schedulers.io())!!

    /**
     * The ticket goes to the caller-supplied url, but both authorities must still be set or the
     * Completable errors.
     */
    override fun submitZendeskTicket(url: String, body: Ticket) = Completable.create { emitter ->
        val v1 = apiV1
        val v2 = apiV2
        if (v1 == null || v2 == null) {
            emitter.onError(NullPointerException("api authorities not set"))
        } else {
            api2Client.apply {
                val cc = apiCacheManager.unCachedApi()
                submitZendeskTicket(cc, url, body).enqueue(SubmitZendeskTicketCallback(emitter))
            }
        }
    }!!
    //endregion

    internal fun <T> parseJsonResponse(response: String, type: TypeToken<T>): T? {
        // Parsing runs in two steps, first to a generic JSON tree and then to the target type, so
        // the shape can be checked before Gson's registered adapters run.
        var json: T? = null
        try {
            var ser = gson.fromJson(response, ParseJsonResponseJsonType().type) as JsonElement?
            if (ser == null || ser.isJsonNull) return json
            if (ser.isJsonArray) {
                val array = ser.asJsonArray
                // A non-empty array is reduced to its first element. For example, a two-object
                // array yields an object built from the first entry only. An empty array is passed
                // on to the target type unchanged.
                if (array.size() > 0) ser = array[0]
            }
            // Any exception in either parse step leaves json null, so callers cannot tell
            // malformed input from a JSON null.
            json = gson.fromJson(ser, type.type)
        } catch (t: Throwable) {
            // malformed JSON yields null
        }
        return json
    }

    internal fun <T> parseListJsonResponse(response: String, type: TypeToken<T>): List<T> {
        var list: MutableList<T>? = null

        // A response that is not valid JSON becomes null here and ends as an empty list.
        val ser = try {
            gson.fromJson(response, ParseListJsonResponseJsonType().type) as JsonElement?
        } catch (t: Throwable) {
            null
        }

        try {
            if (ser != null && !ser.isJsonNull) {
                if (ser.isJsonArray) {
                    list = mutableListOf()
                    val array = ser.asJsonArray
                    // Elements are converted one at a time, and any element that throws or
                    // converts to null is skipped. For example, three elements with a bad middle
                    // one give a list of two.
                    array.iterator().forEach { elem ->
                        val item = try {
                            gson.fromJson<T>(elem, type.type)
                        } catch (t: Throwable) {
                            null
                        }
                        if (item != null) {
                            list.add(item)
                        }
                    }
                } else {
                    // A single object, and not an array, is wrapped in a one-element list. If its
                    // conversion throws, the list already created stays empty and an empty list is
                    // returned.
                    list = mutableListOf()
                    list.add(gson.fromJson<T>(ser, type.type))
                }
            }
        } catch (t: Throwable) {
            // malformed JSON yields an empty list
        }
        if (list == null) {
            list = mutableListOf()
        }
        // The mutable list is copied into a read-only list, so callers never receive an internal
        // reference.
        return list.toList()
    }

    /**
     * Returns an absolute time in milliseconds or null. The date forms produce epoch milliseconds,
     * so localMsTime must be on the same clock for the comparisons and the delta sum to hold.
     */
    internal fun internalParseHeaderRetryAfter(localMsTime: Long, headerValue: String): Long? {
        if (headerValue.isBlank()) return null
        // delta-seconds form
        val digitsPattern = Pattern.compile("[0-9]+")
        // A value of digits only, after trimming, is a delay in seconds added to localMsTime; for
        // example "120" with localMsTime 1000 gives 121000.
        if (digitsPattern.matcher(headerValue.trim()).matches()) {
            return localMsTime + TimeUnit.SECONDS.toMillis(java.lang.Long.parseLong(headerValue.trim(), 10))
        }
        // Each comma followed by spaces or dashes, and each run of spaces or dashes alone, becomes
        // one space. This turns "Day, DD-Mon-YYYY" into "Day DD Mon YYYY" and collapses double
        // spaces before single-digit days, so both parsers can use single-space literals.
        val withoutGmt = headerValue.replace("(,)?[\\s-]+".toRegex(), " ").trim()
        // HTTP-date form: day-of-week, day, month, year, time, zone
        val dtfParserD = DateTimeFormatterBuilder().run {
            appendDayOfWeekShortText()
            appendLiteral(' ')
            appendDayOfMonth(1)
            appendLiteral(' ')
            appendMonthOfYearShortText()
            appendLiteral(' ')
            appendYear(4, 9)
            appendLiteral(' ')
            appendHourOfDay(2)
            appendLiteral(':')
            appendMinuteOfHour(2)
            appendLiteral(':')
            appendSecondOfMinute(2)
            appendLiteral(' ')
            appendTimeZoneShortName(mapOf("GMT" to DateTimeZone.UTC, "UTC" to DateTimeZone.UTC))
            // The English locale makes day and month names parse the same on any device language,
            // and the UTC chronology fixes the zone for the result.
            toFormatter().withLocale(Locale.ENGLISH).withChronology(ISOChronology.getInstanceUTC())
        }
        // A mismatch throws inside parseMillis and becomes null, which lets the next format be
        // tried.
        val pD = try { dtfParserD.parseMillis(withoutGmt) } catch (t: Throwable) { null }
        // A date earlier than localMsTime returns null at once without trying the second format; a
        // date equal to or after it is returned as is.
        if (pD != null && pD >= localMsTime) return pD else if (pD != null) return null
        // asctime-like form: day-of-week, month, day, time, year
        val dtfParserS = DateTimeFormatterBuilder().run {
            appendDayOfWeekShortText()
            appendLiteral(' ')
            appendMonthOfYearShortText()
            appendLiteral(' ')
            appendDayOfMonth(1)
            appendLiteral(' ')
            appendHourOfDay(2)
            appendLiteral(':')
            appendMinuteOfHour(2)
            appendLiteral(':')
            appendSecondOfMinute(2)
            appendLiteral(' ')
            appendYear(4, 9)
            toFormatter().withLocale(Locale.ENGLISH).withChronology(ISOChronology.getInstanceUTC())
        }
        val pS = try { dtfParserS.parseMillis(withoutGmt) } catch (t: Throwable) { null }
        // Like the first format, a past date yields null; when neither format matches, null is
        // returned.
        if (pS != null && pS >= localMsTime) return pS else if (pS != null) return null
        return null
    }
}
