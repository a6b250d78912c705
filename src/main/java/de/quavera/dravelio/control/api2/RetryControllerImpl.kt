/*
 * Decides whether a request that failed with a given HTTP status may be retried, and asks the
 * server only for 429 and 5xx codes. The server's answer is cached as JSON in SharedPreferences
 * with the time it was requested, and reused until its retry interval has passed. If the fetch
 * fails, the default status is cached and emitted instead.
 */
package de.quavera.dravelio.control.api2

import android.content.SharedPreferences

import com.google.gson.Gson

import dravelio.cgapi2.control.RetryController
import dravelio.cgapi2.model.status.RetryStatus

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class RetryControllerImpl(private val a2m: Api2Manager, private val gson: Gson, private val cache: SharedPreferences): RetryController {

    companion object {
        private const val KEY_RETRY_STATUS = "api.retry_status"
        /**
         * Fallback used when the fetch fails; it is cached the same way as a real answer.
         */
        internal val DEFAULT_STATUS = RetryStatus(60L, true)
    }

    private data class CacheRetryStatus(val requestTime: Long, val status: RetryStatus)

    override fun mayRetry(status: Int): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            if (status == 429 || (500..599).contains(status)) {
                val cached = cache.getString(KEY_RETRY_STATUS, null)?.let {
                    try {
                        // Unreadable cached JSON counts as no cache, which forces a fresh fetch.
                        gson.fromJson<CacheRetryStatus>(it, CacheRetryStatus::class.java)
                    } catch (e: Throwable) {
                        null
                    }
                }

                val requestTime = System.currentTimeMillis()
                // reuse the cached answer until its retry interval has elapsed
                if (cached != null && requestTime - cached.requestTime < TimeUnit.SECONDS.toMillis(cached.status.retryInterval)) {
                    // For example, an answer cached at time t with an interval of 60 is reused by
                    // a call at t+59 s, and a call at t+60 s fetches again.
                    emitter.onSuccess(cached.status.status)
                } else a2m.fetchRetryStatus(status).subscribe({
                    val update = CacheRetryStatus(requestTime, it)
                    cache.edit().putString(KEY_RETRY_STATUS, gson.toJson(update)).apply()
                    emitter.onSuccess(update.status.status)
                }, {
                    val update = CacheRetryStatus(requestTime, DEFAULT_STATUS)
                    cache.edit().putString(KEY_RETRY_STATUS, gson.toJson(update)).apply()
                    emitter.onSuccess(DEFAULT_STATUS.status)
                })
            } else emitter.onSuccess(true)
        }.subscribeOn(Schedulers.io())
    }

}
