/*
 * Drives a screen that walks a user from a pending trial to an active account, exposing the
 * current step, subtitle, trial days, a busy flag and the billing availability as LiveData. UI
 * clicks push numeric action codes into one subject, and a subscription made when the observed
 * lifecycle is created turns them into a Kibana conversion event, a user reload, a retry step or a
 * trial activation on the IO scheduler. Each background job guards itself with an atomic state of
 * -1 or -2 and re-emits a trigger value on completion so the derived LiveData recompute. `start`
 * must be called with a lifecycle before any click has an effect.
 */
package de.quavera.dravelio.view.confirmaccount

import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.control.notification.INotificationCenter
import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.kibana.KibanaClient
import io.reactivex.subjects.PublishSubject
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.quavera.dravelio.control.work.CgWorkManager

class ConfirmAccountViewModel : ViewModel() {

    lateinit var notificationCenter: INotificationCenter

    lateinit var tracker: ITrackingManager

    companion object ConfirmAccountCompanion {
        private val TAG: String = ConfirmAccountViewModel::class.java.simpleName
        val CONVERSION_SOURCE = ConversionSource.TRIAL_ACTIVATION_PENDING
    }

    @Inject
    lateinit var userManager: IUserManager2
    @Inject
    lateinit var appSettings: SettingsRepository
    @Inject
    lateinit var billingManager: IBilling2Manager
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var cgWorkManager: CgWorkManager
    @Inject
    lateinit var kibana: KibanaClient

    /**
     * Set once by the first `start` call; it picks whether the secondary button retries or
     * activates the trial and feeds the step decision after a user reload.
     */
    private var optionalShown: Boolean = false

    private var started: Boolean = false
    private val billingResult: AtomicReference<IBillingSession> = AtomicReference(null)
    // -1 when idle, -2 while the request is running
    private val accountCheckState: AtomicInteger = AtomicInteger(-1)
    /**
     * Uses the same -1 idle and -2 running convention as `accountCheckState`; both values are read
     * together to compute the busy flag.
     */
    private val trialActivationState: AtomicInteger = AtomicInteger(-1)

    /**
     * A PublishSubject does not replay, so codes emitted before the lifecycle's `onCreate`
     * subscribes are dropped.
     */
    private val actionSubject: PublishSubject<Int> = PublishSubject.create()
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Works only as a trigger: it is always set to 0, and each set makes the three mediators below
     * recompute from the current user and job states.
     */
    private val stateLive: MutableLiveData<Int> = MutableLiveData()

    private val optionalLive: MutableLiveData<Boolean> = MutableLiveData()
    val optionalData: LiveData<Boolean> = optionalLive
    private val stepLive: MutableLiveData<Int> = MutableLiveData()
    val stepData: LiveData<Int> = stepLive
    private val subtitleLive: MediatorLiveData<Pair<String, Long>> = MediatorLiveData()
    val subtitleData: LiveData<Pair<String, Long>> = subtitleLive
    private val trialDaysLive: MediatorLiveData<Int?> = MediatorLiveData()
    val trialDaysData: LiveData<Int?> = trialDaysLive
    private val activatedLive: MediatorLiveData<Int> = MediatorLiveData()
    val activatedData: LiveData<Int> = activatedLive

    private var lifecycleObserver: DefaultLifecycleObserver

    val isOptionalShown: Boolean
        get() = optionalShown

    init {
        setLiveValue(stepLive, 0)

        // The user is read at trigger time, so a reload shows up after the next trigger; the
        // equality check skips redundant emissions.
        trialDaysLive.addSource(stateLive) { state: Int? ->
            val trialDays: Int? = userManager.getUser()?.subscription?.product?.trialperiodDays
            if (trialDays != trialDaysLive.value) {
                setLiveValue(trialDaysLive, trialDays)
            }
        }

        // With no user the pair falls back to an empty subtitle and a trial end of 0L.
        subtitleLive.addSource(stateLive) { t: Int? ->
            val userInfo = userManager.getUser()
            val subtitle = userInfo?.let { userManager.getProductLocalisation(it) } ?: ""
            val trialEndDate = userInfo?.let { userManager.getTrialEndDate(it) } ?: 0L
            val value = Pair(subtitle, trialEndDate)
            if (value != subtitleLive.value) {
                setLiveValue(subtitleLive, value)
            }
        }

        // Emits 1 while either job is running and 0 otherwise, for example to show progress.
        activatedLive.addSource(stateLive) { state: Int? ->
            updateAccountStatus(activatedLive)
        }

        this.lifecycleObserver = object : DefaultLifecycleObserver {
            // `throttleFirst` keeps the first code and drops every further code, of any kind, for
            // 500 ms. Two clicks 200 ms apart therefore start only the first action.
            override fun onCreate(owner: LifecycleOwner) {
                // 1: trial pending event, 2: account check, 3: retry step, 4: trial activation
                disposables.add(actionSubject.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .throttleFirst(500, TimeUnit.MILLISECONDS)
                        .subscribe({ transition: Int? ->
                            if (transition != null && transition == 1) {
                                sendTrialPendingEvent()
                            } else if (transition != null && transition == 2) {
                                startAccountCheck()
                            } else if (transition != null && transition == 3) {
                                showRetryStep()
                            } else if (transition != null && transition == 4) {
                                startTrialActivation()
                            }
                        }, { }))

                // Forces an initial recompute and refreshes billing availability each time the
                // screen is created, started or resumed.
                setLiveValue(stateLive, 0)
                publishOptionalState()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // `clear` rather than `dispose` leaves the container reusable, so a later
                // `onCreate` can subscribe again.
                disposables.clear()
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)

            }

            override fun onResume(owner: LifecycleOwner) {
                setLiveValue(stateLive, 0)
                publishOptionalState()
            }

            override fun onStart(owner: LifecycleOwner) {
                setLiveValue(stateLive, 0)
                publishOptionalState()
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)

            }
        }
    }

    private fun startAccountCheck() {
        // Only the caller that moves the state from -1 to -2 starts a reload; repeated checks
        // while one runs are ignored until `resetAccountCheckState` restores -1.
        if (accountCheckState.compareAndSet(-1, -2)) {
            // Re-emitting the trigger now that the state is -2 lets `activatedLive` switch to 1.
            setLiveValue(stateLive, 0)
            disposables.add(userManager.reloadUser(false)
                    .doOnSuccess { user ->
                        val trialAvailable = userManager.isTrialAvailable(user)
                        val isUpdateAvailable = !userManager.isBlocked(user)
                        // Step 1 is chosen when no trial is available, or when the unblocked flag
                        // differs from `optionalShown`. Example: trial available, user not blocked
                        // (true) and optional hidden (false) gives step 1. With the optional
                        // shown, the step stays unchanged.
                        if (!trialAvailable) {
                            setLiveValue(stepLive, 1)
                        } else if (trialAvailable && isUpdateAvailable != this.isOptionalShown) {
                            setLiveValue(stepLive, 1)
                        }
                        // Runs only after a successful reload, never on error.
                        this.cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
                    }
                    .ignoreElement()
                    .onErrorComplete { t: Throwable ->
                        logger.error().log(TAG, ThrowableFormatter.format(t))
                        // Returning true turns every error into completion after logging, so the
                        // subscriber's error handler is not reached and `doFinally` still resets
                        // the state.
                        true
                    }
                    .doFinally { resetAccountCheckState() }
                    .subscribe({ }, { }))
        }
    }

    private fun resetAccountCheckState() {
        accountCheckState.set(-1)
        setLiveValue(stateLive, 0)
    }

    private fun showRetryStep() {
        setLiveValue(stepLive, 3)
    }

    private fun startTrialActivation() {
        // Same -1 to -2 guard as the account check, kept separately, so a check and an activation
        // can run at the same time.
        if (trialActivationState.compareAndSet(-1, -2)) {
            setLiveValue(stateLive, 0)
            disposables.add(userManager.activateTrial(true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnSuccess { setStepActive() }
                    .doFinally { resetTrialActivationState() }
                    .subscribe({ }, { }))
        }
    }

    private fun resetTrialActivationState() {
        trialActivationState.set(-1)
        setLiveValue(stateLive, 0)
    }

    private fun setStepActive() {
        setLiveValue(stepLive, 1)
    }

    /**
     * The event is fire-and-forget: step 2 is set at once without waiting for the send, and send
     * errors are swallowed.
     */
    private fun sendTrialPendingEvent() {
        disposables.add(kibana.send(KibanaEventFactory.createConversionEvent(CONVERSION_SOURCE.value()))
                .subscribe({ }, { }))
        setLiveValue(stepLive, 2)
    }

    fun onClickCheckActivation() {
        actionSubject.onNext(2)
    }

    /**
     * The secondary button's meaning depends on `optionalShown`: code 3 shows the retry step, and
     * code 4 starts trial activation.
     */
    fun onClickOtherAction() {
        if (optionalShown) {
            actionSubject.onNext(3)
        } else {
            actionSubject.onNext(4)
        }
    }

    fun onClickUpgrade() {
        actionSubject.onNext(1)
    }

    fun resetStepState() {
        setLiveValue(stepLive, 0)
    }

    /**
     * The `started` flag keeps the first `showOptional` for the ViewModel's lifetime, but the
     * observer is registered on every call so a new lifecycle after recreation still drives it.
     */
    fun start(lifecycle: Lifecycle, showOptional: Boolean) {
        if (!started) {
            started = true
            optionalShown = showOptional
            publishOptionalState()
        }
        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * `setValue` is only legal on the main thread, so background callbacks use `postValue`. That
     * call delivers asynchronously, and several posts before the main thread runs collapse to the
     * last value.
     */
    private fun <T> setLiveValue(live: MutableLiveData<T>, value: T?) {
        if (java.lang.Thread.currentThread() == Looper.getMainLooper().thread) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }

    /**
     * Publishes whether a billing service exists, which is independent of the `optionalShown`
     * flag.
     */
    private fun publishOptionalState() {
        setLiveValue(optionalLive, billingManager.hasBillingService())
    }

    override fun onCleared() {
        disposables.dispose()
        billingResult.get()?.also {
            disposables.add(it.stopSession()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ }, { }))
        }
    }

    // 1 while an account check or trial activation is running, else 0
    private fun updateAccountStatus(live: MediatorLiveData<Int>) {
        // Example: account check at -2 and activation at -1 gives an array containing -2, so the
        // flag is 1; both at -1 gives 0.
        val pending = if (intArrayOf(accountCheckState.get(), trialActivationState.get()).contains(-2)) 1 else 0
        val curr = live.value
        // A null current value is always written, so observers receive an initial 0 even when
        // nothing is pending.
        if (curr == null || pending != curr) {
            setLiveValue(live, pending)
        }
    }
}
