/*
 * Turns login-screen input and taps into login attempts and exposes the outcome as integer state
 * codes that the screen observes through LiveData. Public send*Click methods push ClickEvent
 * records into a subject, and once bindLifecycle has run onCreate, handleClick throttles them and
 * dispatches them on io threads. attemptLogin writes each outcome into loginResultCode and calls
 * requestRefresh. The debounced resultHandler then reads that code and posts matching uiState and
 * viewState values. loginEnabled recomputes the button's enabled flag whenever the username,
 * password or uiState changes.
 */
package de.quavera.dravelio.view.login

import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.control.notification.INotificationCenter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import dravelio.cgapi2.enums.HttpCodes
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.kibana.KibanaEventFactory
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.ThrottlingException
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.utils.NetworkUtils
import de.quavera.dravelio.repositories.implementation.SettingsStore
import de.quavera.dravelio.control.work.CgWorkManager

class LoginViewModel : ViewModel() {

    /**
     * The lateinit dependencies are assigned from outside and must be set before bindLifecycle,
     * any click or any login, because the handlers use them without checks.
     */
    lateinit var notificationCenter: INotificationCenter

    lateinit var tracker: ITrackingManager


    companion object {
        private val TAG = LoginViewModel::class.java.simpleName
    }

    /**
     * Guards showStartup so startupVisibleData is switched to true at most once per instance.
     */
    private var initialSignalSent: Boolean = false
    /**
     * Holds the ThrottlingException retryAfter value; the rate-limit timer subtracts
     * System.currentTimeMillis from it, so it is treated as a wall-clock timestamp in
     * milliseconds.
     */
    private var retryAfterMillis: Long = 0

    /**
     * Used only for the NetworkUtils.hasNetwork check when a login fails.
     */
    lateinit var context: Context

    lateinit var settingsStore: SettingsStore

    lateinit var kibana: KibanaClient

    lateinit var userManager: IUserManager2

    lateinit var logger: Logger

    lateinit var cgWorkManager: CgWorkManager

    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository

    /**
     * -1 means idle, -2 means a login is running, 1 means success, and 2..13 are error codes. It
     * is atomic because login callbacks on io threads write it while resultHandler reads it.
     */
    private val loginResultCode = AtomicInteger(-1)

    /**
     * clickId 1..6 selects the branch in handleClick; only id 3 (login) carries real credentials
     * and flags, the others pass empty strings and false.
     */
    private data class ClickEvent(
        val clickId: Int,
        val username: String,
        val password: String,
        val resetDevices: Boolean,
        val importUser: Boolean
    )

    /**
     * resultHandler fills it with 1 (idle), 2 (busy) or 3..14 (errors); value 14 (rate limited)
     * disables the login button in validateInputs.
     */
    private val uiState = MutableLiveData<Int>()

    /**
     * Navigation codes posted by the show* methods, checkNewUser, onSettingsTracked, reset and a
     * successful login.
     */
    private val viewState = MutableLiveData<Int>()

    private val loginButtonLabel = MutableLiveData<Int>(R.string.login)
    val loginButtonLabelData: LiveData<Int> = loginButtonLabel

    /**
     * The initial false is posted during construction, so it is set at once on the main thread and
     * queued with postValue on any other thread.
     */
    private val startupVisibleData: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().also { postLiveValue(it, false) }
    val startupVisibleSource: LiveData<Boolean> = startupVisibleData

    private var usernameInput: MutableLiveData<String> = MutableLiveData()
    private var passwordInput: MutableLiveData<String> = MutableLiveData()
    private var backgroundClicked: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Recomputed from username, password and uiState by the init block below; MediatorLiveData
     * only forwards source changes while it has an active observer.
     */
    private val loginEnabled: MediatorLiveData<Boolean> = MediatorLiveData()

    // for input validation: login button enable/disable
    init {
        // Kotlin runs initializers in declaration order, so usernameInput, passwordInput and
        // uiState must stay declared above this block. Each getUsernameLive/getPasswordLive call
        // creates a fresh mediator, so loginEnabled listens to copies of its own.
        loginEnabled.addSource(getUsernameLive()) {
            validateInputs(it, passwordInput.value, uiState.value, loginEnabled)
        }

        loginEnabled.addSource(getPasswordLive()) {
            validateInputs(usernameInput.value, it, uiState.value, loginEnabled)
        }

        loginEnabled.addSource(getUiStateLive()) {
            validateInputs(usernameInput.value, passwordInput.value, it, loginEnabled)
        }
    }

    /**
     * disposables lives until onCleared, while lifecycleDisposables holds only the onCreate
     * pipelines and is cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()
    private val lifecycleDisposables = CompositeDisposable()
    /**
     * Emits only a trigger; resultHandler ignores the value and reads loginResultCode instead.
     */
    private val refreshRequests = PublishSubject.create<Int>()
    private val clickEvents = PublishSubject.create<ClickEvent>()

    /**
     * Selects the login button label in onResume; the rate-limit timer sets it back to false.
     */
    private var pendingDeviceReset: Boolean = false

    // ========================================================================
    // Lifecycle Observer
    // ========================================================================

    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            // A 100 ms debounce collapses bursts of requestRefresh calls into one resultHandler
            // run, which sees only the latest result code.
            lifecycleDisposables.add(
                refreshRequests
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(resultHandler, { })
            )
            // throttleFirst lets the first click of each 500 ms window through and drops the rest,
            // e.g. taps at 0, 200 and 600 ms handle only the taps at 0 and 600. A PublishSubject
            // does not replay, so clicks sent before this subscription exists are lost.
            lifecycleDisposables.add(
                clickEvents
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(::handleClick, { }, { })
            )
        }

        override fun onResume(owner: LifecycleOwner) {
            // Re-publishes the current result code so the UI matches loginResultCode after
            // returning to the screen.
            requestRefresh()

            val targetText = if (pendingDeviceReset) {
                R.string.login_reset
            } else {
                R.string.login
            }

            val currentText = loginButtonLabel.value
            // Posts only on a change, so observers are not woken for an identical label.
            if (currentText == null || currentText != targetText) {
                postLiveValue(
                    loginButtonLabel,
                    targetText
                )
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            // Sends the "login" event on every start and keeps it in disposables, so it is not
            // cancelled by onDestroy.
            disposables.add(
                kibana.send(KibanaEventFactory.createClickEvent("login"))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            )
        }

        // Clears only the subscriptions made in onCreate, so a rebound lifecycle can subscribe
        // again while running work continues until the ViewModel is cleared.
        override fun onDestroy(owner: LifecycleOwner) {
            lifecycleDisposables.clear()
        }

        /**
         * click events are throttled so that rapid repeated taps
         * are handled only once
         */
        private fun handleClick(event: ClickEvent) {

            // The name is used only for the log line; dispatch uses the second when below.
            val clickEvent = when (event.clickId) {
                1 -> "CLICK_EVENT_FORGOT_PASSWORD"
                2 -> "CLICK_EVENT_SIGN_UP"
                3 -> "CLICK_EVENT_LOGIN"
                4 -> "CLICK_EVENT_SETTINGS"
                5 -> "CLICK_EVENT_GO_BACK"
                6 -> "CLICK_EVENT_BACKGROUND"
                else -> "UNDEFINED_CLICK_EVENT"
            }
            logger.info.log(TAG, clickEvent)

            // Every show* handler returns false and attemptLogin returns true, so only login
            // attempts trigger a refresh. That refresh also maps validation codes 7 and 8 set
            // synchronously in attemptLogin into uiState.
            if (when (event.clickId) {
                    1 -> showForgotPasswordState()
                    2 -> showSignUp()
                    3 -> attemptLogin(
                        event.username,
                        event.password, event.resetDevices, event.importUser
                    )
                    4 -> showSettings()
                    5 -> showGoBack()
                    6 -> backgroundClick()
                    else -> return // unknown click id, do nothing
                }
            ) {
                requestRefresh()
            }
        }
    }

    // maps the current login result code to the ui state
    private val resultHandler = Consumer<Int> {
        // Reads the shared code rather than the emitted trigger value, so one debounced run
        // reflects every change made since the last one.
        val code = loginResultCode.get()
        // Only error codes 2..13 get a log name; -2, -1 and 1 are not logged.
        val resultName = when (code) {
            2 -> "RESULT_ERROR_NO_NETWORK"
            3 -> "RESULT_ERROR_DNS_TIMEOUT"
            4 -> "RESULT_ERROR_DNS_LOOKUP_FAILED"
            5 -> "RESULT_ERROR_CONNECTION_FAILED"
            6 -> "RESULT_ERROR_UNKNOWN_ERROR"
            7 -> "RESULT_ERROR_USERNAME_BLANK"
            8 -> "RESULT_ERROR_USERNAME_PASSWORD_INVALID"
            9 -> "RESULT_ERROR_USERNAME_PASSWORD_WRONG"
            10 -> "RESULT_ERROR_USER_IMPORT_REQUIRED"
            11 -> "RESULT_ERROR_RESET_DEVICES_REQUIRED"
            12 -> "RESULT_ERROR_CONSUMER_INVALID"
            13 -> "RESULT_ERROR_RATE_LIMITING"
            else -> null
        }
        if (resultName != null) {
            logger.info.log(TAG, resultName)
        }
        // -2 maps to busy (2), -1 to idle (1), and 1 to idle plus viewState 4. Each error code n
        // in 2..13 becomes uiState n+1, e.g. 13 (rate limiting) becomes 14, which disables the
        // login button.
        when (code) {
            -2 -> postLiveValue(uiState, 2)
            -1 -> postLiveValue(uiState, 1)
            1 -> {
                postLiveValue(uiState, 1)
                postLiveValue(viewState, 4)
            }
            2 -> postLiveValue(uiState, 3)
            3 -> postLiveValue(uiState, 4)
            4 -> postLiveValue(uiState, 5)
            5 -> postLiveValue(uiState, 6)
            6 -> postLiveValue(uiState, 7)
            7 -> postLiveValue(uiState, 8)
            8 -> postLiveValue(uiState, 9)
            9 -> postLiveValue(uiState, 10)
            10 -> postLiveValue(uiState, 11)
            11 -> postLiveValue(uiState, 12)
            12 -> postLiveValue(uiState, 13)
            13 -> postLiveValue(uiState, 14)
        }
    }

    // ========================================================================
    // Methods
    // ========================================================================

    private fun <T> postLiveValue(liveData: MutableLiveData<T>, value: T) {
        // On the main thread the value is set synchronously and readable at once; from io threads
        // postValue applies it later, so an immediate read of .value there can still return the
        // old value.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    // triggers a re-evaluation of the current login result
    private fun requestRefresh() {
        refreshRequests.onNext(0)
    }

    private fun backgroundClick(): Boolean {
        postLiveValue(
            backgroundClicked,
            true
        )
        return false
    }

    private fun showSettings(): Boolean {
        // Subscribed without a scheduler of its own, so the send starts on the io thread that runs
        // handleClick.
        disposables.add(
            kibana.send(KibanaEventFactory.settingsClick())
                .subscribe({}, {})
        )
        postLiveValue(viewState, 3)
        return false
    }

    private fun showGoBack(): Boolean {
        val currentValue = viewState.value
        // Skips posting when 6 is already set, but a value still pending from postValue is not yet
        // visible here.
        if (currentValue == null || currentValue != 6) {
            postLiveValue(viewState, 6)
        }
        return false
    }

    private fun showSignUp(): Boolean {
        postLiveValue(viewState, 2)
        return false
    }

    @SuppressLint("CheckResult")
    private fun attemptLogin(
        username: String,
        password: String,
        resetDevices: Boolean,
        importUser: Boolean
    ): Boolean {

        // sets the result code unless a login is already running (-2)
        fun AtomicInteger.tryTransition(value: Int): Boolean {
            var previous: Int? = null
            val updated = updateAndGet { current ->
                previous = current
                if (current == -2) current else value
            }
            val old = previous
            return old != null && old != -2 && updated == value
        }

        // A blank username gives 7; otherwise a password under 4 characters after trimming gives
        // 8, e.g. " ab " trims to "ab" with length 2. Both set the code without starting a login,
        // and the true return makes handleClick refresh the UI.
        if (username.isBlank()) {
            loginResultCode.tryTransition(7)
        } else if (!username.isBlank() && password.trim().length < 4) {
            loginResultCode.tryTransition(8)
        } else {
            if (username.isBlank() || password.trim().length < 4) {
                return false
            }

            // Only the call that moves the code to -2 starts a request, so at most one login runs
            // at a time.
            if (loginResultCode.tryTransition(-2)) {
                // Monotonic start time passed to the success event for measuring the login
                // duration.
                val startedAt = SystemClock.elapsedRealtime()

                disposables.add(
                    kibana.send(KibanaEventFactory.loginAttempt())
                        .subscribe({}, {})
                )

                val loginObservable = userManager.login(
                    username,
                    password,
                    resetDevices,
                    importUser
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())

                disposables.add(
                    loginObservable.subscribe({
                        // A plain set replaces -2 unconditionally, which ends the running state.
                        loginResultCode.set(1)
                        logger.info.log(TAG, "login successful")
                        experimentsSettingsRepository.setLoggedIn(true)
                        disposables.add(
                            kibana.send(KibanaEventFactory.loginSuccess(startedAt))
                                .subscribe({}, {})
                        )
                        // After success, a user reload job is scheduled and the UI is refreshed to
                        // show success.
                        cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
                        requestRefresh()
                    }, { ex ->
                        val hasNetworkAccess = NetworkUtils.hasNetwork(context)
                        val isNoNetwork = !hasNetworkAccess
                        val isApiError = ex is ThrottlingException
                        val isTimeout = ex is IOException && ex.cause is TimeoutException
                        val isUnknownHost = ex is UnknownHostException
                        val isConnectionFailure =
                            ex is ConnectException
                                    || ex is SocketTimeoutException
                                    || ex is SSLHandshakeException
                                    || ex is StreamResetException
                                    || ex is SSLPeerUnverifiedException
                        val isHttpError = ex is ApiResponseException
                        // HTTP status codes pick the category: NOT_FOUND means wrong credentials,
                        // ACCEPTED means import required, FORBIDDEN means reset devices required,
                        // and UNAUTHORIZED means invalid consumer.
                        val isWrongCredentials =
                            isHttpError && (ex as ApiResponseException).httpCode == HttpCodes.NOT_FOUND.code
                        val isImportRequired =
                            isHttpError && (ex as ApiResponseException).httpCode == HttpCodes.ACCEPTED.code
                        val isResetDevicesRequired =
                            isHttpError && (ex as ApiResponseException).httpCode == HttpCodes.FORBIDDEN.code
                        val isInvalidConsumer =
                            isHttpError && (ex as ApiResponseException).httpCode == HttpCodes.UNAUTHORIZED.code

                        // Expected categories are not logged as errors; throttling failures and
                        // unclassified exceptions are logged with their stack trace.
                        if (!isNoNetwork && !isTimeout && !isUnknownHost && !isConnectionFailure && !isWrongCredentials && !isImportRequired && !isResetDevicesRequired && !isInvalidConsumer) {
                            logger.error.log(TAG, ThrowableFormatter.format(ex), ex)
                        }

                        // The reason sent with the failure event has no rate-limit entry; a
                        // ThrottlingException with a network present falls to "unknown" unless it
                        // also matches a category below.
                        val failureReason = when {
                            isNoNetwork -> "no_network"
                            isTimeout -> "request_timed_out"
                            isUnknownHost -> "dns_lookup_failed"
                            isConnectionFailure -> "connection_failed"
                            isWrongCredentials -> "wrong_credentials"
                            isImportRequired -> "import_required"
                            isResetDevicesRequired -> "reset_devices_required"
                            isInvalidConsumer -> "invalid_consumer"
                            else -> "unknown"
                        }

                        disposables.add(
                            kibana.send(KibanaEventFactory.loginFailure(failureReason))
                                .subscribe({}, {})
                        )
                        // The delay is max(0, retryAfter − now): a retryAfter 30000 ms ahead fires
                        // after 30 s, and one already past fires at once. On completion the
                        // device-reset flag is cleared and, if the UI still shows the rate-limit
                        // state 14, resetError returns it to idle.
                        if (isApiError) {
                            val apiEx = ex as ThrottlingException
                            setRetryAfterMillis(apiEx.retryAfter)
                            Completable.timer(
                                Math.max(0L, apiEx.retryAfter - System.currentTimeMillis()),
                                TimeUnit.MILLISECONDS
                            )
                                .doOnComplete {
                                    setPendingDeviceReset(false)
                                    if (uiState.value == 14) {
                                        resetError()
                                    }
                                }
                                .subscribeOn(Schedulers.io())
                                .subscribe({}, {})
                        }
                        // Precedence differs from failureReason: after a missing network,
                        // throttling wins and gives 13. Everything unmatched falls to 6, and this
                        // set also leaves the running state -2.
                        loginResultCode.set(
                            when {
                                isNoNetwork -> 2
                                isApiError -> 13
                                isTimeout -> 3
                                isUnknownHost -> 4
                                isConnectionFailure -> 5
                                isWrongCredentials -> 9
                                isImportRequired -> 10
                                isResetDevicesRequired -> 11
                                isInvalidConsumer -> 12
                                else -> 6
                            }
                        )
                        requestRefresh()
                    })
                )
            }
        }
        return true
    }

    /**
     * Skips unchanged text so the mediators and validation do not fire for the same value twice.
     */
    fun sendUsernameChange(username: String) {
        if (usernameInput.value == username) {
            return
        }
        postLiveValue(usernameInput, username)
    }

    fun sendPasswordChange(password: String) {
        if (passwordInput.value == password) {
            return
        }
        postLiveValue(passwordInput, password)
    }

    /**
     * Each send*Click wraps onNext in a Completable on the io scheduler, so the click subject
     * always emits off the main thread.
     */
    fun sendBackgroundClick() {
        Completable.fromAction {
            clickEvents.onNext(ClickEvent(6, "", "", false, false))
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    fun sendForgotPasswordClick() {
        Completable.fromAction {
            clickEvents.onNext(ClickEvent(1, "", "", false, false))
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    fun sendSignUpClick() {
        Completable.fromAction {
            clickEvents.onNext(ClickEvent(2, "", "", false, false))
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    fun sendGoBackClick() {
        Completable.fromAction {
            clickEvents.onNext(ClickEvent(5, "", "", false, false))
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    /**
     * Reads the inputs at send time; a null field becomes "", which attemptLogin turns into code 7
     * (username) or 8 (password).
     */
    fun sendLoginClick(resetDevices: Boolean, importUser: Boolean) {
        Completable.fromAction {
            clickEvents.onNext(
                ClickEvent(
                    3,
                    usernameInput.value ?: "",
                    passwordInput.value ?: "",
                    resetDevices,
                    importUser
                )
            )
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    fun sendSettingsClick() {
        Completable.fromAction {
            clickEvents.onNext(ClickEvent(4, "", "", false, false))
        }
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({}, {})
    }

    fun checkNewUser() {
        disposables.add(
            kibana.send(KibanaEventFactory.createClickEvent("new_user"))
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
        // Defaults to viewState 7; 4 is chosen only when the user is not logged in and the login
        // variant is 11 or 12.
        var newViewState = 7
        if (!experimentsSettingsRepository.isLoggedIn()) {
            val toEnterLoginAtMaskList = listOf(11, 12)
            if (toEnterLoginAtMaskList.contains(experimentsSettingsRepository.getLoginVariant())) {
                newViewState = 4
            }
        }
        postLiveValue(viewState, newViewState)
    }

    fun onSettingsTracked() {
        postLiveValue(viewState, 5)
    }

    fun showStartup() {
        // Runs once per instance; later calls do nothing even after reset.
        if (!initialSignalSent) {
            initialSignalSent = true
            postLiveValue(startupVisibleData, true)
        }
    }

    fun bindLifecycle(lifecycle: Lifecycle) {
        // Must be called before clicks are sent, because the click and refresh pipelines are built
        // in the observer's onCreate.
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCleared() {
        // dispose, unlike clear, also disposes anything added afterwards, so late callbacks cannot
        // start new tracked work.
        lifecycleDisposables.dispose()
        disposables.dispose()
        super.onCleared()
    }

    fun getRetryAfterMillis(): Long = retryAfterMillis

    /**
     * Written from the throttling failure handler on an io thread.
     */
    fun setRetryAfterMillis(retryAfterMillis: Long) {
        this.retryAfterMillis = retryAfterMillis
    }

    fun setPendingDeviceReset(pendingDeviceReset: Boolean) {
        this.pendingDeviceReset = pendingDeviceReset
    }

    fun isPendingDeviceReset() = pendingDeviceReset

    fun resetError() {
        // Returning to -1 lets the next tryTransition(-2) start a login again; resultHandler maps
        // -1 to idle.
        loginResultCode.set(-1)
        postLiveValue(uiState, 1)
        requestRefresh()
    }

    fun reset() {
        clearInputs()
        // viewState 0 plus empty inputs returns the screen to its initial state.
        postLiveValue(viewState, 0)
    }

    private fun clearInputs() {
        postLiveValue(usernameInput, "")
        postLiveValue(passwordInput, "")
    }

    private fun showForgotPasswordState(): Boolean {
        postLiveValue(viewState, 1)
        return false
    }

    private fun validateInputs(
        username: String?,
        password: String?,
        uiState: Int?,
        liveData: MutableLiveData<Boolean>
    ) {
        // Enabled only when both fields are non-blank and the UI is not in state 14, e.g. "a", "x"
        // and 14 gives false, while "a", "x" and null gives true. This check needs only a
        // non-blank password, so a 2-character password enables the button but a click then yields
        // code 8.
        postLiveValue(
            liveData,
            (username != null && username.isNotBlank() &&
                    password != null && password.isNotBlank()) &&
                    ((uiState == null) || (uiState != 14))
        )
    }

    fun getUsernameLive(): LiveData<String> {
        val liveData = MediatorLiveData<String>()
        liveData.addSource(usernameInput) {
            // A missing value is compared as "", so an initial "" input is never forwarded and
            // does not trigger validation.
            if ((liveData.value ?: "") != it) {
                postLiveValue(liveData, it)
            }
        }
        return liveData
    }

    fun getPasswordLive(): LiveData<String> {
        val liveData = MediatorLiveData<String>()
        // Same forwarding rule as the username mediator: a null mediator value counts as "", so
        // only real changes pass through.
        liveData.addSource(passwordInput) {
            if ((liveData.value ?: "") != it) {
                postLiveValue(liveData, it)
            }
        }
        return liveData
    }

    fun getUiStateLive(): LiveData<Int> {
        return uiState
    }

    fun getViewStateLive(): LiveData<Int> {
        return viewState
    }

    fun getBackgroundClickLive(): LiveData<Boolean> {
        return backgroundClicked
    }

    fun getLoginEnabledLive(): MediatorLiveData<Boolean> {
        return loginEnabled
    }
}
