/*
 * Drives an OpenVPN tunnel for a Session and mirrors the client's state into one connection-status
 * stream. init subscribes to the client's status, startup-server and startup-error streams and
 * passes each event to the current Session held in mSession, which the start path also sets.
 * startConnect prepares the session, then starts the client connection unless an interrupt arrived
 * in between, while atomic flags reject overlapping starts. init must run before startConnect for
 * client events to reach the session; interruptConnect and startDisconnect both stop the client.
 */
package de.quavera.dravelio.control.vpn

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dravelio.logging.Logger
import de.quavera.dravelio.exception.InternalException
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.netutils.destinationselector.ServerCandidate
import de.quavera.openvpn.client.OpenVPNClient
import de.quavera.openvpn.enums.ConnectionStartFailReason
import de.quavera.openvpn.enums.ConnectionStatus
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.max

class OpenVPNController : VpnController {

    @Inject internal lateinit var mContext : Context
    @Inject internal lateinit var mLogger : Logger
    @Inject internal lateinit var mTelemetryRepository: TelemetryRepository
    @Inject internal lateinit var mTrackingManager: ITrackingManager
    @Inject internal lateinit var mVpnClient: OpenVPNClient
    /**
     * startRunning returns true only to the caller that flips this from false; the doFinally of a
     * start that actually ran clears it.
     */
    private val mIsRunning = AtomicBoolean(false)
    override fun startRunning() = mIsRunning.compareAndSet(false, true)
    override fun isRunning() = mIsRunning.get()
    val session: Session? get() = mSession.get()
    /**
     * BehaviorSubject replays the latest status, DISCONNECTED until another arrives, to each new
     * subscriber; it is serialized because onNext comes from the client status thread, the start
     * path and the error handlers.
     */
    private val subjectConnectionStatus: Subject<ConnectionStatus> = BehaviorSubject.createDefault(ConnectionStatus.DISCONNECTED).toSerialized()
    val observeConnectionStatus: Observable<ConnectionStatus> = subjectConnectionStatus
    /**
     * True from the moment one startConnect subscription passes its check until its doFinally
     * runs.
     */
    private val runningStartConnect = AtomicBoolean(false)
    /**
     * Set by interruptConnect and consumed once by the start path after session preparation.
     */
    private val doInterruptStartup = AtomicBoolean(false)
    private val mSession: AtomicReference<Session> = AtomicReference()


    @SuppressLint("CheckResult")
    fun init() {
        // Each client status goes through handleConnectionStatus on an io thread, and the empty
        // handler swallows errors; calling init twice would add a second set of subscriptions and
        // forward every event twice.
        compo.add(mVpnClient.getConnectionStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext { status: ConnectionStatus ->
                    handleConnectionStatus(status)
                }
                .subscribe({ }, { }))
        compo.add(mVpnClient.getStartupTryingServerObservable()
                .subscribe { candidate -> onNextCandidateAtStart(candidate) })
        compo.add(mVpnClient.getStartupConnectionErrorObservable()
                .subscribe { reason -> onFailAtStart(reason) })
    }

    @SuppressLint("CheckResult")
    override fun startConnect(session: Session): Observable<VpnProgress> {
        val sessionRef = AtomicReference<Session>(session)

        // defer moves the flag check to subscription time, so each subscriber is its own start
        // attempt, and a second one while a start runs gets CONNECTION_IN_PROGRESS.
        return Observable.defer<VpnProgress> {
            if (runningStartConnect.compareAndSet(false, true)) {
                // Clears an interrupt left from an earlier run so it cannot cancel this start.
                doInterruptStartup.set(false)
                subjectConnectionStatus.onNext(ConnectionStatus.CONNECTING)
                // Set before preparation so the client event handlers and onFailAtStart already
                // reach this session.
                mSession.set(sessionRef.get()!!)
                // A preparation error updates the session and status through
                // handleSessionPrepareError and still ends this stream with that error.
                sessionRef.get()!!.prepareForOpenVPN()
                        .doOnError { error -> handleSessionPrepareError(error) }
                        // after preparation, start the tunnel unless an interrupt arrived meanwhile
                        .concatWith(Observable.defer<VpnProgress> {
                            // compareAndSet consumes the interrupt: if interruptConnect ran during
                            // preparation, the tunnel is not started and the stream emits
                            // OPEN_VPN_DISCONNECTED.
                            if (doInterruptStartup.compareAndSet(true, false)) {
                                Observable.just(VpnProgress.OPEN_VPN_DISCONNECTED)
                            } else {
                                val innerSession = sessionRef.get()
                                if (innerSession != null) {
                                    val smartConfigs = innerSession.configs
                                    if (smartConfigs != null) {
                                        val connectionStrategy = innerSession.connectionStrategy
                                        innerSession.onConnect()
                                        // Client start errors are logged and turned into
                                        // completion, so the progress stream completes instead of
                                        // failing.
                                        mVpnClient.startOpenVPNConnection(smartConfigs, connectionStrategy)
                                                .onErrorComplete { t: Throwable ->
                                                    mLogger.error.log(TAG, t)
                                                    true
                                                }
                                                .toObservable()
                                    } else {
                                        // A session without configs ends the stream with an error
                                        // before the client is called.
                                        Observable.error(Exception("TO_BE_REPLACED"))
                                    }
                                } else {
                                    Observable.error(Exception("TO_BE_REPLACED"))
                                }
                            }
                        })
                        .doFinally {
                            // Runs on completion, error or disposal of the start that set the flags
                            // and resets both; a start refused with CONNECTION_IN_PROGRESS leaves
                            // them to the running one.
                            runningStartConnect.set(false)
                            mIsRunning.set(false)
                        }
            } else {
                Observable.error(InternalException(ConnectionStartFailReason.CONNECTION_IN_PROGRESS))
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
    }

    /**
     * During startup the flag keeps the tunnel from starting after preparation; if no start is
     * running, the flag stays set until the next startConnect clears it.
     */
    override fun interruptConnect(): Completable {
        return Completable.defer {
            doInterruptStartup.set(true)
            session?.onInterrupt()
            mVpnClient.stopOpenVPNConnection()
        }
    }

    override fun startDisconnect(): Completable = interruptConnect()

    /**
     * Marks the session failed and reports DISCONNECTED; compo holds the tracking subscription.
     */
    private fun handleSessionPrepareError(error: Throwable) {
        mSession.get()?.onFail()
        subjectConnectionStatus.onNext(ConnectionStatus.DISCONNECTED)
        compo.add(mTrackingManager.track(Event.CONNECTION_FAILED).subscribe({ }) { })
    }

    /**
     * Handles client startup errors; the reason goes nowhere, only the failure callback and the
     * DISCONNECTED status.
     */
    private fun onFailAtStart(reason: ConnectionStartFailReason) {
        mSession.get()?.onFail()
        subjectConnectionStatus.onNext(ConnectionStatus.DISCONNECTED)
    }

    private fun onConnectionStatusAtStart(status: ConnectionStatus) {}

    /**
     * Passes each server the client tries during startup to the current session, and does nothing
     * when no session is set.
     */
    private fun onNextCandidateAtStart(candidate: ServerCandidate) {
        mSession.get()?.selectServer(candidate)
    }

    /**
     * Session callbacks run before the status is republished, so observers of
     * observeConnectionStatus see it after the session has reacted; without a session, only the
     * republish happens.
     */
    private fun handleConnectionStatus(status: ConnectionStatus) {
        mSession.get()?.let { session ->
            when (status) {
                ConnectionStatus.CONNECTED -> {
                    session.onConnected()
                    mTrackingManager.track(Event.CONNECTION_ESTABLISHED).subscribe({ }) { }
                    // For a count of 4 this writes max(4, 5) = 5; at Long.MAX_VALUE the +1 wraps
                    // negative and max keeps MAX_VALUE.
                    val sc: Long = mTelemetryRepository.successfulConnectionCount
                    mTelemetryRepository.successfulConnectionCount =
                            max(sc, mTelemetryRepository.successfulConnectionCount + 1L)
                }
                ConnectionStatus.DROPPED -> {
                    session.onDrop()
                    mTrackingManager.track(Event.CONNECTION_DROPPED).subscribe({ }) { }
                }
                ConnectionStatus.RECONNECTING -> session.onReconnect()
                ConnectionStatus.DISCONNECTED -> {
                    session.onDisconnected()
                    mTrackingManager.track(Event.CONNECTION_TERMINATED).subscribe({ }) { }
                }
                else -> {
                }
            }
        }

        subjectConnectionStatus.onNext(status)
    }

    // sets the value directly on the main thread, posts it otherwise
    private fun <T> nextValue(liveData: MutableLiveData<T>, value: T) {
        // LiveData allows a direct value assignment only on the main thread; postValue hands the
        // value over from any thread and delivers it later.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    companion object {
        private val TAG: String = OpenVPNController::class.java.simpleName
    }

    /**
     * Initialized when the object is constructed, so init can add to it even though it is declared
     * last.
     */
    private val compo = CompositeDisposable()
}
