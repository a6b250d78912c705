/*
 * Runs one VPN connection. The public start, stop and toggle calls push numeric Events into a
 * serialized subject, and a scan over that subject works as a state machine that launches startup
 * work and yields the current state. The status, notification, connection-time, exit and
 * byte-count subscriptions are only made in initialize. There each distinct state becomes a
 * VpnInfo with a target description, published at once into an AtomicReference, a subject and
 * LiveData through the shared onNext helper. The active protocol session sits in one
 * AtomicReference that the timers, byte forwarding and status mapping read. clearSession and
 * onStartupError empty it, record failure tracking and send the reset event.
 */
package dravelio.vpnmanager.control.vpnmanager

import android.app.Application
import android.app.NotificationManager
import android.net.VpnService
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import com.dravelio.netutils.utils.NetworkUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiManagerWrapException
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.servers.Country
import dravelio.vpnmanager.control.localIp.LocalIpRepository
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker
import dravelio.vpnmanager.control.vpnmanager.protocol.OpenVpnProtocolImpl
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.control.vpnmanager.protocol.WireGuardVpnProtocolImpl
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient
import dravelio.vpnmanager.control.vpnservice.openvpn.ConnectionInfo
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnInfo
import dravelio.vpnmanager.model.VpnTarget
import dravelio.vpnmanager.util.ObservableWithFallbackObserver
import dravelio.vpnmanager.util.ReplayLast
import de.quavera.iclasses.IServiceNotificationManager
import de.quavera.iclasses.ServiceNotificationManagerImpl
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.SSLException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.HttpUrl
import okhttp3.internal.http2.StreamResetException

/**
 * Implements IVpnManager3 over a VPN client and two protocol implementations. The default and
 * fallback user-info Consumers are not used here directly; they are handed to ObserveInfoImpl,
 * which combines them with the user-info subject.
 */
class VpnManager3Impl constructor(
        internal val app: Application,
        internal val logger: Logger,
        internal val clientDataRetriever: IVpnManager3.IClientDataRetriever,
        internal val vpnClient: IVpnManagerClient,
        private val api2Manager: IApi2Manager,
        trackingSession: IConnectionFailTracker.Session,
        fallbackShowUserInfo: Consumer<IVpnManager3.UserInfoEvent>,
        defaultShowUserInfo: Consumer<IVpnManager3.UserInfoEvent>
) : IVpnManager3 {

    companion object {
        val TAG: String = VpnManager3Impl::class.java.simpleName
    }

    /**
     * Set by the first initialize call, so that a later call does not add a second copy of every
     * subscription to composite.
     */
    private var isInit: Boolean = false
    /**
     * Stays null until initialize; the notification step reaches it through ?., so no notification
     * is posted before then.
     */
    private var notificationManager: IServiceNotificationManager? = null


    /**
     * Holds every subscription made in initialize and every startup launched by the state machine.
     * Clearing it disposes all of them together: status publishing, the timers and any startup in
     * progress.
     */
    internal val composite = CompositeDisposable()
    internal val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Construction throws RuntimeException when the system NotificationManager cannot be obtained,
     * so no instance exists without one.
     */
    private val nm: NotificationManager = ContextCompat.getSystemService(app, NotificationManager::class.java) ?: throw RuntimeException()
    private val localIpRepository = LocalIpRepository(app, api2Manager)

    private val mInfo = InfoImpl()
    /**
     * Exposes the last published values, which onNext writes into InfoImpl's references.
     */
    override val info: IVpnManager3.Info = mInfo

    internal val mObserveInfo: ObserveInfoImpl = ObserveInfoImpl(
            fallbackShowUserInfo = fallbackShowUserInfo,
            defaultShowUserInfo = defaultShowUserInfo
    )
    override val observable: IVpnManager3.ObserveInfo = mObserveInfo

    /**
     * Only localIp comes from the repository; connection time, VpnInfo and byte counts are filled
     * in later through onNext.
     */
    internal val mLive: LiveInfoImpl = LiveInfoImpl(
            localIp = localIpRepository.getLiveLocalIpAddress()
    )
    override val live: IVpnManager3.LiveInfo = mLive

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      STATEFUL CLASS REPRESENTATION OF VpnManager3Impl
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    private val mWasConnected = AtomicBoolean(false)

    /**
     * Becomes true only in the status mapper, when CONNECTED is published. The setter can only
     * clear it: assigning true from outside is ignored.
     */
    override var wasConnected: Boolean
        get() = mWasConnected.get()
        set(value) {
            if (!value) mWasConnected.set(false)
        }

    /**
     * Passes the VPN client's MTU test results through unchanged.
     */
    override fun getObservableMtuTestResult(): Observable<ConnectionInfo> = vpnClient.observableMtuTestResult

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                      Single point of control
    //
    //  states: 1 = disconnected, 2 = connecting, 3 = connected, 4 and 5 = disconnecting
    //  user inputs: 1 = stop, 2 = start, 3 = toggle
    //  inputs 10, 11 and 12 set the state directly
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    internal class Event(val action: Int, val connectionSource: String? = null, val config: VpnConfiguration? = null) {
        /**
         * Equality and hash use only action, so connectionSource and config are ignored. Because
         * of this, distinctUntilChanged on the state stream treats two events with the same state
         * as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (other !is Event) return false
            return this.action == other.action
        }

        override fun hashCode(): Int {
            return action
        }
    }

    /**
     * Serialized because each public call pushes from its own io thread; the scan below must
     * receive inputs one at a time.
     */
    internal val subjectInputNextAction: Subject<Event> = PublishSubject.create<Event>().toSerialized()
    /**
     * The state machine. The scan seeds with Event(1), the disconnected state, and for each input
     * returns a new Event holding only the next state. Any state and input pair without a branch
     * keeps the previous state. In particular, state 5 has no user branch, so only inputs 10, 11
     * and 12 move it. Every branch assigns a value from 1 to 5, so the output never leaves that
     * range.
     */
    internal val stateUserToggle: ReplayLast<Event> = ReplayLast(subjectInputNextAction.scan(
            Event(1)) { prevEvent, nextEvent ->

        var actn = prevEvent.action
        // actn starts as the current state and is overwritten only by the branch that matches.
        val nextActn = nextEvent.action

        when {

            ///////////////////////////////////////////////////////////////////////////////////////
            //
            //          ON EVENT CALLBACKS or EVENT READS
            //
            ///////////////////////////////////////////////////////////////////////////////////////
            listOf(10, 11, 12).contains(nextActn) -> {

                // These inputs are checked before any state pair, so they apply in every state,
                // including 5.
                when (nextActn) {

                    10 -> {

                        actn = 1
                    }

                    // Launches a startup with neither source nor configuration, whatever the
                    // current state, and reports connecting. The subscription goes into composite
                    // so it is disposed along with everything else.
                    11 -> {

                        composite.add(
                                doStartUpConnection(
                                        connectionSource = null,
                                        configuration = null
                                )
                                .subscribe(
                                        StateUserToggleAction1,
                                        StateUserToggleErrorConsumer2
                                )
                        )
                        actn = 2
                    }

                    12 -> {

                        // Marks the state connected directly, from any state.
                        actn = 3
                    }
                }
            }

            ///////////////////////////////////////////////////////////////////////////////////////
            //
            //          ON USER CALLBACKS
            //
            ///////////////////////////////////////////////////////////////////////////////////////

            actn == 1 && nextActn == 1 -> {
            }

            // Start or toggle from disconnected launches a startup only when the event carries a
            // connectionSource; without one, the state stays 1. This is also the only place config
            // is used, so start with a configuration has an effect only while disconnected.
            actn == 1 && (nextActn == 3 || nextActn == 2) -> {
                nextEvent.connectionSource?.let {
                    composite.add(
                            doStartUpConnection(
                                    connectionSource = it,
                                    configuration = nextEvent.config
                            )
                            .subscribe(
                                    StateUserToggleAction3,
                                    StateUserToggleErrorConsumer4
                            )
                    )
                    actn = 2
                }
            }
            // Inputs 4 and 5 while disconnected leave the state at 1.
            actn == 1 && (nextActn == 4 || nextActn == 5) -> {

                actn = 1
            }

            // Stop or toggle while connecting moves to 4. A sample trace: state 2 gets input 3 and
            // goes to 4; input 4 then gives 5, and input 5 gives 1.
            actn == 2 && (nextActn == 3 || nextActn == 1) -> {

                actn = 4
            }
            actn == 2 && (nextActn == 2) -> {

                actn = 2
            }
            // The same input 4 means different things by state: from 2 it completes the connection
            // (state 3), while from 4 it advances to 5.
            actn == 2 && (nextActn == 4) -> {

                actn = 3
            }
            actn == 2 && (nextActn == 5) -> {

                actn = 1
            }

            // Start or toggle in state 4 returns to connecting without launching a new startup,
            // because no doStartUpConnection call is made here.
            actn == 4 && (nextActn == 3 || nextActn == 2) -> {

                actn = 2
            }
            // A repeated stop while in state 4 keeps it at 4.
            actn == 4 && (nextActn == 1) -> {

                actn = 4
            }
            actn == 4 && (nextActn == 4) -> {

                actn = 5
            }
            actn == 4 && (nextActn == 5) -> {

                actn = 1
            }

            // Stop or toggle while connected moves to 5. After that, only 10, 11 or 12 change the
            // state.
            actn == 3 && (nextActn == 3 || nextActn == 1) -> {

                actn = 5
            }
            actn == 3 && (nextActn == 2 || nextActn == 4) -> {

                actn = 3
            }
            // Input 5 while connected goes straight to disconnected.
            actn == 3 && (nextActn == 5) -> {

                actn = 1
            }
        }

        // The emitted Event carries only the state, with no source or config.
        Event(action = actn)
    })

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //
    //                  Connection Internals
    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    internal val openVpnProtocol: OpenVpnProtocolImpl = OpenVpnProtocolImpl(app, api2Manager, vpnClient, trackingSession, logger)
    internal val wireGuardProtocol: WireGuardVpnProtocolImpl = WireGuardVpnProtocolImpl(app, api2Manager, vpnClient, trackingSession, logger)

    /**
     * Cleared together with the byte-count LiveData reset whenever a session ends, in clearSession
     * and in onStartupError.
     */
    internal val compositeByteCount = CompositeDisposable()

    /**
     * Holds the current protocol session, or null when there is none. The connection-time timer,
     * the byte-delta forwarding and the status mapper all read it. clearSession removes it with
     * getAndSet, so only one caller gets the session to flush and track.
     */
    internal val protocolSession: AtomicReference<VpnProtocol.Session> = AtomicReference<VpnProtocol.Session>()
    override val sessionActive: Boolean
        get() = protocolSession.get() != null

    /**
     * Counts startups in progress. doStartUpConnection defers DoStartUpConnectionCallable so it
     * runs once per subscription, increments this on subscribe, and decrements it in doFinally on
     * completion, error or dispose.
     */
    private val counterStartUp = AtomicLong()

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                      //
    //          API                                                                         //
    //                                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////////////

    override fun initialize() {
        // The body runs only on the first call for an instance; later calls do nothing.
        if (!isInit) {
            isInit = true

            notificationManager = ServiceNotificationManagerImpl(app, logger)

            // Foreground notifications are only posted from API level LOLLIPOP upward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // For each published VpnInfo, asks the notification manager for a notification
                // matching the status and posts it under id 1, replacing the earlier one with that
                // id. Any exception from notify is swallowed, so one failed post does not end the
                // stream.
                composite.add (

                        observable.vpnInfo
                                .doOnNext { nextVpnInfo ->
                                    notificationManager?.getForegroundNotification(nextVpnInfo.status)?.let { notification ->
                                        try {
                                            this.nm.notify(1, notification)
                                        } catch (e: Throwable) {
                                        }
                                    }
                                }
                                .subscribeOn(Schedulers.io())
                                .subscribe(InitializeInfoConsumer2, InitializeErrorConsumer3)
                )
            }

            // Starting at once and then every 250 ms, each tick is mapped through
            // StopSessionFunction with this manager. Its results go to InitializeLongConsumer5.
            composite.add (

                    Observable.interval(0, 250, TimeUnit.MILLISECONDS)
                            .flatMap(StopSessionFunction(this))
                            .subscribeOn(Schedulers.io())
                            .subscribe(InitializeLongConsumer5, InitializeErrorConsumer6)
            )

            // Starting at once and then every 500 ms, publishes how long the current session has
            // run.
            composite.add (

                    Observable.interval(0, 500, TimeUnit.MILLISECONDS)
                            .doOnNext(
                                    Consumer<Long> {

                                        val connectionStartInElapsedMillis: Long? = protocolSession.get()?.sessionStartInMillis
                                        val elapsedMillis: Long = SystemClock.elapsedRealtime()
                                        val value = if (connectionStartInElapsedMillis != null) {
                                            // Example: a session started at elapsed 10000 ms, read
                                            // at 12500 ms, gives 2500. A negative difference is
                                            // clamped to 0, and no session also gives 0.
                                            val delta = elapsedMillis - connectionStartInElapsedMillis
                                            Math.max(delta, 0L)
                                        }
                                        else 0L

                                        // Writes the same value to the LiveData, the subject and
                                        // the reference.
                                        onNext(mLive.connectionTime, mObserveInfo.subjectConnectionTime, mInfo.mConnectionTime, value)
                                    }
                            )
                            .subscribeOn(Schedulers.io())
                            .subscribe(InitializeLongConsumer8, InitializeErrorConsumer9)
            )

            // distinctUntilChanged relies on Event's action-only equality, so a VpnInfo is built
            // only when the state number changes.
            composite.add (

                /*
                 * maps every distinct toggle state to the published VpnInfo
                */
                stateUserToggle.asObservable
                        .distinctUntilChanged()
                        .flatMapCompletable (Function<Event, CompletableSource> { stateAction ->

                            val irrefutableStateActionCommit: Int = stateAction.action

                            // The scan only yields 1 to 5, so the else branch is not reached from
                            // this source. If it were, the Completable error would end this
                            // subscription through NoOpErrorConsumer.
                            val status: ConnectionStatus = when (irrefutableStateActionCommit) {

                                1 -> ConnectionStatus.DISCONNECTED
                                2 -> ConnectionStatus.CONNECTING
                                3 -> ConnectionStatus.CONNECTED
                                4, 5 -> ConnectionStatus.DISCONNECTING

                                else -> {
                                    return@Function Completable.error(IllegalArgumentException("unknown state"))
                                }
                            }

                            // Without a session both values are null, so every value derived from
                            // the candidate is null or false.
                            val vpnTarget = protocolSession.get()?.vpnTarget
                            val candidate = protocolSession.get()?.activeConnectionCandidate

                            val protocolType = candidate?.protocolType
                            val useUdp = candidate?.usesUdp ?: false
                            val useTcp = candidate?.usesTcp ?: false
                            // The Country is built from the candidate server's country code alone,
                            // with all its other fields null.
                            val country = candidate?.server?.countryCode?.let { Country(it, null, null, null, null, null, null, null) }
                            val server = candidate?.server

                            // Dedicated IP details are looked up only when the target has a
                            // dipUUID.
                            val info = vpnTarget?.dipUUID?.let { clientDataRetriever.getDedicatedIPInfo(it) }

                            val targetTmp = when {

                                // A target is described only for states 2, 3 and 4. Disconnected
                                // (1) and the final disconnecting state (5) publish a null target.
                                irrefutableStateActionCommit == 2 || irrefutableStateActionCommit == 3 || irrefutableStateActionCommit == 4 -> {

                                    val target = vpnTarget?.type
                                    val targetCountry = vpnTarget?.country

                                    when {

                                        // A smart location target reports the country of the
                                        // server actually chosen, not a requested one.
                                        target == VpnTarget.Type.SMART_LOCATION -> {

                                            VpnTarget(
                                                    VpnTarget.Type.SMART_LOCATION,
                                                    country,
                                                    server = server,
                                                    protocolType = protocolType,
                                                    usesUdp = useUdp,
                                                    usesTcp = useTcp
                                            )
                                        }

                                        // COUNTRY needs a non-blank code and a null contentId,
                                        // while STREAMING_COUNTRY needs a non-null contentId. So a
                                        // COUNTRY target whose country carries a contentId gives a
                                        // null target.
                                        target == VpnTarget.Type.COUNTRY && !targetCountry?.countryCode.isNullOrBlank() && targetCountry?.contentId == null -> {

                                            VpnTarget(
                                                    VpnTarget.Type.COUNTRY,
                                                    targetCountry,
                                                    server = server,
                                                    protocolType = protocolType,
                                                    usesUdp = useUdp,
                                                    usesTcp = useTcp
                                            )
                                        }

                                        target == VpnTarget.Type.STREAMING_COUNTRY && !targetCountry?.countryCode.isNullOrBlank() && targetCountry?.contentId != null -> {

                                            VpnTarget(
                                                    VpnTarget.Type.STREAMING_COUNTRY,
                                                    targetCountry,
                                                    server = server,
                                                    protocolType = protocolType,
                                                    usesUdp = useUdp,
                                                    usesTcp = useTcp
                                            )
                                        }

                                        // SERVER keeps the server from the requested target but
                                        // the country from the candidate's server. Without a
                                        // candidate with a non-blank country code, it gives a null
                                        // target.
                                        target == VpnTarget.Type.SERVER && country != null && !country.countryCode.isNullOrBlank() -> {

                                            VpnTarget(
                                                    VpnTarget.Type.SERVER,
                                                    country,
                                                    server = vpnTarget?.server,
                                                    protocolType = protocolType,
                                                    usesUdp = useUdp,
                                                    usesTcp = useTcp
                                            )
                                        }

                                        // Needs exactly one IP family plus a country code or city.
                                        // Example: ipv4 set, ipv6 null and a non-blank city
                                        // passes; both addresses set fails, and so does neither.
                                        target == VpnTarget.Type.DEDICATED_IP_SERVER && info != null
                                                && (if (info.ipv4 == null && info.ipv6 != null || info.ipv4 != null && info.ipv6 == null) true else false)
                                                // if one address is present, the other one has to be null
                                                && (info.countryCode.isNotBlank() || info.city.isNotBlank())
                                        -> {
                                            VpnTarget(
                                                    VpnTarget.Type.DEDICATED_IP_SERVER,
                                                    dipUUID = vpnTarget?.dipUUID,
                                                    dipInfo = info, // note: not vpnTarget?.dipInfo
                                                    protocolType = protocolType,
                                                    usesUdp = useUdp,
                                                    usesTcp = useTcp
                                            )
                                        }

                                        else -> null
                                    }
                                }
                                else -> null
                            }

                            // Any target that matches none of the cases is published as null next
                            // to the status.
                            val vpnInfo = VpnInfo(status, targetTmp)

                            // This is the only place that sets the wasConnected flag to true.
                            if (status == ConnectionStatus.CONNECTED) {
                                this.mWasConnected.set(true)
                            }

                            // The status is published to all three holders through onNext; the
                            // subject feeds observable.vpnInfo and the notification stream.
                            val subject: Subject<VpnInfo> = mObserveInfo.mVpnInfo

                            // send events
                            onNext(mLive.vpnInfo, subject, mInfo.mVpnInfo, vpnInfo)

                            // Completes at once; flatMapCompletable only serves to run the mapping
                            // for each state.
                            Completable.complete()
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(NoOpAction, NoOpErrorConsumer)
            )

            // Exit results are handled by ExitResultHandler with this manager. With no
            // subscribeOn, the handling runs on whichever thread the client emits on.
            composite.add (

                    vpnClient.observableExitResult
                            .doOnNext(ExitResultHandler(this))
                            .subscribe(NoOpExitResultConsumer, NoOpThrowableConsumer)
            )

            // Byte deltas are forwarded to the current session and dropped when there is no
            // session.
            composite.add (

                    vpnClient.observableDeltaByteCountInfo
                            .doOnNext { deltaByteCountInfo ->
                                protocolSession.get()?.onDeltaByteCountInfo(deltaByteCountInfo)
                            }
                            .subscribeOn(Schedulers.io())
                            .subscribe(NoOpDeltaByteCountConsumer, InitializeErrorConsumer18)
            )
        }
    }

    override fun resetShowUserInfo() {
        // Type -1 is sent through the same user-info subject as the error events.
        mObserveInfo.upstreamShowUserInfo.onNext(IVpnManager3.UserInfoEvent(type = -1))
    }

    /**
     * The client's Single is turned into an Observable, passed through ProtocolInUseTransformer
     * and cut back to its first item. If the transformer completes without emitting, firstOrError
     * fails with NoSuchElementException.
     */
    override fun isProtocolInUse(): Single<Boolean> = vpnClient.isProtocolInterfaceActive().toObservable()
            .compose(ProtocolInUseTransformer(this))
            .firstOrError()
            .subscribeOn(Schedulers.io())

    /**
     * Ends the current session. It zeroes the published byte counts, removes and flushes the
     * session, may record one failure, and always sends input 10 so the state returns to
     * disconnected, even when no session existed.
     */
    override fun clearSession(
            errorCode: String?,
            msg: String?,
            vpnPermissionMissing: Boolean,
            initiatingUserInterface: Boolean
    ) {
        //1. reset clear info
        onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
        // Stops the byte-count subscriptions before the session is removed, so no late delta is
        // published after the reset.
        compositeByteCount.clear()

        //2. reset session
        protocolSession.getAndSet(null)?.also { session ->

            session.flushApiTrackEvents()

            // a failure is tracked either for a missing vpn system permission
            // or for a user initiated connection that failed with an error code and message
            val count = listOf(vpnPermissionMissing, initiatingUserInterface).filter { it }.count()

            // it should be a XOR operation
            if (count == 1) {

                // A failure is tracked only when exactly one flag is set. Example: both true gives
                // a count of 2 and nothing is tracked; both false gives 0.
                when {

                    vpnPermissionMissing -> { // no system vpn permission

                        session.updateTimeEndConnecting()
                        session.updateTimeEndConnection()

                        session.trackConnectionFailed(0, "verify vpn system profile", "no vpn system profile")
                    }

                    // Needs both errorCode and msg; with either one null, nothing is tracked even
                    // for a call started from the user interface.
                    initiatingUserInterface && (errorCode != null && msg != null) -> { // connection failure

                        session.updateTimeEndConnecting()
                        session.updateTimeEndConnection()

                        session.trackConnectionFailed(0, errorCode, msg)
                    }
                }
            }
        }

        //3. reset the toggle state
        subjectInputNextAction.onNext(Event(action = 10))
    }

    /**
     * Nothing is pushed until the returned Completable is subscribed; the push then runs on an io
     * thread.
     */
    override fun toggle(connectionSource: String): Completable = Completable
            .fromAction { subjectInputNextAction.onNext(Event(action = 3, connectionSource = connectionSource)) }
            .subscribeOn(Schedulers.io())

    override fun start(connectionSource: String): Completable = Completable
            .fromAction { subjectInputNextAction.onNext(Event(action = 2, connectionSource = connectionSource)) }
            .subscribeOn(Schedulers.io())

    /**
     * The configuration only reaches doStartUpConnection when the state machine is disconnected.
     */
    override fun start(connectionSource: String, config: VpnConfiguration): Completable = Completable
            .fromAction { subjectInputNextAction.onNext(Event(action = 2, connectionSource = connectionSource, config = config)) }
            .subscribeOn(Schedulers.io())

    override fun startFallback(connectionSource: String): Completable = Completable
            .fromAction {
                // The flag is set on the existing session before the start event is sent. With no
                // session, only the start event is sent.
                protocolSession.get()?.useFallbackTarget = true
                subjectInputNextAction.onNext(Event(action = 2, connectionSource = connectionSource))
            }
            .subscribeOn(Schedulers.io())

    /**
     * Input 1 moves connecting to 4 and connected to 5; in other states it changes nothing.
     */
    override fun stop(): Completable = Completable
            .fromAction { subjectInputNextAction.onNext(Event(action = 1)) }
            .subscribeOn(Schedulers.io())

    override fun hasVpnPermission(): Boolean = try {
        // VpnService.prepare returns null once the app already holds VPN permission. Any throwable
        // from it is treated as no permission.
        VpnService.prepare(app) == null
    } catch (t: Throwable) {
        false
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                      //
    //          Data stream handling                                                        //
    //                                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////////////

    internal fun <T : Any> onNext(data: MutableLiveData<T>? = null, subject: Subject<T>? = null, reference: AtomicReference<T>?, value: T) {
        // The reference is written first, then the subject, then the LiveData; subject and
        // reference may be null for values that only go to LiveData.
        reference?.set(value)
        subject?.onNext(value)

        // setValue delivers at once on the main thread. From other threads postValue hands the
        // value to the main thread later, and if several posts come before it runs, only the last
        // one is delivered.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            data?.setValue(value)
        } else {
            data?.postValue(value)
        }
    }

    /**
     * Sends type 15 when the device has no network; otherwise sends type -2 carrying the cause.
     */
    internal fun onShowUnknownError(cause: Throwable?) {

        if (!NetworkUtils.hasNetwork(app)) {

            // no internet connection
            mObserveInfo.upstreamShowUserInfo.onNext(IVpnManager3.UserInfoEvent(
                    type = 15
            ))
        }
        else {

            // unknown error
            mObserveInfo.upstreamShowUserInfo.onNext(IVpnManager3.UserInfoEvent(
                    type = -2,
                    throwable = cause
            ))
        }
    }

    /**
     * Records a failed API filter call as a tracking event on the session. Nothing is shown to the
     * user from here.
     */
    internal fun onFilterCallFailed(session: VpnProtocol.Session, throwable: Throwable) {

        var cause: Throwable? = throwable
        var serverId: Long = 0
        var httpErrorCode: Int? = null
        var response: String? = null
        var httpUrl: HttpUrl? = null

        // A wrapped exception is unwrapped to its inner throwable. An ApiResponseException stays
        // as the cause itself and also supplies the HTTP code and response body. serverId stays 0
        // when neither gives one.
        if (throwable is ApiManagerWrapException) {

            cause = throwable.throwable
            serverId = throwable.serverId ?: serverId
            httpUrl = throwable.httpUrl
        } else if (throwable is ApiResponseException) {

            serverId = throwable.serverId ?: serverId
            httpUrl = throwable.httpUrl
            httpErrorCode = throwable.httpCode
            response = throwable.response
        }

        // With no network, the method returns before anything is tracked.
        val noInternetConnection = !NetworkUtils.hasNetwork(app)

        // A timeout is either a SocketTimeoutException or an IOException whose cause is a
        // TimeoutException.
        val isTimeout = cause is SocketTimeoutException || (cause is IOException && cause.cause is TimeoutException)
        val isDnsLookupFailed: Boolean = cause is UnknownHostException
        val isConnectionFailed: Boolean = cause is ConnectException || cause is StreamResetException
        val isSSLException = cause is SSLException
        // An OK code on a response exception also counts as no server available.
        val isNoServerAvailable = cause is ApiResponseException && (cause.httpCode == HttpCodes.NOT_FOUND.code || cause.httpCode == HttpCodes.OK.code)

        val isSystemOverloaded = cause is ApiResponseException &&
                (cause.httpCode == HttpCodes.REQUEST_TIMEOUT.code ||
                        cause.httpCode == HttpCodes.TOO_MANY_REQUESTS.code ||
                        cause.httpCode == HttpCodes.BAD_GATEWAY.code ||
                        cause.httpCode == HttpCodes.SERVICE_UNAVAILABLE.code ||
                        cause.httpCode == HttpCodes.GATEWAY_TIMEOUT.code)

        val isServerError = cause is ApiResponseException && cause.httpCode >= 500
        val isUserLoggedOut: Boolean = cause is ApiResponseException && cause.httpCode == HttpCodes.UNAUTHORIZED.code

        val timeoutReason = "Timeout"
        val dnsLookupFailedReason = "DnsLookupFailed"
        val connectionFailedReason = "ConnectionFailed"
        val noServerAvailableReason = "NoServerAvailable"
        val systemOverloadedReason = "ApiOverloaded"
        val serverErrorReason = "ApiError"
        val userLoggedOutReason = "UserLoggedOut"
        val sslReason = "SslException"
        val unknownReason = "Unknown"

        when {

            noInternetConnection -> {
                return
            }
            else -> {

                // The first check that matches wins. For example, a code of 500 or more that is in
                // none of the earlier code checks gives ApiError. An unauthorized response is
                // reached only if nothing before it matched.
                val errorReason = when {
                    isDnsLookupFailed -> dnsLookupFailedReason
                    isTimeout -> timeoutReason
                    isConnectionFailed -> connectionFailedReason
                    isSSLException -> sslReason
                    isNoServerAvailable -> noServerAvailableReason
                    isSystemOverloaded -> systemOverloadedReason
                    isServerError -> serverErrorReason
                    isUserLoggedOut -> userLoggedOutReason
                    else -> unknownReason
                }

                // Only the fields that are present are added; a blank body is left out, and the
                // stack trace comes from the unwrapped cause.
                val json = JsonObject().also { jsonObject: JsonObject ->

                    if (httpErrorCode != null) jsonObject.add("ErrorCode", JsonPrimitive(httpErrorCode))

                    if (httpUrl != null) jsonObject.add("Query", JsonPrimitive(httpUrl.toString()))

                    if (response != null && !response.isBlank()) {

                        jsonObject.add("Body", JsonPrimitive(response))
                    }

                    if (cause != null) { // cause is already unwrapped, if needed

                        jsonObject.add("StackTrace", JsonPrimitive(Throwables.getStackTraceString(cause)))
                    }
                }

                // Tracked under the step name "FilterCallFailed" with the chosen reason and the
                // JSON details.
                session.apiTrackConnectionFail(serverId, "FilterCallFailed", errorReason, json)
            }
        }
    }

    /**
     * Handles a failed startup step. It classifies the error, closes and flushes the session's
     * tracking, clears internal state, resets the state machine and shows an error event to the
     * user.
     */
    internal fun onStartupError(session: VpnProtocol.Session, phase: String, throwable: Throwable?) {

        val noInternet = !NetworkUtils.hasNetwork(app)

        // Unlike onFilterCallFailed, a SocketTimeoutException here counts as a connection failure
        // (18), not a timeout.
        val isConTimeout: Boolean = (throwable is IOException && (throwable.cause is TimeoutException))
        val isDnsLookupFailed: Boolean = throwable is UnknownHostException
        val isConFailed: Boolean =
                throwable is ConnectException ||
                        throwable is SocketTimeoutException ||
                        throwable is SSLHandshakeException ||
                        throwable is StreamResetException ||
                        throwable is SSLPeerUnverifiedException

        val isUnauthorized = throwable is ApiResponseException && throwable.httpCode == HttpCodes.UNAUTHORIZED.code
        val isNotFound = throwable is ApiResponseException && throwable.httpCode == HttpCodes.NOT_FOUND.code

        // Only errors that fit no known class are logged, with the stack trace.
        if (!noInternet && !isConTimeout && !isDnsLookupFailed && !isConFailed && !isUnauthorized && !isNotFound) {
            logger.info.log(TAG, "reload user: ${throwable?.let { Throwables.getStackTraceString(it) }}")
        }

        val uiState = when {

            noInternet -> 15 // no internet
            isConTimeout -> 16 // connection timeout
            isDnsLookupFailed -> 17 // dns lookup failed
            isConFailed -> 18 // connection failed
            isUnauthorized -> 20 // user is not authorized
            // Example: a not-found error during "fetch server candidates" shows 11; in any other
            // phase it shows 18, the same as a connection failure.
            isNotFound -> when (phase) {
                "fetch server candidates" -> 11 // no server candidates found
                else -> 18
            }
            else -> -2 // unknown error
        }

        val uiTitle = when {

            noInternet -> "no internet"
            // A connection timeout shares the DNS title in tracking, while the UI state keeps them
            // apart (16 and 17).
            isDnsLookupFailed || isConTimeout -> "dns lookup failed"
            isConFailed -> "connection failed"
            isUnauthorized -> "user is not authorized"
            isNotFound -> "not found"
            else -> "unknown error"
        }

        // 1. flush session state
        session.updateTimeEndConnecting()
        // Session timing and tracking are flushed while the session is still reachable, before the
        // reference is cleared below.
        session.updateTimeEndConnection()
        session.trackConnectionFailed(0, phase, uiTitle)
        session.flushApiTrackEvents()

        // 2. flush internal state
        onNext(mLive.byteCountInfo, null, null, ByteCountInfo(0, 0))
        compositeByteCount.clear()
        // Cleared with set rather than getAndSet, since the session is already in hand.
        protocolSession.set(null)
        // Input 10 returns the state machine to disconnected whatever state it was in.
        subjectInputNextAction.onNext(Event(action = 10))

        // 3. show user info error page
        val info = IVpnManager3.UserInfoEvent(
                type = uiState,
                step = phase,
                throwable = throwable,
                target = session.activeVpnTarget ?: session.vpnTarget
        )
        // The event's target is the active target when the session has one, otherwise the
        // requested target.
        mObserveInfo.upstreamShowUserInfo.onNext(info)
    }

    /**
     * Returns a ConditionalConcatTransformer built from the given Boolean stream.
     */
    internal fun internalConditionalConcat(private: Observable<Boolean>):
            ObservableTransformer<Boolean, Boolean> = ConditionalConcatTransformer(private)

    /**
     * True for COUNTRY and DEDICATED_IP_SERVER targets, and for SERVER targets whose server has a
     * non-blank country code. SMART_LOCATION, STREAMING_COUNTRY and a null target give false.
     */
    internal fun hasFallbackTarget(target: VpnTarget?): Boolean = listOf(

            target?.type == VpnTarget.Type.COUNTRY,
            target?.type == VpnTarget.Type.DEDICATED_IP_SERVER,
            target?.type == VpnTarget.Type.SERVER && target.server?.countryCode.isNullOrBlank().not()

    ).any { it }


    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                      //
    //          Callables                                                                   //
    //                                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////////////


    private fun doStartUpConnection(connectionSource: String?, configuration: VpnConfiguration?): Completable = Completable
            .defer(DoStartUpConnectionCallable(this, connectionSource, configuration))
            .doOnSubscribe { counterStartUp.incrementAndGet() }
            .doFinally { counterStartUp.decrementAndGet() }
            .subscribeOn(Schedulers.io())

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                      //
    //          Data classes                                                                //
    //                                                                                      //
    //////////////////////////////////////////////////////////////////////////////////////////////

    private class InfoImpl(mErrorState: AtomicReference<Any?> = AtomicReference(),
                           val mConnectionTime: AtomicReference<Long> = AtomicReference(0L),
                           val mVpnInfo: AtomicReference<VpnInfo> = AtomicReference()) : IVpnManager3.Info {

        // Null until the first state is published after initialize.
        override val vpnInfo: VpnInfo?
            get() = mVpnInfo.get()
    }

    /**
     * Every stream is a serialized PublishSubject, so a subscriber sees only values emitted after
     * it subscribes.
     */
    internal data class ObserveInfoImpl(
            val subjectConnectionTime: Subject<Long> = PublishSubject.create<Long>().toSerialized(),
            val upstreamShowUserInfo: Subject<IVpnManager3.UserInfoEvent> = PublishSubject.create<IVpnManager3.UserInfoEvent>().toSerialized(),

            private val fallbackShowUserInfo: Consumer<IVpnManager3.UserInfoEvent>,
            private val defaultShowUserInfo: Consumer<IVpnManager3.UserInfoEvent>,

            val mVpnInfo: Subject<VpnInfo> = PublishSubject.create<VpnInfo>().toSerialized()

    ) : IVpnManager3.ObserveInfo {

        /**
         * Built once from the upstream subject together with the default and fallback consumers
         * passed into the manager.
         */
        override val showUserInfo: Observable<IVpnManager3.UserInfoEvent> = ObservableWithFallbackObserver(
                upstream = upstreamShowUserInfo,
                defaultOnNext = defaultShowUserInfo,
                fallbackOnNext = fallbackShowUserInfo
        ).asObservable

        /**
         * The state subject is exposed directly as an Observable.
         */
        override val vpnInfo: Observable<VpnInfo> = mVpnInfo
    }

    internal data class LiveInfoImpl(

            override val connectionTime: MutableLiveData<Long> = MutableLiveData(),
            override val vpnInfo: MutableLiveData<VpnInfo> = MutableLiveData(),
            override val byteCountInfo: MutableLiveData<ByteCountInfo> = MutableLiveData<ByteCountInfo>().also { liveData: MutableLiveData<ByteCountInfo> ->

                val value = ByteCountInfo(0, 0)

                /**
                 * The byte count starts at (0, 0): set at once when built on the main thread,
                 * otherwise posted.
                 */
                if (Looper.getMainLooper().thread == Thread.currentThread()) {
                    liveData.value = value
                } else {
                    liveData.postValue(value)
                }
            },

            override val localIp: LiveData<LocalIpRepository.LocalIpInfo>

    ) : IVpnManager3.LiveInfo
}
