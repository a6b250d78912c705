/*
 * Runs one WireGuard VPN session on Android. It queues start and stop requests as events, builds a
 * WireGuard Config from a WireGuardConfig, and brings the GoBackend tunnel up or down. It also
 * tracks tunnel health from periodic statistics. Two separate 250 ms ticker subscriptions run: one
 * maps ticks through TunnelHealthCheck, and the other collects statistics into subjectStatistics.
 * That subject is shared by three derived streams for handshakes, received bytes and transmitted
 * bytes, whose StatEvent handlers update the connection status, the atomic timestamps and the
 * registered client. Every subscription is held in composite, and shared state lives in atomics
 * because the streams run on the io scheduler.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.dravelio.logging.Throwables
import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.dravelio.netutils.utils.NetworkUtils
import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config
import com.wireguard.config.InetEndpoint
import com.wireguard.config.InetNetwork
import com.wireguard.config.Interface
import com.wireguard.config.Peer
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyPair
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiManagerWrapException
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.vpnmanager.aidl.IInternalWireGuardVPNClient
import dravelio.vpnmanager.control.retrofit.IWireGuardServerApiManager
import dravelio.vpnmanager.control.retrofit.WireGuardServerApiManager
import dravelio.vpnmanager.control.vpnservice.ParentVpnService
import dravelio.vpnmanager.model.AddKeyRequestData
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.WireGuardConfig
import dravelio.vpnmanager.model.WireGuardStatistics
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

/**
 * Session bound to one ParentVpnService; the GoBackend is created from the same context and
 * service, so tunnel state changes go through that service.
 */
class WireGuardVpnServiceSessionImpl(
        internal val context: Context
, private val parentVpnService: ParentVpnService
) : IWireGuardVpnServiceSession {

    /**
     * Always reports not busy, whatever the current connection status.
     */
    override fun isServiceBusy() : Boolean = false

    companion object {

        /**
         * Log tag used by every Log call in this class.
         */
        internal val TAG = WireGuardVpnServiceSessionImpl::class.java.simpleName

        /**
         * Matches a "public_key=" line followed by hex digits, case-insensitive, and captures the
         * digits in group 1.
         */
        internal val REGEX_PUBLIC_KEY = "public_key=([0-9a-f]+)".toRegex(RegexOption.IGNORE_CASE)

        /**
         * Same shape as REGEX_PUBLIC_KEY but for "private_key=", with the hex value in group 1.
         */
        internal val REGEX_PRIVATE_KEY = "private_key=([0-9a-f]+)".toRegex(RegexOption.IGNORE_CASE)

        /**
         * Group 1 holds the whole host, group 2 an IPv4 form, group 3 the text inside IPv6
         * brackets and group 4 the port. For example, "endpoint=[...]:51820" yields the bracket
         * content in group 3 and "51820" in group 4.
         */
        internal val REGEX_ENDPOINT = ("endpoint=("
                + "([0-9]+.[0-9]+.[0-9]+.[0-9]+)"
                + "|"
                + "\\[([0-9a-f:.]+)]"
                + "):([0-9]+)").toRegex(RegexOption.IGNORE_CASE)

        /**
         * Captures the keepalive interval digits in group 1.
         */
        internal val REGEX_KEEP_ALIVE = "persistent_keepalive_interval=([0-9]+)".toRegex(RegexOption.IGNORE_CASE)

        /**
         * Captures the whole-seconds part of the last handshake time in group 1.
         */
        internal val REGEX_LAST_HANDSHAKE = "last_handshake_time_sec=([0-9]+)".toRegex(RegexOption.IGNORE_CASE)

        /**
         * Captures the nanosecond part that accompanies REGEX_LAST_HANDSHAKE.
         */
        internal val REGEX_LAST_HANDSHAKE_NANO = "last_handshake_time_nsec=([0-9]+)".toRegex(RegexOption.IGNORE_CASE)

        /**
         * Captures the cumulative transmitted byte count in group 1.
         */
        internal val REGEX_TX_BYTES = "tx_bytes=([0-9]+)".toRegex(RegexOption.IGNORE_CASE)

        /**
         * Captures the cumulative received byte count in group 1.
         */
        internal val REGEX_RX_BYTES = "rx_bytes=([0-9]+)".toRegex(RegexOption.IGNORE_CASE)
    }

    /**
     * the current client, if it is still referenced
     */
    val wireGuardVpnClient: IInternalWireGuardVPNClient?
        get() = mWireGuardVpnClient.get()?.get()

    /**
     * @see IWireGuardVpnServiceSession.setWireGuardVpnClient
     */
    override fun setWireGuardVpnClient(client: IInternalWireGuardVPNClient?) {
        // The client is held weakly, so the session does not keep it alive. Passing null stores a
        // reference whose get() is null, which makes wireGuardVpnClient return null just as it
        // does after the client is collected.
        mWireGuardVpnClient.set(WeakReference(client))
    }

    /**
     * current connection status
     */
    private val mConnectionStatus = AtomicReference(ConnectionStatus.DISCONNECTED)

    /**
     * API client
     */
    internal val serverApiManager: IWireGuardServerApiManager = WireGuardServerApiManager(context)

    /**
     * disposables
     */
    internal val composite = CompositeDisposable()

    /**
     * the event subject
     */
    internal val subjectEvents: Subject<Event> = PublishSubject.create<Event>().toSerialized()

    /**
     * the client callback
     */
    private val mWireGuardVpnClient = AtomicReference<WeakReference<IInternalWireGuardVPNClient>?>()

    /**
     * the wireguard backend
     */
    internal val wireGuardBackend = GoBackend(context, parentVpnService)

    /**
     * the actual tunnel
     */
    internal val activeTunnel = AtomicReference<WireGuardTunnel?>()

    /**
     * true if we had a connection before
     */
    internal val wasConnected = AtomicBoolean(false)

    /**
     * true while stopping
     */
    internal val stoppingConnection = AtomicBoolean(false)

    /**
     * timestamp of initial handshake pending
     */
    internal val timeHandshakePending = AtomicLong(0L)

    /**
     * timestamp of last successful handshake
     */
    internal val lastTimeHandshake = AtomicLong(0L)

    /**
     * timestamp of last received data
     */
    internal val lastTimeReceived = AtomicLong(0L)

    /**
     * timestamp without active network
     */
    internal val lastTimeNoActiveNetwork = AtomicLong(0L)

    /**
     * timestamp of last public-key registration
     */
    internal val lastTimeRegisterPublicKey = AtomicLong(0L)

    /**
     * statistic data subject
     */
    private val subjectStatistics: Subject<WireGuardStatistics> = PublishSubject.create<WireGuardStatistics>().toSerialized()

    /**
     * ticker every 250 ms used to periodically trigger updates
     */
    private val observableTicker = Observable.interval(
            0L
    , 250L
    , TimeUnit.MILLISECONDS
    , Schedulers.io()
    )

    /**
     * Observable for statistics
     */
    private val observableStatistics = subjectStatistics.share()

    /**
     * Observable for latest handshake time
     */
    private val observableHandshake = newObservableHandshake()

    /**
     * Observable for received data
     */
    private val observableRxBytes = newObservableRxBytes()

    /**
     * Observable for transmitted data
     */
    private val observableTxBytes = newObservableTxBytes()

    /**
     * This block runs after every property initializer above it. The ticker, statistics and
     * derived observables must already be assigned when init() subscribes to them, so moving this
     * block higher would subscribe to null fields.
     */
    init {
        init()
    }

    /**
     * subscribes the ticker, event, statistics, handshake and byte count streams
     */
    private fun init() {

        // This subscription has its own interval timer, separate from the statistics ticker below,
        // because Observable.interval starts a new timer for each subscriber.
        composite.add(observableTicker
                .map(TunnelHealthCheck(this))
                .onErrorResumeNext(ErrorToZeroTick)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        NoOpTickConsumer
                        , NoOpTickErrorConsumer
                )
        )

        // Events are handled one at a time in arrival order, because subjectEvents is serialized
        // and EventConsumer runs in doOnNext on this single subscription.
        composite.add(subjectEvents
                .doOnNext(newEventConsumer())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        NoOpEventConsumer
                , NoOpEventErrorConsumer
                )
        )

        // Second ticker subscription. Each tick is turned into a WireGuardStatistics sample, which
        // is pushed into subjectStatistics.
        composite.add(observableTicker
                .compose(collectStatistics())
                .doOnNext {
                    // Samples go out through a PublishSubject, so a derived stream that subscribes
                    // later only sees samples from that moment on.
                    subjectStatistics.onNext(it)
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        NoOpStatisticsConsumer
                , NoOpStatisticsErrorConsumer
                )
        )

        // Reacts to handshake StatEvents. The scan seed with type 0 also arrives here first and
        // matches none of the branches.
        composite.add(observableHandshake
                .doOnNext {

                    val serverId = it.serverId
                    // The client is read once per event; it may be null if it was never set or has
                    // been collected.
                    val client = wireGuardVpnClient

                    when (it.type) {

                        // First handshake of a connection: marks the session connected and is the
                        // only branch that notifies the client.
                        2 -> {
                            Log.i(
                                    TAG
                            , "handshake: first handshake succeed"
                                    + " (delta time: ${toTimeString(0L)}"
                                    + "; max delta time: ${toTimeString(it.maxDeltaTime)})"
                            )
                            mConnectionStatus.set(ConnectionStatus.CONNECTED)
                            // Reports event type 2 to the client with no URL, HTTP code -1, and no
                            // body or stack trace.
                            client?.onTunnelEvent(
                                    serverId
                            , 2
                            , null
                            , -1
                            , null
                            , null
                            )
                            // Elapsed-realtime timestamps are used so that wall-clock changes do
                            // not distort the gaps between handshakes.
                            lastTimeHandshake.set(SystemClock.elapsedRealtime())
                            wasConnected.set(true)
                        }

                        1 -> {
                            Log.i(
                                    TAG
                            , "handshake: waiting"
                                    + " (delta time: ${toTimeString(0L)}"
                                    + "; max delta time: ${toTimeString(it.maxDeltaTime)})"
                            )
                            // Still waiting for the first handshake, so the session reports
                            // connecting and records when the wait began.
                            mConnectionStatus.set(ConnectionStatus.CONNECTING)
                            timeHandshakePending.set(SystemClock.elapsedRealtime())
                        }

                        // Later handshakes only refresh the status and timestamp; the client is
                        // not notified again.
                        3 -> {
                            Log.i(
                                    TAG
                            , "handshake: another handshake succeed"
                                    + " (delta time: ${toTimeString(it.deltaTimeHandshake)}"
                                    + "; max delta time: ${toTimeString(it.maxDeltaTime)})"
                            )
                            mConnectionStatus.set(ConnectionStatus.CONNECTED)
                            lastTimeHandshake.set(SystemClock.elapsedRealtime())
                            wasConnected.set(true)
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        NoOpStatEventFirstConsumer
                , NoOpStatEventFirstErrorConsumer
                )
        )

        composite.add(observableRxBytes
                .doOnNext {
                    // Only type-5 events are handled. A zero delta is logged but neither updates
                    // lastTimeReceived nor reaches the client.
                    if (it.type == 5) {
                        Log.i(
                                TAG
                        , "rx bytes: received data"
                                + " (delta bytes: ${it.deltaRxBytes}"
                                + "; delta time: ${toTimeString(it.deltaTime)}"
                                + "; max delta time: ${toTimeString(it.maxDeltaTime)})"
                        )
                    if (it.deltaRxBytes > 0L) {
                        lastTimeReceived.set(SystemClock.elapsedRealtime())
                        // runCatching swallows any exception from the client callback, so a
                        // failing client does not error out and end this subscription.
                        runCatching {
                            wireGuardVpnClient?.onWireGuardByteCountDelta(
                                    it.deltaRxBytes
                            , 0L
                            )
                        }
                    }
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        NoOpStatEventSecondConsumer
                , NoOpStatEventSecondErrorConsumer
                )
        )

        composite.add(observableTxBytes
                .doOnNext {
                    // Only type-4 events are handled. Unlike the rx path, transmitted data does
                    // not update any timestamp.
                    if (it.type == 4) {
                        Log.i(
                                TAG
                        , "tx bytes: transmitted data"
                                + " (delta bytes: ${it.deltaTxBytes}"
                                + "; delta time: ${toTimeString(it.deltaTime)}"
                                + "; max delta time: ${toTimeString(it.maxDeltaTime)})"
                        )
                        if (it.deltaTxBytes > 0L) {
                            runCatching {
                                wireGuardVpnClient?.onWireGuardByteCountDelta(
                                        0L
                                , it.deltaTxBytes
                                )
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                        NoOpStatEventThirdConsumer
                , NoOpStatEventThirdErrorConsumer
                )
        )
    }

    /**
     * creates the handshake event stream
     */
    private fun newObservableHandshake(): Observable<StatEvent> {

        // defer runs this block for each subscriber. Each subscription therefore gets its own
        // subject and its own statistics subscription in composite, and init() subscribes exactly
        // once.
        val ob = Observable.defer {

            val ev = PublishSubject.create<StatEvent>().toSerialized()

            // The merger receives ev and can push StatEvents into it while scanning samples,
            // starting from an all-null baseline. The scan's own output is discarded.
            composite.add(observableStatistics
                    .scan(WireGuardStatistics(null, null, null, null, null, null), HandshakeStatsMerger(ev))
                    .subscribeOn(Schedulers.io())
                    .subscribe(HandshakeStatsIgnorer, HandshakeErrorIgnorer)
            )

            // scan emits its seed (server 0, type 0) before any merged event, so downstream
            // handlers must ignore type 0.
            ev.scan(StatEvent(0L, 0), HandshakeEventMerger)

        }.subscribeOn(Schedulers.io())

        return ob
    }

    /**
     * creates the received bytes event stream
     */
    private fun newObservableRxBytes(): Observable<StatEvent> {

        // Same per-subscriber wiring as the handshake stream, but feeding received-byte events.
        val ob = Observable.defer {

            val ev = PublishSubject.create<StatEvent>().toSerialized()

            composite.add(observableStatistics
                    .scan(WireGuardStatistics(null, null, null, null, null, null), RxBytesStatsMerger(ev))
                    .subscribeOn(Schedulers.io())
                    .subscribe(RxBytesStatsIgnorer, RxBytesErrorIgnorer)
            )

            ev.scan(StatEvent(0L, 0), RxBytesEventMerger)

        }.subscribeOn(Schedulers.io())

        return ob
    }

    /**
     * creates the transmitted bytes event stream
     */
    private fun newObservableTxBytes(): Observable<StatEvent> {

        // Same per-subscriber wiring again, feeding transmitted-byte events.
        val ob = Observable.defer {

            val ev = PublishSubject.create<StatEvent>().toSerialized()

            composite.add(observableStatistics
                    .scan(WireGuardStatistics(null, null, null, null, null, null), TxBytesStatisticsFilter(ev))
                    .subscribeOn(Schedulers.io())
                    .subscribe(NoOpStatisticsConsumer, NoOpErrorConsumer)
            )

            ev.scan(StatEvent(0L, 0), StatEventMerger)

        }.subscribeOn(Schedulers.io())

        return ob
    }

    /**
     * collects the tunnel statistics on every tick
     */
    private fun collectStatistics(): ObservableTransformer<Long, WireGuardStatistics> =
        StatisticsPipeline(this)

    /**
     * parses the native statistics output of a tunnel
     */
    @SuppressLint("CheckResult")
    internal fun parseNativeStatistics(): ObservableTransformer<Pair<WireGuardTunnel?, String?>, WireGuardStatistics> =
            ParseStatisticsTransformer

    /**
     * handles the session events
     */
    private fun newEventConsumer(): Consumer<Event> =
            EventConsumer(this)

    /**
     * starts the connection
     */
    override fun start(requestData: AddKeyRequestData) {
        // Queues a start event with a config built only from the request data. That config carries
        // port 0 and no server key, peer or key pair.
        subjectEvents.onNext(Event(
        1
        , newConfig(requestData)
        ))
    }

    /**
     * asks client to stop the connection
     */
    override fun clientStop() {
        // Queued as event 3; the stop itself happens on the event subscription.
        subjectEvents.onNext(Event(3, null))
    }

    /**
     * stops the connection after the system profile was revoked
     */
    override fun onSystemProfileRevoked() {
        // Queued as event 4, which internalStop reports to the client when it handles that reason.
        subjectEvents.onNext(Event(4, null))
    }

    /**
     * logs the network change
     */
    override fun onNewNetwork() {
        // Only logs; the tunnel and the timestamps are left untouched.
        Log.i(TAG, "onNewNetwork")
    }

    /**
     * starts the actual wireguard connection
     */
    internal fun internalStart(
            config: WireGuardConfig
    , isReConnect: Boolean
    ): Completable {

        // Runs at subscription time, so each subscriber triggers a fresh configuration build and
        // tunnel start.
        return Completable.defer {

            // Clears the health timestamps so values from a previous connection do not count
            // against the new one.
            timeHandshakePending.set(0L)
            lastTimeHandshake.set(0L)
            lastTimeReceived.set(0L)
            lastTimeNoActiveNetwork.set(0L)
            // Pushes an all-null sample to current statistics subscribers before the new tunnel
            // exists.
            subjectStatistics.onNext(WireGuardStatistics(null, null, null, null, null, null))

            // The config's own DNS list wins; otherwise the request's candidate list is used, and
            // an empty list is used if neither is present. For example, an empty wgDnsServerList
            // with a request holding two candidates yields those two.
            val ips = when {
                !config.wgDnsServerList.isNullOrEmpty() -> config.wgDnsServerList
                config.requestData != null -> config.requestData.candidateDnsList ?: emptyList()
                else -> emptyList<IP>()
            }

            // Builder failures are reported through onError and end the session with a stop
            // event; the tunnel is not brought up in that case.
            val wgConfig = runCatching {
                // Any exception thrown inside this builder, including the explicit
                // RuntimeExceptions, becomes a failure handled by onFailure below.
                Config.Builder().apply {

                    val peer = Peer.Builder().apply {

                        // A keepalive of 25 seconds makes the peer send traffic periodically even
                        // when the tunnel is idle.
                        setPersistentKeepalive(25)

                        setPublicKey(Key.fromBase64(config.wgServerPublicKey))
                        setEndpoint(InetEndpoint.parse(when {
                            config.wgServerIP is IPv4 -> "${config.wgServerIP}:${config.wgServerPort}"
                            // IPv6 endpoints need brackets so the port's colon can be told apart
                            // from the address colons.
                            config.wgServerIP is IPv6 -> "[${config.wgServerIP}]:${config.wgServerPort}"
                            else -> throw RuntimeException("no server ip specified")
                        }))
                        addAllowedIp(InetNetwork.parse("0.0.0.0/0"))
                        addAllowedIp(InetNetwork.parse("::/0"))
                    }.build()

                    addPeer(peer)

                    val iface = Interface.Builder().apply {
                        // The interface MTU is fixed at 1280 bytes whatever the network.
                        setMtu(1280)
                        val keyPair = KeyPair(Key.fromBase64(config.wgPeerPrivateKey))
                        setKeyPair(keyPair)

                        addAddress(when {
                            // IPv4 is tried first. With an IPv4 and an IPv6 address and prefix 64,
                            // the IPv4 check fails (64 is outside 0..32), so the IPv6 address is
                            // used with /64.
                            config.wgPeer?.ipV4 != null && config.wgPeer.prefix in 0..32 -> InetNetwork.parse("${config.wgPeer.ipV4}/${config.wgPeer.prefix}")
                            config.wgPeer?.ipV6 != null && config.wgPeer.prefix in 0..128 -> InetNetwork.parse("${config.wgPeer.ipV6}/${config.wgPeer.prefix}")
                            config.wgPeer?.ipV4 != null && config.wgPeer.ipV6 != null -> throw RuntimeException("invalid subnet prefix: ${config.wgPeer.prefix}")
                            else -> throw RuntimeException("no client ip specified")
                        })

                        // The selected DNS servers are converted to InetAddress for the interface.
                        addDnsServers(ips.map { it.toInetAddress() })

                        // wgIsBlacklist decides how the interface treats wgAppList.
                        setApplicationList(
                                config.wgAppList
                        , config.wgIsBlacklist
                        )
                    }.build()

                    setInterface(iface)
                }.build()
            }.onFailure {
                // Passes log offset 1, for which onError only classifies and logs. The stop itself
                // is requested by the event sent next.
                onError(
                        1
                , config
                , "create wireguard configuration"
                , it
                , isReConnect
                )
                subjectEvents.onNext(Event(
                        8
                , config
                , null
                , null
                , null
                , Throwables.getStackTraceString(it)
                ))
                // Because onFailure is inline, this returns from the defer block. The tunnel is
                // not brought up, and getOrThrow only runs on success.
                return@defer Completable.complete()
            }.getOrThrow()

            // Cleared before bringing the tunnel up, and set again by internalStop.
            stoppingConnection.set(false)

            runCatching {

                val tunnel = WireGuardTunnel(config, wgConfig)
                // Stored before setState, so a later internalStop can still find the tunnel and
                // take it down even if bringing it up fails.
                activeTunnel.set(tunnel)
                wireGuardBackend.setState(
                        tunnel
                , Tunnel.State.UP
                , wgConfig
                )
            }.onFailure {
                // Log offset 2 again triggers no event in onError; the network-error stop event
                // below is sent explicitly.
                onError(
                        2
                , config
                , "establish wireguard connection"
                , it
                , isReConnect
                )
                subjectEvents.onNext(Event(
                        8
                , config
                , null
                , null
                , null
                , Throwables.getStackTraceString(it)
                ))
            }

            // Completes normally even when bringing the tunnel up failed, since that failure was
            // already turned into a stop event.
            Completable.complete()

        }.onErrorComplete(StartFailureLogger)
                .subscribeOn(Schedulers.io())
    }

    /**
     * stops the actual wireguard connection
     */
    internal fun internalStop(
            serverId: Long
    , reason: Int
    , httpUrl: String?
    , httpCode: Int?
    , responseBody: String?
    , stacktrace: String?
    ): Completable =

            Completable.defer {

                // getAndSet(null) takes the tunnel atomically, so concurrent stops bring any one
                // tunnel down only once. If no tunnel is active, this step is skipped.
                activeTunnel.getAndSet(null)?.let {
                    runCatching {
                        wireGuardBackend.setState(
                        it
                        , Tunnel.State.DOWN
                        , it.actualConfig
                        )
                    }.onFailure {
                        // A failure to bring the tunnel down is only logged; the rest of the
                        // shutdown still runs.
                        Log.w(TAG, "unable to stop vpn")
                        Log.w(TAG, Throwables.getStackTraceString(it))
                    }
                }

                mConnectionStatus.set(ConnectionStatus.DISCONNECTED)

                // Set after the status change and kept true until the next internalStart clears
                // it.
                stoppingConnection.set(true)

                parentVpnService.onStop()

                wasConnected.set(false)

                // Unlike internalStart, stopping also clears the public-key registration time.
                lastTimeRegisterPublicKey.set(0L)
                timeHandshakePending.set(0L)
                lastTimeHandshake.set(0L)
                lastTimeReceived.set(0L)
                lastTimeNoActiveNetwork.set(0L)
                subjectStatistics.onNext(WireGuardStatistics(null, null, null, null, null, null))

                val client = wireGuardVpnClient

                // Only stop reasons 3 to 8 are reported to the client. For example, reason 8 with
                // no HTTP code is sent with code -1.
                if (reason in listOf(3, 4, 5, 6, 7, 8)
                    && client != null
                ) {
                        client.onTunnelEvent(
                            serverId
                    , reason
                    , httpUrl
                    , httpCode ?: -1
                    , responseBody
                    , stacktrace
                    )
                }

                Completable.complete()

            }.subscribeOn(Schedulers.io())

    /**
     * registers the configuration with a new key pair on the io scheduler
     */
    internal fun internalRegisterWithNewKeyPair(
            config: WireGuardConfig
    , reconnect: Boolean
    ): Single<WireGuardConfig> =
            Single.defer(RegisterWithNewKeyPairCallable(
                    this
            , config
            , reconnect
            )).subscribeOn(Schedulers.io())

    /**
     * creates a new wireguard configuration
     */
    internal fun newConfig(
            data: AddKeyRequestData
    , config: WireGuardConfig? = null
    , pair: KeyPair? = null
    ): WireGuardConfig =
            WireGuardConfig(
                    (data.ipv4 ?: data.ipv6) as IP?
    , config?.wgServerPort ?: 0
    , config?.wgServerPublicKey
    , config?.wgPeer
    , pair?.publicKey?.toBase64()
    , pair?.privateKey?.toBase64()
    , data.candidateDnsList
    , data.isBlacklist
    , data.appList
    , data
    )

    /**
     * classifies an error and emits a stop event where needed
     */
    internal fun onError(
            logOffset: Int
    , config: WireGuardConfig
    , errMsg: String?
    , throwable: Throwable
    , isReConnect: Boolean
    ) {

        // cause starts as the thrown error and is replaced by the wrapped error when the error is
        // an ApiManagerWrapException.
        var cause = throwable

        // A wrapper supplies only its URL, while a direct ApiResponseException supplies URL, HTTP
        // code and response. Any other error supplies nothing.
        val (httpUrl, httpCode, response) = when (throwable) {
            is ApiManagerWrapException -> {
                cause = throwable.throwable
                Triple("${throwable.httpUrl}", null, null)
            }
            is ApiResponseException -> Triple(throwable.httpUrl.toString(), throwable.httpCode, throwable.response)
            else -> Triple(null, null, null)
        }

        val hasNetwork = NetworkUtils.hasNetwork(context)
        val isNoNetwork = !hasNetwork
        // Counts as a timeout only when an IOException directly wraps a TimeoutException.
        val isTimeOut = cause is IOException && cause.cause is TimeoutException
        val isNoHost = cause is UnknownHostException
        val isNoConnection = cause is ConnectException
                || cause is SocketTimeoutException
                || cause is SSLHandshakeException
                || cause is StreamResetException
                || cause is SSLPeerUnverifiedException
        // The HTTP checks look at cause, so they match a direct ApiResponseException or one
        // wrapped by ApiManagerWrapException.
        val isNotFound = cause is ApiResponseException
                && cause.httpCode == HttpCodes.NOT_FOUND.code
        val isWaiting = cause is ApiResponseException
                && cause.httpCode == HttpCodes.ACCEPTED.code
        val isForbidden = cause is ApiResponseException
                && cause.httpCode == HttpCodes.FORBIDDEN.code
        val isUnauthorized = cause is ApiResponseException
                && cause.httpCode == HttpCodes.UNAUTHORIZED.code

        // Errors in none of these categories are only logged, whatever the offset.
        if (!isNoNetwork
                && !isTimeOut
                && !isNoHost
                && !isNoConnection
                && !isNotFound
                && !isWaiting
                && !isForbidden
                && !isUnauthorized
        ) {
            Log.e(TAG, "error login: ${Throwables.getStackTraceString(cause)}")
            return
        }

        // Only offset 3 can emit a stop event; 202 and 403 responses match a category but emit
        // nothing. For example, a wrapped UnknownHostException with offset 3 and isReConnect false
        // emits event 8 with the wrapper's URL.
        if (logOffset == 3) {
            if (isNotFound || isUnauthorized) {
                subjectEvents.onNext(Event(
                        7
                , config
                , httpUrl
                , httpCode
                , response
                , Throwables.getStackTraceString(cause)
                ))
            } else if (!isReConnect
                    && (isNoNetwork
                    || isTimeOut
                    || isNoHost
                    || isNoConnection)
            ) {
                subjectEvents.onNext(Event(
                        8
                , config
                , httpUrl
                , httpCode
                , response
                , Throwables.getStackTraceString(cause)
                ))
            }
        }
    }

    /**
     * converts ms to TimeString
     */
    internal fun toTimeString(ms: Long): String {

        // Each unit is the remainder below the next larger unit. For example, 3723004 ms gives 1
        // h, 2 m, 3 s and 4 ms, which formats as "1h 2m 3s 4ms".
        val secs = ms % TimeUnit.MINUTES.toMillis(1) / TimeUnit
                .SECONDS.toMillis(1)

        val millis = ms % TimeUnit.SECONDS.toMillis(1)

        val mins = ms % TimeUnit.HOURS.toMillis(1) / TimeUnit.MINUTES
                .toMillis(1)

        val hrs = ms % TimeUnit.DAYS.toMillis(1) / TimeUnit.HOURS.toMillis(1)

        val days = ms / TimeUnit.DAYS.toMillis(1)

        var next = false

        val strings = mutableListOf<String>()

        // Once a larger unit is printed, every smaller unit follows even when zero, so 3600000
        // gives "1h 0m 0s 0ms".
        if (days > 0L) {
            strings += "${days}d"
            next = true
        }

        if (next
                || hrs > 0L
        ) {
            strings += "${hrs}h"
            next = true
        }

        if (next
                || mins > 0L
        ) {
            strings += "${mins}m"
            next = true
        }

        if (next
                || secs > 0L
        ) {
            strings += "${secs}s"
            next = true
        }

        // For non-negative input, the millisecond part is always appended, so 0 gives "0ms" and
        // 1500 gives "1s 500ms".
        if (next
            || millis > 0L
            || !next && millis == 0L
        ) {
            strings += "${millis}ms"
        }

        return strings.joinToString(" ")
    }

    /**
     * wireguard events
     */
    internal data class Event (

        /**
         * event type:
         * - 1: start
         * - 3: stop (clicked)
         * - 4: stop (revoked)
         * - 7: stop (key registration rejected)
         * - 8: stop (network error)
         */
        val type: Int
    , val config: WireGuardConfig?
    , val httpUrl: String? = null
    , val httpCode: Int? = null
    , val responseBody: String? = null
    , val stacktrace: String? = null
    )

    /**
     * wireguard statistics events
     */
    internal data class StatEvent(
            /**
             * server id
             */
            val serverId: Long

    , /**
         * event type:
         * - 1: handshake: waiting
         * - 2: handshake: first handshake received
         * - 3: handshake: another handshake received
         * - 4: tx bytes: transmitted data
         * - 5: rx bytes: received data
         */
        val type: Int

    , /**
         * the timestamp (OS)
         */
        val time: Long = SystemClock.elapsedRealtime()

    , /**
         * the rx delta bytes
         */
        val deltaRxBytes: Long = 0L

    , /**
         * the tx delta bytes
         */
        val deltaTxBytes: Long = 0L

    , /**
         * the time between previous and current event
         */
        val deltaTime: Long = 0L

    , /**
         * the handshake delta time
         */
        val deltaTimeHandshake: Long = 0L

    , /**
         * the maximum delta time
         */
        val maxDeltaTime: Long = 0L
    )
}
