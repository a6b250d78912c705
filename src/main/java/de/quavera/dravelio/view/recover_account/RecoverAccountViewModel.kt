/*
 * Runs an account recovery screen with two flows: sending a recovery email, and restoring a
 * purchase through a billing session. Public click methods push coded ClickEvents into a throttled
 * subject, and those events are handled on an io thread. Results land in the atomic counters
 * mailState and resetState. recomputeState then signals refreshSubject, whose subscriber maps both
 * counters to screenState and progress. The subscriptions exist only after observeLifecycle has
 * registered the observer and onCreate has run, so events emitted earlier are lost.
 */
package de.quavera.dravelio.view.recover_account

import io.reactivex.subjects.PublishSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.helper.ProductHelper
import de.quavera.dravelio.control.notification.INotificationCenter
import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.model.users.UserInfo
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.UserInputHelper
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.utils.BillingViewModelUtils
import dravelio.cgapi2.exceptions.ApiResponseException
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.utils.NetworkUtils
import com.android.billingclient.api.PurchasesUpdatedListener
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.control.work.CgWorkManager

@SuppressLint("CheckResult")
class RecoverAccountViewModel : ViewModel() {

    /**
     * The lateinit dependencies are assigned from outside; reading any of them before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var notificationCenter: INotificationCenter

    lateinit var productHelper: ProductHelper

    lateinit var tracker: ITrackingManager


    lateinit var logger: Logger
    lateinit var context: Context
    lateinit var apiManager: IApi2Manager
    lateinit var userManager: IUserManager2
    lateinit var billingManager: IBilling2Manager
    lateinit var userInputHelper: UserInputHelper
    lateinit var telemetryRepository: TelemetryRepository
    lateinit var cgWorkManager: CgWorkManager
    lateinit var apiRepository: ApiRepository

    /**
     * Guards the one-time billing setup in observeLifecycle; it is never cleared, so later
     * lifecycles reuse the same setup.
     */
    private var initialized = false
    /**
     * Filled by setupBillingSession's callback, read lazily by recoverPurchase through
     * getBillingSession and stopped in onCleared; it stays null until setup delivers a session.
     */
    private val sessionRef = AtomicReference<IBillingSession>()
    private val sessionState = AtomicInteger(-1)
    /**
     * Starts at -1; recoverPurchase writes it as stateRecoverPurchase, and onRecoverFailed sets
     * -3; resetStates returns it to -1.
     */
    private val resetState = AtomicInteger(-1)
    /**
     * -1 idle, -2 request running, 1 sent, 2 to 6 and 8 failure kinds, 9 blank input, 10 invalid
     * address; submitEmail only leaves -1 through compareAndSet.
     */
    private val mailState = AtomicInteger(-1)

    private val billingAvailable = MutableLiveData<Boolean>()
    val billingAvailableData: LiveData<Boolean> = billingAvailable

    private val screenState = MutableLiveData<Int>()
    val screenStateData: LiveData<Int> get() = screenState

    private val progress = MutableLiveData<Int>()
    val progressData: LiveData<Int> get() = progress

    private val iconRes = MutableLiveData<Int>(R.drawable.toast_email_sent)
    val iconResData: LiveData<Int> = iconRes

    /**
     * Latest typed text; onSubmitClicked reads it at click time.
     */
    private var emailTextFallback = MutableLiveData<String>()

    // a new mediator is created on every access
    val emailTextData: LiveData<String>
        get() = MediatorLiveData<String>().also { liveData ->
            liveData.addSource(emailTextFallback) { text ->
                val previous = liveData.value ?: ""
                // Each mediator starts with a null value, so a first text of "" is skipped
                // (previous "" equals text), while any non-empty text is forwarded.
                if (previous != text) {
                    updateLiveData(liveData, text)
                }
            }
        }

    private val disposables = CompositeDisposable()
    private val refreshSubject = PublishSubject.create<Int>()
    private val eventSubject = PublishSubject.create<ClickEvent>()

    /**
     * Subscriptions are made in onCreate and cleared in onDestroy; clear keeps the composite
     * usable, so a new owner can subscribe again.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            disposables.add(refreshSubject.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(stateChangeHandler, { })
            )
            // Clicks pass through throttleFirst with a 100 ms window before dispatchEvent runs.
            disposables.add(eventSubject.throttleFirst(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(::dispatchEvent, { }, { })
            )
            // Availability is re-read at onCreate, onStart, onResume and after setup, because
            // hasBillingService may change between these points.
            updateBillingAvailability()
        }

        override fun onStart(owner: LifecycleOwner) {
            updateBillingAvailability()
        }

        override fun onResume(owner: LifecycleOwner) {
            recomputeState()
            updateBillingAvailability()
            val userInfo: UserInfo? = userManager.getUser()
            // A non-zero autocreated flag selects the logo icon; a missing user or 0 selects the
            // email icon, posted only when it differs.
            val iconRes = if (userInfo != null && userInfo.autocreated != 0) {
                R.drawable.ic_window_logo_temp
            } else {
                R.drawable.toast_email_sent
            }
            if (this@RecoverAccountViewModel.iconRes.value != iconRes) {
                updateLiveData(this@RecoverAccountViewModel.iconRes, iconRes)
            }
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // clear also disposes the setup session and any pending recovery request held in the
            // same composite.
            disposables.clear()
        }
    }

    // click codes as sent by onRecoverClicked, onHelpClicked, onSubmitClicked, onBackClicked and onResendClicked
    private fun dispatchEvent(click: ClickEvent) {
        // Runs on an io thread, so every LiveData update below is posted; unknown codes are
        // ignored.
        when (click.click) {
            1 -> showEmailStep()
            2 -> startSession()
            3 -> submitEmail(click.value)
            4 -> showVerificationStep()
            5 -> showResultStep()
        }
    }

    private fun updateBillingAvailability() {
        updateLiveData(billingAvailable, billingManager.hasBillingService())
    }

    private fun showVerificationStep() {
        updateLiveData(progress, 3)
    }

    private fun showResultStep() {
        updateLiveData(progress, 4)
    }

    /**
     * Restores purchases without allowing recovery; the Completable's own result is ignored and
     * outcomes arrive through the callbacks and resetState.
     */
    private fun startSession() {
        val session = createSession(false)
        disposables.add(session.subscribe({ }, { }))
    }

    private fun showEmailStep() {
        updateLiveData(progress, 1)
    }

    private fun submitEmail(email: String) {
        val mailState = mailState
        // Example: "  " with mailState -1 sets 9, leading to screen state 10. If mailState is not
        // -1 (e.g. -2 while a request runs), every compareAndSet fails and the click does nothing
        // until resetStates.
        if (email.isBlank() && mailState.compareAndSet(-1, 9)) {
            recomputeState()
            return
        } else if (!userInputHelper.isValidEmail(email) && mailState.compareAndSet(-1, 10)) {
            recomputeState()
            return
        } else if (mailState.compareAndSet(-1, -2)) {
            val request = userManager.sendRecoveryMail(email)
            disposables.add(request.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ onRecoveryMailSent() }, { onRecoveryMailFailed(it) })
            )
            // mailState is already -2 here, so this shows screen state 2 while the request runs.
            recomputeState()
        }
    }

    private fun onRecoveryMailSent() {
        logger.info.log(TAG, "send recovery mail: success")
        mailState.set(1)
        recomputeState()
    }

    private fun onRecoveryMailFailed(throwable: Throwable) {
        logger.info.log(TAG, "send recovery mail: call failed")
        // No network wins over every exception kind: a SocketTimeoutException maps to 2 when
        // offline and to 5 when online.
        val noConnection = !NetworkUtils.hasNetwork(context)
        // isTimeout is checked before the connection errors, so a SocketTimeoutException whose
        // cause is a TimeoutException maps to 3.
        val isTimeout = throwable is IOException && throwable.cause is TimeoutException
        val isUnknownHost = throwable is UnknownHostException
        val isConnectionError = throwable is ConnectException || throwable is SocketTimeoutException
                || throwable is SSLHandshakeException || throwable is StreamResetException
                || throwable is SSLPeerUnverifiedException
        val isNotFound = throwable is ApiResponseException && throwable.httpCode == HttpCodes.NOT_FOUND.code
        // Details are logged only for timeouts and unclassified failures.
        if (!isUnknownHost && !isConnectionError && !isNotFound) {
            logger.info.log(TAG, "send recovery mail: " + ThrowableFormatter.format(throwable))
        }
        mailState.set(
            when {
                noConnection -> 2
                isTimeout -> 3
                isUnknownHost -> 4
                isConnectionError -> 5
                isNotFound -> 8
                else -> 6
            }
        )
        recomputeState()
    }

    /**
     * isReset selects allowRecovery. On success, the API is marked for refresh, progress moves to
     * 2 and a user reload is scheduled.
     */
    private fun createSession(isReset: Boolean): Completable {
        return BillingViewModelUtils.recoverPurchase(
            logger = logger, context = context,
            apiManager = apiManager, userManager = userManager,
            billingManager = billingManager, tracker = tracker,
            telemetryRepository = telemetryRepository,
            getBillingSession = {
                sessionRef.get()
            },
            allowRecovery = isReset,
            stateRecoverPurchase = resetState,
            onRecoverComplete = { },
            invalidateUiState = ::recomputeState,
            onRecoverSuccess = {
                apiRepository.setRefreshRequired(true)
                updateLiveData(progress, 2)
                cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
            },
            onRecoverFailed = { throwable ->
                if (throwable is BillingViewModelUtils.InternalBillingException && throwable.errorCode == 7 && isReset) {
                    // Error code 7 sets -3 only in reset mode, which computeNextState shows as
                    // screen state 8.
                    resetState.set(-3)
                }
            }
        )
    }

    private fun createSetupSession(): Completable {
        // The session is stored when setup delivers it, and billing availability is re-read once
        // the Completable completes.
        return BillingViewModelUtils.setupBillingSession(logger, billingManager, sessionState, purchaseListener,
                { }) { session ->
            sessionRef.set(session)
        }.doOnComplete(this::onSetupComplete)
    }

    private fun onSetupComplete() {
        updateBillingAvailability()
    }

    /**
     * The argument is ignored; both counters are read fresh. Branch order sets priority:
     * resetValue 3 with mailValue 5 gives 3, not 6, and resetValue -3 with mailValue -2 gives 2.
     */
    private fun computeNextState(value: Int?) {
        val resetValue = resetState.get()
        val mailValue = mailState.get()
        val desiredState: Int
        when {
            (resetValue == -1) && (mailValue == -1) -> desiredState = 1
            (resetValue == -2) || (mailValue == -2) -> desiredState = 2
            resetValue == -3 -> desiredState = 8
            resetValue == 7 -> desiredState = 9
            resetValue == 3 || mailValue == 2 -> desiredState = 3
            resetValue == 4 || mailValue == 3 -> desiredState = 4
            resetValue == 5 || mailValue == 4 -> desiredState = 5
            resetValue == 6 || mailValue == 5 -> desiredState = 6
            mailValue == 6 -> desiredState = 7
            resetValue == 8 -> desiredState = 8
            // These four outcomes use screen states 10 to 13, which no resetState value reaches.
            mailValue == 9 -> {
                updateLiveData(screenState, 10)
                updateLiveData(progress, 0)
                return
            }
            mailValue == 10 -> {
                updateLiveData(screenState, 11)
                updateLiveData(progress, 0)
                return
            }
            mailValue == 8 -> {
                updateLiveData(screenState, 12)
                updateLiveData(progress, 0)
                return
            }
            mailValue == 1 -> {
                updateLiveData(screenState, 13)
                updateLiveData(progress, 0)
                return
            }
            else -> return
        }
        // Every state change also resets progress to 0.
        updateLiveData(screenState, desiredState)
        updateLiveData(progress, 0)
    }

    /**
     * It is declared after lifecycleObserver but read only when onCreate runs, after construction
     * has finished.
     */
    private val stateChangeHandler = Consumer<Int> {
        computeNextState(it)
    }

    /**
     * Only logs the response code's name; purchase updates change no state here.
     */
    private val purchaseListener = PurchasesUpdatedListener { result, purchases ->
        logger.info.log(TAG, "purchases updated listener (response: ${
            when (result.responseCode) {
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
        })")
    }

    /**
     * postValue is asynchronous and keeps only the last pending value, so rapid posts from io
     * threads can skip intermediate values.
     */
    private fun <T> updateLiveData(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    private fun recomputeState() {
        // The emitted 0 is ignored. A PublishSubject drops emissions made before onCreate
        // subscribes.
        refreshSubject.onNext(0)
    }

    /**
     * Returns both flows to idle, giving screen state 1 and re-enabling submitEmail.
     */
    fun resetStates() {
        resetState.set(-1)
        mailState.set(-1)
        recomputeState()
    }

    fun observeLifecycle(lifecycle: Lifecycle) {
        // A LifecycleRegistry replays the missed events to a new observer, so registering late
        // still runs onCreate.
        lifecycle.addObserver(lifecycleObserver)
        if (!initialized) {
            initialized = true
            disposables.add(createSetupSession().subscribe({ }, { }))
            updateBillingAvailability()
        }
    }

    fun setEmailText(text: String) {
        // A null current value is treated as "", so an empty first text is never posted.
        text.takeIf { it != emailTextFallback.value ?: "" }?.let {
            updateLiveData(emailTextFallback, it)
        }
    }

    fun startAccountReset() {
        // Same restore as startSession, but with recovery allowed, which lets error code 7 set
        // resetState to -3.
        val session = createSession(true)
        disposables.add(session.subscribe({ }, { }))
    }

    /**
     * Answer to the maximum devices dialog: continuing restores the purchase as an account reset,
     * cancelling returns to the start screen.
     */
    fun onDeviceResettingComplete(resetDevices: Boolean) {
        if (resetDevices) startAccountReset() else resetStates()
    }

    /**
     * Continuing after the no purchase activatable dialog returns to the start screen.
     */
    fun onStoreSelectionSaved() {
        resetStates()
    }

    fun onRecoverClicked() {
        eventSubject.onNext(ClickEvent(1, ""))
    }

    fun onBackClicked() {
        eventSubject.onNext(ClickEvent(4, ""))
    }

    fun onSubmitClicked() {
        val text = emailTextFallback.value ?: ""
        eventSubject.onNext(ClickEvent(3, text))
    }

    fun onResendClicked() {
        eventSubject.onNext(ClickEvent(5, ""))
    }

    fun onHelpClicked() {
        eventSubject.onNext(ClickEvent(2, ""))
    }

    /**
     * Only progress changes; screenState keeps its last value.
     */
    fun resetProgress() {
        updateLiveData(progress, 0)
    }

    override fun onCleared() {
        // Disposing first is why stopSession is subscribed untracked: a disposed composite would
        // dispose anything added to it at once.
        disposables.dispose()
        sessionRef.get()?.let {
            it.stopSession().subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ }, { })
        }
    }

    /**
     * value is meaningful only for code 3, which carries the email text.
     */
    private data class ClickEvent(val click: Int, val value: String)

    companion object {
        private val TAG: String = RecoverAccountViewModel::class.java.simpleName
    }
}
