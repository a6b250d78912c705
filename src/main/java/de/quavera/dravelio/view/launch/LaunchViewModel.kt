/*
 * Decides which launch screen to show by combining the outcomes of two network calls, an API
 * status refresh and a forced user reload, with local consent, version, intro-flow, billing,
 * promotion and subscription data. It then publishes an int screen code and a NavState code
 * through LiveData. Every trigger (onResume, call callbacks, experiment changes, resetStates) only
 * emits on stateSubject. The throttled subscription set up in onCreate runs onStateChanged, which
 * recomputes from scratch on a single-thread dispatcher. When both call states are STATE_UNKNOWN,
 * the recompute starts both calls, and each callback stores its outcome atomically and requests
 * another recompute. setup() must be called with a lifecycle, and the lateinit dependencies must
 * be assigned, before lifecycle events arrive.
 */
package de.quavera.dravelio.view.launch

import android.content.Context
import android.net.VpnService
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravelio.logging.Logger
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.status.ApiStatus
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.experiments.ExperimentKey
import de.quavera.dravelio.experiments.LdState
import de.quavera.dravelio.helper.TimeHelper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.chrono.ISOChronology
import org.joda.time.format.DateTimeFormatterBuilder
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.view.base.BaseViewModel
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.experiments.Experiments
import de.quavera.dravelio.utils.BillingViewModelUtils
import de.quavera.dravelio.helper.ConsumerHelper
import de.quavera.dravelio.utils.NetworkUtils
import de.quavera.dravelio.helper.VersionHelper
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.implementation.SettingsStore
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.tracking.TrackingDataAggregator
import de.quavera.dravelio.control.work.CgWorkManager

class LaunchViewModel : BaseViewModel() {

    companion object {
        private val TAG = LaunchViewModel::class.java.simpleName
        /**
         * Idle marker shared by both call states; reloadUser and updateApiStatus start a call only
         * from this value, and onDestroy and resetStates return states to it.
         */
        const val STATE_UNKNOWN = -1
        /**
         * Set by compareAndSet before a call subscribes, so a second trigger while the call is in
         * flight does not start another one.
         */
        const val STATE_RUNNING = -2
        /**
         * Error outcomes 2 to 7 are checked in onStateChanged in a fixed priority: no network, DNS
         * timeout, DNS failure, connection failure, then unknown. Unauthorized is only examined
         * later, in the login branch.
         */
        const val STATE_ERROR_NO_NETWORK = 2
        const val STATE_ERROR_DNS_TIMEOUT = 3
        const val STATE_ERROR_DNS_FAILED = 4
        const val STATE_ERROR_CONNECTION_FAILED = 5
        const val STATE_ERROR_UNAUTHORIZED = 6
        const val STATE_ERROR_UNKNOWN = 7
        const val STATE_OK = 1
    }

    /**
     * Used for the network check in the user error callback, for VpnService.prepare (through
     * applicationContext) and for reading the installed package versionName.
     */
    lateinit var context: Context

    lateinit var apiRepository: ApiRepository

    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository

    lateinit var experiments: Experiments

    lateinit var userManager: IUserManager2

    lateinit var cgWorkManager: CgWorkManager

    lateinit var billingManager: IBilling2Manager

    lateinit var settingsStore: SettingsStore

    lateinit var timeHelper: TimeHelper

    lateinit var tracker: ITrackingManager

    lateinit var logger: Logger

    lateinit var telemetryRepository: TelemetryRepository

    lateinit var appInternalsRepository: AppInternalsRepository

    lateinit var appsFlyerRepository: AppsFlyerRepository

    lateinit var notificationCenter: INotificationCenter

    lateinit var versionHelper: VersionHelper

    lateinit var settingsRepository: SettingsRepository

    lateinit var dataAggregator: TrackingDataAggregator

    lateinit var apiManager: IApi2Manager

    /**
     * Outcome of the API status call. It is written from Rx callbacks on io threads and read by
     * the recompute coroutine, which is why it is an AtomicInteger with compareAndSet guards.
     */
    private val apiStatusState = AtomicInteger(STATE_UNKNOWN)
    /**
     * Outcome of the user reload, kept the same way as apiStatusState and read together with it in
     * every recompute.
     */
    private val userState = AtomicInteger(STATE_UNKNOWN)
    /**
     * Each requestRefresh pushes 0 here; only the emission matters, the value is ignored. Being a
     * PublishSubject, it drops anything emitted before onCreate subscribes.
     */
    private val stateSubject: Subject<Int> = PublishSubject.create()
    /**
     * Holds the two call subscriptions, the state subscription and the purchase acknowledgement,
     * so onDestroy can cancel them together.
     */
    private val disposables = CompositeDisposable()
    // one recompute at a time, in the order requested, so an older one can't post its screen over a newer one's
    @OptIn(ExperimentalCoroutinesApi::class)
    private val recomputeDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Int screen codes 1 to 7: 1 for plain navigation, 2 while a call runs, 3 to 7 for the error
     * screens in the order the errors are checked.
     */
    private val screenState = MutableLiveData<Int>()
    private val navState = MutableLiveData<NavState>()
    /**
     * Guards the one-time purchase acknowledgement in setup; it is never reset.
     */
    private var setupDone = AtomicBoolean(false)

    val liveNavState: LiveData<NavState>
        get() = navState

    val liveScreenState: LiveData<Int>
        get() = screenState

    /**
     * Wires the view model to the host lifecycle. onCreate subscribes the recompute pipeline,
     * onResume triggers a recompute, and onDestroy cancels calls and un-sticks running states.
     */
    private val lifeCycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            // Runs off the main thread and only after initJob completes. If waiting throws,
            // neither the reset nor the listener registration happens, so experiment changes will
            // not trigger recomputes.
            scope.launch(Dispatchers.IO) {
                try {
                    initJob.join()
                } catch (error: Throwable) {
                    return@launch
                }
                appsFlyerRepository.appFirstStart = 0L
                // Each change in experiment values causes a fresh recompute. This lets a recompute
                // that bailed out while experiments were still loading run again later.
                experiments.setOnChangedListener { requestRefresh() }
            }

            // throttleLatest collapses bursts. The first emission passes at once, then at most one
            // per 100 ms carries the latest. For example, onResume and both call callbacks
            // arriving within 60 ms give one recompute immediately and one more at the 100 ms
            // mark. The empty error handler keeps a stream error from crashing the app.
            disposables.add(
                stateSubject
                    .throttleLatest(100, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(stateConsumer) {})
        }

        override fun onResume(owner: LifecycleOwner) {
            // Every return to the foreground recomputes. Finished outcomes stay stored, so this
            // re-routes without repeating the network calls.
            requestRefresh()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing the CompositeDisposable also cancels any reload or status call that is
            // still running. The container stays usable for a later lifecycle.
            disposables.clear()
            // Only in-flight states are reset, since their callbacks were just cancelled and would
            // never finish them. OK and error outcomes survive, so the next lifecycle reuses them
            // instead of reloading.
            apiStatusState.compareAndSet(STATE_RUNNING, STATE_UNKNOWN)
            userState.compareAndSet(STATE_RUNNING, STATE_UNKNOWN)
        }
    }

    private fun isClientOutdated(status: ApiStatus?): Boolean {
        val requiredClientVersion = status?.requiredClientVersions?.get("android_7")

        if (requiredClientVersion != null) {

            logger.info().log(TAG, "Required client version: $requiredClientVersion")
            logger.info().log(TAG, "Current client version: not provided")
            logger.info().log(TAG, "Installed client version: ${versionHelper.getVersionString()}")

            // values we will need to compare
            var requiredVersionMajor = 0
            var requiredVersionMinor = 0
            var requiredVersionMinor2 = 0
            var requiredVersionPatch = 0
            var currentVersionMajor = 0
            var currentVersionMinor = 0
            var currentVersionMinor2 = 0
            var currentVersionPatch = 0

            // Splits on literal dots and drops trailing empty segments; segments past the fourth
            // are ignored, and missing ones stay 0. For example, "7.2" gives major 7, minor 2 and
            // zeros for the rest.
            requiredClientVersion
                .split("\\.".toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray().let { parts ->
                    parts.getOrNull(0)?.toInt()?.let {
                        requiredVersionMajor = it
                    }
                    parts.getOrNull(1)?.toInt()?.let {
                        requiredVersionMinor = it
                    }
                    parts.getOrNull(2)?.toInt()?.let {
                        requiredVersionMinor2 = it
                    }
                    parts.getOrNull(3)?.toInt()?.let {
                        requiredVersionPatch = it
                    }
                }

            // Installed components come from four separate versionHelper codes. Any null leaves
            // that component at 0, which compares as smaller than any positive required value.
            versionHelper.let { version ->

                version.getVersionCode()?.let {
                    currentVersionMajor = it
                }

                version.getMajorCode()?.let {
                    currentVersionMinor = it
                }

                version.getMinorCode()?.let {
                    currentVersionMinor2 = it
                }

                version.getBuildCode()?.let {
                    currentVersionPatch = it
                }
            }

            when {
                // Each matching branch only logs, and the shared return true after the when gives
                // the result. Only the else branch returns false.
                currentVersionMajor < requiredVersionMajor -> logger
                    .info().log(TAG, "Installed version is smaller than required version")

                currentVersionMajor == requiredVersionMajor &&
                        currentVersionMinor < requiredVersionMinor -> logger
                    .info().log(TAG, "Installed major version is smaller than required major version")

                currentVersionMajor == requiredVersionMajor &&
                        currentVersionMinor == requiredVersionMinor &&
                        currentVersionMinor2 < requiredVersionMinor2 -> logger
                    .info().log(TAG, "Installed minor version is smaller than required minor version")

                // The last component counts as older only when it is at least 1. An installed
                // patch of 0 with required 100 is not in 1 until 100, so it falls to else and
                // returns false.
                currentVersionMajor == requiredVersionMajor &&
                        currentVersionMinor == requiredVersionMinor &&
                        currentVersionMinor2 == requiredVersionMinor2 &&
                        currentVersionPatch in 1 until requiredVersionPatch -> logger
                    .info().log(TAG, "Installed store version is smaller than required store version")

                else -> return false
            }
            return true
        }

        return false
    }

    /**
     * Starts a forced user reload only when userState is idle, and returns whether it started.
     * Success, failure and an empty completion each store an outcome and request a recompute, so
     * the screen decision always sees the result.
     */
    private fun reloadUser(): Boolean {
        if (userState.compareAndSet(STATE_UNKNOWN, STATE_RUNNING)) {
            logger.info().log(TAG, "reloadUser")
            disposables.add(
                userManager.reloadUser(forceRefresh = true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ _ ->
                        logger.debug().log(TAG, "reloadUser: success")
                        userState.set(STATE_OK)
                        requestRefresh()

                        // Background user reload work is scheduled only after a successful reload.
                        cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)

                    }, { error ->

                        logger.debug().log(TAG, "reload user: call failed")
                        // The conditions are evaluated in the order of the when below, and the
                        // first true one wins. For example, an UnknownHostException while the
                        // device has no network yields STATE_ERROR_NO_NETWORK, not DNS failed. An
                        // IOException caused by a TimeoutException is stored as
                        // STATE_ERROR_DNS_TIMEOUT.
                        val isDataOff = !NetworkUtils.hasNetwork(context)
                        val isConnectionTimeout = error is IOException && error.cause is TimeoutException
                        val isDnsTimeout = error is UnknownHostException
                        val isConnectionFailed = error is ConnectException
                                || error is SocketTimeoutException
                                || error is SSLHandshakeException
                                || error is StreamResetException
                                || error is SSLPeerUnverifiedException
                        // Only an API error carrying the UNAUTHORIZED http code maps to
                        // STATE_ERROR_UNAUTHORIZED. Other API response errors fall through to
                        // STATE_ERROR_UNKNOWN.
                        val isUnauthenticated = error is ApiResponseException && error.httpCode == HttpCodes.UNAUTHORIZED.code
                        logger.debug().log(TAG, "reload user: ${ThrowableFormatter.format(error)}")
                        userState.set(when {
                            isDataOff -> STATE_ERROR_NO_NETWORK
                            isConnectionTimeout -> STATE_ERROR_DNS_TIMEOUT
                            isDnsTimeout -> STATE_ERROR_DNS_FAILED
                            isConnectionFailed -> STATE_ERROR_CONNECTION_FAILED
                            isUnauthenticated -> STATE_ERROR_UNAUTHORIZED
                            else -> STATE_ERROR_UNKNOWN
                        })
                        requestRefresh()

                    }, {
                        // Completion without a value is stored as STATE_OK, so the decision tree
                        // then sees a null or logged-out user and routes to the login branch.
                        logger.debug().log(TAG, "reload user: no user")
                        userState.set(STATE_OK)
                        requestRefresh()
                    }))
            return true
        }
        return false
    }

    /**
     * Same start guard and return value as reloadUser. Every failure of the status call is stored
     * as STATE_ERROR_CONNECTION_FAILED, whatever the exception type.
     */
    private fun updateApiStatus(): Boolean {
        if (apiStatusState.compareAndSet(STATE_UNKNOWN, STATE_RUNNING)) {
            logger.info().log(TAG, "updateApiStatus")
            disposables.add(
                apiRepository.updateApiStatus()
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe({

                        logger.debug().log(TAG, "updateApiStatus: success")
                        apiStatusState.set(STATE_OK)
                        requestRefresh()

                    }, { error ->

                        logger.debug().log(TAG, "initScreen api status: ${ThrowableFormatter.format(error)}")
                        apiStatusState.set(STATE_ERROR_CONNECTION_FAILED)

                        requestRefresh()
                    }))
            return true
        }
        return false
    }

    /**
     * Only used to make the two state snapshots readable in debug logs.
     */
    private fun describeState(state: Int): String {
        return when (state) {
            STATE_UNKNOWN -> "Idle"
            STATE_RUNNING -> "Call running"
            STATE_OK -> "Success"
            STATE_ERROR_NO_NETWORK -> "Error (no network)"
            STATE_ERROR_DNS_TIMEOUT -> "Error (dns timeout)"
            STATE_ERROR_DNS_FAILED -> "Error (dns lookup failed)"
            STATE_ERROR_CONNECTION_FAILED -> "Error (connection failed)"
            STATE_ERROR_UNAUTHORIZED -> "Error (consumer invalid)"
            STATE_ERROR_UNKNOWN -> "Error (unknown error)"
            else -> "Unknown"
        }
    }

    /**
     * Declared after lifeCycleObserver, so it is initialised later in construction. It is only
     * read when onCreate runs, after construction has finished.
     */
    private val stateConsumer = Consumer<Int> {
        onStateChanged(it)
    }

    private fun loadInitialData() {
        // The non-short-circuit or makes sure reloadUser runs even when updateApiStatus already
        // started; with || the user reload would be skipped. The extra refresh lets the next
        // recompute see the RUNNING states and show loading.
        if (updateApiStatus() or reloadUser()) {
            requestRefresh()
        }
    }

    /**
     * VpnService.prepare returns null when the app already holds VPN consent. Any exception is
     * logged and treated as not prepared, which lets the VPN profile branches show their screen.
     */
    private fun isVpnPrepared(): Boolean {
        return try {
            VpnService.prepare(context.applicationContext) == null
        } catch (error: Throwable) {
            logger.error().log(TAG, error)
            false
        }
    }

    /**
     * Every emission leads to a full recompute, queued on recomputeDispatcher so recomputes run
     * one after another. It waits for initJob, returns without posting if that wait throws or
     * experiments are still WAITING or UNINITIALIZED, and otherwise posts exactly one navigation
     * decision.
     */
    private fun onStateChanged(result: Int) {

        scope.launch(context = recomputeDispatcher) {

            try {
                initJob.join()
            } catch (ignored: Throwable) {
                return@launch
            }

            logger.debug().log(TAG, "recompute model state")

            when (experiments.getLdState()) {
                LdState.WAITING, LdState.UNINITIALIZED -> {
                    logger.debug().log(TAG, "init LD - wait for it")
                    return@launch
                }
                else -> {
                    logger.debug().log(TAG, "init LD - done waiting")
                }
            }

            // Both states are read once per recompute. A callback that changes them afterwards
            // also requests a refresh, so the next queued recompute picks up the new value.
            val stateApiStatus =
                apiStatusState.get()
            val stateUser =
                userState.get()

            logger.debug().log(TAG, "stateApiStatus: ${describeState(stateApiStatus)}")
            logger.debug().log(TAG, "stateUser: ${describeState(stateUser)}")

            val status = apiRepository.currentApiStatus()
            val user = userManager.getUser()
            val hasBilling = billingManager.hasBillingService()
            logger.debug().log(TAG, "hasBilling: $hasBilling")

            val introFlow = experimentsSettingsRepository.getIntroFlow()
            val introFlowFinished = experimentsSettingsRepository.isIntroFlowFinished()
            val introFlowSkipped = experimentsSettingsRepository.isIntroFlowSkipped()
            experimentsSettingsRepository.getOnboardingFlow()
            // A blank experiment value falls back to "after_login". Only "after_login" and
            // "after_purchase" are matched below; any other value disables both VPN profile
            // branches.
            var vpnProfileTriggerStage = experiments.stringValue(ExperimentKey.VPN_PROFILE_PERMISSION)
            if (vpnProfileTriggerStage.isBlank()) {
                vpnProfileTriggerStage = "after_login"
            }
            // Compares the installed versionName with the last one stored by telemetryRepository.
            // A failed lookup is logged and treated as unchanged, which suppresses both VPN
            // profile screens.
            val releaseVersionChanged = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName != telemetryRepository.getLastVersionName()
            } catch (error: Throwable) {
                logger.error().log(TAG, error)
                false
            }
            // A stored promotion blocks the intro paywall branches and is required for the reopen
            // path in the final branch.
            val hasActiveInAppMsg = appInternalsRepository.getPromotion() != null

            logger.debug().log(TAG, "introFlow: $introFlow")
            logger.debug().log(TAG, "introFlowFinished: $introFlowFinished")
            logger.debug().log(TAG, "introFlowSkipped: $introFlowSkipped")
            logger.debug().log(TAG, "vpnProfileExperiment: $vpnProfileTriggerStage")

            // The first true branch wins. Privacy consent, the outdated check and the
            // VPN-after-login check come before any call state, so they show even while calls are
            // pending or have failed.
            when {
                !appInternalsRepository.hasShownPrivacyScreen() -> {
                    logger.info().log(TAG, "show privacy consent")
                    updateLiveData(screenState, 1)
                    updateLiveData(navState, NavState(14, productList = null))
                }

                isClientOutdated(status) -> {
                    logger.info().log(TAG, "show outdated")
                    updateLiveData(screenState, 1)
                    updateLiveData(navState, NavState(13, productList = null))
                }

                user != null && userManager.isLoggedIn(user) &&
                        vpnProfileTriggerStage == "after_login" && releaseVersionChanged && !isVpnPrepared() -> {
                    logger.info().log(TAG, "show vpn profile screen after login")
                    updateLiveData(screenState, 1)
                    updateLiveData(navState, NavState(19, productList = null))
                }

                // Only reached when no call has started. It posts nav 0 with screen 1 and starts
                // both calls; their RUNNING states plus the extra refresh then lead to the loading
                // branch on the next recompute.
                stateUser == STATE_UNKNOWN && stateApiStatus == STATE_UNKNOWN -> {
                    logger.info().log(TAG, "update API status and reload user")
                    updateLiveData(screenState, 1)
                    updateLiveData(navState, NavState(0, productList = null))
                    loadInitialData()
                }

                // Either call still running shows screen 2. A finished error in the other call is
                // not shown until both have settled.
                listOf(stateUser, stateApiStatus).contains(STATE_RUNNING) -> {
                    logger.info().log(TAG, "call running -> show loading icon")
                    updateLiveData(screenState, 2)
                    updateLiveData(navState, NavState(0, productList = null))
                }

                // With mixed errors the earliest check wins. For example, user NO_NETWORK and
                // status CONNECTION_FAILED show screen 3, not 6.
                listOf(stateUser, stateApiStatus).contains(STATE_ERROR_NO_NETWORK) -> {
                    logger.info().log(TAG, "show no network dialog")
                    updateLiveData(screenState, 3)
                    updateLiveData(navState, NavState(0, productList = null))
                }

                listOf(stateUser, stateApiStatus).contains(STATE_ERROR_DNS_TIMEOUT) -> {
                    logger.info().log(TAG, "error: DNS timeout")
                    updateLiveData(screenState, 4)
                    updateLiveData(navState, NavState(0, productList = null))
                }

                listOf(stateUser, stateApiStatus).contains(STATE_ERROR_DNS_FAILED) -> {
                    logger.info().log(TAG, "error: DNS lookup failed")
                    updateLiveData(screenState, 5)
                    updateLiveData(navState, NavState(0, productList = null))
                }

                listOf(stateUser, stateApiStatus).contains(STATE_ERROR_CONNECTION_FAILED) -> {
                    logger.info().log(TAG, "error: connection failed")
                    updateLiveData(screenState, 6)
                    updateLiveData(navState, NavState(0, productList = null))
                }

                listOf(stateUser, stateApiStatus).contains(STATE_ERROR_UNKNOWN) -> {
                    logger.info().log(TAG, "error: unknown error")
                    updateLiveData(screenState, 7)
                    updateLiveData(navState, NavState(0, productList = null))

                }

                // Both calls settled without a listed error, yet the repository holds no status;
                // this shows the same screen 7 as an unknown error.
                status == null -> {
                    logger.info().log(TAG, "status is null -> show error dialog")
                    updateLiveData(screenState, 7)
                    updateLiveData(navState, NavState(0, productList = null))
                }

                (user == null || !userManager.isLoggedIn(user)) &&
                        listOf(11, 12).contains(introFlow) && !introFlowFinished && !hasActiveInAppMsg -> {
                    // Logged-out users in intro flow 11 or 12 get nav 17 unless the flow is
                    // finished or a promotion is stored. This comes before the unauthorized
                    // branch, so it applies even after a 401.
                    logger.info().log(TAG, "flow $introFlow -> show upgrade screen")
                    updateLiveData(navState, NavState(17, productList = null))
                }

                // Logged-in temporary users in flow 11 get nav 18.
                user != null && userManager.isLoggedIn(user) && userManager.isTempUser(user) && introFlow == 11 -> {
                    logger.info().log(TAG, "flow $introFlow -> show signup screen (to finalize registration)")
                    updateLiveData(navState, NavState(18, productList = null))
                }

                user == null || !userManager.isLoggedIn(user) ||
                        listOf(stateUser, stateApiStatus).contains(STATE_ERROR_UNAUTHORIZED) -> {
                    logger.info().log(TAG, "error: invalid consumer")
                    updateLiveData(screenState, 1)
                    // Any remaining logged-out or unauthorized case lands here. Use without an
                    // account gives nav 2, the stored logged-in flag from
                    // experimentsSettingsRepository gives nav 1, and everything else gives nav 18.
                    when {
                        ConsumerHelper.canUseWithoutAccount(context) -> updateLiveData(navState, NavState(2, productList = null))
                        experimentsSettingsRepository.isLoggedIn() -> updateLiveData(navState, NavState(1, productList = null))
                        else -> updateLiveData(navState, NavState(18, productList = null))
                    }
                }

                user != null && userManager.isLoggedIn(user) && userManager.isBlocked(user) &&
                        introFlow in listOf(5, 6, 7, 8, 9, 10) &&
                        !introFlowFinished &&
                        !hasActiveInAppMsg -> {
                    // From here on the user is known to be logged in. Blocked users in flows 5 to
                    // 10 who have not finished the flow and have no stored promotion get nav 17.
                    logger.info().log(TAG, "blocked -> show non-cancelable paywall for flow $introFlow")
                    updateLiveData(navState, NavState(17, productList = null))
                }

                user != null && userManager.isLoggedIn(user) && !userManager.isBlocked(user) &&
                        introFlow in listOf(9, 10) &&
                        !introFlowFinished &&
                        !introFlowSkipped &&
                        !hasActiveInAppMsg -> {
                    // Unblocked users in flows 9 or 10 get nav 17 unless they finished or skipped
                    // the flow or a promotion is stored.
                    logger.info().log(TAG, "show introductory offer (1st paywall) for flow $introFlow")
                    updateLiveData(navState, NavState(17, productList = null))
                }


                else -> {

                    // True only with a stored promotion and either a new blocked user or a
                    // non-blank subscription cancel date. For example, a promotion plus any cancel
                    // date triggers it even for an unblocked user.
                    val isUserFlaggedForReopen = hasActiveInAppMsg &&
                            ((userManager.isNewUser(user) && userManager.isBlocked(user)) ||
                                    !user?.subscription?.cancelDate.isNullOrBlank())


                    if (isUserFlaggedForReopen) {

                        // The group id is read before resetIterablePromotion, because that call
                        // can clear the stored promotion and a later read would return null.
                        val dashboardGroupId = appInternalsRepository.getPromotion()?.getGroupId()
                        resetIterablePromotion()

                        if (hasBilling) {

                            // With billing, nav 15 carries the promotion's group id; without
                            // billing, nav 6 is posted. Either way the return skips the nested
                            // decision below.
                            updateLiveData(navState, NavState(15, dashboardGroupId, null))

                        } else {

                            updateLiveData(navState, NavState(6, null, null))

                        }

                        return@launch
                    }
                    when {

                        // Nested checks in priority order: onboarding offer, welcome, expired
                        // subscription, trial, confirmation, blocked, trial countdown, VPN after
                        // purchase, and home as the fallback.
                        userManager.isNewUser(user) && userManager.shouldShowOnboardingOffer(user) -> {

                            if (hasBilling) {
                                // Onboarding uses nav 15 with a fixed group id instead of a
                                // promotion one; without billing it falls back to nav 6.
                                updateLiveData(navState, NavState(15, "cg_android_onboarding_7.1", null))
                            } else {
                                updateLiveData(navState, NavState(6, productList = null))
                            }
                        }

                        userManager.isNewUser(user) && userManager.shouldShowWelcome(user) -> {

                            updateLiveData(screenState, 1)

                            when {
                                hasBilling -> {
                                    logger.info().log(TAG, "show welcome")
                                    updateLiveData(navState, NavState(4, productList = null))
                                }

                                else -> {
                                    logger.info().log(TAG, "show subscription required")
                                    updateLiveData(navState, NavState(6, productList = null))
                                }

                            }
                        }

                        // A blocked user who was billed before gets nav 8, which takes precedence
                        // over the trial check below.
                        userManager.isBlocked(user) && user?.subscription?.lastBilling != null -> {
                            logger.info().log(TAG, "show subscription expired")
                            updateLiveData(screenState, 1)
                            updateLiveData(navState, NavState(8, productList = null))
                        }

                        userManager.isBlocked(user) && userManager.hasTrialPlan(user) &&
                                (user.subscription?.product?.plan?.trialPeriodDays ?: 0) > 0 -> {

                            // trial configured -> check whether it is still running
                            val formatter = DateTimeFormatterBuilder()
                                .appendPattern("yyyy-MM-dd HH:mm:ss")
                                .toFormatter()
                                .withLocale(Locale.ENGLISH)
                                .withChronology(ISOChronology.getInstanceUTC())
                            val trialStart = formatter.parseDateTime(user.trialStartedAt)
                            val trialEnd = formatter.parseDateTime(user.trialStartedAt)
                                .plusDays(user.subscription?.product?.plan?.trialPeriodDays ?: 0)
                            // "now" is built in UTC so it compares on the same basis as the parsed
                            // UTC trial bounds.
                            val now = DateTime(timeHelper.currentTimeInMillis, DateTimeZone.UTC)

                            updateLiveData(screenState, 1)
                            if (now in trialStart..trialEnd) {
                                logger.info().log(TAG, "show subscription required for trial")
                                updateLiveData(navState, NavState(7, productList = null))
                            } else {
                                logger.info().log(TAG, "show trial expired")
                                updateLiveData(navState, NavState(9, productList = null))
                            }
                        }

                        // Unconfirmed users get nav 10 when blocked and nav 11 otherwise; any
                        // earlier blocked branch has already taken precedence.
                        userManager.needsConfirmation(user) -> {
                            logger.info().log(TAG, "show confirmation needed")
                            updateLiveData(screenState, 1)
                            if (userManager.isBlocked(user)) {
                                updateLiveData(navState, NavState(10, productList = null))
                            } else {
                                updateLiveData(navState, NavState(11, productList = null))
                            }
                        }


                        // Every other blocked user ends here with nav 6.
                        userManager.isBlocked(user) -> {
                            logger.info().log(TAG, "show subscription required")
                            updateLiveData(screenState, 1)
                            updateLiveData(navState, NavState(6, productList = null))
                        }

                        // The trial countdown (nav 12) shows only when the intro flow is finished
                        // or is not one of the paywall flows 5 to 10.
                        userManager.isTrialActive(user) &&
                                (introFlowFinished || (introFlow !in listOf(5, 6, 7, 8, 9, 10))) -> {
                            logger.info().log(TAG, "show trial countdown")
                            updateLiveData(screenState, 1)
                            updateLiveData(navState, NavState(12, productList = null))
                        }

                        // Reached only by unblocked users. The VPN profile screen (nav 19) appears
                        // after purchase only when the release changed and VPN consent is missing.
                        !userManager.isBlocked(user) && vpnProfileTriggerStage == "after_purchase" &&
                                releaseVersionChanged && !isVpnPrepared() -> {
                            logger.info().log(TAG, "show vpn profile screen after purchase")
                            updateLiveData(screenState, 1)
                            updateLiveData(navState, NavState(19, productList = null))
                        }

                        else -> {
                            logger.info().log(TAG, "show home")
                            updateLiveData(screenState, 1)
                            updateLiveData(navState, NavState(3, productList = null))
                        }
                    }


                }
            }
        }
    }

    /**
     * Posts nav 16 directly, without a recompute or any call state check.
     */
    fun emitDefaultNavState() {
        updateLiveData(navState, NavState(16, productList = null))
    }

    /**
     * Clears the stored promotion only for a current user who is not blocked and whose promotion
     * has a group id. A blocked user's promotion is kept, so the reopen path can be reached again.
     */
    fun resetIterablePromotion() {
        userManager.getUser()?.let {
            if (!userManager.isBlocked(it)) {
                if (appInternalsRepository.getPromotion()?.getGroupId() != null) {
                    logger.info().log(TAG, "reset Iterable promotion")
                    appInternalsRepository.setPromotion(null)
                }
            }
        }
    }

    // sets the value directly on the main thread, posts it otherwise
    private fun <T> updateLiveData(liveData: MutableLiveData<T>, value: T) {
        // LiveData.setValue is only allowed on the main thread. The postValue path is taken from
        // recomputes on io threads; postValue hands the value to the main thread, and if several
        // are posted before it runs, only the last is delivered.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    private fun requestRefresh() {
        // The value 0 carries no meaning; the throttled subscription only uses the emission as a
        // trigger.
        stateSubject.onNext(0)
    }

    /**
     * Forces both states back to idle without checking RUNNING, so the next recompute reaches the
     * idle branch and starts both calls again.
     */
    fun resetStates() {
        apiStatusState.set(STATE_UNKNOWN)
        userState.set(STATE_UNKNOWN)
        requestRefresh()
    }


    /**
     * state is the navigation code posted by the branches above. groupId is set only by the reopen
     * and onboarding branches, and productList is null in every NavState built here.
     */
    data class NavState(val state: Int, val groupId: String? = null, val productList: List<Product>?)

    /**
     * Adding an observer replays the lifecycle events up to the current state, so calling this
     * after the owner is created still runs onCreate. The purchase acknowledgement waits on the
     * main dispatcher for initJob, so it needs the injected billingManager in place.
     */
    fun setup(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifeCycleObserver)
        scope.launch(context = Dispatchers.Main) {
            initJob.join()
            // The setupDone flag makes owned purchases be acknowledged only once per view model,
            // even if setup() is called again for a new lifecycle.
            if (setupDone.compareAndSet(false, true)) {
                // Success and failure of the acknowledgement are both ignored. Adding the
                // subscription to disposables lets onDestroy cancel it if it is still running.
                disposables.add(
                    BillingViewModelUtils.acknowledgeOwnedPurchases(billingManager)
                        .subscribe({}, {})
                )
            }
        }
    }
}
