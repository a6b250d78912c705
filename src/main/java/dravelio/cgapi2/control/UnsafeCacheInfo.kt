/*
 * Computes, for a cached HTTP response, how long it stays fresh and how old it is, using OkHttp's
 * Response timestamps and caching headers. The constructor reads the send and receive times and
 * parses Date, Expires, Last-Modified and Age once into fields. getCachedFreshMillis and
 * getCachedResponseAge derive millisecond values from those fields. nowMillis is a clock reading
 * the caller supplies, and it is fixed for the object's lifetime.
 */
package dravelio.cgapi2.control

import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.HttpDate
import okhttp3.internal.http.HttpHeaders

class UnsafeCacheInfo constructor(

    private val nowMillis: Long,

    request: Request,

    private val cacheResponse: Response?

) {

    /**
     * Both timestamps fall back to 0 when there is no cached response.
     */
    private val cachedSentRequestMillis: Long =
        if (cacheResponse != null) cacheResponse.sentRequestAtMillis() else 0L


    private val cachedReceivedResponseMillis: Long =
        if (cacheResponse != null) cacheResponse.receivedResponseAtMillis() else 0L


    private val cachedServedDate: Date?

    private val cachedLastModified: Date?

    private val cachedExpires: Date?

    private val cachedAgeSeconds: Int

    /**
     * Returns the three dates and the Age seconds. A repeated header overwrites the earlier one,
     * so the last occurrence wins, and an unparsable date stays null.
     */
    private fun parseHeaders(cacheResponse: Response?): Pair<Triple<Date?, Date?, Date?>, Int> {
        var cachedServedDate: Date? = null
        var cachedLastModified: Date? = null
        var cachedExpires: Date? = null
        // -1 marks an absent or unparsable Age header, and getCachedResponseAge checks for exactly
        // this sentinel.
        var cachedAge = -1
        if (cacheResponse == null) {
            return Pair(Triple(null, null, null), -1)
        } else {
            val headers = cacheResponse.headers()
            var i = 0
            val length = headers.size()
            while (i < length) {
                val fieldName = headers.name(i)
                val value = headers.value(i)
                when {
                    "Date".equals(fieldName, ignoreCase = true) -> {
                        cachedServedDate = HttpDate.parse(value)
                    }
                    "Expires".equals(fieldName, ignoreCase = true) -> {
                        cachedExpires = HttpDate.parse(value)
                    }
                    "Last-Modified".equals(fieldName, ignoreCase = true) -> {
                        cachedLastModified = HttpDate.parse(value)
                    }
                    "ETag".equals(fieldName, ignoreCase = true) -> {

                    }
                    "Age".equals(fieldName, ignoreCase = true) -> {
                        cachedAge = HttpHeaders.parseSeconds(value, -1)
                    }
                    else -> {

                    }
                }
                ++i
            }
        }
        return Pair(Triple(cachedServedDate, cachedLastModified, cachedExpires), cachedAge)
    }

    /**
     * Runs after the timestamp initializers above, because Kotlin executes property initializers
     * and init blocks in declaration order.
     */
    init {
        val (dates, ageSeconds) = parseHeaders(cacheResponse)
        val (serveDate, lastModified, expires) = dates
        cachedServedDate = serveDate
        cachedLastModified = lastModified
        cachedExpires = expires
        cachedAgeSeconds = ageSeconds
    }

    fun getCachedFreshMillis(): Long {
        cacheResponse?.let { cacheResponse ->
            cacheResponse.cacheControl()?.let { cacheControl ->
                if (cacheControl.maxAgeSeconds() != -1) {
                    // An explicit max-age overrides every other header; for example, max-age=60
                    // gives 60,000 ms.
                    return TimeUnit.SECONDS.toMillis(cacheControl.maxAgeSeconds().toLong())
                } else {
                    when {
                        cachedExpires != null -> {
                            // Without a Date header, the receive time stands in as the serving
                            // time. An Expires already in the past yields 0 rather than a negative
                            // lifetime.
                            val servedMillis =
                                cachedServedDate?.let { serveDate -> serveDate.time }
                                    ?: cachedReceivedResponseMillis
                            val delta = cachedExpires.time - servedMillis
                            return if (delta > 0L) delta else 0L
                        }
                        // This heuristic applies only to URLs without a query string: the lifetime
                        // is a tenth of the gap between Last-Modified and serving. For example,
                        // served at 1,000,000 ms and modified at 0 gives 100,000 ms.
                        cachedLastModified != null && cacheResponse.request().url().query() == null -> {
                            val servedMillis =
                                cachedServedDate?.let { serveDate -> serveDate.time }
                                    ?: cachedSentRequestMillis
                            val delta = servedMillis - cachedLastModified.time
                            return if (delta > 0L) delta / 10 else 0L
                        }
                        else -> return 0L
                    }

                }
            }
        }
        return 0L
    }

    fun getCachedResponseAge(): Long {
        // The age adds up four parts: the gap between Date and receipt, or the Age header if that
        // is larger, plus the round trip, plus the time since receipt. For example, Date 10,000,
        // sent 11,000, received 12,000, Age 5 s and now 20,000 give max(2,000, 5,000) + 1,000 +
        // 8,000 = 14,000 ms.
        val apparentReceivedAge =
            this.cachedServedDate?.let { Math.max(0L, this.cachedReceivedResponseMillis - it.time) }
                ?: 0L
        val receivedAge =
            if (this.cachedAgeSeconds != -1) Math.max(
                apparentReceivedAge,
                TimeUnit.SECONDS.toMillis(this.cachedAgeSeconds.toLong())
            ) else apparentReceivedAge
        val responseDuration =
            this.cachedReceivedResponseMillis - this.cachedSentRequestMillis
        val residentDuration = this.nowMillis - this.cachedReceivedResponseMillis
        return receivedAge + responseDuration + residentDuration
    }
}
