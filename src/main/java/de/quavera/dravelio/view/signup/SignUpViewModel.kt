/*
 * Drives the sign-up screen: it checks the entered credentials, then either creates a new user or
 * finishes a temporary user's registration, and turns results and connection errors into LiveData
 * the screen observes. UI calls go through the send*Click methods, which push a ClickEvent onto
 * clickEvent on an io thread. After a 500 ms throttle, a coroutine dispatches each event to a
 * handler, and handlers that change model state call notifyModelStateChanged. That feeds
 * stateUpdates, and after a 100 ms throttle modelStateObserver reads the shared atomics modelState
 * and errorResult and maps them to uiState or navigationEvent. observeLifecycle must be called
 * first, because the subscriptions that carry both streams are created in onCreate.
 */
package de.quavera.dravelio.view.signup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import com.dravelio.logging.Logger
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.model.users.UserInfo
import de.quavera.dravelio.R
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.helper.UserInputHelper
import de.quavera.dravelio.iterable.IterableEvent
import de.quavera.dravelio.kibana.KibanaEventFactory
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.internal.http2.StreamResetException
import de.quavera.dravelio.kibana.KibanaClient
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.exceptions.ThrottlingException
import de.quavera.dravelio.iterable.IterableRepository
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.utils.NetworkUtils
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import io.reactivex.functions.Consumer
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import de.quavera.dravelio.view.base.BaseViewModel
import de.quavera.dravelio.control.work.CgWorkManager
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

class SignUpViewModel : BaseViewModel() {

    companion object {
        private val TAG = SignUpViewModel::class.java.simpleName

        // Stores the value unless a registration is running (-2); true only if this call stored it
        private fun trySetState(state: AtomicInteger, value: Int): Boolean {
            var previous: Int? = null
            // updateAndGet may rerun the lambda when threads contend, so previous holds the value
            // seen on the attempt that finally succeeded.
            val updated = state.updateAndGet { current ->
                previous = current
                if (current == -2) current else value
            }
            // With state 7 and value -2, previous is 7 and updated is -2, so this returns true and
            // the caller holds the registration marker. With state -2 and value 8, the state stays
            // -2 and the result is false.
            return previous != null && previous != -2 && updated == value
        }
    }

    lateinit var context: Context

    lateinit var inputHelper: UserInputHelper

    lateinit var userManager: IUserManager2

    lateinit var notificationCenter: INotificationCenter

    lateinit var tracker: ITrackingManager

    lateinit var kibana: KibanaClient

    lateinit var iterable: IterableRepository

    lateinit var logger: Logger

    lateinit var cgWorkManager: CgWorkManager

    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository

    /**
     * Rate-limit bookkeeping reached through the public getters and setters; the throttling branch
     * of validateAndRegister writes retryAt and clears pending once the wait has passed.
     */
    private var accessPointRetryPending: Boolean = false
    private var accessPointRetryAt: Long = 0

    private var introRequested = false

    // result of the registration attempt
    private val modelState = AtomicInteger(-1)

    // result of the last connection error
    private val errorResult = AtomicInteger(-1)

    /**
     * Screen state set by modelStateObserver: 1 idle, 2 request running, 3 to 18 one value per
     * error kind, where 18 means rate-limited.
     */
    private val uiState = MutableLiveData<Int>()

    /**
     * Navigation target codes; clearInputAndNavigation writes 0 so the last target is not
     * delivered again to a new observer.
     */
    private val navigationEvent = MutableLiveData<Int>()

    /**
     * Switched by onResume to the finish label when the current user is a temporary one.
     */
    private val buttonTextId = MutableLiveData<Int>(R.string.sign_up_button_create)

    val buttonText: LiveData<Int> = buttonTextId

    /**
     * Starts at 0; onPoliciesClick sets 1 and resetScreenState returns it to 0.
     */
    private val screenState = MutableLiveData<Int>().also {
        updateValue(it, 0)
    }

    private var backgroundClicked = MutableLiveData<Boolean>()

    /**
     * Maps uiState to a spinner flag: true only for 2, false for the listed idle and error states.
     * Any other value, such as 18, leaves the previous flag in place.
     */
    private val showProgress: LiveData<Boolean> = MediatorLiveData<Boolean>().also { mediator ->
        mediator.addSource(uiState) { state ->
            when (state) {
                2 -> updateValue(mediator, true)
                1, 14, 15, 16, 3, 4, 5, 6, 7, 8, 9, 17, 10, 11, 12, 13 -> updateValue(mediator, false)
            }
        }
        updateValue(mediator, false)
    }

    /**
     * Written at most once to true, guarded by introRequested in markIntroShown.
     */
    private val introShown = MutableLiveData<Boolean>().also {
        updateValue(it, false)
    }

    val introShownLD: LiveData<Boolean> = introShown

    // internal data holders
    private val email = MutableLiveData<String>()
    private val password = MutableLiveData<String>()

    /**
     * Recomputed whenever email, password or uiState changes, so the register button follows all
     * three. The sources are only observed while canSubmit itself has an active observer.
     */
    val canSubmit: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().also { mediator ->
        mediator.addSource(email) { newEmail ->
            updateSubmitEnabled(newEmail, password.value, uiState.value, mediator)
        }
        mediator.addSource(password) { newPassword ->
            updateSubmitEnabled(email.value, newPassword, uiState.value, mediator)
        }
        mediator.addSource(uiState) { state ->
            updateSubmitEnabled(email.value, password.value, state, mediator)
        }
    }

    /**
     * Holds the lifecycle subscriptions and the registration request; clearing it in onDestroy
     * also cancels a request still in flight.
     */
    private val disposables = CompositeDisposable()

    /**
     * Carries no data: each item only asks modelStateObserver to reread the two atomics, so the
     * value 0 is ignored.
     */
    private val stateUpdates: PublishSubject<Int> = PublishSubject.create()

    /**
     * Being a PublishSubject, it drops events emitted before onCreate has subscribed.
     */
    private val clickEvent: PublishSubject<ClickEvent> = PublishSubject.create()

    /**
     * Registered through observeLifecycle. onCreate builds both pipelines, onStart and onResume
     * report the screen and refresh state, and onDestroy tears the pipelines down.
     */
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // throttleLatest lets the first update through at once and then at most the latest one
            // per 100 ms window, so a burst of notifications causes few rereads.
            disposables.add(
                stateUpdates
                    .throttleLatest(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(modelStateObserver) { }
            )
            // throttleFirst keeps only the first click in each 500 ms window; a second tap 200 ms
            // after the first is dropped, which prevents double registrations.
            disposables.add(
                clickEvent
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        { click ->
                            scope.launch(Dispatchers.Default) {
                                try {
                                    // Waits for initJob from BaseViewModel so handlers never run
                                    // before it finishes; if the join throws, the click is
                                    // dropped.
                                    initJob.join()
                                } catch (t: Throwable) {
                                    return@launch
                                }
                                // Only the name is logged here; unknown ids are logged as
                                // undefined and then discarded by the next when.
                                val eventName = when (click.clickId) {
                                    1 -> "CLICK_EVENT_PRIVACY_POLICY"
                                    2 -> "CLICK_EVENT_TERMS_AND_CONDITIONS"
                                    3 -> "CLICK_EVENT_REGISTER_BUTTON"
                                    4 -> "CLICK_EVENT_RETURN"
                                    5 -> "CLICK_EVENT_SETTINGS"
                                    6 -> "CLICK_EVENT_POLICIES"
                                    7 -> "CLICK_EVENT_BACKGROUND"
                                    8 -> "CLICK_EVENT_BACK"
                                    else -> "UNDEFINED_CLICK_EVENT"
                                }
                                logger.info().log(TAG, eventName)
                                // Ids 4 and 8 share onReturnClick. Only validateAndRegister
                                // returns true; the navigation handlers write LiveData directly
                                // and report no model change.
                                val stateChanged = when (click.clickId) {
                                    1 -> onPrivacyPolicyClick()
                                    2 -> onTermsClick()
                                    3 -> validateAndRegister(click.email, click.password)
                                    4 -> onReturnClick()
                                    5 -> onSettingsClick()
                                    6 -> onPoliciesClick()
                                    7 -> onBackgroundClick()
                                    8 -> onReturnClick()
                                    else -> return@launch
                                }
                                if (stateChanged) {
                                    notifyModelStateChanged()
                                }
                            }
                        },
                        { },
                        { }
                    )
            )
        }

        override fun onStart(owner: LifecycleOwner) {
            // Sends a screen view event on every start; failures are ignored by the empty error
            // callback.
            disposables.add(
                kibana.send(KibanaEventFactory.createScreenEvent("account_creation"))
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            )
        }

        override fun onResume(owner: LifecycleOwner) {
            // Runs on the main thread, so updateValue uses setValue here and the button label
            // changes synchronously.
            scope.launch(Dispatchers.Main) {
                try {
                    initJob.join()
                } catch (t: Throwable) {
                    return@launch
                }
                // Rereads the stored results so a screen that returns shows the outcome reached
                // while it was paused.
                notifyModelStateChanged()
                val user = userManager.getUser()
                // A temporary user gets the finish label because validateAndRegister will call
                // finalizeRegistration for them rather than createUser.
                val textId = if (user != null && userManager.isTempUser(user)) {
                    R.string.sign_up_button_finish
                } else {
                    R.string.sign_up_button_create
                }
                if (buttonTextId.value != textId) {
                    updateValue(buttonTextId, textId)
                }
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // clear disposes every subscription but keeps the composite usable, so a later
            // onCreate can add new ones.
            disposables.clear()
        }
    }

    // Translates the stored results into UI state and navigation
    private val modelStateObserver: Consumer<Int> = Consumer {
        // Runs once per throttled item from stateUpdates and never changes the atomics, so
        // repeated runs with the same state give the same output.
        scope.launch(Dispatchers.Default) {
            try {
                initJob.join()
            } catch (t: Throwable) {
                return@launch
            }
            val creationResult = modelState.get()
            val connectionResult = errorResult.get()
            // A connection error message wins over the registration one. errorResult 6 has no
            // message and falls through to creationResult.
            val message = when (connectionResult) {
                2 -> "RESULT_ERROR_NO_NETWORK"
                3 -> "RESULT_ERROR_DNS_TIMEOUT"
                4 -> "RESULT_ERROR_DNS_LOOKUP_FAILED"
                5 -> "RESULT_ERROR_CONNECTION_FAILED"
                else -> null
            } ?: when (creationResult) {
                2 -> "RESULT_ERROR_NO_NETWORK"
                3 -> "RESULT_ERROR_DNS_TIMEOUT"
                4 -> "RESULT_ERROR_DNS_LOOKUP_FAILED"
                5 -> "RESULT_ERROR_CONNECTION_FAILED"
                6 -> "RESULT_ERROR_UNKNOWN_ERROR"
                7 -> "RESULT_ERROR_MAIL_ADDRESS_INVALID"
                8 -> "RESULT_ERROR_PASSWORD_TOO_SHORT"
                9 -> "RESULT_ERROR_PASSWORD_TOO_WEAK"
                10 -> "RESULT_ERROR_PASSWORDS_NOT_MATCHING"
                11 -> "RESULT_ERROR_TERMS_NOT_ACCEPTED"
                12 -> "RESULT_ERROR_USER_ALREADY_EXISTS"
                13 -> "RESULT_ERROR_PASSWORD_TOO_LONG"
                14 -> "RESULT_ERROR_RATE_LIMITING"
                else -> null
            }
            if (message != null) {
                logger.info().log(TAG, message)
            }
            when {
                // Branch order is the priority: the running marker and every registration result
                // are checked before errorResult. For example, modelState -1 with errorResult 4
                // skips the creation branches and gives uiState 15.
                creationResult == -1 && connectionResult == -1 -> updateValue(uiState, 1)
                creationResult == -2 -> updateValue(uiState, 2)
                creationResult == 2 -> updateValue(uiState, 3)
                creationResult == 3 -> updateValue(uiState, 4)
                creationResult == 4 -> updateValue(uiState, 5)
                creationResult == 5 -> updateValue(uiState, 6)
                creationResult == 6 -> updateValue(uiState, 7)
                creationResult == 7 -> updateValue(uiState, 8)
                creationResult == 8 -> updateValue(uiState, 9)
                creationResult == 13 -> updateValue(uiState, 17)
                creationResult == 9 -> updateValue(uiState, 10)
                creationResult == 10 -> updateValue(uiState, 11)
                creationResult == 11 -> updateValue(uiState, 12)
                creationResult == 12 -> updateValue(uiState, 13)
                creationResult == 14 -> updateValue(uiState, 18)
                // Success navigates with code 4 instead of changing uiState, so a spinner driven
                // by showProgress keeps its last value.
                creationResult == 1 -> updateValue(navigationEvent, 4)
                // Only reached when creationResult matched no branch above; errorResult 6 matches
                // nothing and leaves uiState unchanged.
                connectionResult == 2 -> updateValue(uiState, 14)
                connectionResult == 3 -> updateValue(uiState, 15)
                connectionResult == 4 -> updateValue(uiState, 15)
                connectionResult == 5 -> updateValue(uiState, 16)
            }
        }
    }

    /**
     * The dispatcher reads only clickId, email and password; the post methods always pass an empty
     * confirmPassword and false for accept.
     */
    private data class ClickEvent(
        val clickId: Int,
        val email: String,
        val password: String,
        val confirmPassword: String,
        val accept: Boolean
    )

    /**
     * Validates the credentials, stores the first failing check in modelState, or starts the
     * network request. A click that fails validation also reaches the final return true, so the
     * stored error code is published. While a request is running (-2), trySetState discards the
     * validation codes, so the running state is kept.
     */
    @SuppressLint("CheckResult")
    private fun validateAndRegister(mail: String, password: String): Boolean {
        /**
         * The order of checks fixes which error shows: with a valid address and an empty password,
         * length 0 is below the minimum and code 8 is stored, even though the password is also
         * weak.
         */
        val emailInvalid = !inputHelper.isValidEmail(mail)
        val passwordTooShort = password.length < inputHelper.minPasswordLength
        val passwordTooLong = password.length > inputHelper.maxPasswordLength
        val passwordNotValid =
            inputHelper.getPasswordStrength(inputHelper.getPasswordScore(password)) == UserInputHelper.PasswordStrength.PASSWORD_WEAK
        if (emailInvalid) {
            trySetState(modelState, 7)
        } else if (passwordTooShort) {
            trySetState(modelState, 8)
        } else if (passwordTooLong) {
            trySetState(modelState, 13)
        } else if (passwordNotValid) {
            trySetState(modelState, 9)
        } else {
            if (emailInvalid || passwordTooShort || passwordTooLong || passwordNotValid) {
                return false
            }
            val user = userManager.getUser()
            // Swaps the state to -2 only if no request is running; a second register click during
            // a request fails here and starts nothing.
            val hasLock = trySetState(modelState, -2)
            if (hasLock) {
                // A temporary user is finished with the new credentials; everyone else gets a
                // newly created account.
                val register: Single<UserInfo> =
                    if (user != null && userManager.isTempUser(user)) {
                        logger.info().log(
                            TAG, "finalize registration flow ${experimentsSettingsRepository.registrationFlow()}"
                        )
                        userManager.finalizeRegistration(user, mail, password)
                    } else {
                        logger.info().log(TAG, "new user creation")
                        userManager.createUser(mail, password)
                    }
                disposables.add(
                    register
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                            { _ ->
                                modelState.set(1)
                                logger.info().log(TAG, "finalized user creation")
                                disposables.add(
                                    kibana.send(KibanaEventFactory.createAccountCreatedEvent())
                                        .subscribe({ }, { })
                                )
                                disposables.add(
                                    iterable.trackEvent(IterableEvent.ACCOUNT_CREATED)
                                        .subscribe({ }, { })
                                )
                                // modelState was set to 1 before these steps, which also removed
                                // the -2 marker. The observer then emits navigation event 4.
                                notifyModelStateChanged()
                                cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
                            },
                            { t ->
                                val noNetwork = !NetworkUtils.hasNetwork(context)
                                // These flags sort the failure into one result code. noNetwork
                                // asks the device directly, so it can be true whatever exception
                                // arrived.
                                val timeout = t is IOException && t.cause is TimeoutException
                                val dnsFailed = t is UnknownHostException
                                val connectionFailed = t is ConnectException || t is SocketTimeoutException ||
                                    t is SSLHandshakeException || t is StreamResetException
                                val userExists =
                                    t is ApiResponseException && t.httpCode == HttpCodes.FORBIDDEN.code
                                val rateLimited = t is ThrottlingException
                                // Expected network failures and existing accounts are not logged
                                // as errors; throttling and unknown failures are.
                                if (!noNetwork && !timeout && !dnsFailed && !connectionFailed && !userExists) {
                                    logger.error().log(TAG, ThrowableFormatter.format(t), t)
                                }
                                // retryAfter is read as an absolute epoch time in milliseconds.
                                // With retryAfter equal to now plus 30000 the timer waits 30000
                                // ms; a time already past gives 0 and fires at once.
                                if (rateLimited) {
                                    val rateLimit = t as ThrottlingException
                                    setRetryAt(rateLimit.retryAfter)
                                    // clears the rate limit once the blocking time has passed
                                    Completable
                                        .timer(
                                            Math.max(0L, rateLimit.retryAfter - System.currentTimeMillis()),
                                            TimeUnit.MILLISECONDS
                                        )
                                        .doOnComplete {
                                            // Clears the pending flag and returns the screen to
                                            // idle, but only when it still shows the rate-limit
                                            // state 18, so a newer state is left alone.
                                            setRetryPending(false)
                                            if (uiState.value == 18) {
                                                resetState()
                                            }
                                        }
                                        .subscribeOn(Schedulers.io())
                                        .subscribe({ }, { })
                                }
                                // The first true flag decides the code. A ThrottlingException that
                                // arrives while the device has no network is stored as 2, although
                                // the retry timer above still runs.
                                modelState.set(
                                    when {
                                        noNetwork -> 2
                                        timeout -> 3
                                        dnsFailed -> 4
                                        connectionFailed -> 5
                                        userExists -> 12
                                        rateLimited -> 14
                                        else -> 6
                                    }
                                )
                                notifyModelStateChanged()
                            }
                        )
                )
            }
        }
        /**
         * Each path reaches this line, so a register click always leads to a state refresh.
         */
        return true
    }

    /**
     * setValue throws off the main thread, so other threads use postValue. Several posts before
     * the main thread runs collapse to the last value.
     */
    private fun <T> updateValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.setValue(value)
        } else {
            liveData.postValue(value)
        }
    }

    private fun updateSubmitEnabled(
        mail: String?,
        password: String?,
        uiState: Int?,
        isRegisterEnabledLV: MutableLiveData<Boolean>
    ) {
        val isRegisterEnabled = !mail.isNullOrBlank() && !password.isNullOrBlank() && uiState != 18
        updateValue(isRegisterEnabledLV, isRegisterEnabled)
    }

    /**
     * Requests a reread only; the 100 ms throttle may merge this with nearby calls.
     */
    private fun notifyModelStateChanged() {
        stateUpdates.onNext(0)
    }

    /**
     * These handlers only publish screen or navigation codes and return false, so the click does
     * not trigger a state refresh.
     */
    private fun onPoliciesClick(): Boolean {
        updateValue(screenState, 1)
        return false
    }

    private fun onBackgroundClick(): Boolean {
        updateValue(backgroundClicked, true)
        return false
    }

    private fun onPrivacyPolicyClick(): Boolean {
        updateValue(navigationEvent, 2)
        return false
    }

    private fun onSettingsClick(): Boolean {
        updateValue(navigationEvent, 5)
        return false
    }

    private fun onTermsClick(): Boolean {
        updateValue(navigationEvent, 3)
        return false
    }

    private fun onReturnClick(): Boolean {
        updateValue(navigationEvent, 1)
        return false
    }

    /**
     * Clears the internal holders; emailLD and passwordLD forward the empty values to their
     * observers.
     */
    private fun clearInput() {
        updateValue(email, "")
        updateValue(password, "")
    }

    /**
     * Each read builds a new MediatorLiveData, so every caller gets its own instance. It forwards
     * only changed values, treating an unset value as empty.
     */
    val emailLD: LiveData<String>
        get() {
            val res = MediatorLiveData<String>()
            res.addSource(email) { newEmail ->
                if ((res.value ?: "") != newEmail) {
                    updateValue(res, newEmail)
                }
            }
            return res
        }

    val passwordLD: LiveData<String>
        get() {
            val res = MediatorLiveData<String>()
            res.addSource(password) { newPassword ->
                if ((res.value ?: "") != newPassword) {
                    updateValue(res, newPassword)
                }
            }
            return res
        }

    /**
     * Recomputes the strength on every password change and emits only when the strength differs
     * from the last one sent.
     */
    val passwordStrength: LiveData<UserInputHelper.PasswordStrength>
        get() {
            val res = MediatorLiveData<UserInputHelper.PasswordStrength>()
            res.addSource(password) {
                val strength = inputHelper.getPasswordStrength(inputHelper.getPasswordScore(it))

                if (res.value != strength) {
                    updateValue(res, strength)
                }
            }

            return res
        }

    val screenStateLD: LiveData<Int>
        get() = screenState

    val backgroundClickedLD: LiveData<Boolean>
        get() = backgroundClicked

    val uiStateLD: LiveData<Int>
        get() = uiState

    fun getNavigationEvent(): LiveData<Int> {
        return navigationEvent
    }

    fun isRetryPending(): Boolean {
        return accessPointRetryPending
    }

    fun setRetryPending(pending: Boolean) {
        accessPointRetryPending = pending
    }

    fun getRetryAt(): Long {
        return accessPointRetryAt
    }

    fun setRetryAt(ts: Long) {
        accessPointRetryAt = ts
    }

    /**
     * Records errors from connections made outside registration; unlike the registration path, it
     * also counts SSLPeerUnverifiedException as a connection failure.
     */
    fun onConnectionError(t: Throwable) {
        val noNetwork = !NetworkUtils.hasNetwork(context)
        val timeout = t is IOException && t.cause is TimeoutException
        val dnsFailed = t is UnknownHostException
        val connectionFailed = t is ConnectException || t is SocketTimeoutException ||
            t is SSLHandshakeException || t is StreamResetException || t is SSLPeerUnverifiedException
        if (!noNetwork && !timeout && !dnsFailed && !connectionFailed) {
            logger.error().log(TAG, ThrowableFormatter.format(t), t)
        }
        // The code stays in errorResult until resetState, so later refreshes keep showing it as
        // long as no registration result outranks it.
        errorResult.set(
            when {
                noNetwork -> 2
                timeout -> 3
                dnsFailed -> 4
                connectionFailed -> 5
                else -> 6
            }
        )
        notifyModelStateChanged()
    }

    /**
     * introRequested keeps later calls from writing true again.
     */
    fun markIntroShown() {
        if (!introRequested) {
            introRequested = true
            updateValue(introShown, true)
        }
    }

    fun resetScreenState() {
        updateValue(screenState, 0)
    }

    /**
     * Writing navigation code 0 stops LiveData from replaying the last target to an observer that
     * subscribes later.
     */
    fun clearInputAndNavigation() {
        clearInput()
        updateValue(navigationEvent, 0)
    }

    /**
     * Also removes a -2 marker, so trySetState accepts values again even if a request is still
     * running; that request still writes its result when it ends.
     */
    fun resetState() {
        modelState.set(-1)
        errorResult.set(-1)
        updateValue(uiState, 1)
        notifyModelStateChanged()
    }

    /**
     * Needed before any click or state update can be processed, since the pipelines are created in
     * the observer's onCreate.
     */
    fun observeLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    fun onEmailChanged(email: String) {
        if (this.email.value != email) {
            updateValue(this.email, email)
        }
    }

    fun onPasswordChanged(password: String) {
        if (this.password.value != password) {
            updateValue(this.password, password)
        }
    }

    /**
     * Each send method moves the post call onto an io thread; the click then passes through the
     * throttled pipeline like the others.
     */
    fun sendBackClick() {
        disposables.add(
            Completable
                .fromAction { postBackClick() }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    fun sendBackgroundClick() {
        disposables.add(
            Completable
                .fromAction { postBackgroundClick() }
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    /**
     * Bypasses clickEvent: it reports the click and sets navigation code 6 at once, without the
     * throttle or initJob wait.
     */
    fun sendExistingUserClick() {
        disposables.add(
            kibana.send(KibanaEventFactory.createClickEvent("existing_user"))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )
        updateValue(navigationEvent, 6)
    }

    fun sendPoliciesClick() {
        disposables.add(
            Completable
                .fromAction { postPoliciesClick() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    fun sendPrivacyPolicyClick() {
        disposables.add(
            Completable
                .fromAction { postPrivacyPolicyClick() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    fun sendRegisterClick() {
        disposables.add(
            Completable
                .fromAction { postRegisterClick() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    fun sendSettingsClick() {
        disposables.add(
            Completable
                .fromAction { postSettingsClick() }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    fun sendTermsClick() {
        disposables.add(
            Completable
                .fromAction { postTermsClick() }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    /**
     * Carries the current credentials, with unset values sent as empty strings, so validation sees
     * what was typed when the click happened.
     */
    private fun postRegisterClick() {
        clickEvent.onNext(
            ClickEvent(
                3,
                email.value ?: "",
                password.value ?: "",
                "",
                false
            )
        )
    }

    private fun postPoliciesClick() {
        clickEvent.onNext(
            ClickEvent(
                6,
                email.value ?: "",
                password.value ?: "",
                "",
                false
            )
        )
    }

    /**
     * Navigation-only clicks carry no credentials, since their handlers never read them.
     */
    private fun postPrivacyPolicyClick() {
        clickEvent.onNext(ClickEvent(
            1,
            "",
            "",
            "",
            false
        ))
    }

    private fun postBackgroundClick() {
        clickEvent.onNext(ClickEvent(
            7,
            "",
            "",
            "",
            false
        ))
    }

    private fun postTermsClick() {
        clickEvent.onNext(ClickEvent(
            2,
            "",
            "",
            "",
            false
        ))
    }

    private fun postSettingsClick() {
        clickEvent.onNext(ClickEvent(
            5,
            "",
            "",
            "",
            false
        ))
    }

    private fun postBackClick() {
        clickEvent.onNext(ClickEvent(
            8,
            "",
            "",
            "",
            false
        ))
    }
}
