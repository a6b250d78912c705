/*
 * Keeps the state of the paywall screen and reacts to two event codes. `start` fixes the paywall
 * type once and attaches a lifecycle observer. On create that observer subscribes to a throttled
 * event stream, and on create, start and resume it re-triggers the loading mediator and reloads
 * the premium flag. Event 1 sends a conversion event to Kibana and sets the step to 2. Event 2
 * reloads the user, guarded by the atomic load state, and sets the step to 1 on success. The
 * loading trigger feeds resultState, which in turn drives enabledLive.
 */
package de.quavera.dravelio.view.upgraderequired

import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.control.notification.INotificationCenter
import io.reactivex.functions.Consumer

import io.reactivex.functions.Action

import io.reactivex.disposables.CompositeDisposable

import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.kibana.KibanaClient
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

class PaywallViewModel : ViewModel() {

    lateinit var notificationCenter: INotificationCenter

    lateinit var tracker: ITrackingManager


    /**
     * userManager must be assigned before `start` and kibana before the first event 1, because
     * reading an unassigned lateinit property throws.
     */
    lateinit var userManager: IUserManager2
    lateinit var kibana: KibanaClient
    lateinit var billingManager: IBilling2Manager

    private var isStarted = false
    /**
     * Stays 0 until `start`; conversionSource maps 0 to SUBSCRIPTION_REQUIRED.
     */
    var paywallType = 0
        private set

    /**
     * Only read in onCleared; when it holds no session, nothing is stopped there.
     */
    private val subscriptionSource = AtomicReference<IBillingSession>()
    // -1 while idle, -2 while the user is being refreshed
    private val loadState = AtomicInteger(-1)

    /**
     * Only 0 is ever written here; each write is just a trigger that makes resultState recompute
     * from loadState.
     */
    private val loadingState = MutableLiveData<Int>()
    /**
     * Starts at 0; event 1 sets 2, a successful user reload sets 1, and resetStep returns it to 0.
     */
    private val stepState = MutableLiveData<Int>().also { updateValue(it, 0) }
    private val premiumState = MutableLiveData<Boolean>()

    val premiumLive: LiveData<Boolean> = premiumState
    /**
     * Holds 1 while a user reload runs and 0 otherwise.
     */
    private val resultState = MediatorLiveData<Int>()
    val stepLive: LiveData<Int> = stepState
    val resultLive: LiveData<Int> = resultState
    /**
     * Starts false and follows resultState: 1 gives true, 0 gives false.
     */
    private val enabledLive = MediatorLiveData<Boolean>()
    private val events = PublishSubject.create<Int>()
    private val disposables = CompositeDisposable()
    private val lifecycleObserver: DefaultLifecycleObserver

    init {
        resultState.addSource(loadingState) { invokeSubscribeConsumer(it) }
        enabledLive.addSource(resultLive) { invokeResultConsumer(it) }
        updateValue(enabledLive, false)

        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // This subscription is added here and cleared in onDestroy, so each create starts
                // a fresh subscription on the io scheduler.
                disposables
                        .add(events.subscribeOn(Schedulers.io())
                                .observeOn(Schedulers.io())
                                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                                .subscribe(Consumer {
                                    // throttleFirst drops any event that arrives within 500 ms
                                    // after an accepted one, whatever its code. For example,
                                    // emitTypeOne at 0 ms followed by emitTypeTwo at 300 ms runs
                                    // only the conversion.
                                    when (it) {
                                        1 -> trackConversion()
                                        2 -> startLoading()
                                    }
                                }, Consumer {
                                    PaywallIgnoreErrorLifecycle.invoke(it)
                                }))
                // This re-triggers the loading mediator and refreshes the premium flag. onStart
                // and onResume repeat the same steps, so the state is current whenever the screen
                // returns.
                updateValue(loadingState, 0)
                updatePremiumState()
            }

            override fun onStart(owner: LifecycleOwner) {
                updateValue(loadingState, 0)
                updatePremiumState()
            }

            override fun onResume(owner: LifecycleOwner) {
                updateValue(loadingState, 0)
                updatePremiumState()
            }

            override fun onDestroy(owner: LifecycleOwner) {
                // clear disposes the current subscriptions but keeps the composite usable for the
                // next onCreate; onCleared uses dispose instead.
                disposables.clear()
            }
        }
    }

    /**
     * conversionSource is resolved at call time from paywallType. The send's result and errors are
     * ignored, and the step moves to 2 without waiting for the send to finish.
     */
    private fun trackConversion() {
        disposables
                .add(kibana.send(KibanaEventFactory.createConversionEvent(conversionSource.value()))
                        .subscribe(Action {}, Consumer { PaywallIgnoreTrackingError.invoke(it) }))
        updateValue(stepState, 2)
    }

    private fun startLoading() {
        // Only the call that moves the state from -1 to -2 starts a reload; calls made while a
        // reload runs return without effect. The write below makes resultState read -2 and switch
        // to 1.
        if (loadState.compareAndSet(-1, -2)) {
            updateValue(loadingState, 0)
            disposables
                    .add(userManager.reloadUser(true).ignoreElement()
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .doOnComplete(Action { updateValue(stepState, 1) })
                            .doFinally(Action {
                                // doFinally runs after success, error or disposal. It resets the
                                // state to -1 before triggering the mediator, so resultState
                                // recomputes to 0.
                                loadState.set(-1)
                                updateValue(loadingState, 0)
                            })
                            .subscribe(Action { }, Consumer { PaywallIgnoreRefreshError.invoke(it) }))
        }
    }

    fun emitTypeOne() {
        events.onNext(1)
    }

    fun emitTypeTwo() {
        events.onNext(2)
    }

    fun resetStep() {
        updateValue(stepState, 0)
    }

    fun start(
            lifecycle: Lifecycle,
            paywallType: Int
    ) {
        // Only the first call stores the type: start(lc, 3) followed by start(lc, 1) leaves
        // paywallType at 3. The observer is still added on every call.
        if (!isStarted) {
            isStarted = true
            this.paywallType = paywallType
            updatePremiumState()
        }

        lifecycle.addObserver(lifecycleObserver)
    }

    val conversionSource: ConversionSource
        get() = when (paywallType) {
            1 -> ConversionSource.SUBSCRIPTION_REQUIRED
            2 -> ConversionSource.SUBSCRIPTION_REQUIRED_FOR_TRIAL
            3 -> ConversionSource.SUBSCRIPTION_EXPIRED
            4 -> ConversionSource.TRIAL_EXPIRED
            else -> ConversionSource.SUBSCRIPTION_REQUIRED
        }

    private fun invokeSubscribeConsumer(
            flags: Int?
    ) {
        // The trigger value is ignored; the state is read from loadState instead.
        updateSubscriptionState(resultState)
    }

    private fun invokeResultConsumer(
            enabled: Int?
    ) {
        // Any other value, including null, leaves enabledLive unchanged.
        when (enabled) {
            0 -> updateValue(enabledLive, false)
            1 -> updateValue(enabledLive, true)
        }
    }

    private fun updateSubscriptionState(
            result: MediatorLiveData<Int>
    ) {
        // For example, a loadState of -2 gives 1 and -1 gives 0.
        val loading = if (listOf(loadState.get()).contains(-2)) 1 else 0
        val currentResult = result.value
        // It writes only when the value is empty or changed, so repeated triggers with the same
        // load state do not notify enabledLive again.
        if (currentResult == null || loading != currentResult) {
            updateValue(result, loading)
        }
    }

    // setValue on the main thread, postValue from any other thread
    private fun <T> updateValue(live: MutableLiveData<T>, value: T) {
        // Thanks to postValue, callbacks on the io scheduler can update LiveData, but several
        // posts made before the main thread runs may collapse into the last one.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }

    private fun updatePremiumState() {
        // Reads the current user synchronously; called from `start` and from each create, start
        // and resume.
        updateValue(premiumState, userManager.isPremium(userManager.getUser()))
    }

    override fun onCleared() {
        // Existing subscriptions are disposed before the stored session, if any, is stopped.
        disposables.dispose()
        subscriptionSource.get()
                ?.let {
                    disposables
                            .add(it.stopSession()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io())
                                    .subscribe(Consumer {
                                        PaywallIgnoreTaskResult.invoke(it)
                                    }, Consumer {
                                        PaywallIgnoreTaskError.invoke(it)
                                    }))
                }
    }

    companion object
}
