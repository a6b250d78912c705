package dravelio.cgapi2.control

import android.content.Context
import android.content.SharedPreferences

import com.dravelio.logging.Logger
import com.google.gson.Gson

import dravelio.cgapi2.enums.HttpCodes

import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.HttpHeaders
import okhttp3.internal.http.RealResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.GzipSource
import okio.Okio

import org.joda.time.DateTimeZone
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.DateTimeFormatterBuilder

import retrofit2.Retrofit

class ApiCacheManagerImpl(
    context: Context,
    clientApiNormal: OkHttpClient,
    clientApiDomainFronting: OkHttpClient,
    retrofitApiNormal: Retrofit,
    retrofitApiDomainFronting: Retrofit,
    retrofitNormalForceIPv4: Retrofit,
    retrofitNormalForceIPv6: Retrofit,
    retrofitDomainFrontingForceIPv4: Retrofit,
    retrofitDomainFrontingForceIPv6: Retrofit,
    private val apiCacheSettings: IApiCacheManager.Settings,
    private val logger: Logger,
    private val apiCache: SharedPreferences,
    private val gson: Gson
) : IApiCacheManager {

    /***
     *
     * STATIC HELPERS
     *
     ***/

    data class ApiResponseCacheEntry(
        val receiveTime: Long,
        val lastRetryTime: Long,
        val httpCode: Int,
        val retryAfter: Long
    )

    companion object {
        private val TAG = ApiCacheManagerImpl::class.java.simpleName

        private val CACHEABLE_HTTP_CODES = listOf(
            HttpCodes.OK.code,
            HttpCodes.NON_AUTHORITATIVE_INFORMATION.code,
            HttpCodes.NO_CONTENT.code,
            HttpCodes.MULTIPLE_CHOICE.code,
            HttpCodes.MOVED_PERMANENTLY.code,
            HttpCodes.NOT_FOUND.code,
            HttpCodes.METHOD_NOT_ALLOWED.code,
            HttpCodes.GONE.code,
            HttpCodes.URI_TOO_LONG.code,
            HttpCodes.NOT_IMPLEMENTED.code
        )

        /**
         * One shared empty body is reused; it is never read past zero bytes.
         */
        private val EMPTY_BODY = object : ResponseBody() {
            override fun contentLength(): Long = 0L
            override fun contentType(): MediaType? = null
            override fun source(): BufferedSource = Buffer()
        }
    }

    /**
     * Cache the entire things to a physical location and define our custom infra structure ontop
     * So even on a hard restart already existing throttling settings and cached responses can be
     * replied to immediately...
     *
     * a 200MB limit is set for the cache.
     */

    private val cacheDir = context.getDir("cg_api_cache", Context.MODE_PRIVATE)
    /**
     * 209715200 bytes is 200 MiB. When the directory is unavailable the cache is null and every
     * api falls back to its uncached instance.
     */
    private val cache = cacheDir?.let { Cache(it, 209715200) }
    private val unsafeInternalCache = cache?.let {
        UnsafeInternalCacheImpl(logger, it)
    }

    /**
     * HTTP date formatters based on joda time. The first one prints dates like
     * "Sat, 13 Jun 2020 07:54:21 GMT", the parsers accept such dates with the comma removed
     * and the asctime form "Sat Jun 13 07:54:21 2020".
     */

    private val formatterPrintHttpDate =
        DateTimeFormatterBuilder().run {
            appendDayOfWeekShortText()
            appendLiteral(", ")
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

            appendLiteral(" GMT")
            toFormatter()
        }.withLocale(Locale.ENGLISH).withChronology(ISOChronology.getInstanceUTC())

    private val formatterParseHttpDate1 = DateTimeFormatterBuilder().run {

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
        appendTimeZoneShortName(mutableMapOf("GMT" to DateTimeZone.UTC, "UTC" to DateTimeZone.UTC))

        toFormatter()
    }.withLocale(Locale.ENGLISH).withChronology(ISOChronology.getInstanceUTC())

    private val formatterParseHttpDate2 = DateTimeFormatterBuilder().run {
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
        toFormatter()
    }.withLocale(Locale.ENGLISH).withChronology(ISOChronology.getInstanceUTC())

    /***
     *
     * CACHED REST SERVICES
     *
     ***/

    /**
     * API: The raw native api without any caching or throttling.
     */

    private val mUnCachedApiNormal = retrofitApiNormal.create(CgApi2Impl::class.java)

    /**
     * API: Throttling is prechecked, but no cached responses are served and no response
     * code is cached as valid.
     */

    private val mPreCheckThrottleCacheApiNormal = run {
        // No code is in validResponseCodes, so every non-429 response is marked no-store; only the
        // stored 429 throttling applies, for 5 minutes by default.
        internalCreateThrottledCache(
            client = clientApiNormal,
            impl = mUnCachedApiNormal,
            retrofit = retrofitApiNormal,
            validResponseCodes = listOf(),
            cacheTimeValid = 0,
            validTimeUnit = TimeUnit.SECONDS,
            defaultThrottleTime = 5,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = false,
            usePostCachedResponse = false,
            allowStaleResponse = false
        )
    }

    /**
     * Api status: successful responses are cached for 5 minutes and may be served
     * even when stale while the api throttles us.
     */
    private val mCacheFetchApiStatusNormal = run {
        // allowStaleResponse lets a cached 200 of any age answer while throttled.
        internalCreateThrottledCache(
            client = clientApiNormal,
            impl = mUnCachedApiNormal,
            retrofit = retrofitApiNormal,
            validResponseCodes = listOf(HttpCodes.OK.code),
            cacheTimeValid = 5,
            validTimeUnit = TimeUnit.MINUTES,
            defaultThrottleTime = 10,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = true,
            usePostCachedResponse = true,
            allowStaleResponse = true
        )
    }

    /**
     * New pin: successful responses are cached for 5 minutes, throttling defaults to 1 minute.
     */
    private val mCacheFetchNewPinNormal = run {
        internalCreateThrottledCache(
            client = clientApiNormal,
            impl = mUnCachedApiNormal,
            retrofit = retrofitApiNormal,
            validResponseCodes = listOf(HttpCodes.OK.code),
            cacheTimeValid = 5,
            validTimeUnit = TimeUnit.MINUTES,
            defaultThrottleTime = 1,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = true,
            usePostCachedResponse = false,
            allowStaleResponse = false
        )
    }

    /**
     * Server target selection: a cached response may still be used up to 30 minutes while throttled.
     */
    private val mCacheFetchServersTargetSelectionNormal = run {
        // Without allowing stale responses, a cached 200 older than 3 minutes is still used during
        // throttling if within 30 minutes of the 429.
        internalCreateThrottledCache(
            client = clientApiNormal,
            impl = mUnCachedApiNormal,
            retrofit = retrofitApiNormal,
            validResponseCodes = listOf(HttpCodes.OK.code),
            cacheTimeValid = 3,
            validTimeUnit = TimeUnit.MINUTES,
            defaultThrottleTime = 10,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = true,
            usePostCachedResponse = true,
            allowStaleResponse = false,
            maxStale = 30,
            maxStaleTimeUnit = TimeUnit.MINUTES
        )
    }

    /**
     * Api forced to IPv4
     */
    private val mCgApiForceIpV4Normal = retrofitNormalForceIPv4.create(CgApi2Impl::class.java)

    /**
     * Api forced to IPv6
     */
    private val mCgApiForceIpV6Normal = retrofitNormalForceIPv6.create(CgApi2Impl::class.java)


    /**
     * DOMAIN FRONTING APIs
     *
     * These are basically the same as the normal variant...
     */

    /**
     * API: The raw native api without any caching or throttling.
     */

    private val mUnCachedApiDomainFronting = retrofitApiDomainFronting.create(CgApi2Impl::class.java)

    /**
     * API: Throttling is prechecked, but no cached responses are served and no response
     * code is cached as valid.
     */

    private val mPreCheckThrottleCacheApiDomainFronting = run {
        internalCreateThrottledCache(
            client = clientApiDomainFronting,
            impl = mUnCachedApiDomainFronting,
            retrofit = retrofitApiDomainFronting,
            validResponseCodes = listOf(),
            cacheTimeValid = 0,
            validTimeUnit = TimeUnit.SECONDS,
            defaultThrottleTime = 5,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = false,
            usePostCachedResponse = false,
            allowStaleResponse = false
        )
    }

    /**
     * Api status: successful responses are cached for 5 minutes and may be served
     * even when stale while the api throttles us.
     */
    private val mCacheFetchApiStatusDomainFronting = run {
        internalCreateThrottledCache(
            client = clientApiDomainFronting,
            impl = mUnCachedApiDomainFronting,
            retrofit = retrofitApiDomainFronting,
            validResponseCodes = listOf(HttpCodes.OK.code),
            cacheTimeValid = 5,
            validTimeUnit = TimeUnit.MINUTES,
            defaultThrottleTime = 10,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = true,
            usePostCachedResponse = true,
            allowStaleResponse = true
        )
    }

    /**
     * New pin: successful responses are cached for 5 minutes, throttling defaults to 1 minute.
     */
    private val mCacheFetchNewPinDomainFronting = run {
        internalCreateThrottledCache(
            client = clientApiDomainFronting,
            impl = mUnCachedApiDomainFronting,
            retrofit = retrofitApiDomainFronting,
            validResponseCodes = listOf(HttpCodes.OK.code),
            cacheTimeValid = 5,
            validTimeUnit = TimeUnit.MINUTES,
            defaultThrottleTime = 1,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = true,
            usePostCachedResponse = false,
            allowStaleResponse = false
        )
    }

    /**
     * Server target selection: a cached response may still be used up to 30 minutes while throttled.
     */
    private val mCacheFetchServersTargetSelectionDomainFronting = run {
        internalCreateThrottledCache(
            client = clientApiDomainFronting,
            impl = mUnCachedApiDomainFronting,
            retrofit = retrofitApiDomainFronting,
            validResponseCodes = listOf(HttpCodes.OK.code),
            cacheTimeValid = 3,
            validTimeUnit = TimeUnit.MINUTES,
            defaultThrottleTime = 10,
            throttleTimeUnit = TimeUnit.MINUTES,
            preCheckThrottleCache = true,
            usePreCachedResponse = true,
            usePostCachedResponse = true,
            allowStaleResponse = false,
            maxStale = 30,
            maxStaleTimeUnit = TimeUnit.MINUTES
        )
    }

    /**
     * Api forced to IPv4
     */
    private val mCgApiForceIpV4DomainFronting =
        retrofitDomainFrontingForceIPv4.create(CgApi2Impl::class.java)

    /**
     * Api forced to IPv6
     */
    private val mCgApiForceIpV6DomainFronting =
        retrofitDomainFrontingForceIPv6.create(CgApi2Impl::class.java)


    /***
     *
     * IApiCacheManager IMPLEMENTATION
     *
     ***/

    private val useDomainFronting: Boolean get() = apiCacheSettings.getUseDomainFronting()

    //
    // DOMAIN FRONTING QUERY APIS
    //

    override fun unCachedApi(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            // The when is exhaustive over Boolean; either flag selects the domain-fronting
            // variant.
            false -> mUnCachedApiNormal
            true -> mUnCachedApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchApiStatus(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mCacheFetchApiStatusNormal
            true -> mCacheFetchApiStatusDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchRetryStatus(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchUrl(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchNewPin(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mCacheFetchNewPinNormal
            true -> mCacheFetchNewPinDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheValidatePin(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchProductGroups(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheCreateUser(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheDoMeCall(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheRemoveOAuthAccessToken(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheRecoverOAuthTokenForPurchase(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheActivateTrial(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheSendRecoveryMail(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchServersTargetSelection(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mCacheFetchServersTargetSelectionNormal
            true -> mCacheFetchServersTargetSelectionDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchCandidateServers(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cacheFetchCertificateInfos(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cachePushFeatures(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mPreCheckThrottleCacheApiNormal
            true -> mPreCheckThrottleCacheApiDomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cgApiForceIpV4(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mCgApiForceIpV4Normal
            true -> mCgApiForceIpV4DomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    override fun cgApiForceIpV6(forceDomainFronting: Boolean) =
        when (forceDomainFronting || useDomainFronting) {
            false -> mCgApiForceIpV6Normal
            true -> mCgApiForceIpV6DomainFronting
            else -> throw RuntimeException() /* satisfy compiler */
        }

    /***
     *
     * INTERNAL CREATION HELPERS
     *
     ***/

    /**
     * Network interceptor: strips the If-Modified-Since header from the request and hands the
     * network response to the handler for GET or for other http methods.
     */
    private fun internalNewNetworkInterceptor(
        responseHandlerGet: (request: Request, response: Response) -> Response,
        responseHandlerOther: (request: Request, response: Response) -> Unit
    ) =
        object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {

                // always remove the if modified since header
                val request = chain.request().newBuilder().run {
                    // Without If-Modified-Since the server cannot answer 304, so every network
                    // response carries a full body that the handlers can re-mark for caching.
                    removeHeader("If-Modified-Since")
                    build()
                }

                // The method is read from the original request; stripping If-Modified-Since does
                // not change it.
                return if (chain.request().run { method().equals("get", true) }) {
                    // intercept the response, we always modify or replace the cache headers later on
                    responseHandlerGet.invoke(request, chain.proceed(request))
                } else {
                    // intercept the response
                    chain.proceed(request).let { response ->
                        if (response.code() == HttpCodes.TOO_MANY_REQUESTS.code) {
                            responseHandlerGet.invoke(request, response)
                        } else {
                            response.also { responseHandlerOther.invoke(request, it) }
                        }
                    }
                }
            }
        }

    /**
     * Application interceptor: when a request for the given url matches an internal throttling
     * entry it's immediately answered from cache or with a throttled response, otherwise a 429
     * from the network may be replaced by an okhttp cached response.
     */
    private fun internalNewApplicationInterceptor(
        preCheckThrottleCache: Boolean,
        usePreCachedResponse: Boolean,
        usePostCachedResponse: Boolean,
        allowStaleResponse: Boolean,
        maxStale: Long?,
        maxStaleTimeUnit: TimeUnit?
    ) =
        object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val sentAt = System.currentTimeMillis()
                val isGet = chain.request().run { method().equals("get", true) }
                val request = chain.request()

                // The throttling pre-check runs before the network call, so while a stored 429 is
                // still in force the api is not contacted at all.
                if (preCheckThrottleCache) {
                    // first possibility (throttle): throttling of the remote api can already suggest to
                    // reply with a just throttled response...
                    ///////////////////////////////////////////////////////////////////////////////////
                    internalQueryThrottlingResponseCache(
                        sentAtMillis = sentAt,
                        request = request,
                        usePreCachedResponse = usePreCachedResponse,
                        allowStaleResponse = allowStaleResponse,
                        maxStale = maxStale,
                        maxStaleUnit = maxStaleTimeUnit
                    )?.let { throttledThrottledPreCachedApiResponse ->
                        return throttledThrottledPreCachedApiResponse
                    }
                }

                val response = chain.proceed(request)

                // Only GET responses may be replaced from the okhttp cache; other methods return
                // the network response as is.
                if (!isGet) {
                    return response
                }

                // A live 429 for a GET is replaced by the cached response when one qualifies;
                // otherwise the 429 is returned.
                if (usePostCachedResponse && response.code() == HttpCodes.TOO_MANY_REQUESTS.code) {
                    // alternative possibility (okhttp cache): when a too many requests message
                    // arrives, maybe we still can reply with a previous response stored in the
                    // okhttp cache.
                    ////////////////////////////////////////////////////////////////////////////////
                    internalQueryOkHttpResponseCache(
                        request = request,
                        response = response,
                        allowStaleResponse = allowStaleResponse,
                        maxStale = maxStale,
                        maxStaleUnit = maxStaleTimeUnit
                    )?.let { okHttpPreCachedApiResponse ->
                        // just return the okhttp cache reply
                        return okHttpPreCachedApiResponse
                    }
                }

                return response
            }
        }

    /**
     * When a just received network response is throttled, prepare a throttled internal cache entry
     * and override the okhttp caching result...
     */
    private fun internalHandleNetworkResponseThrottling(
        request: Request,
        response: Response,
        throttleTime: Long,
        throttleUnit: TimeUnit
    ): Response {
        // the retry time comes from the Retry-After header, otherwise from the default throttle time
        val url = request.url()
        // The retry time is based on when the 429 arrived, not on the current time. Example:
        // "Retry-After: 120" received at T gives T+120 s; with no or an unparsable header the
        // default throttle time is added, e.g. 10 min gives T+600 000 ms.
        val retryAfterBase = response.receivedResponseAtMillis()
        val retryAfterValue =
            response.headers("Retry-After").getOrNull(0)?.let { value ->
                internalParseHeaderRetryAfter(
                    baseTime = retryAfterBase,
                    httpHeaderValue = value
                )
            } ?: (retryAfterBase + throttleUnit.toMillis(throttleTime))

        // cache the throttling times of the response
        ApiResponseCacheEntry(
            receiveTime = response.receivedResponseAtMillis(),
            lastRetryTime = response.receivedResponseAtMillis(),
            httpCode = HttpCodes.TOO_MANY_REQUESTS.code,
            retryAfter = retryAfterValue
        ).let { cacheInfo ->
            internalPutApiResponseCache(
                url = url,
                httpCode = HttpCodes.TOO_MANY_REQUESTS.code,
                cacheEntry = cacheInfo
            )
        }

        // replace the body of the 429 and mark it as not cacheable for okhttp
        return internalAddOkHttpCaching(
            response = response,
            replaceBody = true,
            noCache = true
        )
    }

    /**
     * Basically this is so we don't have to rewrite the response if no cache values are given
     * it will return the bare object when no modifications could be applied, otherwise it
     * will remove existing cache response values
     */
    private fun internalAddOkHttpCaching(
        response: Response,
        replaceBody: Boolean = false,
        noCache: Boolean = false,
        maxAge: Long? = null,
        maxAgeUnit: TimeUnit? = null
    ): Response {
        // The response is rebuilt only when the body is replaced or cache headers change;
        // otherwise the original object is returned untouched.
        val builder = response.newBuilder()
        var responseWasRebuilt = replaceBody

        if (replaceBody) {
            // remove and close the original response body when applied...
            val body = response.body()
            body?.close()
            // replace the body with an empty one...
            builder.body(EMPTY_BODY)
        }

        // when no cache or max age was set, remove existing http caching headers, as we'll change
        // the caching values.
        if (noCache || (maxAge != null && maxAgeUnit != null)) {
            // Vary, Expires and Cache-Control from the server are dropped so the headers added
            // below are the only caching directives okhttp sees.
            builder.removeHeader("Vary")
            builder.removeHeader("Expires")
            builder.removeHeader("Cache-Control")
        }

        // prepare http response cache objects as defined...
        if (noCache) {
            // completely forbid caching in okhttp cache
            builder.addHeader(
                /* name = */ "Expires",
                /* value = */ formatterPrintHttpDate.print(response.receivedResponseAtMillis())
            )
            // Expires is set to the receive time and max-age to 0 so okhttp treats the response as
            // immediately expired and does not store it.
            builder.addHeader(
                /* name = */ "Cache-Control",
                /* value = */ "public, no-cache, no-store, must-revalidate, max-age=0, immutable"
            )
            responseWasRebuilt = true
        } else if (maxAge != null && maxAgeUnit != null) {
            // max age internally calculated without any retry after directives etc...
            builder.addHeader(
                /* name = */ "Expires",
                /* value = */ formatterPrintHttpDate.print(
                    response.receivedResponseAtMillis() + maxAgeUnit.toMillis(
                        maxOf(maxAge, 0)
                    )
                )
            )
            // A negative maxAge is clamped to 0. Example: 5 minutes gives "max-age=300" and
            // Expires 300 s after the receive time.
            builder.addHeader(
                /* name = */ "Cache-Control",
                /* value = */ "public, max-age=${maxAgeUnit.toSeconds(maxOf(maxAge, 0))}, immutable"
            )
            responseWasRebuilt = true
        }

        return if (responseWasRebuilt) {
            builder.build()
        } else {
            response
        }
    }

    /**
     * Queries through the internal api response cache
     */
    private fun internalQueryThrottlingResponseCache(
        sentAtMillis: Long,
        request: Request,
        usePreCachedResponse: Boolean,
        allowStaleResponse: Boolean,
        maxStale: Long?,
        maxStaleUnit: TimeUnit?
    ): Response? {
        return try {
            // we can precheck the cache and potentially from cache reply already to the client
            // before the request queue even need's to process the job
            internalQueryApiResponseCache(
                url = request.url(),
                httpCode = HttpCodes.TOO_MANY_REQUESTS.code
            )?.let { throttledResponse ->

                var cachedResponse: Response? = null

                if (usePreCachedResponse && request.method().equals("get", true)) {
                    // look up the response stored in the standard http cache
                    cachedResponse = unsafeInternalCache?.get(request)
                }

                val cachedResponseInfo = UnsafeCacheInfo(
                    System.currentTimeMillis(),
                    request,
                    cachedResponse
                )

                val maxStaleAllowedMillis = if (maxStale != null && maxStaleUnit != null) {
                    maxStaleUnit.toMillis(maxOf(maxStale, 0))
                } else 0

                when (throttledResponse.httpCode) {
                    HttpCodes.TOO_MANY_REQUESTS.code -> {
                        // the request was sent before the retry time, so reply with a cached
                        // or a just throttled message...

                        if (sentAtMillis < throttledResponse.retryAfter) {

                            // A cached response is served only if its code is in the cacheable
                            // list and it is either allowed stale, still fresh, or sent within
                            // maxStale of the 429's receive time. Example: 429 received at T,
                            // maxStale 30 min, so requests sent before T+30 min may get the cached
                            // copy.
                            if (usePreCachedResponse &&
                                cachedResponse != null &&
                                cachedResponse.code() in CACHEABLE_HTTP_CODES &&
                                (allowStaleResponse ||
                                        cachedResponseInfo.getCachedResponseAge() < cachedResponseInfo.getCachedFreshMillis() ||
                                        sentAtMillis < maxOf(
                                    throttledResponse.receiveTime + maxStaleAllowedMillis, 0
                                ))
                            ) {
                                // reply with the response from the http cache
                                internalRestoreCacheResponse(
                                    networkResponse = null,
                                    cachedResponse = cachedResponse
                                )?.also { completelyFakedCachedResponse ->
                                    return completelyFakedCachedResponse
                                }
                            }

                            // reply with a synthetic 429 without contacting the api, marked as
                            // not cacheable

                            cachedResponse?.body()?.close()
                            return Response.Builder().run {
                                // The synthetic 429 carries the stored retry time as an HTTP date
                                // in Retry-After and forbids caching, so callers can back off
                                // without reaching the network.
                                request(request)
                                protocol(Protocol.HTTP_1_1)
                                message("")
                                code(HttpCodes.TOO_MANY_REQUESTS.code)
                                body(EMPTY_BODY)
                                sentRequestAtMillis(sentAtMillis)
                                receivedResponseAtMillis(sentAtMillis)
                                addHeader(
                                    /* name = */ "Retry-After",
                                    /* value = */ formatterPrintHttpDate.print(throttledResponse.retryAfter)
                                )
                                addHeader(
                                    /* name = */ "Cache-Control",
                                    /* value = */ "public, no-cache, no-store, must-revalidate, max-age=0, immutable"
                                )
                                build()
                            }
                        } else {
                            // the response is stale and not valid anymore, so remove it from
                            // the cache
                            internalRemoveApiResponseCache(
                                url = request.url(),
                                httpCode = HttpCodes.TOO_MANY_REQUESTS.code
                            )
                        }
                    }
                }

                // the remote api has no restriction set, so close any cached response bodies
                cachedResponse?.body()?.close()
                null
            }
        } catch (all: Throwable) {
            // just log any and all possible issues, but don't crash
            logger.error.log(TAG, all)
            null
        }
    }

    private fun internalQueryOkHttpResponseCache(
        request: Request,
        response: Response,
        allowStaleResponse: Boolean,
        maxStale: Long?,
        maxStaleUnit: TimeUnit?
    ): Response? {
        // test if the local cache can give us an alternative result
        if (unsafeInternalCache == null) {
            return null
        }

        // The cache lookup opens a snapshot whose body must be closed on every path that does not
        // return it.
        val cachedResponse = unsafeInternalCache.get(request)

        if (cachedResponse == null) {
            return null
        }

        val cachedResponseInfo = UnsafeCacheInfo(
            System.currentTimeMillis(),
            request,
            cachedResponse
        )

        val maxStaleAllowedMillis = if (maxStale != null && maxStaleUnit != null) {
            maxStaleUnit.toMillis(maxOf(maxStale, 0))
        } else 0

        // only use cacheable codes that are fresh, within the max stale time or allowed stale
        if (cachedResponse.code() in CACHEABLE_HTTP_CODES &&
            (allowStaleResponse ||
                    cachedResponseInfo.getCachedResponseAge() < cachedResponseInfo.getCachedFreshMillis() ||
                    response.receivedResponseAtMillis() < maxOf(
                cachedResponse.receivedResponseAtMillis() + maxStaleAllowedMillis, 0
            ))
        ) {
            val cacheHit = internalRestoreCacheResponse(response, cachedResponse)
            if (cacheHit != null) {
                return cacheHit
            }
        }

        // this entry is not usable, forget it...
        cachedResponse.body()?.close()
        return null
    }

    /**
     * A simple helper to create a cached api object when the cache could be opened.
     */
    private fun internalCreateCached(
        client: OkHttpClient,
        impl: CgApi2Impl,
        retrofit: Retrofit,
        networkQueue: List<Interceptor>,
        applicationQueue: List<Interceptor>
    ) =
        if (cache != null) {
            (retrofit.newBuilder().run {
                // Each cached api gets its own client sharing the single disk cache; the network
                // interceptor rewrites headers before okhttp stores the response, the application
                // interceptor sees the final result.
                client(client.newBuilder().run {
                    cache(cache)
                    if (networkQueue.isNotEmpty()) {
                        networkInterceptors().addAll(networkQueue)
                    }
                    if (applicationQueue.isNotEmpty()) {
                        interceptors().addAll(applicationQueue)
                    }
                    build()
                })
                // create on a built Retrofit returns a non-null proxy, so the elvis fallback is
                // never taken.
                build()
            }.create(CgApi2Impl::class.java)) ?: impl
        } else {
            // just return the plain api without cache
            impl
        }

    //
    // Create throttled cached api instances
    //
    private fun internalCreateThrottledCache(
        client: OkHttpClient,
        impl: CgApi2Impl,
        retrofit: Retrofit,
        validResponseCodes: List<Int>,
        cacheTimeValid: Long,
        validTimeUnit: TimeUnit,
        defaultThrottleTime: Long,
        throttleTimeUnit: TimeUnit,
        preCheckThrottleCache: Boolean,
        usePreCachedResponse: Boolean,
        usePostCachedResponse: Boolean,
        allowStaleResponse: Boolean,
        maxStale: Long? = null,
        maxStaleTimeUnit: TimeUnit? = null
    ) =
        internalCreateCached(
            client = client,
            impl = impl,
            retrofit = retrofit,
            networkQueue = listOf(

                internalNewNetworkInterceptor(
                    responseHandlerGet = { request, response ->
                        val url = request.url()
                        val httpCode = response.code()

                        if (httpCode == HttpCodes.TOO_MANY_REQUESTS.code) {
                            // 429's are always cached with the default throttle values

                            internalHandleNetworkResponseThrottling(
                                request = request,
                                response = response,
                                throttleTime = defaultThrottleTime,
                                throttleUnit = throttleTimeUnit
                            )
                        } else {
                            // A success code clears any stored throttling for this url and gets a
                            // fixed max-age, so okhttp keeps it for cacheTimeValid regardless of
                            // server headers.
                            if (httpCode in validResponseCodes) {
                                // responses matching the given http codes should be cached...
                                internalRemoveApiResponseCache(
                                    url = url,
                                    httpCode = HttpCodes.TOO_MANY_REQUESTS.code
                                )

                                // make sure, the response is cacheable by okhttp
                                internalAddOkHttpCaching(
                                    response = response,
                                    replaceBody = false,
                                    noCache = false,
                                    maxAge = cacheTimeValid,
                                    maxAgeUnit = validTimeUnit
                                )
                            } else {
                                // any other response must not be cached by okhttp
                                internalRemoveApiResponseCache(
                                    url = url,
                                    httpCode = HttpCodes.TOO_MANY_REQUESTS.code
                                )

                                // Codes outside validResponseCodes also clear throttling for the
                                // url, since the api answered without a 429, and are forced to
                                // no-store.
                                internalAddOkHttpCaching(
                                    response = response,
                                    replaceBody = false,
                                    noCache = true
                                )
                            }
                        }
                    }, responseHandlerOther = { request, response ->
                        when (response.code()) {
                            // 429s from non-GET methods are also stored, so the throttling
                            // pre-check applies to later requests on the same url.
                            HttpCodes.TOO_MANY_REQUESTS.code -> {
                                // 429's are always cached with the default throttle values
                                internalHandleNetworkResponseThrottling(
                                    request = request,
                                    response = response,
                                    throttleTime = defaultThrottleTime,
                                    throttleUnit = throttleTimeUnit
                                )
                            }
                            else -> {
                                // for all other http methods replace any possible given cache header
                                // configuration by an absolute "do not cache"
                                internalAddOkHttpCaching(
                                    response = response,
                                    replaceBody = false,
                                    noCache = true
                                )
                            }
                        }
                    })
            ),
            applicationQueue = listOf(
                internalNewApplicationInterceptor(
                    preCheckThrottleCache = preCheckThrottleCache,
                    usePreCachedResponse = usePreCachedResponse,
                    usePostCachedResponse = usePostCachedResponse,
                    allowStaleResponse = allowStaleResponse,
                    maxStale = maxStale,
                    maxStaleTimeUnit = maxStaleTimeUnit
                )
            )
        )


    //
    // Internal helpers
    //

    /**
     * Parse the "Retry-After" header strings into a retry timestamp...
     * Valid values are either wait for x seconds or date/time
     */
    private fun internalParseHeaderRetryAfter(baseTime: Long, httpHeaderValue: String): Long? {
        if (httpHeaderValue.isBlank()) {
            return null
        }

        // just wait for x seconds
        val timeSpanRegex = Pattern.compile("[0-9]+")
        // A plain digit string is a delay in seconds relative to baseTime. Example: "30" gives
        // baseTime + 30 000 ms.
        if (timeSpanRegex.matcher(httpHeaderValue.trim()).matches()) {
            return baseTime + TimeUnit.SECONDS.toMillis(httpHeaderValue.toLong(10))
        }

        // try to parse different date formats
        val httpDate = httpHeaderValue.replace(Regex("(,)?[\\s-]+"), " ").trim()

        try {
            // The first parser accepts the RFC 1123 form ending in GMT or UTC; the second accepts
            // the asctime form with no zone, read as UTC.
            val absoluteTime = formatterParseHttpDate1.parseMillis(httpDate)
            // a retry time in the past is ignored
            if (absoluteTime < baseTime) {
                // A date before the base time yields null, so the caller falls back to the default
                // throttle time.
                return null
            }

            // so far so good
            return absoluteTime
        } catch (e: Throwable) {
            // non parsable, try the next format...
        }

        try {
            val absoluteTime = formatterParseHttpDate2.parseMillis(httpDate)
            // a retry time in the past is ignored
            if (absoluteTime < baseTime) {
                return null
            }

            // so far so good
            return absoluteTime
        } catch (e: Throwable) {
            // non parsable
        }

        return null
    }

    /**
     * Construct a cached response from the assembled cache response final values
     */
    private fun internalRestoreCacheResponse(
        networkResponse: Response?,
        cachedResponse: Response
    ): Response? {
        // Builds the reply from the cached response, attaching stripped copies of the cached and
        // network responses; returns the network response instead (possibly null) when the cached
        // body cannot be used.
        return cachedResponse.newBuilder().run {
            priorResponse(null)
            cacheResponse(internalStripFully(cachedResponse))
            networkResponse(internalStripFully(networkResponse))

            val contentType: String? = cachedResponse.header("Content-Type")
            val body = cachedResponse.body()
            val gzipSource: GzipSource? = if (body != null) {
                GzipSource(body.source())
            } else {
                null
            }

            // A gzip-encoded cached body is decompressed on the fly, so Content-Encoding and
            // Content-Length are dropped; the length becomes -1 because the inflated size is
            // unknown.
            if ("gzip".equals(cachedResponse.header("Content-Encoding"), true)) {
                if (gzipSource != null) {
                    // unzip the cached content and drop the content-encoding header
                    networkResponse?.body()?.close()
                    removeHeader("Content-Encoding")
                    removeHeader("Content-Length")
                    body(RealResponseBody(contentType, -1L, Okio.buffer(gzipSource)))
                    build()
                } else {
                    // this actually will do nothing, but just in case of, to call closed...
                    cachedResponse.body()?.close()
                    networkResponse
                }
            } else if (cachedResponse
                    .header("Content-Encoding")
                    ?.isNotBlank()
                    ?.takeIf { hasContentEncoding -> hasContentEncoding }
                    .run {
                        // only a non blank content encoding with a body is used
                        this == true && HttpHeaders.hasBody(cachedResponse)
                    }
            ) {
                networkResponse?.body()?.close()
                build()
            } else {
                // With no usable encoding the cached body is closed and the network response is
                // returned unchanged, which is null when called from the throttling pre-check.
                cachedResponse.body()?.close()
                networkResponse
            }
        }
    }

    /**
     * Removes the body and all linked responses so the copy attached as cache or network response
     * holds no open stream.
     */
    private fun internalStripFully(response: Response?): Response? {
        return if (response == null) {
            null
        } else {
            response.newBuilder().run {
                body(null)
                networkResponse(null)
                cacheResponse(null)
                priorResponse(null)
                build()
            }
        }
    }

    //
    // Throttling cache
    //

    private fun internalGetApiResponseKey(url: HttpUrl, httpCode: Int) =
        "api.responseCache.$httpCode.$url"


    private fun internalQueryApiResponseCache(
        url: HttpUrl, httpCode: Int
    ): ApiResponseCacheEntry? {
        // Keys combine the http code and the full url including query, so each distinct url is
        // throttled separately.
        val key = internalGetApiResponseKey(url, httpCode)

        return apiCache
            .getString(key, null)
            ?.let { json ->
                // a corrupted entry is ignored
                try {
                    // Unreadable json yields null, which behaves as if no throttling were stored.
                    gson.fromJson(json, ApiResponseCacheEntry::class.java)
                } catch (ignore: Throwable) {
                    null
                }
            }
    }

    private fun internalRemoveApiResponseCache(url: HttpUrl, httpCode: Int) {
        val key = internalGetApiResponseKey(url, httpCode)

        // apply() writes asynchronously; reads in the same process still see the change at once.
        apiCache.edit().remove(key).apply()
    }

    private fun internalPutApiResponseCache(
        url: HttpUrl, httpCode: Int, cacheEntry: ApiResponseCacheEntry
    ) {
        // a throttled entry never has a retry time before the current time
        val now = System.currentTimeMillis()
        val key = internalGetApiResponseKey(url, httpCode)

        val cacheEntry2 =
            if (cacheEntry.httpCode == HttpCodes.TOO_MANY_REQUESTS.code) {
                // A stored 429 never has a retry time in the past, so a just-received 429 always
                // throttles at least until now.
                cacheEntry.copy(retryAfter = maxOf(cacheEntry.retryAfter, now))
            } else {
                cacheEntry
            }

        val json = try {
            gson.toJson(cacheEntry2, ApiResponseCacheEntry::class.java)
        } catch (ignore: Throwable) {
            // If serialization fails nothing is stored and the url stays unthrottled.
            return
        }

        apiCache.edit().putString(key, json).apply()
    }
}
