/*
 * Drives an account-recovery screen that either mails a recovery link for a typed email address or
 * runs a billing-based account recovery through PurchaseFlow, and publishes the outcome as integer
 * LiveData codes. Public click methods wrap codes into ClickEvent objects on clickRelay, which are
 * throttled and dispatched on an io thread to methods that post a one-shot action code or start a
 * request. Requests record progress in the atomic recoveryState and sendState counters and then
 * call recomputeState, and stateConsumer, subscribed to refreshRelay, folds both counters into one
 * view state. bindLifecycle must be called first, because both relay subscriptions are made in the
 * observer's onCreate, and it also starts the billing session setup once per view model.
 */
package de.quavera.dravelio.view.recoveraccount

import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.subjects.PublishSubject

import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.Completable

import androidx.lifecycle.MediatorLiveData

import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import dravelio.cgapi2.enums.HttpCodes
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.UserInputHelper
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import one.data.Database
import dravelio.cgapi2.exceptions.ApiResponseException
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.helper.NetworkHelper
import one.purchase.PurchaseFlow
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.control.work.AppWorkManager

class RecoverAccountViewModel : ViewModel() {

    companion object {
        private val TAG: String = RecoverAccountViewModel::class.java.simpleName
    }

    /**
     * The injected fields are lateinit and filled by field injection, so touching any of them
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var apiManager: IApi2Manager

    @Inject
    lateinit var userManager: IUserManager2

    @Inject
    lateinit var billingManager: IBilling2Manager

    @Inject
    lateinit var userInputHelper: UserInputHelper

    @Inject
    lateinit var kibana: KibanaClient

    @Inject
    lateinit var database: Database

    @Inject
    lateinit var telemetryRepository: TelemetryRepository

    @Inject
    lateinit var cgWorkManager: AppWorkManager

    @Inject lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository

    /**
     * Keeps bindLifecycle from starting a second session setup when it is called again with a new
     * lifecycle.
     */
    private var setupDone : Boolean = false

    /**
     * Filled by the setup callback in createSessionSetup, read lazily by the recovery flow and
     * released in onCleared.
     */
    private val sessionRef: AtomicReference<IBillingSession> = AtomicReference()
    /**
     * Passed to PurchaseFlow.setupSession, and nothing else here reads or writes it.
     */
    private val setupState : AtomicInteger = AtomicInteger(-1)
    /**
     * Shared with PurchaseFlow.recoverAccount: -1 is idle, -2 is running, -3 is set by the reset
     * error handler, and 3 to 8 are mapped to view states by stateConsumer.
     */
    private val recoveryState : AtomicInteger = AtomicInteger(-1)
    /**
     * Written only here: -1 idle, -2 sending, 1 sent, 9 blank input, 10 invalid address, and 2 to
     * 6 or 8 for classified failures, with only onRetryClick returning it to -1.
     */
    private val sendState : AtomicInteger = AtomicInteger(-1)

    private val buttonEnabledData = MutableLiveData<Boolean>()
    val buttonEnabled : LiveData<Boolean> get() = buttonEnabledData

    private val viewStateData = MutableLiveData<Int>()
    val viewState : LiveData<Int> get() = viewStateData

    private val actionStateData = MutableLiveData<Int>()
    val actionState : LiveData<Int> get() = actionStateData

    private val buttonLabelData = MutableLiveData<Int>(R.string.recover_account_label_default)
    val buttonLabel : LiveData<Int> get() = buttonLabelData

    /**
     * Holds the typed address, and onActionStateThree reads it when the email is submitted.
     */
    private val emailData = MutableLiveData<String>()

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val refreshRelay : PublishSubject<Int> = PublishSubject.create()
    private val clickRelay: PublishSubject<ClickEvent> = PublishSubject.create()

    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // stateConsumer ignores the emitted value and re-reads the atomics, and errors are
            // swallowed, so the subscription itself carries no data.
            disposables.add(
                refreshRelay
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        stateConsumer,
                        { }
                    )
            )

            // throttleFirst passes the first click and drops any further click within the next 100
            // ms, so a double tap cannot start two requests.
            disposables.add(
                clickRelay
                    .throttleFirst(100, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        { event ->
                            when (event.click) {
                                1 -> {
                                    emitEmailSubmit()
                                }

                                2 -> {
                                    startRecovery()
                                }

                                3 -> {
                                    submitEmail(event.value)
                                }

                                4 -> {
                                    emitFirstClick()
                                }

                                5 -> {
                                    emitSecondClick()
                                }
                            }
                        },
                        { },
                        {}
                    )
            )

            updateButtonState()
        }

        override fun onStart(owner: LifecycleOwner) {
            updateButtonState()
        }

        // Re-derives the view state on every resume, so a result that arrived while the screen was
        // paused is shown.
        override fun onResume(owner: LifecycleOwner) {
            recomputeState()
            updateButtonState()

            val userInfo = userManager.getUserInfo()

            // A subscribed user gets a different button label, and a missing user info counts as
            // not subscribed.
            val newActionLabelValue = if (userInfo != null && userManager.hasSubscription(userInfo)) {
                R.string.recover_account_label_subscribed
            } else {
                R.string.recover_account_label_default
            }

            val actionLabelValue = buttonLabelData.value
            // Posts only on a change, so observers are not notified again with the same label.
            if (actionLabelValue == null || actionLabelValue != newActionLabelValue) {
                postLiveDataValue(buttonLabelData, newActionLabelValue)
            }
        }

        // clear disposes everything added so far, including in-flight requests and the session
        // setup, but leaves the composite usable for a later onCreate.
        override fun onDestroy(owner: LifecycleOwner) {
            disposables.clear()
        }
    }

    // maps the recovery state and the send state to the view state
    private val stateConsumer : Consumer<Int> = Consumer { _ ->
        val recoveryStateValue = recoveryState.get()
        val sendStateValue = sendState.get()

        // Branches are tried top to bottom and the first match wins, so recoveryState -1 with
        // sendState 1 skips every earlier branch and yields view state 13, while unlisted values
        // such as recoveryState 0 leave the LiveData unchanged.
        when {
            recoveryStateValue == -1 && sendStateValue == -1 -> {
                // idle
                postLiveDataValue(viewStateData,1)
                postLiveDataValue(actionStateData, 0)
            }

            // Sits before every result branch, so a request running on either side hides the other
            // side's result.
            recoveryStateValue == -2 || sendStateValue == -2 -> {
                // request in progress
                postLiveDataValue(viewStateData, 2)
                postLiveDataValue(actionStateData, 0)
            }

            // Shares view state 8 with recoveryState 8 further down.
            recoveryStateValue == -3 -> {
                postLiveDataValue(viewStateData, 8)
                postLiveDataValue(actionStateData, 0)
            }

            recoveryStateValue == 7 -> {
                postLiveDataValue(viewStateData, 9)
                postLiveDataValue(actionStateData, 0)
            }

            // Recovery and send results share view states, so an offline send (2) and
            // recoveryState 3 both show view state 3.
            recoveryStateValue == 3 || sendStateValue == 2 -> {
                postLiveDataValue(viewStateData, 3)
                postLiveDataValue(actionStateData, 0)
            }

            recoveryStateValue == 4 || sendStateValue == 3 -> {
                postLiveDataValue(viewStateData, 4)
                postLiveDataValue(actionStateData, 0)
            }

            recoveryStateValue == 5 || sendStateValue == 4 -> {
                postLiveDataValue(viewStateData, 5)
                postLiveDataValue(actionStateData, 0)
            }

            recoveryStateValue == 6 || sendStateValue == 5 -> {
                postLiveDataValue(viewStateData, 6)
                postLiveDataValue(actionStateData, 0)
            }

            sendStateValue == 6 -> {
                postLiveDataValue(viewStateData, 7)
                postLiveDataValue(actionStateData, 0)
            }

            recoveryStateValue == 8 -> {
                postLiveDataValue(viewStateData, 8)
                postLiveDataValue(actionStateData, 0)
            }

            sendStateValue == 9 -> {
                postLiveDataValue(viewStateData, 10)
                postLiveDataValue(actionStateData, 0)
            }

            sendStateValue == 10 -> {
                postLiveDataValue(viewStateData, 11)
                postLiveDataValue(actionStateData, 0)
            }

            sendStateValue == 8 -> {
                postLiveDataValue(viewStateData, 12)
                postLiveDataValue(actionStateData, 0)
            }

            sendStateValue == 1 -> {
                postLiveDataValue(viewStateData, 13)
                postLiveDataValue(actionStateData, 0)
            }
        }
    }

    /**
     * Translates BillingClient response codes to their names for logging only, and the purchase
     * list is ignored.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener = PurchasesUpdatedListener { result, _ ->
        val response = when (result.responseCode) {
            -2 -> "FEATURE_NOT_SUPPORTED"
            -1 -> "SERVICE_DISCONNECTED"
            0 -> "OK"
            1 -> "USER_CANCELED"
            2 -> "SERVICE_UNAVAILABLE"
            3 -> "BILLING_UNAVAILABLE"
            4 -> "ITEM_UNAVAILABLE"
            5 -> "DEVELOPER_ERROR"
            6 -> "ERROR"
            7 -> "ITEM_ALREADY_OWNED"
            8 -> "ITEM_NOT_OWNED"
            else -> "<unknown>"
        }
        logger.info().log(TAG, "purchases updated listener (response: $response)")
    }

    /**
     * Callers invoke this after changing recoveryState or sendState, and the value 0 is ignored by
     * stateConsumer.
     */
    private fun recomputeState() {
        refreshRelay.e(0)
    }

    private fun updateButtonState() {
        // The recovery button is enabled only while the billing manager reports ready.
        val newValue = billingManager.isReady()

        postLiveDataValue(buttonEnabledData, newValue)
    }

    private fun emitFirstClick() {
        postLiveDataValue(actionStateData, 3)
    }

    private fun emitSecondClick() {
        postLiveDataValue(actionStateData, 4)
    }

    private fun startRecovery() {
        // Runs the non-reset recovery, and its progress reaches the UI only through recoveryState
        // and the flow's callbacks, since both subscribe handlers are empty.
        disposables.add(sendRecoveryMail(false).subscribe({}, {}))
    }

    private fun emitEmailSubmit() {
        postLiveDataValue(actionStateData, 1)
    }

    private fun submitEmail(value: String) {
        // Each compareAndSet acts only when sendState is idle (-1), so input is ignored while a
        // request is running or a result is shown until onRetryClick resets it. A blank value
        // becomes 9 and then view state 10.
        if (value.isBlank() && sendState.compareAndSet(-1, 9)) {
            recomputeState()
            return
        }
        // An invalid address becomes 10, which stateConsumer shows as view state 11.
        if (!userInputHelper.isValidEmail(value) && sendState.compareAndSet(-1, 10)) {
            recomputeState()
            return
        }
        if (sendState.compareAndSet(-1, -2)) {
            disposables.add(
                userManager.sendRecoveryMail(value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        {
                            logger.info().log(TAG, "send recovery mail: success")
                            sendState.set(1)
                            recomputeState()
                        },
                        { t ->
                            logger.info().log(TAG, "send recovery mail: call failed")
                            // The checks are evaluated together, but the when below gives them
                            // priority, so an UnknownHostException while the device is offline is
                            // reported as offline (2).
                            val offline = !NetworkHelper.isConnected(context)
                            // A timeout counts only when an IOException wraps a TimeoutException,
                            // while a bare SocketTimeoutException falls under connectionError.
                            val timeout = t is IOException && t.cause is TimeoutException
                            val unknownHost = t is UnknownHostException
                            val connectionError = t is ConnectException || t is SocketTimeoutException ||
                                    t is SSLHandshakeException || t is StreamResetException ||
                                    t is SSLPeerUnverifiedException
                            val notFound = t is ApiResponseException && t.statusCode == HttpCodes.NOT_FOUND.code
                            // Expected network and not-found failures are not logged in detail,
                            // and every other failure is logged with its formatted throwable.
                            if (!unknownHost && !connectionError && !notFound) {
                                logger.info().log(TAG, "send recovery mail: " + ThrowableFormatter.format(t))
                            }
                            // Codes map to view states 3, 4, 5, 6, 12 and 7 in that order, with 6
                            // covering every unclassified error.
                            sendState.set(
                                when {
                                    offline -> 2
                                    timeout -> 3
                                    unknownHost -> 4
                                    connectionError -> 5
                                    notFound -> 8
                                    else -> 6
                                }
                            )
                            recomputeState()
                        }
                    )
            )
            // Runs right after subscribing, while sendState is -2, so the view switches to the
            // in-progress state 2.
            recomputeState()
        }
    }

    private fun sendRecoveryMail(reset: Boolean) : Completable {
        // The session is passed as a lambda so the flow reads sessionRef when it needs it, not
        // when this call is made. On success the flow's stateConsumer marks recovery completed,
        // posts action 2 and schedules work type 1.
        return PurchaseFlow.recoverAccount(
            logger,
            context,
            apiManager,
            userManager,
            billingManager,
            kibana,
            telemetryRepository,
            session = {
                sessionRef.get()
            } ,
            reset,
            recoveryState,
            onStart = null,
            onProgress = null,
            onStateChanged =  {
                recomputeState()
            },
            stateConsumer = {
                experimentsSettingsRepository.setRecoveryCompleted(true)
                postLiveDataValue(actionStateData, 2)
                cgWorkManager.schedule(1)
            },
            errorConsumer = {
            },
            resetErrorHandler = { t: Throwable ->
                if (t is PurchaseFlow.PurchaseException && t.code == 7 && reset) {
                    // Only in the reset flow does a PurchaseException with code 7 set
                    // recoveryState -3, which stateConsumer shows as view state 8.
                    recoveryState.set(-3)
                }
            }
        )
    }

    private fun createSessionSetup(): Completable {
        return PurchaseFlow
            .setupSession(
                logger,
                billingManager,
                setupState,
                purchasesUpdatedListener,
                {},
                { session -> sessionRef.set(session) }
            )
            .doOnComplete {
                // Re-reads billingManager.isReady() once setup completes, so the button reflects
                // the finished setup.
                updateButtonState()
            }
    }

    private fun <T> postLiveDataValue(liveData: MutableLiveData<T>, value: T) {
        // setValue updates synchronously on the main thread. postValue is delivered later on the
        // main thread, and only the last of several quick posts is seen, which affects the two
        // posts that stateConsumer makes from io.
        if (Looper.getMainLooper().thread == Thread.currentThread()) { // main
            liveData.setValue(value)
        } else { // not main
            liveData.postValue(value)
        }
    }

    /**
     * clear, not dispose, is used so the release subscription added afterwards is not disposed
     * immediately.
     */
    override fun onCleared() {
        disposables.clear()

        sessionRef.get()?.let { session ->
            disposables.add(session.release().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({}, {}))
        }
    }

    /**
     * Same flow as startRecovery but with reset set, which enables the -3 branch of the reset
     * error handler.
     */
    fun sendResetRecoveryMail() {
        disposables.add(sendRecoveryMail(true).subscribe({}, {}))
    }

    /**
     * The UI calls this after acting on an action code, so the code is not acted on again when
     * observation resumes.
     */
    fun onActionHandled() {
        postLiveDataValue(actionStateData, 0)
    }

    /**
     * Resetting both counters to -1 makes stateConsumer show the idle view state 1 and lets
     * submitEmail accept input again.
     */
    fun onRetryClick() {
        recoveryState.set(-1)
        sendState.set(-1)
        recomputeState()
    }

    /**
     * Value equality lets two events with the same code and value compare equal, with hashCode
     * folding the code and the value's hash as 31 * click + value.hashCode().
     */
    private class ClickEvent(val click: Int, val value: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ClickEvent

            if (click != other.click) return false
            if (value != other.value) return false

            return true
        }

        override fun hashCode(): Int {
            var result = click
            result = 31 * result + value.hashCode()
            return result
        }

        override fun toString(): String {
            return "ClickEvent(click=$click, value=$value)"
        }
    }

    /**
     * Click code 1 posts action 1, code 2 starts recovery, code 3 submits the email, and codes 4
     * and 5 post actions 3 and 4.
     */
    fun emitFirstClickAll() {
        clickRelay.e(ClickEvent(1, ""))
    }

    fun onActionStateOne() = clickRelay.e(ClickEvent(2, ""))

    /**
     * A null address is sent as an empty string, which submitEmail treats as blank.
     */
    fun onActionStateThree() = clickRelay.e(ClickEvent(3,
        emailData.value ?: ""
    ))

    fun emitFourthClick() = clickRelay.e(ClickEvent(4, ""))

    fun onActionStateFour() = clickRelay.e(ClickEvent(5, ""))

    /**
     * The observer is added on every call, and adding it triggers its onCreate once the lifecycle
     * has reached that state.
     */
    fun bindLifecycle(lifecycle: androidx.lifecycle.f) {
        lifecycle.addObserver(lifecycleObserver)
        if (!setupDone)
        {
            setupDone  = true
            disposables.add(createSessionSetup().subscribe({}, {}))

            updateButtonState()
        }
    }

    /**
     * A null current value is compared as an empty string, so an empty first input is not posted.
     */
    fun setEmail(newText: String) {
        val current = emailData.value
        if (newText != (current ?: "")) {
            postLiveDataValue(emailData, newText)
        }
    }

    /**
     * Each call builds a new MediatorLiveData, so a screen should observe one returned instance,
     * not call this repeatedly.
     */
    fun getEmailData(): LiveData<String> {
        val result = MediatorLiveData<String>()
        result.addSource(emailData) { value ->
            val current = result.value
            // Skips values equal to what the mediator already holds, and a null current value
            // counts as empty.
            if ((current ?: "") != value) {
                postLiveDataValue(result, value)
            }
        }
        return result
    }
}
