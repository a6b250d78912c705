/*
 * Adapts an older VPN manager to the IVpnManager2 LiveData interface. Status events from the
 * legacy observable feed the status and target LiveData. CONNECTED and DISCONNECTED also drive a
 * half-second ticker, and each tick recomputes an elapsed connection-time string. start() checks
 * for a user and a network before asking the legacy manager to connect. handleErrorState turns
 * failures into numeric codes on an error-state LiveData, or retries with smart location for a
 * fallback country target. Every LiveData write goes through nextValue, which picks setValue or
 * postValue depending on the calling thread.
 */
package de.quavera.dravelio.control.vpn2

import android.content.Context
import android.net.VpnService
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.BlankResponseException
import dravelio.cgapi2.model.servers.Server
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.control.user2.UserManager2
import de.quavera.dravelio.control.vpn.IVpnManager
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.utils.NetworkUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.internal.http2.StreamResetException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLHandshakeException

class WrapLegacyVpnManager(
    private val context: Context,
    private val userManager: IUserManager2,
    private val legacyVpnManager: IVpnManager,
    private val shortcutManager: IShortcutManager,
    private val targets: TargetSelectionRepository,
    private val countryHelper: CountryHelper,
    private val gson: Gson,
    private val logger: Logger
) : IVpnManager2 {

    companion object {
        private val TAG = WrapLegacyVpnManager::class.java.simpleName
    }

    /**
     * Each error state carries the elapsedRealtime of the failure, a numeric code and the
     * throwable, if there is one.
     */
    private val mStartVpnErrorState = MutableLiveData<IVpnManager2.ErrorState>()
    override val liveStartVpnErrorState: LiveData<IVpnManager2.ErrorState>
        get() = mStartVpnErrorState

    /**
     * Only a UserManager2 receives a back-reference to this manager; other IUserManager2
     * implementations are left untouched.
     */
    init {
        if (userManager is UserManager2) {
            userManager.setVpnManager(this)
        }
    }
    private val mVpnStatus = MutableLiveData<VpnStatus>()
    private val mVpnTarget = MutableLiveData<Pair<VpnTarget, Server>?>()
    /**
     * Progress starts as IDLE so observers get a value immediately.
     */
    private val mVpnProgress = MutableLiveData<VpnProgress>().apply { nextValue(this, VpnProgress.IDLE) }

    init {
        // Runs on the IO scheduler, so every write below goes through postValue in nextValue.
        legacyVpnManager.observableVpnStatus
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext {
                // Only these two statuses touch the timer; any other status leaves it running or
                // stopped as it was.
                if (it == VpnStatus.DISCONNECTED) {
                    stopTimer()
                } else if (it == VpnStatus.CONNECTED) {
                    startTimer()
                }
                nextValue(mVpnStatus, it)
                val target = legacyVpnManager.vpnTarget
                val server = legacyVpnManager.connectedServer
                // A target/server pair is published only while CONNECTED and when the legacy
                // manager reports both values; in every other case observers see null.
                if (it == VpnStatus.CONNECTED && target != null && server != null) {
                    nextValue(mVpnTarget, target to server)
                } else {
                    nextValue(mVpnTarget, null)
                }
            }
            .subscribe({ _ ->

            }, { _ ->

            })
    }

    // SecondsActiveTimer
    private val mTimerRunning = AtomicBoolean(false)
    /**
     * Holds SystemClock.elapsedRealtime() at connect time, so wall-clock changes do not affect the
     * shown duration; 0 means the timer never started.
     */
    private val mConnectionStart = AtomicLong(0)
    /**
     * The emitted value is ignored; each emission only triggers a recomputation of
     * mConnectionTime.
     */
    private val mInvalidateTime = MutableLiveData<Int>()
    /**
     * For example, 3,725,000 ms gives 3725 s, which is 5 seconds, 62 minutes (shown as 02) and 1
     * hour, so the string is "1:02:05"; hours are not padded or wrapped at 24.
     */
    private val mConnectionTime = MediatorLiveData<String>().apply {
        // formats a duration in milliseconds as h:mm:ss
        val formatTime = { millis: Long ->
            val totalSeconds = millis / 1000
            val seconds = totalSeconds % 60
            val totalMinutes = totalSeconds / 60
            val minutes = totalMinutes % 60
            val hours = totalMinutes / 60
            String.format(Locale.ENGLISH, "%1\$d:%2\$02d:%3\$02d", hours, minutes, seconds)
        }
        addSource(mInvalidateTime) { _ ->
            val startRealtime = mConnectionStart.get()
            // While the start is 0 the last string stays as it is; a negative start or a
            // non-positive difference shows an empty string instead.
            if (startRealtime != 0L) {
                val elapsedRealtime = SystemClock.elapsedRealtime()

                val diff = elapsedRealtime - startRealtime
                if (startRealtime <= 0 || diff <= 0) {
                    nextValue(this, "")
                } else {
                    nextValue(this, formatTime(diff))
                }
            }
        }
    }

    override fun resetStartVpnErrorState() {
        // Timestamp 0 and code -1 form the neutral state that replaces any earlier error.
        nextValue(mStartVpnErrorState, IVpnManager2.ErrorState(0L, -1, null))
    }

    /**
     * The start time is set before the flag, so the first tick already sees the new start; the
     * interval has zero initial delay and then fires every 500 ms.
     */
    private fun startTimer() {
        mConnectionStart.set(SystemClock.elapsedRealtime())
        mTimerRunning.set(true)
        Observable.interval(0, 500, TimeUnit.MILLISECONDS)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .doOnNext {

            }
            .subscribeWith(object : io.reactivex.Observer<Long> {
                private var disposable: Disposable? = null
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
                override fun onNext(t: Long) {
                    // Stopping is lazy: the next tick after stopTimer clears the flag disposes
                    // this subscription, so up to one more interval may pass.
                    if (!mTimerRunning.get()) {
                        disposable?.dispose()
                    } else {
                        nextValue(mInvalidateTime, 0)
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    private fun stopTimer() {
        mTimerRunning.set(false)
    }

    override fun liveVpnStatus(): LiveData<VpnStatus> {
        return mVpnStatus
    }

    override fun liveVpnProgess(): LiveData<VpnProgress> {
        return mVpnProgress
    }

    override fun liveVpnTarget(): LiveData<Pair<VpnTarget, Server>?> {
        return mVpnTarget
    }

    override fun liveConnectionTime(): LiveData<String> {
        return mConnectionTime
    }

    override fun hasVpnPermission(): Boolean {
        return try {
            // VpnService.prepare returns null when the app already holds VPN consent; any
            // exception is treated as having no permission.
            VpnService.prepare(context) == null
        } catch (e: Throwable) {
            false
        }
    }

    override fun start(): Completable {
        // Nothing runs until the Completable is subscribed, and it completes once the request is
        // dispatched, not when the tunnel is up. Failures are reported only through
        // liveStartVpnErrorState, using the same codes 7 and 2 that handleErrorState uses for a
        // missing user and a missing network.
        return Completable.fromAction {
            val user = userManager.user
            if (user == null) {
                nextValue(
                    mStartVpnErrorState,
                    IVpnManager2.ErrorState(
                        SystemClock.elapsedRealtime(),
                        7,
                        null
                    )
                )
            } else if (!NetworkUtils.hasNetwork(context)) {
                nextValue(
                    mStartVpnErrorState,
                    IVpnManager2.ErrorState(
                        SystemClock.elapsedRealtime(),
                        2,
                        null
                    )
                )
            } else {
                shortcutManager.updateShortcuts()
                // The result is discarded; connection progress arrives through
                // observableVpnStatus, and errors are turned into error states by
                // handleErrorState.
                legacyVpnManager.startVpn()
                    .ignoreElements() // ign. result, relies on state
                    .onErrorResumeNext { e ->
                        return@onErrorResumeNext handleErrorState(e)
                    }
                    .subscribe({
                    }, { _ ->
                    })
            }
        }
    }

    override fun stop(): Completable {
        return legacyVpnManager.stopVpn()
    }

    private fun handleErrorState(t: Throwable): Completable {
        // Deferred so that user and network are checked again when the failure happens. It always
        // completes, so onErrorResumeNext fully absorbs the error.
        return Completable.defer {
            val noUser = userManager.user == null
            val noNetwork = !NetworkUtils.hasNetwork(context)
            val timeout = t is IOException && t.cause is TimeoutException
            val unknownHost = t is UnknownHostException
            val otherNetwError = t is ConnectException
                    || t is SocketTimeoutException
                    || t is SSLHandshakeException
                    || t is StreamResetException
            val sessionExpired = t is ApiResponseException && t.httpCode == HttpCodes.UNAUTHORIZED.code
            val targetError = t is TargetSelectionRepository.TargetNotAvailableException
            val serialisationError = t is JsonSyntaxException
            val blankResponse = t is BlankResponseException
            val noServer = t is NoServerCandidatesException

            // True when the throwable falls into a known category; only unknown ones get their
            // stack trace logged.
            val errorThrowable = noUser
                    || noNetwork
                    || timeout
                    || unknownHost
                    || otherNetwError
                    || sessionExpired
                    || targetError
                    || serialisationError
                    || blankResponse
                    || noServer

            if (!errorThrowable) {
                Log.e(TAG, "error login: " + Throwables.getStackTraceString(t))
            }
            // The branch order sets precedence. For example, an UnknownHostException while offline
            // yields 2, not 4, and anything unmatched yields 6.
            val errorCode = if (sessionExpired || noUser) {
                7
            } else if (noNetwork) {
                2
            } else if (timeout) {
                3
            } else if (unknownHost) {
                4
            } else if (otherNetwError) {
                5
            } else if (targetError) {
                8
            } else if (serialisationError) {
                9
            } else if (blankResponse) {
                10
            } else if (noServer) {
                11
            } else {
                6
            }

            if (sessionExpired) {
                // The stored user is cleared before the error is published, so observers reacting
                // to code 7 already see no user.
                userManager.clearUser()
                nextValue(
                    mStartVpnErrorState,
                    IVpnManager2.ErrorState(SystemClock.elapsedRealtime(), errorCode, t)
                )
            } else if (t is TargetSelectionRepository.TargetNotAvailableException
                       && t.target.isFallback() == true && t.target.getType() == ConnectionTarget.COUNTRY) {
                // An unavailable fallback country target switches to smart location and restarts.
                // No error is published here; the new start() runs its own user and network
                // checks.
                targets.setVpnTargetSmartLocation(true)
                start().subscribe({
                }, { _ ->
                })
            } else {
                nextValue(mStartVpnErrorState, IVpnManager2.ErrorState(SystemClock.elapsedRealtime(), errorCode, t))
            }
            Completable.complete()
        }
    }

    private fun <T> nextValue(liveData: MutableLiveData<T>, value: T) {
        // setValue is only allowed on the main thread, otherwise post
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
    }
}
