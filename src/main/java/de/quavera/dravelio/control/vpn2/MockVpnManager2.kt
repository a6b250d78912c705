/*
 * Simulates a VPN connection lifecycle without opening a tunnel: start() plays a fixed, timed
 * sequence of status and progress pairs into LiveData, and stop() returns them to
 * DISCONNECTED/IDLE after a short delay. Partway through the start sequence it fetches candidate
 * servers for the selected target and picks one at random. The server list comes from a one-minute
 * SharedPreferences cache or the API, and is saved back to the cache after a fetch. The two
 * sessions share the status LiveData, the atomic guard flags and the connection timer, and each
 * one cancels the other when it begins. The nextValue helper routes every LiveData write so it
 * works from both the main thread and io threads.
 */
package de.quavera.dravelio.control.vpn2

import android.content.Context
import android.content.SharedPreferences
import android.net.VpnService
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.dravelio.logging.Throwables
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.util.CompatOauth

import de.quavera.dravelio.control.api2.Api2Manager
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

/**
 * All collaborators are passed in; apiCache holds the cached candidate server lists under keys
 * built from the target type.
 */
class MockVpnManager2(
        private val context : Context,
        private val gson : Gson,
        private val userManager : IUserManager2,
        private val api2Manager : Api2Manager,
        private val targetSelectionRepository : TargetSelectionRepository,
        private val telemetry : TelemetryRepository,
        private val tracker : ITrackingManager,
        private val apiCache : SharedPreferences
) : IVpnManager2 {

    companion object {
        /**
         * Log tag used when writing to the server cache fails.
         */
        private val TAG = MockVpnManager2::class.java.simpleName
    }

    private val liveStartVpnErrorState = MutableLiveData<ErrorState>()

    /**
     * These flags make repeated start() or stop() calls no-ops while a session of the same kind is
     * pending; each session clears the other's flag when it takes over.
     */
    private val runningStart = AtomicBoolean(false)
    private val runningStop = AtomicBoolean(false)
    /**
     * Hold the running session so the opposite operation, or a newer session of the same kind, can
     * dispose it.
     */
    private var dStartSession = AtomicReference<Disposable>()
    private var dStopSession = AtomicReference<Disposable>()


    /**
     * Guards against overlapping server fetches; a second fetch that starts while one runs
     * completes empty without touching the cache or the API.
     */
    private val fetchCandidatesRunning = AtomicBoolean(false)
    /**
     * The 500 ms ticker that refreshes the connection time; it is created on reaching CONNECTED
     * and disposed when the stop session reaches DISCONNECTED.
     */
    private val disposableTimer = AtomicReference<Disposable>()
    /**
     * Seeded through nextValue, so if the manager is built off the main thread the value is
     * posted, and start()/stop() see null and return early until the main looper delivers it.
     */
    private val mVpnStatus = MutableLiveData<VpnStatus>().apply { nextValue(this, VpnStatus.DISCONNECTED) }
    private val mVpnProgress = MutableLiveData<VpnProgress>().apply { nextValue(this, VpnProgress.IDLE) }
    /**
     * Holds the last chosen target and server whatever the status is; mServer is what gets exposed
     * to observers.
     */
    private val mVpnTarget = MutableLiveData<Pair<VpnTarget, Server>>()
    /**
     * Publishes the target/server pair only while the status is CONNECTED and null otherwise,
     * recomputed whenever either the status or the chosen target changes.
     */
    private val mServer : LiveData<Pair<VpnTarget, Server>> = MediatorLiveData<Pair<VpnTarget, Server>>().apply {
        addSource(mVpnStatus) { next ->
            val nextValue = next?.let { status ->
                when (status) {
                    VpnStatus.CONNECTED -> mVpnTarget.value
                    else -> null
                }
            }
            nextValue(this, nextValue)
        }
        addSource(mVpnTarget) { next ->
            val nextValue = mVpnStatus.value?.let { status ->
                when (status) {
                    VpnStatus.CONNECTED -> next
                    else -> null
                }
            }
            nextValue(this, nextValue)
        }
    }

    /**
     * elapsedRealtime at the moment of connecting; 0 means not connected, and the formatter then
     * yields an empty string.
     */
    private val mConnectionStart = AtomicLong(0)
    /**
     * Its value is ignored; each write only makes mConnectionTime recompute.
     */
    private val mInvalidateTime = MutableLiveData<Int>()
    private val mConnectionTime: MediatorLiveData<String> = MediatorLiveData<String>().apply {
        addSource(mInvalidateTime) {
            val connectionStart = mConnectionStart.get()
            val diff = SystemClock.elapsedRealtime() - connectionStart
            // For example, a start of 100000 ms and a clock of 103725000 ms give a diff of 3625000
            // ms, which is formatted as "1:00:25".
            nextValue(this, if (connectionStart > 0 && diff > 0) formatConnectionTime(diff) else "")
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, with hours left unbounded: 3725000 ms
     * is 3725 s, which gives 5 s, 2 min and 1 h, so "1:02:05"; 90000000 ms gives "25:00:00".
     */
    private fun formatConnectionTime(l: Long): String {
        val seconds = (l / 1000) % 60
        val minutes = (l / 1000 / 60) % 60
        val hours = (l / 1000 / 60 / 60)
        // A fixed locale keeps the digits ASCII whatever the device language is.
        return String.format(Locale.ENGLISH, "%1\$d:%2\$02d:%3\$02d", hours, minutes, seconds)
    }

    override fun getLiveStartVpnErrorState(): LiveData<ErrorState> = liveStartVpnErrorState

    override fun resetStartVpnErrorState() {
        //NO-OP
    }

    override fun liveVpnStatus(): LiveData<VpnStatus> = mVpnStatus

    override fun liveVpnProgess(): LiveData<VpnProgress> = mVpnProgress

    override fun liveVpnTarget(): LiveData<Pair<VpnTarget, Server>> = mServer

    override fun liveConnectionTime(): LiveData<String> = mConnectionTime

    /**
     * VpnService.prepare returns null when this app already holds VPN consent and otherwise
     * returns an Intent to ask for it; any exception is treated as no permission.
     */
    override fun hasVpnPermission(): Boolean {
        return try {
            VpnService.prepare(context) == null
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Runs on an io thread when subscribed; the Completable completes as soon as the session is
     * launched, not when the connection is reached.
     */
    override fun start(): Completable {
        return Completable
            .fromAction {
                val vpnStatus = mVpnStatus.value

                // Only a DISCONNECTED status proceeds; CONNECTING, CONNECTED or a still-unset
                // status makes the call a no-op.
                if (vpnStatus != null) {
                    when (vpnStatus) {
                        VpnStatus.DISCONNECTED -> {
                            //noop, continue
                        }
                        else -> {
                            //noop
                            return@fromAction
                        }
                    }
                }
                else {
                    return@fromAction
                }

                // Rejects a second start while one is pending; the flag is cleared by onComplete
                // or by stop().
                if (!runningStart.compareAndSet(false, true)) {
                    //already waiting for another start-request
                    return@fromAction
                }

                // A start interrupts a pending stop and clears its guard, so a later stop() can
                // run again.
                dStopSession.getAndSet(null)?.dispose()
                runningStop.set(false)

                // The target is read once here; later changes to the selection do not affect this
                // session.
                val vpnTarget = targetSelectionRepository.getVpnTarget()

                // The steps are emitted strictly in order; each timer emits nothing and only waits
                // one second, so the pairs arrive about one second apart, plus however long the
                // server fetch takes.
                val newStartSession = Observable.concat(listOf(
                        Observable.just(VpnStatus.CONNECTING to VpnProgress.LOADING_CERTIFICATES),
                            Observable
                            .timer(1, TimeUnit.SECONDS)
                            .ignoreElements()
                            .toObservable(),
                        Observable.just(VpnStatus.CONNECTING to VpnProgress.FETCHING_SERVERS),
                        internalFetchServers(vpnTarget).flatMap {
                            // random() throws on an empty list, and that error ends the sequence
                            // through onErrorResumeNext below.
                            val selectedServer = it.random()

                            val nextValue = vpnTarget to selectedServer
                            nextValue(mVpnTarget, nextValue)
                            // The fetch contributes no status pair; its only effect is setting
                            // mVpnTarget before the later steps run.
                            Maybe.empty<Pair<VpnStatus, VpnProgress>>()
                        }.toObservable(),
                        Observable
                            .timer(1, TimeUnit.SECONDS)
                            .ignoreElements()
                            .toObservable(),
                        Observable.just(VpnStatus.CONNECTING to VpnProgress.GENERATING_CONFIG),
                            Observable
                            .timer(1, TimeUnit.SECONDS)
                            .ignoreElements()
                            .toObservable(),
                        Observable.just(VpnStatus.CONNECTING to VpnProgress.CONNECTING_TO_SERVER),
                        Observable
                            .timer(1, TimeUnit.SECONDS)
                            .ignoreElements()
                            .toObservable(),
                        Observable.just(VpnStatus.CONNECTING to VpnProgress.OPEN_VPN_CONNECTING),
                        Observable
                            .timer(1, TimeUnit.SECONDS)
                            .ignoreElements()
                            .toObservable(),
                        Observable.just(VpnStatus.CONNECTED to VpnProgress.OPEN_VPN_CONNECTED)
                    ))
                    .onErrorResumeNext { error: Throwable ->
                        nextValue(mVpnTarget, null)

                        // Any failure (no user, unknown target, a network error with no usable
                        // cache) clears the target and ends the session with a single
                        // DISCONNECTED/IDLE pair, after which onComplete runs.
                        Observable.just(VpnStatus.DISCONNECTED to VpnProgress.IDLE)
                    }
                    .subscribeWith(object : DisposableObserver<Pair<VpnStatus, VpnProgress>>() {
                        override fun onNext(t: Pair<VpnStatus, VpnProgress>?) {
                            // A disposed session can still have an emission in flight; this check
                            // drops it so a stop() in progress is not overwritten.
                            if (isDisposed) {
                                return
                            }

                            t?.let {
                                val currentStatus = mVpnStatus.value

                                // Writes only on a real change, so the CONNECTED side effects
                                // below run once per connection.
                                if (currentStatus != null && currentStatus != t.first) {
                                    if (t.first == VpnStatus.CONNECTED) {
                                        // The start time must be set before the ticker's first
                                        // tick at 0 ms, or the first formatted time would read as
                                        // not connected.
                                        mConnectionStart.set(SystemClock.elapsedRealtime())
                                        disposableTimer.set(Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                                                .observeOn(Schedulers.io())
                                                .subscribe({ nextValue(mInvalidateTime, 0) }, {/*no-op*/ }))
                                        // The counter is incremented exactly once per reached
                                        // connection.
                                        telemetry.successfulConnectionCount++
                                        telemetry.successfulConnectionCount

                                        // The tracking result is discarded, and the empty error
                                        // handler keeps tracking failures out of the connection
                                        // flow.
                                        tracker.track(Event.CONNECTION_ESTABLISHED).subscribe({}, {/*no-op*/})
                                    }

                                    nextValue(mVpnStatus, t.first)
                                }

                                val currentProgress = mVpnProgress.value
                                if (currentProgress != null && currentProgress != t.second) {
                                    nextValue(mVpnProgress, t.second)
                                }
                            }
                        }

                        // Reached after CONNECTED or after the error fallback, so either ending
                        // allows a fresh start(); a disposed session leaves the flag to stop().
                        override fun onComplete() {
                            if (!isDisposed) {
                                runningStart.set(false)
                            }
                        }

                        override fun onError(t: Throwable?) {
                            //noop
                        }
                    })

                // Stores the new session and disposes any earlier one, so at most one start
                // session stays subscribed.
                dStartSession.getAndSet(newStartSession)?.dispose()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Like start(), this completes once the stop session is scheduled, not when DISCONNECTED is
     * published.
     */
    override fun stop(): Completable {
        return Completable
                .fromAction {
                    val vpnStatus = mVpnStatus.value

                    // Every status except DISCONNECTED proceeds, so stop() also cancels a start
                    // that is still CONNECTING.
                    if (vpnStatus != null) {
                        when (vpnStatus) {
                            VpnStatus.DISCONNECTED -> {
                                return@fromAction
                            }
                            else -> {
                                //noop
                            }
                        }
                    }
                    else {
                        return@fromAction
                    }

                    if (!runningStop.compareAndSet(false, true)) {
                        //already waiting for another stop-request
                        return@fromAction
                    }

                    // Disposing the start session means its onComplete never runs, so its guard
                    // has to be cleared here.
                    dStartSession.getAndSet(null)?.dispose()
                    runningStart.set(false)

                    // The 500 ms delay runs on RxJava's computation scheduler, so the result is
                    // posted to the LiveData rather than set directly.
                    val newStopSession = Single
                            .just(VpnStatus.DISCONNECTED to VpnProgress.IDLE)
                            .delay(500, TimeUnit.MILLISECONDS)
                            .subscribeWith(object : DisposableSingleObserver<Pair<VpnStatus, VpnProgress>>() {
                                override fun onSuccess(t: Pair<VpnStatus, VpnProgress>?) {
                                    if (isDisposed) {
                                        return
                                    }

                                    t?.let {
                                        val currentStatus = mVpnStatus.value

                                        if (currentStatus != null && currentStatus != t.first) {
                                            if (t.first == VpnStatus.DISCONNECTED) {
                                                // Resetting to 0 makes the next tick or
                                                // recomputation show an empty connection time;
                                                // disposing the ticker stops further recomputation.
                                                mConnectionStart.set(0)
                                                disposableTimer.getAndSet(null)?.dispose()
                                            }

                                            nextValue(mVpnStatus, t.first)
                                        }

                                        val currentProgress = mVpnProgress.value
                                        if (currentProgress != null && currentProgress != t.second) {
                                            nextValue(mVpnProgress, t.second)
                                        }
                                    }

                                    // Cleared only after the state is published, so a stop() that
                                    // arrives during the delay is ignored.
                                    runningStop.set(false)
                                }

                                override fun onError(e: Throwable?) {
                                    //noop
                                }
                            })

                    dStopSession.getAndSet(newStopSession)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * Deferred so the user and token are read at subscription time, which happens inside the start
     * sequence after the first one-second wait.
     */
    private fun internalFetchServers(vpnTarget : VpnTarget) : Maybe<List<Server>> {
        return Maybe
                .defer {
                    val user = userManager.getUser()
                    return@defer if (user != null) {
                        val authToken = userManager.getToken(user)
                        // The token fields are null-safe here, so a user without a stored token
                        // still gets a header built from nulls.
                        val oauthHeader = CompatOauth.createOauthHeader("YOUR_OAUTH_CONSUMER_KEY", "YOUR_OAUTH_CONSUMER_SECRET", authToken?.token, authToken?.tokenSecret)
                        // Each branch requires the fields its API call needs, for example a
                        // non-blank country code for COUNTRY; a target that fails its checks falls
                        // through to the unknown-target error.
                        if (vpnTarget.type == ConnectionTarget.SMART_LOCATION) {
                            internalFetchCandidateServerList(
                                    api2Manager.fetchCandidateServersSmartLocation(oauthHeader),
                                    internalNewCheckServerListCache(vpnTarget),
                                    internalNewSaveToCache(vpnTarget))
                        } else if (vpnTarget.type == ConnectionTarget.COUNTRY && vpnTarget.country?.countryCode?.isNotBlank() == true) {
                            internalFetchCandidateServerList(
                                    api2Manager.fetchCandidateServersByCountry(oauthHeader, vpnTarget.country!!.countryCode!!),
                                    internalNewCheckServerListCache(vpnTarget),
                                    internalNewSaveToCache(vpnTarget)
                            )
                        } else if (vpnTarget.type == ConnectionTarget.STREAMING_COUNTRY && vpnTarget.country?.countryCode?.isNotBlank() == true && vpnTarget.country?.contentId != null) {
                            internalFetchCandidateServerList(
                                    api2Manager.fetchCandidateServerByStreamingCountry(oauthHeader, vpnTarget.country!!.countryCode!!, vpnTarget.country!!.contentId!!),
                                    internalNewCheckServerListCache(vpnTarget),
                                    internalNewSaveToCache(vpnTarget)
                            )
                        } else if (vpnTarget.type == ConnectionTarget.SERVER && vpnTarget.server != null) {
                            // The single-server lookup is wrapped in a one-element list, so every
                            // branch yields the same list type and uses the same cache handling.
                            internalFetchCandidateServerList(
                                    api2Manager.fetchCandidateServerById(oauthHeader, vpnTarget.server!!.id)
                                            .map { listOf(it) },
                                    internalNewCheckServerListCache(vpnTarget),
                                    internalNewSaveToCache(vpnTarget)
                            )
                        } else {
                            Maybe.error(RuntimeException("unknown vpn target"))
                        }
                    } else {
                        // Both errors travel up to start(), where they become DISCONNECTED/IDLE.
                        Maybe.error(RuntimeException("no user"))
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * Order is guard, then cache, then network; a fetched list is saved to the cache, and on a
     * network error the cache is tried once more before the error is passed on.
     */
    private fun internalFetchCandidateServerList(single : Single<List<Server>>, checkCache: () -> List<Server>?, saveToCache: (List<Server>?) -> Unit) : Maybe<List<Server>> {
        return Maybe.defer {
            if (!fetchCandidatesRunning.compareAndSet(false, true)) {
                return@defer Maybe.empty<List<Server>>()
            }

            // A non-empty cache hit skips the network entirely; an empty or null result goes on to
            // the request.
            val cachedValue = checkCache()
            if (cachedValue?.isNotEmpty() == true) {
                return@defer Maybe.just(cachedValue)
            }

            single
                    .toMaybe()
                    .doAfterSuccess {
                        saveToCache(it)
                    }
                    .onErrorResumeNext { error: Throwable ->
                        val cachedValueOnError = checkCache()
                        return@onErrorResumeNext if (cachedValueOnError?.isNotEmpty() == true) {
                                Maybe.just(cachedValueOnError)
                            } else {
                                Maybe.error(error)
                            }

                    }
        }
                .doFinally {
                    // Runs on success, empty, error or dispose, so an interrupted start does not
                    // leave fetching blocked.
                    fetchCandidatesRunning.set(false)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * Builds a cache reader for one target; there is a single slot per target type, so a COUNTRY
     * entry for one country is rejected when another country is requested.
     */
    private fun internalNewCheckServerListCache(vpnTarget : VpnTarget) : () -> List<Server>? {
        return cacheCheck@{
            // For example a SMART_LOCATION target reads keys such as
            // "api.v1.fetch_candidates.SMART_LOCATION.last" and "...value".
            val baseKey = "api.v1.fetch_candidates." + vpnTarget.type.name

            // elapsedRealtime restarts at boot, so a timestamp saved before a reboot can be larger
            // than now, and the check below treats that as expired.
            val now = SystemClock.elapsedRealtime()
            val timestamp = apiCache.getLong("$baseKey.last", -1)
            var hasExpired = false
            // A missing timestamp (default -1) counts as not set; nothing is removed, and the read
            // below is skipped because the timestamp is invalid.
            var isTimestampValid = if (timestamp <= 0) {
                //not set
                false
            } else {
                // The entry is valid for under one minute: saved at 120000 ms, it is used at
                // 150000 ms (diff 30000) and expires at 180000 ms (diff 60000).
                hasExpired = now < timestamp || (now - timestamp >= TimeUnit.MINUTES.toMillis(1))

                !hasExpired
            }

            if (hasExpired) {
                // An expired entry is removed together with all its qualifier keys, so a later
                // save starts from an empty slot.
                apiCache.edit()
                        .remove("$baseKey.last")
                        .remove("$baseKey.value")
                        .remove("$baseKey.countryCode")
                        .remove("$baseKey.contentId")
                        .remove("$baseKey.serverId")
                        .apply()

                null
            }
            else {
                val jsonValue = apiCache.getString("$baseKey.value", null)

                if (isTimestampValid && jsonValue?.isNotBlank() == true) {
                    try {
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // Server objects instead of untyped maps.
                        val foundValue = gson.fromJson<List<Server>>(jsonValue, object : TypeToken<List<Server>>() {}.type)

                        val countryCode = apiCache.getString("$baseKey.countryCode", null)
                        // Long.MIN_VALUE marks an absent long, since SharedPreferences has no null
                        // for numbers.
                        val contentId = apiCache.getLong("$baseKey.contentId", Long.MIN_VALUE)
                        val serverId = apiCache.getLong("$baseKey.serverId", Long.MIN_VALUE)

                        // The stored list is returned only when it is non-empty and its saved
                        // qualifiers match the requested target: none for SMART_LOCATION, the
                        // country code for COUNTRY, the code and content id for STREAMING_COUNTRY,
                        // and the server id for SERVER.
                        if (vpnTarget.type == ConnectionTarget.SMART_LOCATION) {
                            if (foundValue.isNotEmpty()) {
                                return@cacheCheck foundValue
                            }
                        }
                        else if (vpnTarget.type == ConnectionTarget.COUNTRY && vpnTarget.country?.countryCode?.isNotBlank() == true) {
                            if (foundValue.isNotEmpty() && vpnTarget.country?.countryCode == countryCode) {
                                return@cacheCheck foundValue
                            }
                        }
                        else if (vpnTarget.type == ConnectionTarget.STREAMING_COUNTRY && vpnTarget.country?.countryCode?.isNotBlank() == true && vpnTarget.country?.contentId != null) {
                            if (contentId != Long.MIN_VALUE && foundValue.isNotEmpty() && vpnTarget.country?.countryCode == countryCode && vpnTarget.country?.contentId == contentId) {
                                return@cacheCheck foundValue
                            }
                        }
                        else if (vpnTarget.type == ConnectionTarget.SERVER && vpnTarget.server?.id != null) {
                            if (serverId != Long.MIN_VALUE && foundValue.isNotEmpty() && vpnTarget.server?.id == serverId) {
                                return@cacheCheck foundValue
                            }
                        }
                    } catch (e: Throwable) { }
                }

                // Reached on any mismatch or when no value is stored.
                null
            }
        }
    }

    /**
     * Builds a cache writer bound to the target whose qualifiers get stored next to the list.
     */
    private fun internalNewSaveToCache(vpnTarget : VpnTarget) : (List<Server>?) -> Unit {
        return saveToCache@{
            val baseKey = "api.v1.fetch_candidates." + vpnTarget.type.name

            val timestamp = SystemClock.elapsedRealtime()

            // A null list clears the slot completely.
            if (it == null) {
                apiCache.edit()
                        .remove("$baseKey.last")
                        .remove("$baseKey.value")
                        .remove("$baseKey.countryCode")
                        .remove("$baseKey.contentId")
                        .remove("$baseKey.serverId")
                        .apply()
            }
            else {
                // An empty list is not stored, and any entry already in the slot is kept.
                if (it.isEmpty()) {
                    return@saveToCache
                }

                val jsonString : String
                try {
                    // A failed serialisation leaves the slot untouched.
                    jsonString = gson.toJson(it, object : TypeToken<List<Server>>() {}.type)
                } catch (e: Throwable) {
                    return@saveToCache
                }

                try {
                    // Each branch writes the timestamp, the list and its own qualifiers, and
                    // removes the qualifiers it does not use, so leftovers from another target of
                    // the same type cannot make a later check match wrongly.
                    if (vpnTarget.type == ConnectionTarget.SMART_LOCATION) {
                        apiCache.edit()
                                .putLong("$baseKey.last", timestamp)
                                .putString("$baseKey.value", jsonString)
                                .remove("$baseKey.countryCode")
                                .remove("$baseKey.contentId")
                                .remove("$baseKey.serverId")
                                .apply()
                    }
                    else if (vpnTarget.type == ConnectionTarget.COUNTRY && vpnTarget.country?.countryCode?.isNotBlank() == true) {
                        apiCache.edit()
                                .putLong("$baseKey.last", timestamp)
                                .putString("$baseKey.value", jsonString)
                                .putString("$baseKey.countryCode", vpnTarget.country?.countryCode)
                                .remove("$baseKey.contentId")
                                .remove("$baseKey.serverId")
                                .apply()
                    }
                    else if (vpnTarget.type == ConnectionTarget.STREAMING_COUNTRY && vpnTarget.country?.countryCode?.isNotBlank() == true && vpnTarget.country?.contentId != null) {
                        apiCache.edit()
                                .putLong("$baseKey.last", timestamp)
                                .putString("$baseKey.value", jsonString)
                                .putString("$baseKey.countryCode", vpnTarget.country?.countryCode)
                                .putLong("$baseKey.contentId", vpnTarget.country?.contentId!!)
                                .remove("$baseKey.serverId")
                                .apply()
                    }
                    else if (vpnTarget.type == ConnectionTarget.SERVER && vpnTarget.server?.id != null) {
                        // For SERVER the server's own country code is stored as well, although
                        // only the server id is compared when reading.
                        apiCache.edit()
                                .putLong("$baseKey.last", timestamp)
                                .putString("$baseKey.value", jsonString)
                                .putString("$baseKey.countryCode", vpnTarget.server?.countryCode)
                                .remove("$baseKey.contentId")
                                .putLong("$baseKey.serverId", vpnTarget.server?.id!!)
                                .apply()
                    }

                } catch (e: Throwable) {
                    // Write failures are only logged; the fetched list has already reached the
                    // caller.
                    Log.i(TAG, Throwables.getStackTraceString(e))
                }
            }

        }
    }

    /**
     * LiveData.setValue is allowed only on the main thread, so other threads use postValue, which
     * delivers later on the main thread and keeps only the last of several posts made before
     * delivery.
     */
    private fun <T> nextValue(liveData : MutableLiveData<T>, value : T?) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.value = value
        }
        else {
            liveData.postValue(value)
        }
    }

}
