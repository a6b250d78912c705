/*
 * Records connection failures and warnings for one session, groups them into batches on flush, and
 * uploads each batch to the API, retrying with growing delays. Each track call builds a ServerStat
 * on an io thread and appends it to the current store list. flush swaps that list for an empty one
 * and queues its contents as one TrackingEvent. A 250 ms timer starts an upload pass whenever
 * there is network and no pass is running. The pass walks the pending queue, sends each event
 * whose retry delay has passed, and removes it on success or on a non-401 API error.
 */
package dravelio.vpnmanager.control.tracking

import android.app.Application
import android.os.SystemClock
import android.util.Log

import com.dravelio.logging.Throwables
import com.dravelio.netutils.utils.NetworkUtils
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.tracking.ServerStat
import dravelio.cgapi2.util.CompatOauth
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3.IClientDataRetriever
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.io.StringReader
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Collections
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import javax.net.ssl.SSLException

import kotlin.math.min

import okhttp3.internal.http2.StreamResetException

import org.joda.time.Instant
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.ISODateTimeFormat

/**
 * Factory whose only shown job is to build sessions that share the same application, API manager,
 * client data retriever and product name.
 */
class ConnectionFailTrackerImpl(
    private val app: Application,
    private val apiManager: IApi2Manager,
    private val clientDataRetriever: IClientDataRetriever,
    private val product: String
) : IConnectionFailTracker {

    /**
     * Each call returns a separate session with its own store, pending queue and upload timer.
     */
    override fun newSession(): IConnectionFailTracker.Session {
        return SessionImpl(app, apiManager, clientDataRetriever, product)
    }

    /**
     * Holds the records and upload state for one tracking session.
     */
    class SessionImpl(
        private val app: Application,
        private val apiManager: IApi2Manager,
        private val clientDataRetriever: IClientDataRetriever,
        private val product: String
    ) : IConnectionFailTracker.Session {

        /**
         * Registers this session with the client data retriever.
         */
        init {
            clientDataRetriever.setTrackingSession(this)
        }

        /**
         * Holds every subscription this session starts: the polling timer, the worker slot, and
         * one entry per track or flush call.
         */
        private val composite = CompositeDisposable()
        /**
         * Formats occurredAt as ISO-8601 in UTC, without milliseconds and with the English locale.
         */
        private val formatter = ISODateTimeFormat.dateTimeNoMillis()
            .withChronology(ISOChronology.getInstanceUTC()).withLocale(Locale.ENGLISH)

        /**
         * Pair of the elapsedRealtime when the id was made and a random UUID string.
         */
        private val mSessionId = AtomicReference<Pair<Long, String>>()
        /**
         * Records waiting for the next flush; the AtomicReference lets flush swap in a fresh list
         * while track calls add to whichever list they read.
         */
        private val mStore = AtomicReference<MutableList<ServerStat>>(Collections.synchronizedList(ArrayList<ServerStat>()))

        /**
         * True while an upload pass runs; compareAndSet lets at most one pass start.
         */
        private val mWorkerOnPendingTracks = AtomicBoolean(false)
        /**
         * Flushed batches waiting for upload; its iterator tolerates flush adding batches while a
         * pass walks it.
         */
        private val mPendingTracks = ConcurrentLinkedQueue<TrackingEvent>()
        /**
         * Holds the running pass; setting a new one disposes the previous one.
         */
        private val mWorkerDisposable = SerialDisposable()

        init {
            composite.add(mWorkerDisposable)
            composite.add(
                Observable.interval(0, 250, TimeUnit.MILLISECONDS)
                    .doOnNext {
                        // The pass clears the flag in doFinally, so the next tick after it ends
                        // can start another pass.
                        if (NetworkUtils.hasNetwork(app) && mWorkerOnPendingTracks.compareAndSet(false, true)) {
                            mWorkerDisposable.set(
                                Observable.just(mPendingTracks.iterator())
                                    .flatMap(pendingTracksFunction())
                                    .doFinally { mWorkerOnPendingTracks.set(false) }
                                    .subscribeOn(Schedulers.io())
                                    .subscribe({}, {})
                            )
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            )
        }

        /**
         * One recursive step of an upload pass: it handles the iterator's next event, then
         * flatMaps into itself until the queue is exhausted, the token is missing or the network
         * is gone.
         */
        private fun pendingTracksFunction(): Function<MutableIterator<TrackingEvent>, ObservableSource<MutableIterator<TrackingEvent>>> = Function { toProcess: MutableIterator<TrackingEvent> ->
            val now = SystemClock.elapsedRealtime()

            // Without an OAuth token the pass ends and every event stays queued for a later tick.
            val accessToken = clientDataRetriever.oAuthToken
            if (accessToken == null) {
                Observable.empty<MutableIterator<TrackingEvent>>()
            } else when {
                // Losing network mid-pass also ends the pass without dropping anything.
                toProcess.hasNext() && NetworkUtils.hasNetwork(app) -> {
                    val event = try {
                        // If next() throws, the pass ends quietly.
                        toProcess.next()
                    } catch (t: Throwable) {
                        return@Function Observable.empty()
                    }
                    when {
                        // throttle
                        now - event.lastTrackingAttemptTime.get() < ATTEMPT_DELAY_LIST[min(
                            event.attemptCounter.get(),
                            ATTEMPT_DELAY_LIST.size - 1
                        )] -> Observable.just(toProcess)
                        else -> Observable.defer<MutableIterator<TrackingEvent>> {
                            // The counter is raised before sending, so the next wait uses the new
                            // count; e.g. the first send happens at once (delay 0), and after it
                            // fails the event waits 1 minute, then 5, 10, 30, and finally 1 hour
                            // for every later try.
                            event.attemptCounter.set(min(event.attemptCounter.get() + 1, ATTEMPT_DELAY_LIST.size - 1))
                            event.lastTrackingAttemptTime.set(now)

                            // The header is rebuilt for each send from the consumer credentials
                            // and the access token captured at the start of this step.
                            val oauthHeader = CompatOauth.createOauthHeader(
                                clientDataRetriever.consumerToken, clientDataRetriever.consumerSecret,
                                accessToken.token, accessToken.tokenSecret
                            )

                            // On success the event is removed through the iterator, and the pass
                            // moves on to the next one.
                            apiManager.trackServerStats(oauthHeader, event.payload)
                                .doOnComplete { runCatching { toProcess.remove() } }
                                .toObservable<MutableIterator<TrackingEvent>>()
                                .onErrorResumeNext(Function<Throwable, Observable<MutableIterator<TrackingEvent>>> { t ->
                                    val network = NetworkUtils.hasNetwork(app)
                                    // These checks only decide whether to log; in every non-API
                                    // case the event is kept for retry.
                                    val timeout = t is IOException && t.cause is TimeoutException
                                    val unknown = t is UnknownHostException
                                    val connection = t is ConnectException || t is SocketTimeoutException || t is StreamResetException
                                    val ssl = t is SSLException

                                    when {
                                        t is ApiResponseException -> when (t.httpCode) {
                                            // A 401 ends the whole pass and keeps the event, so it
                                            // is retried once a token is available.
                                            HttpCodes.UNAUTHORIZED.code -> Observable.empty()
                                            else -> {
                                                Log.w(
                                                    TAG,
                                                    Throwables.getStackTraceString(t)
                                                )
                                                // Any other HTTP error drops the event and continues
                                                // with the next one.
                                                runCatching { toProcess.remove() }
                                                    .let { Observable.just(toProcess) }
                                            }
                                        }
                                        else -> {
                                            // Only errors that happen while online and are not
                                            // timeouts, DNS, connection or SSL failures are
                                            // logged.
                                            if (network && !timeout && !unknown && !connection && !ssl) {
                                                Log.e(
                                                    TAG,
                                                    Throwables.getStackTraceString(t)
                                                )
                                            }

                                            // The event stays in the queue and the pass continues.
                                            Observable.just(toProcess)
                                        }
                                    }
                                })
                        }
                    }.flatMap(pendingTracksFunction())
                }
                else -> Observable.empty()
            }
        }

        /**
         * Warnings are stored and uploaded exactly like failures.
         */
        override fun trackConnectionWarning(
            serverId: Long,
            reason: String,
            subReason: String?,
            occurredAt: Instant,
            protocolType: ProtocolType,
            data: String
        ) = trackConnectionFail(serverId, reason, subReason, occurredAt, protocolType, data)

        /**
         * Builds the record on an io thread, so it lands in whatever store list is current when it
         * runs, which may be after a flush issued right after this call.
         */
        override fun trackConnectionFail(
            serverId: Long,
            reason: String,
            subReason: String?,
            occurredAt: Instant,
            protocolType: ProtocolType,
            data: String
        ) {
            composite.add(
                Completable.defer {
                    // The synchronized list allows adds from several io threads at once.
                    mStore.get().add(
                        ServerStat(
                            serverId, reason, subReason, occurredAt.toString(formatter),
                            when (protocolType) {
                                // An unlisted protocol type throws here; onErrorComplete logs it
                                // and the record is dropped.
                                ProtocolType.OPENVPN -> "OpenVPN"
                                ProtocolType.WIREGUARD -> "WireGuard"
                                else -> throw RuntimeException()
                            },
                            product, getSessionId(),
                            when {
                                // Blank or invalid data is sent as an empty JSON object instead of
                                // being rejected.
                                data.isBlank() -> "{}"
                                isJsonValid(data) -> data
                                else -> {
                                    val runtimeException = RuntimeException("data is not valid json: $data")
                                    Log.e(TAG, Throwables.getStackTraceString(runtimeException))
                                    "{}"
                                }
                            }
                        )
                    )
                    Completable.complete()
                }
                    .onErrorComplete { t ->
                        Log.e(TAG, Throwables.getStackTraceString(t))
                        // Returning true turns every error into completion, so a failed record
                        // never reaches subscribe's error handler.
                        true
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            )
        }

        /**
         * Reuses the id until 24 hours of elapsedRealtime have passed; e.g. an id made at 5,000 ms
         * is replaced on the first call at or after 86,405,000 ms.
         */
        private fun getSessionId(): String {
            val now = SystemClock.elapsedRealtime()

            val pair = mSessionId.get()
            val new = pair == null || pair.first == null || now - pair.first!! >= DAY_DURATION_IN_MILLIS
            return if (new) {
                Pair(now, UUID.randomUUID().toString()).apply { mSessionId.set(this) }
            } else {
                pair!!
            }.second
        }

        /**
         * Moves all records gathered since the last flush into one pending upload batch.
         */
        override fun flush() {
            composite.add(
                Completable.defer {
                    val list = ArrayList<ServerStat>()
                    // Later track calls go to the new list, so no record is queued twice.
                    val statList = mStore.getAndSet(Collections.synchronizedList(ArrayList<ServerStat>()))
                    // Iterating a synchronizedList needs a manual lock on the list itself.
                    synchronized(statList) {
                        val listIterator = statList.listIterator()
                        // An empty store queues nothing.
                        if (listIterator.hasNext()) {
                            listIterator.next()
                        } else {
                            return@defer Completable.complete()
                        }
                        // Steps back so the loop below also copies the first element.
                        listIterator.previous()

                        while (listIterator.hasNext()) {
                            list.add(listIterator.next())
                        }
                    }

                    // Fresh retry state: zero attempts and zero last-attempt time, so the first
                    // send is not delayed.
                    mPendingTracks.add(TrackingEvent(payload = list))

                    Completable.complete()
                }
                    .onErrorComplete { t ->
                        Log.e(TAG, Throwables.getStackTraceString(t))
                        true
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            )
        }

        /**
         * Walks every token with Gson's JsonReader; returns true only when END_DOCUMENT is
         * reached, and any parse exception returns false.
         */
        private fun isJsonValid(test: String): Boolean {
            return try {
                val reader = JsonReader(StringReader(test))
                var token: JsonToken
                while (true) {
                    val peek = reader.peek() ?: return false
                    token = peek
                    when (token) {
                        JsonToken.BEGIN_ARRAY -> reader.beginArray()
                        JsonToken.END_ARRAY -> reader.endArray()
                        JsonToken.BEGIN_OBJECT -> reader.beginObject()
                        JsonToken.END_OBJECT -> reader.endObject()
                        JsonToken.END_DOCUMENT -> return true
                        JsonToken.NAME -> reader.nextName()
                        JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN, JsonToken.NULL -> reader.skipValue()
                        else -> return false
                    }
                }
                true
            } catch (ex: Throwable) {
                false
            }
        }
    }

    /**
     * One flushed batch plus its retry state; atomics because worker passes on io threads read and
     * update it.
     */
    internal data class TrackingEvent(
        val lastTrackingAttemptTime: AtomicLong = AtomicLong(0),
        val attemptCounter: AtomicInteger = AtomicInteger(0),
        val payload: List<ServerStat>
    )

    companion object {
        private val TAG = ConnectionFailTrackerImpl::class.java.simpleName
        private val DAY_DURATION_IN_MILLIS = TimeUnit.DAYS.toMillis(1)

        /**
         * Retry waits indexed by attempt count; the index is capped at the last entry, one hour.
         */
        private val ATTEMPT_DELAY_LIST = listOf(
            0L,
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.MINUTES.toMillis(5),
            TimeUnit.MINUTES.toMillis(10),
            TimeUnit.MINUTES.toMillis(30),
            TimeUnit.HOURS.toMillis(1)
        )
    }
}
