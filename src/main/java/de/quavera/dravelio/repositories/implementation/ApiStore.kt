/*
 * Keeps the latest server status together with the time it was fetched, both in memory and as JSON
 * in SharedPreferences, and derives the default VPN protocol from it. updateApiStatus checks at
 * subscription time whether the stored copy is fresh enough. If it is not, it asks the api manager
 * and saves the answer through internalSetApiStatus, and when that fetch fails a copy up to a day
 * old is still served. Reads go through internalGetApiStatus, which falls back to the persisted
 * JSON while nothing is held in memory. setRefreshRequired forces the next update past the
 * cool-down.
 */
package de.quavera.dravelio.repositories.implementation

import android.content.SharedPreferences
import com.dravelio.logging.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.status.ApiStatus
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType
import de.quavera.dravelio.repositories.contracts.ApiRepository
import io.reactivex.Single
import java.text.Collator
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

class ApiStore(
        private val logger: Logger,
        private val gson: Gson,
        private val apiCache: SharedPreferences
): ApiRepository {

    /**
     * Assigned from outside; while it is null, updateApiStatus fails with "no api manager".
     */
    var api: IApi2Manager? = null

    /**
     * Pair of fetch time in epoch milliseconds and the status; null until a status is stored, and
     * again after clearApiStatus.
     */
    private val mLastApiStatus = AtomicReference<Pair<Long, ApiStatus>?>()

    private val mRefreshRequired = AtomicBoolean(false)
    /**
     * PRIMARY strength makes comparisons ignore case and accents, so server values such as
     * "OpenVPN" or "WIREGUARD" still match.
     */
    private val mCollator = Collator.getInstance(Locale.ENGLISH).apply { strength = Collator.PRIMARY }

    override fun currentApiStatus(): ApiStatus? {
        return internalGetApiStatus()?.second
    }

    override val enforceVpnProtocol: VpnProtocol.ProtocolType?
        get() {
            return null
        }

    override val defaultVpnProtocol: VpnProtocol.ProtocolType
        get() {
            // load default protocol type from remote
            val defaultProtocol = currentApiStatus()?.experiments?.defaultProtocol
            // load default from remote protocol string representation to object
            val remoteDefault = if (!defaultProtocol.isNullOrBlank()) {
                when {
                    mCollator.compare("openvpn", defaultProtocol) == 0 ->
                        ProtocolType.OPENVPN
                    mCollator.compare("wireguard", defaultProtocol) == 0 ->
                        ProtocolType.WIREGUARD
                    else ->
                        null
                }
            } else
                null
            // Blank, missing or unrecognised values such as "ikev2" all fall back to OPENVPN.
            return remoteDefault ?: ProtocolType.OPENVPN
        }

    override fun clearApiStatus() {
        mLastApiStatus.set(null)
        // Both the older and the current key are removed, so a later read cannot revive a
        // persisted copy.
        apiCache.edit().remove(DATA_API_STATUS_1).remove(DATA_API_STATUS_2).apply()
    }

    override fun setRefreshRequired(required: Boolean) {
        mRefreshRequired.set(required)
    }

    override fun updateApiStatus(): Single<ApiStatus> {
        // Deferred so the clock is read and the cache is checked at each subscription, not when
        // the Single is built.
        return Single.defer {
            val ts = AtomicLong(System.currentTimeMillis())
            val old = internalGetApiStatus()
            // cool down of 15 minutes and older data does not seem to be very old
            if (old?.second != null && ts.get() - old.first < API_STATUS_OUTDATED_TIMEOUT_MILLISECONDS && !mRefreshRequired.get())
                // For a status stored at minute 0, a call at minute 10 returns it as is, while a
                // call at minute 20, or any call with the refresh flag set, starts a new fetch.
                return@defer Single.just(old.second)
            // otherwise the data can no longer be considered up to date and we might retry to fetch data
            // Kept before the status is handed on, so a caller told of the success finds it stored.
            val requestStatusCallback = api?.fetchApiStatus()
                    ?.doOnSuccess { status ->
                        internalSetApiStatus(Pair(ts.get(), status))
                        // The flag is cleared only on success, so forced fetches continue until
                        // one works; the saved time is when the request started, not when the
                        // answer came.
                        mRefreshRequired.set(false)
                    }
                    ?.onErrorResumeNext {
                        // a max time to live of 24 hours is still considered up-to-date then
                        if (old?.second != null && ts.get() - old.first < MAX_TIME_TO_LIVE)
                            // With a stored copy fetched at hour 0, a failure at hour 23 returns
                            // that copy, while at hour 25 the error passes on to the caller.
                            return@onErrorResumeNext Single.just(old.second)
                        // otherwise we throw the exception
                        return@onErrorResumeNext Single.error<ApiStatus>(it)
                    } ?: Single.error(RuntimeException("no api manager"))
            return@defer requestStatusCallback
        }
    }

    // region internal access functions

    private fun internalGetApiStatus(): Pair<Long, ApiStatus>? {
        var status: Pair<Long, ApiStatus>? = mLastApiStatus.get()

        if (status == null) {
            try {
                val json = apiCache.getString(DATA_API_STATUS_2, null)
                if (json != null) {
                    // The TypeToken keeps the generic Pair<Long, ApiStatus> type so Gson can
                    // rebuild both components.
                    val type = object: TypeToken<Pair<Long, ApiStatus>>() {
                    }.type
                    // The parsed value is not put into mLastApiStatus, so each read parses the
                    // JSON again until a status is set.
                    status = gson.fromJson(json, type)
                }
            } catch (e: Exception) {
                // unreadable cached status is treated as missing
            }
        }
        return status
    }

    private fun internalSetApiStatus(status: Pair<Long, ApiStatus>?) {
        mLastApiStatus.set(status)
        try {
            val type = object: TypeToken<Pair<Long, ApiStatus>>() {
            }.type
            val json = gson.toJson(status, type)
            // Writing the current key also drops the older key, so only one persisted form
            // remains.
            apiCache.edit()
                    .remove(DATA_API_STATUS_1)
                    .putString(DATA_API_STATUS_2, json)
                    .apply()
        } catch (e: Exception) {
            logger.warn.log(TAG, "failed to save last api status")
        }
    }

    // endregion

    companion object {
        private val TAG = ApiStore::class.java.simpleName

        private const val DATA_API_STATUS_1 = "api.v1.status"
        private const val DATA_API_STATUS_2 = "api.v1.status2"

        /**
         * 3600 × 0.25 = 900 seconds, which is 900,000 milliseconds: the 15 minute cool-down.
         */
        val API_STATUS_OUTDATED_TIMEOUT_MILLISECONDS = TimeUnit.SECONDS.toMillis((3600L * 0.25f).toLong())
        internal val MAX_TIME_TO_LIVE = TimeUnit.HOURS.toMillis(24)
    }
}
