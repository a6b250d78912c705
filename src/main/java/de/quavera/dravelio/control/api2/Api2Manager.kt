/*
 * Wraps each operation of CgApi2Client in an RxJava Single or Completable that sends one request
 * when subscribed. setAuthorities must run first. Each builder reads the stored hosts when it is
 * subscribed and signals NullPointerException("api authorities not set") if a host it needs is
 * still null. Most requests hand the Retrofit call to a callback class of their own, which
 * completes the emitter. The certificate and target lookups go through processCall instead, which
 * checks the HTTP status and parses the body with the Gson instance configured here.
 * internalParseHeaderRetryAfter turns a Retry-After header value into an absolute time in
 * milliseconds.
 */
package de.quavera.dravelio.control.api2

import android.os.Build
import android.util.Base64
import android.util.Log

import androidx.collection.ArrayMap
import androidx.collection.ArraySet

import com.dravelio.logging.Throwables
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonSyntaxException

import dravelio.cgapi2.control.CgApi2Client
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.BlankResponseException
import dravelio.cgapi2.exceptions.InvalidFormatException
import dravelio.cgapi2.model.certificate.CertInfos
import dravelio.cgapi2.model.links.UrlInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.oauth.PayloadClientAuth
import dravelio.cgapi2.model.products.PayloadPurchaseInfo
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.model.servers.Configuration
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.model.status.ApiStatus
import dravelio.cgapi2.model.status.RetryStatus
import dravelio.cgapi2.model.tvpin.Pin
import dravelio.cgapi2.model.users.PayloadActivateTrial
import dravelio.cgapi2.model.users.PushFeaturesPayload
import dravelio.cgapi2.model.users.UserInfo

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Type
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.ResponseBody

import org.joda.time.DateTimeZone
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.DateTimeFormatterBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * cid goes into the login payload and into the new-user form, where it fills both hid and
 * machine_id; machineName is sent with it in both.
 */
class Api2Manager(private val api2Client: CgApi2Client, private val cid: String, private val machineName: String) {

    /**
     * These hosts are null until setAuthorities runs. Most requests use apiV1 and apiV2 as a pair,
     * only fetchRetryStatus uses statusApi, and only the product and purchase requests use
     * payment.
     */
    private var apiV1: String? = null
    private var apiV2: String? = null
    private var payment: String? = null
    private var statusApi: String? = null

    /**
     * Each deserializer is registered on gson below for its own type, so values of these types
     * read by processCall pass through these objects.
     */
    private val booleanTypeAdapter: JsonDeserializer<Boolean> = BooleanTypeAdapter
    private val byteTypeAdapter: JsonDeserializer<Byte> = ByteTypeAdapter
    private val shortTypeAdapter: JsonDeserializer<Short> = ShortTypeAdapter
    private val intTypeAdapter: JsonDeserializer<Int> = IntTypeAdapter
    private val longTypeAdapter: JsonDeserializer<Long> = LongTypeAdapter
    private val serverTypeAdapter: JsonDeserializer<Server> = ServerTypeAdapter
    private val configurationTypeAdapter: JsonDeserializer<Configuration> = ConfigurationTypeAdapter
    private val countryTypeAdapter: JsonDeserializer<Country> = CountryTypeAdapter
    private val certinfoTypeAdapter: JsonDeserializer<CertInfos> = CertInfosTypeAdapter

    /**
     * In this class only processCall uses gson; the per-request callback classes receive just the
     * emitter.
     */
    private val gson: Gson =
        GsonBuilder()
            .registerTypeAdapter(Boolean::class.java, booleanTypeAdapter)
            .registerTypeAdapter(Byte::class.java, byteTypeAdapter)
            .registerTypeAdapter(Short::class.java, shortTypeAdapter)
            .registerTypeAdapter(Int::class.java, intTypeAdapter)
            .registerTypeAdapter(Long::class.java, longTypeAdapter)
            .registerTypeAdapter(Server::class.java, serverTypeAdapter)
            .registerTypeAdapter(Configuration::class.java, configurationTypeAdapter)
            .registerTypeAdapter(Country::class.java, countryTypeAdapter)
            .registerTypeAdapter(CertInfos::class.java, certinfoTypeAdapter)
            .create()

    /**
     * Replaces all four hosts at once. A request that is already subscribed keeps the values it
     * copied, and only later subscriptions see the new ones.
     */
    fun setAuthorities(apiV1: String, apiV2: String, statusApi: String, payment: String) {
        this.apiV1 = apiV1
        this.apiV2 = apiV2
        this.statusApi = statusApi
        this.payment = payment
    }

    fun testFronting(api: String): Single<String> =
        Single.create<String> { emitter ->
            if (api.isNotBlank()) {
                // Building the call can throw, so that step is wrapped and its error goes to the
                // emitter; return@create then leaves the lambda so that nothing is enqueued.
                val call = try {
                    api2Client.testFronting(api)
                } catch (t: Throwable) {
                    emitter.onError(t)
                    return@create
                }
                call.enqueue(TestFrontingCallback(emitter))
            } else {
                // A blank host is rejected before the client is touched.
                emitter.onError(RuntimeException("no host"))
            }
        }.subscribeOn(Schedulers.io())

    fun fetchOAuthAccessToken(
        oauthHeader: Map<String, String>, username: String, password: String,
        reset: Boolean, import: Boolean
    ): Single<OAuthToken> =
        Single.create<OAuthToken> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            // Both hosts are copied to locals first, so the null check and the call see the same
            // values even if setAuthorities runs in between.
            if (ha1 != null && ha2 != null) {
                // reset is sent as 1 when true and as null otherwise; import does not go into the
                // payload and is passed to the client as a separate argument.
                val data =
                    PayloadClientAuth(cid, machineName, "client_auth", username, password, if (reset) 1 else null)
                api2Client
                    .fetchOAuthAccessToken(ha1, ha2, oauthHeader, data, import)
                    .enqueue(FetchOAuthAccessTokenCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())


    fun removeOAuthAccessToken(oauthHeader: Map<String, String>, oAuthToken: String): Completable = Completable.create { emitter ->
        val ha1 = apiV1
        val ha2 = apiV2
        if (ha1 != null && ha2 != null) {
            // The host check runs first, so missing hosts are reported ahead of a blank token; a
            // blank token fails without sending any request.
            if (oAuthToken.isBlank()) {
                emitter.onError(NullPointerException("oAuthToken is empty"))
            } else {
                api2Client.removeOAuthAccessToken(ha1, ha2, oauthHeader, oAuthToken).enqueue(RemoveOAuthAccessTokenCallback(emitter))
            }
        } else {
            emitter.onError(NullPointerException("api authorities not set"))
        }
    }.subscribeOn(Schedulers.io())

    fun createUser(oauthHeader: Map<String, String>, email: String, password: String): Single<UserInfo> =
        Single.create<UserInfo> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                val data = ArrayMap<String, String>()
                // The e-mail fills both the user name and the e-mail field; the form is a string
                // map, so every value is sent as text.
                data["username"] = email
                data["useremail"] = email
                data["password"] = password
                data["os"] = "android"
                data["source"] = "android"
                data["hid"] = cid
                data["machine_id"] = cid
                data["machine_name"] = machineName
                data["affiliateid"] = ""
                api2Client.createUser(ha1, ha2, oauthHeader, data).enqueue(CreateUserCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    /**
     * depth defaults to 2 and resolveIds to true; the request itself is built by
     * DoMeCallSubscribe, which receives this manager.
     */
    fun doMeCall(oauthHeader: Map<String, String>, depth: Int = 2, resolveIds: Boolean = true): Single<UserInfo> =
        Single.create(DoMeCallSubscribe(this, depth, resolveIds, oauthHeader)).subscribeOn(Schedulers.io())

    fun sendRecoveryMail(oauthHeader: Map<String, String>, email: String, lang: String): Completable =
        Completable.create { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // Only the address and the language are sent; SendRecoveryMailCallback decides
                // between completion and failure.
                val data = ArrayMap<String, String>()
                data["email"] = email
                data["lang"] = lang
                api2Client
                    .sendRecoveryMail(ha1, ha2, oauthHeader, data)
                    .enqueue(SendRecoveryMailCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    /**
     * Unlike most builders here, it sets no subscribeOn, so the map is built and the call enqueued
     * on whichever thread subscribes.
     */
    fun updateAccount(
        oauthHeader: Map<String, String>, newName: String? = null,
        newEMail: String? = null, newPassword: String? = null
    ): Completable = Completable.create { emitter ->
        val ha1 = apiV1
        val ha2 = apiV2
        if (ha1 != null && ha2 != null) {
            // At least one argument must be non-null, otherwise the request fails with "no data to
            // send". The filters below then drop blank names and e-mails, so a call whose only
            // argument is a blank newName passes this check and still sends an empty map.
            if (newName != null || newEMail != null || newPassword != null) {
                val data = ArrayMap<String, String>()
                if (newName?.isNotBlank() == true) {
                    data["new_username"] = newName
                }
                if (newEMail?.isNotBlank() == true) {
                    data["new_email"] = newEMail
                }
                // The password is checked with isNotEmpty rather than isNotBlank, so a password
                // made only of spaces is still sent.
                if (newPassword?.isNotEmpty() == true) {
                    data["new_password"] = newPassword
                }
                api2Client
                    .updateAccount(ha1, ha2, oauthHeader, data)
                    .enqueue(UpdateAccountCallback(emitter))
            } else {
                emitter.onError(NullPointerException("no data to send"))
            }
        } else {
            emitter.onError(NullPointerException("api authorities not set"))
        }
    }

    fun activateTrial(oauthHeader: Map<String, String>): Single<PayloadActivateTrial> =
        Single.create<PayloadActivateTrial> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            // Only the hosts and the token header are needed; ActivateTrialCallback turns the
            // reply into PayloadActivateTrial.
            if (ha1 != null && ha2 != null) {
                api2Client
                    .activateTrial(ha1, ha2, oauthHeader)
                    .enqueue(ActivateTrialCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun pushFeatures(oauth: Map<String, String>, token: String, featureIds: ArraySet<Int>): Completable =
        Completable.create { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // The set is copied into an ArrayList for the payload, in the set's iteration
                // order.
                val data = ArrayList<Int>()
                data.addAll(featureIds)
                // Build.MODEL is the device model string reported by Android, and it is sent with
                // the feature ids.
                val model = Build.MODEL
                val payload = PushFeaturesPayload(model, data)
                api2Client
                    .pushFeatures(ha1, ha2, oauth, token, payload)
                    .enqueue(PushFeaturesCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())


    /**
     * Each of the three public fetchers sets exactly one of the flags, in the order caHashOnly,
     * caInfo, clientInfo; for example, fetchCaInfo passes false, true, false.
     */
    fun fetchCaHash(oauthHeader: Map<String, String>): Single<CertInfos> {
        return internalFetchCertificateInfo(oauthHeader, true, false, false)
    }

    fun fetchCaInfo(oauthHeader: Map<String, String>): Single<CertInfos> {
        return internalFetchCertificateInfo(oauthHeader, false, true, false)
    }

    fun fetchCertificateInfo(oauthHeader: Map<String, String>): Single<CertInfos> {
        return internalFetchCertificateInfo(oauthHeader, false, false, true)
    }

    /**
     * Sets no subscribeOn, so for all three public fetchers the create block runs on the
     * subscribing thread.
     */
    private fun internalFetchCertificateInfo(
        oauthHeader: Map<String, String>, caHashOnly: Boolean,
        caInfo: Boolean, clientInfo: Boolean
    ): Single<CertInfos> = Single.create<CertInfos> { emitter ->
        val ha1 = apiV1
        val ha2 = apiV2
        if (ha1 != null && ha2 != null) {
            val call = api2Client.fetchCertificateInfo(ha1, ha2, oauthHeader, caHashOnly, caInfo, clientInfo)
            // The body is parsed by processCall into CertInfos, so certinfoTypeAdapter decides how
            // the JSON maps onto the model.
            processCall(call, CertInfosTypeToken().type, CertInfosSuccess(emitter), CertInfosFailure(emitter))
        } else {
            emitter.onError(NullPointerException("api authorities not set"))
        }
    }

    fun fetchUrl(
        oauthHeader: Map<String, String>,
        target: String,
        lang: String,
        createAuthenticatedLink: Boolean
    ): Single<UrlInfo> =
        Single.create<UrlInfo> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // target, lang and the link flag are forwarded unchanged; FetchUrlCallback turns
                // the reply into UrlInfo.
                api2Client
                    .fetchUrl(ha1, ha2, oauthHeader, target, lang, createAuthenticatedLink)
                    .enqueue(FetchUrlCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }

    fun fetchRetryStatus(status: Int): Single<RetryStatus> = Single.create<RetryStatus> { emitter ->
        val ha1 = statusApi
        // Needs only statusApi, and the status value is passed through unchanged.
        if (ha1 != null) {
            api2Client
                .fetchRetryStatus(ha1, status)
                .enqueue(FetchRetryStatusCallback(emitter))
        } else {
            emitter.onError(NullPointerException("api authorities not set"))
        }
    }

    fun fetchApiStatus(): Single<ApiStatus> =
        Single.create<ApiStatus> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // No token header is needed here, only the two hosts.
                api2Client
                    .fetchApiStatus(ha1, ha2)
                    .enqueue(FetchApiStatusCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }

    // the depth goes into the low bits, 0x10 asks the server to resolve ids
    private fun getFlags(depth: Int, resolveIds: Boolean): Int {
        var flags = 0

        // depth is OR-ed in without a mask, so values from 16 up would share bit 0x10 with
        // resolveIds.
        flags = flags or depth

        // Example: getFlags(0, true) gives 0x10 = 16, which every target request below sends;
        // getFlags(2, true) would give 0x12 = 18.
        flags = if (resolveIds) flags or 0x10 else flags

        return flags
    }

    fun fetchAllCountries(oauthHeader: Map<String, String>): Single<List<Country>> =
        Single.create<List<Country>> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // 57 equals FILTER_ALL_COUNTRIES in the companion; the flags here are depth 0 with
                // id resolution, which is 16.
                val call = api2Client.fetchTargets(ha1, ha2, oauthHeader, 57, getFlags(0, true))
                processCall(call, CountryListTypeToken().type, AllCountriesSuccess(emitter), AllCountriesFailure(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun fetchAllServers(oauthHeader: Map<String, String>, countryCode: String): Single<List<Server>> =
        Single.create<List<Server>> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // 63 equals FILTER_ALL_SERVERS, and the country code narrows the listing.
                val call = api2Client.fetchTargets(ha1, ha2, oauthHeader, 63, getFlags(0, true), countryCode)
                processCall(call, AllServersTypeToken().type, AllServersSuccess(emitter), AllServersFailure(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun fetchAllStreaming(oauthHeader: Map<String, String>): Single<List<Country>> =
        Single.create<List<Country>> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // 80 equals FILTER_ALL_STREAMING; the reply is read as a list of Country, not of
                // Server.
                val call = api2Client.fetchTargets(ha1, ha2, oauthHeader, 80, getFlags(0, true))
                processCall(call, AllStreamingTypeToken().type, AllStreamingSuccess(emitter), AllStreamingFailure(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun fetchCandidateServersSmartLocation(oauthHeader: Map<String, String>): Single<List<Server>> =
        Single.create<List<Server>> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // 64 equals FILTER_SMART_LOCATION, and no country code is passed.
                val call = api2Client.fetchTargets(ha1, ha2, oauthHeader, 64, getFlags(0, true))
                processCall(call, SmartLocationTypeToken().type, SmartLocationSuccess(emitter), SmartLocationFailure(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun fetchCandidateServersByCountry(
        oauthHeader: Map<String, String>,
        countryCode: String
    ): Single<List<Server>> =
        Single.create<List<Server>> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // 58 equals FILTER_CANDIDATES_COUNTRY.
                val call = api2Client.fetchTargets(ha1, ha2, oauthHeader, 58, getFlags(0, true), countryCode)
                processCall(call, CandidateCountryTypeToken().type, CandidateCountrySuccess(emitter), CandidateCountryFailure(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun fetchCandidateServerByStreamingCountry(
        oauthHeader: Map<String, String>,
        countryCode: String,
        contentId: Long
    ): Single<List<Server>> =
        Single.create<List<Server>> { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                // 79 equals FILTER_CANDIDATES_STREAMING_COUNTRY; of the target requests here, only
                // this one also passes a content id.
                val call = api2Client.fetchTargets(ha1, ha2, oauthHeader, 79, getFlags(0, true), countryCode, contentId)
                processCall(call, CandidateStreamingTypeToken().type, CandidateStreamingSuccess(emitter), CandidateStreamingFailure(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    /**
     * Delegates to CandidateServerByIdSubscribe, which is given this manager, the header and the
     * id.
     */
    fun fetchCandidateServerById(oauthHeader: Map<String, String>, serverId: Long): Single<Server> =
        Single.create(CandidateServerByIdSubscribe(this, oauthHeader, serverId)).subscribeOn(Schedulers.io())

    /**
     * Calls exactly one of the two consumers per call. Success needs status 200 and a non-null
     * body. Any other status becomes ApiResponseException with the code and the error body text. A
     * transport failure reaches onError unchanged through onFailure.
     */
    internal fun <T> processCall(call: Call<ResponseBody>, type: Type, onSuccess: Consumer<T>, onError: Consumer<Throwable>) {
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val responseBody = response.body()
                if (response.code() == HttpCodes.OK.code && responseBody != null) {
                    var throwable: Throwable? = null
                    // the body can only be read once, so keep its text
                    var content: String? = null
                    // A parse error is logged and kept, and obj is then null. T is erased at
                    // runtime, so as? T does not check the parsed type; a mismatch would only show
                    // up where the value is used.
                    val obj: T? = try {
                        content = responseBody.string()
                        @Suppress("UNCHECKED_CAST")
                        gson.fromJson<Any>(content, type) as? T
                    } catch (t: Throwable) {
                        throwable = t
                        Log.e(TAG, Throwables.getStackTraceString(t))
                        null
                    }
                    // A parsed object wins. A JsonSyntaxException and any other exception both go
                    // to onError in the same way. With no exception and no object, the body text
                    // decides: blank text gives BlankResponseException, and anything else, for
                    // example the JSON literal null, gives InvalidFormatException.
                    if (obj != null) {
                        onSuccess.accept(obj)
                    } else if (throwable is JsonSyntaxException) {
                        onError.accept(throwable)
                    } else if (throwable != null) {
                        onError.accept(throwable)
                    } else {
                        if (content.isNullOrBlank()) {
                            onError.accept(BlankResponseException())
                        } else {
                            onError.accept(InvalidFormatException())
                        }
                    }
                } else {
                    // errorBody can be null, in which case the message part is null.
                    onError.accept(ApiResponseException(response.code(), response.errorBody()?.string()))
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                onError.accept(t)
            }
        })
    }

    fun fetchProductGroups(oauthHeader: Map<String, String>, groupName: String?): Single<List<ProductGroup>> =
        Single.create<List<ProductGroup>> { emitter ->
            val pw = payment
            if (pw != null) {
                // groupName may be null and is passed as is, together with the fixed platform
                // "android" and an empty extra map.
                api2Client
                    .fetchProductGroups(pw, oauthHeader, groupName, "android", emptyMap())
                    .enqueue(FetchProductGroupsCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    fun recoverOAuthTokenForPurchase(
        oauthHeader: Map<String, String>,
        purchaseToken: String,
        purchaseSignature: String,
        purchaseJson: String,
        isRestore: Boolean,
        isReset: Boolean,
        conversionData: Map<String, Any?>
    ): Single<OAuthToken> =
        Single.create<OAuthToken> { emitter ->
            val pw = payment
            if (pw != null) {
                // NO_WRAP keeps the Base64 value free of line breaks. In the payload below, the
                // two flags become the strings "1" or "0", with reset placed before restore in
                // constructor order.
                val d = Base64.encodeToString(purchaseJson.toByteArray(), Base64.NO_WRAP)
                val purchase = PayloadPurchaseInfo(
                    purchaseToken, purchaseSignature,
                    d, if (isReset) "1" else "0", if (isRestore) "1" else "0", conversionData
                )
                api2Client
                    .recoverOAuthTokenForPurchase(pw, oauthHeader, purchase)
                    .enqueue(RecoverOAuthTokenForPurchaseCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }.subscribeOn(Schedulers.io())

    /**
     * Like fetchUrl, fetchRetryStatus and fetchApiStatus, it sets no subscribeOn.
     */
    fun fetchTrialInfo(oauthHeader: Map<String, String>, sendMail: Boolean): Completable =
        Completable.create { emitter ->
            val ha1 = apiV1
            val ha2 = apiV2
            if (ha1 != null && ha2 != null) {
                api2Client
                    .fetchTrialInfo(ha1, ha2, oauthHeader, sendMail)
                    .enqueue(FetchTrialInfoCallback(emitter))
            } else {
                emitter.onError(NullPointerException("api authorities not set"))
            }
        }

    /**
     * fetchNewPin and validatePin hand all the work to their subscribe classes and set no
     * scheduler.
     */
    fun fetchNewPin(): Single<PinResult> =
        Single.create(FetchNewPinSubscribe(this))

    fun validatePin(pin: Pin): Single<OAuthToken> =
        Single.create(ValidatePinSubscribe(this, pin))

    // Retry-After is either a delay in seconds or an HTTP date; returns the absolute time in millis
    internal fun internalParseHeaderRetryAfter(now: Long, strValue: String): Long? {
        // Blank input gives null, meaning there is no usable retry time.
        if (strValue.isBlank()) {
            return null
        }

        // A plain digit string is a delay: now = 1_000_000 and "120" give 1_000_000 + 120_000 =
        // 1_120_000. A digit string too long for a Long makes toLong throw NumberFormatException,
        // which is not caught here.
        if (Pattern.compile("[0-9]+").matcher(strValue.trim()).matches()) {
            return now + TimeUnit.SECONDS.toMillis(strValue.toLong(10))
        }

        // An optional comma plus any run of whitespace or hyphens collapses into one space, so
        // "Day, DD-Mon-YYYY HH:MM:SS GMT" becomes "Day DD Mon YYYY HH:MM:SS GMT", the shape the
        // first formatter reads.
        val str = strValue.replace("(,)?[\\s-]+".toRegex(), " ").trim()

        // English day and month names, a year of 4 to 9 digits, and a zone name limited to GMT or
        // UTC, both mapped to UTC. The UTC chronology keeps the result independent of the device
        // time zone.
        val retryDataFormatter = DateTimeFormatterBuilder()
            .appendDayOfWeekShortText()
            .appendLiteral(' ')
            .appendDayOfMonth(1)
            .appendLiteral(' ')
            .appendMonthOfYearShortText()
            .appendLiteral(' ')
            .appendYear(4, 9)
            .appendLiteral(' ')
            .appendHourOfDay(2)
            .appendLiteral(':')
            .appendMinuteOfHour(2)
            .appendLiteral(':')
            .appendSecondOfMinute(2)
            .appendLiteral(' ')
            .appendTimeZoneShortName(
                mapOf(
                    "GMT" to DateTimeZone.UTC,
                    "UTC" to DateTimeZone.UTC
                )
            )
            .toFormatter()
            .withLocale(Locale.ENGLISH)
            .withChronology(ISOChronology.getInstanceUTC())

        // parseMillis throws on any mismatch, and that is turned into null so that the second
        // format can be tried.
        val result = try {
            retryDataFormatter.parseMillis(str)
        } catch (t: Throwable) {
            null
        }

        if (result != null && result >= now) {
            return result
        }

        // A date that parsed but lies before now is rejected at once, without trying the second
        // format; only a parse failure falls through.
        if (result != null) {
            return null
        }

        // The second form puts the month before the day and the year last, with no zone name, and
        // is read as UTC: "Day Mon D HH:MM:SS YYYY".
        val retryDataFormatter2 = DateTimeFormatterBuilder()
            .appendDayOfWeekShortText()
            .appendLiteral(' ')
            .appendMonthOfYearShortText()
            .appendLiteral(' ')
            .appendDayOfMonth(1)
            .appendLiteral(' ')
            .appendHourOfDay(2)
            .appendLiteral(':')
            .appendMinuteOfHour(2)
            .appendLiteral(':')
            .appendSecondOfMinute(2)
            .appendLiteral(' ')
            .appendYear(4, 9)
            .toFormatter()
            .withLocale(Locale.ENGLISH)
            .withChronology(ISOChronology.getInstanceUTC())

        val result2 = try {
            retryDataFormatter2.parseMillis(str)
        } catch (t: Throwable) {
            null
        }

        // Again only a time at or after now is returned; a past time or a failed parse gives null.
        if (result2 != null && result2 >= now) {
            return result2
        }

        return null
    }

    companion object {

        private val TAG = Api2Manager::class.simpleName

        /**
         * Filter ids for fetchTargets; the values 57, 58, 63, 64, 79 and 80 equal the literals
         * passed by the target requests above.
         */
        private const val FILTER_CANDIDATE_BY_ID = 90
        private const val FILTER_CANDIDATES_STREAMING_COUNTRY = 79
        private const val FILTER_ALL_STREAMING = 80
        private const val FILTER_SMART_LOCATION = 64
        private const val FILTER_ALL_SERVERS = 63
        private const val FILTER_CANDIDATES_COUNTRY = 58
        private const val FILTER_ALL_COUNTRIES = 57
    }

    /**
     * Carries two Long values, responseTime and retryAfter, alongside the exception.
     */
    class ThrottlingException(val responseTime: Long, val retryAfter: Long) : Exception()

    /**
     * Pairs a Pin with a time value; fetchNewPin emits this type.
     */
    data class PinResult(val time: Long, val pin: Pin)
}
