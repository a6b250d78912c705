/*
 * Drives a welcome screen: click handlers push step codes into a subject, and a subscription made
 * in onCreate throttles them and routes each code to one of three actions. Code 1 sends a
 * conversion event, and codes 2 and 3 each force a user reload guarded by its own AtomicInteger,
 * with code 2 also scheduling reload work. Progress goes out through stepData. Lifecycle callbacks
 * republish billing availability and reset a page index whose mediator re-reads the user's trial
 * period days. The lateinit collaborators must be assigned and attachLifecycle called first,
 * because commands are only handled between onCreate and onDestroy.
 */
package de.quavera.dravelio.view.welcome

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
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.kibana.KibanaClient
import io.reactivex.subjects.PublishSubject
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.control.work.CgWorkManager

class WelcomeViewModel : ViewModel() {

    lateinit var notificationCenter: INotificationCenter

    lateinit var tracker: ITrackingManager


    lateinit var userManager: IUserManager2
    lateinit var billingManager: IBilling2Manager
    lateinit var kibana: KibanaClient
    lateinit var logger: Logger
    lateinit var settings: SettingsRepository
    lateinit var cgWorkManager: CgWorkManager
    private var lifecycleAttached = false

    private val pendingRequest = AtomicReference<IBillingSession>()

    // -1 means idle, -2 means a request is running
    private val trialCheckState = AtomicInteger(-1)
    /**
     * Same -1/-2 convention as trialCheckState, but used by checkSubscription.
     */
    private val loadState = AtomicInteger(-1)

    /**
     * A PublishSubject keeps no past items, so codes sent while no subscription exists (before
     * onCreate or after onDestroy) are lost.
     */
    private val commandSubject: PublishSubject<Int> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    private val pageIndex = MutableLiveData<Int>()
    private val pageMediator = MediatorLiveData<Int>()
    private val billingReady = MutableLiveData<Boolean>()
    val billingReadyData: LiveData<Boolean>
        get() = billingReady

    private val stepState = MutableLiveData<Int>()
    val stepData: LiveData<Int>
        get() = stepState

    val pageMediatorData: LiveData<Int>
        get() = pageMediator

    /**
     * Only onCreate builds the command subscription, so after onDestroy clears it, commands stay
     * unhandled until another onCreate runs.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            resetPageIndex()
            // commands are throttled so repeated taps only trigger one action
            val subscription = commandSubject
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(StepNavigator(this@WelcomeViewModel)::dispatchStep, DropLifecycleErrorConsumer::consumeError)
            disposables.add(subscription)
            publishBillingState()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            disposables.clear()
        }

        override fun onResume(owner: LifecycleOwner) {
            resetPageIndex()
            publishBillingState()
        }

        override fun onStart(owner: LifecycleOwner) {
            resetPageIndex()
            publishBillingState()
        }
    }

    init {
        // LiveData does not skip equal values, so every resetPageIndex call, even with 0 again,
        // makes this lambda read the user anew. It runs only while pageMediatorData has an active
        // observer, and userManager must be set by then or its lateinit access throws.
        pageMediator.addSource(pageIndex) { index ->
            val info = userManager.getUser()
            val trialDays = info?.subscription?.product?.trialperiodDays
            // Skips the update when the days match, so observers see a change only. A null user or
            // product yields null days.
            if (trialDays != pageMediator.value) {
                setLiveValue(pageMediator, trialDays)
            }
        }

        setLiveValue(stepState, 0)
    }

    private fun checkSubscription() {
        // Starts a refresh only when loadState is -1. Only a failed refresh sets it back to -1, so
        // a second step 3 after a successful one does not start another refresh.
        if (loadState.compareAndSet(-1, -2)) {
            disposables.add(
                userManager.reloadUser(true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnComplete { setLiveValue(stepState, 1) }
                    .doOnError {
                        // The error still reaches DropErrorConsumer, so the step stays unchanged
                        // and nothing crashes.
                        logger.getError().log(TAG, ThrowableFormatter.format(it))
                        loadState.set(-1)
                    }
                    .subscribe({ onCheckComplete() }, DropErrorConsumer::consumeError)
            )
        }
    }

    private fun onCheckComplete() {
        // no-op
    }

    private fun loadTrialPeriod() {
        // Only a move from -1 to -2 starts a fetch, so a repeated step 2 while one is running is
        // ignored. The doFinally step below sets the state back to -1, so a later step 2 can
        // fetch again.
        if (trialCheckState.compareAndSet(-1, -2)) {
            disposables.add(
                userManager.reloadUser(true)
                    .doOnSuccess { cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER) }
                    .ignoreElement()
                    .doOnComplete { setLiveValue(stepState, 1) }
                    .onErrorComplete {
                        logger.getError().log(TAG, ThrowableFormatter.format(it))
                        true
                    }
                    .doFinally { trialCheckState.set(-1) }
                    .subscribe({ onTrialComplete() }, DropRetryErrorConsumer::consumeError)
            )
        }
    }

    private fun onTrialComplete() {
        // no-op
    }

    private fun trackTrialIntro() {
        // The event uses the companion's conversionSource.
        disposables.add(
            kibana.send(KibanaEventFactory.createConversionEvent(conversionSource.value()))
                .subscribe({ onTrackComplete() }, DropTrackErrorConsumer::consumeError)
        )
        // Set right away, without waiting for the send to finish or fail.
        setLiveValue(stepState, 2)
    }

    private fun onTrackComplete() {
        // no-op
    }

    private fun resetPageIndex() {
        setLiveValue(pageIndex, 0)
    }

    /**
     * Picks the update path by thread: setValue when the caller runs on the main looper's thread,
     * postValue from any other thread. This lets callbacks on background schedulers use the same
     * helper.
     */
    private fun <T> setLiveValue(live: MutableLiveData<T>, value: T?) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }

    /**
     * Called from onCreate, onStart and onResume, so billingReadyData follows the service state
     * each time the screen comes back.
     */
    private fun publishBillingState() {
        val ready = billingManager.hasBillingService()
        setLiveValue(billingReady, ready)
    }

    override fun onCleared() {
        disposables.dispose()
        // pendingRequest is read here, and a stored billing session is asked to stop.
        pendingRequest.get()?.let { pending ->
            disposables.add(
                pending.stopSession().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(DropIntConsumer::consumeStep, DropFetchErrorConsumer::consumeError)
            )
        }
    }

    fun onClickLogout() {
        // Code 3 maps to checkSubscription in StepNavigator.
        commandSubject.onNext(3)
    }

    fun onClickStartTrial() {
        // Code 2 maps to loadTrialPeriod.
        commandSubject.onNext(2)
    }

    fun onClickUpgrade() {
        // Code 1 maps to trackTrialIntro.
        commandSubject.onNext(1)
    }

    fun resetStep() {
        // Puts stepData back to its initial 0 so a finished step can be shown again.
        setLiveValue(stepState, 0)
    }

    fun attachLifecycle(lifecycle: Lifecycle) {
        // The observer receives every later lifecycle event, which drives the command subscription
        // and the billing and page refreshes.
        lifecycle.addObserver(lifecycleObserver)
        if (!lifecycleAttached) {
            lifecycleAttached = true
        }
    }

    companion object {
        private val TAG = WelcomeViewModel::class.java.simpleName
        val conversionSource = ConversionSource.TRIAL_INTRO
    }

    private class StepNavigator(private val model: WelcomeViewModel) {
        fun dispatchStep(step: Int) {
            // Any code other than 1, 2 or 3 is ignored.
            when (step) {
                1 -> model.trackTrialIntro()
                2 -> model.loadTrialPeriod()
                3 -> model.checkSubscription()
            }
        }
    }
}

/**
 * Each Drop object swallows what it receives, so errors passed here neither crash nor reach
 * RxJava's global handler.
 */
private object DropErrorConsumer { fun consumeError(ex: Throwable?) {} }

private object DropRetryErrorConsumer { fun consumeError(ex: Throwable?) {} }

private object DropTrackErrorConsumer { fun consumeError(ex: Throwable?) {} }

private object DropIntConsumer { fun consumeStep(ignored: Int?) {} }

private object DropFetchErrorConsumer { fun consumeError(ex: Throwable?) {} }

private object DropLifecycleErrorConsumer { fun consumeError(ex: Throwable?) {} }
