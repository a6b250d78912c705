package de.quavera.dravelio.view.upgraderequired

import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.f
import androidx.lifecycle.k
import androidx.lifecycle.p

import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

import one.billing.BillingManager
import one.billing.BillingTask
import one.db.EventLogger
import one.kg.a
import one.lg.b
import one.t1.h
import one.t1.l

/**
 * The four lateinit dependencies must be assigned before start or any lifecycle callback, or
 * access throws.
 */
class PaywallViewModel : p() {

    lateinit var userManager: IUserManager2
    lateinit var kibana: KibanaEvents
    lateinit var billingManager: BillingManager
    lateinit var eventLogger: EventLogger

    private var isStarted = false
    var paywallType = 0
        private set

    /**
     * Only read in e(); when it holds no task, nothing is executed there.
     */
    private val subscriptionSource = AtomicReference<BillingTask>()
    // -1 while idle, -2 while the user is being refreshed
    private val loadState = AtomicInteger(-1)

    private val loadingState = l<Int>()
    private val stepState = l<Int>().also { updateValue(it, 0) }
    private val premiumState = l<Boolean>()

    val premiumLive: LiveData<Boolean> = premiumState
    private val resultState = k<Int>()
    val stepLive: LiveData<Int> = stepState
    val resultLive: LiveData<Int> = resultState
    private val enabledLive = k<Boolean>()
    private val events = b.U0<Int>()
    private val disposables = one.sf.b()
    private val lifecycleObserver: DefaultLifecycleObserver

    init {
        resultState.o(loadingState) { invokeSubscribeConsumer(it) }
        enabledLive.o(resultLive) { invokeResultConsumer(it) }
        // enabledLive starts false until resultLive delivers a value.
        updateValue(enabledLive, false)

        lifecycleObserver = object : DefaultLifecycleObserver {
            override fun onCreate(owner: h) {
                disposables
                        .a(events.F0(a.c())
                                .n0(a.c())
                                .I0(500L, TimeUnit.MILLISECONDS)
                                .B0(one.uf.e {
                                    // Event 1 records a conversion, event 2 starts a user refresh;
                                    // other values are ignored.
                                    when (it) {
                                        1 -> trackConversion()
                                        2 -> startLoading()
                                    }
                                }, one.uf.e {
                                    PaywallIgnoreErrorLifecycle.invoke(it)
                                }))
                // Recomputes the loading result and premium flag each time the owner is created,
                // started or resumed.
                updateValue(loadingState, 0)
                updatePremiumState()
            }

            override fun onStart(owner: h) {
                updateValue(loadingState, 0)
                updatePremiumState()
            }

            override fun onResume(owner: h) {
                updateValue(loadingState, 0)
                updatePremiumState()
            }

            override fun onDestroy(owner: h) {
                // Disposing here also drops any refresh still in flight, so loadState may stay at
                // -2.
                disposables.d()
            }
        }
    }

    private fun trackConversion() {
        disposables
                .a(kibana.track(KibanaEventFactory.createConversionEvent(conversionSource.value()))
                        .B(one.uf.a {}, one.uf.e { PaywallIgnoreTrackingError.invoke(it) }))
        // Step 2 is set right away, without waiting for tracking to finish.
        updateValue(stepState, 2)
    }

    private fun startLoading() {
        // Only the move from -1 to -2 starts a refresh, so repeated requests never run two
        // refreshes at once.
        if (loadState.compareAndSet(-1, -2)) {
            // Pushes loadingState so resultState is recomputed and shows 1 while loadState is -2.
            updateValue(loadingState, 0)
            disposables
                    .a(userManager.refresh(true)
                            .w(a.c())
                            .D(a.c())
                            .o(one.uf.a { updateValue(stepState, 1) })
                            .s(one.uf.a {
                                // Back to idle, so the next request can start a new refresh.
                                loadState.set(-1)
                                updateValue(loadingState, 0)
                            })
                            .B(one.uf.a { }, one.uf.e { PaywallIgnoreRefreshError.invoke(it) }))
        }
    }

    fun emitTypeOne() {
        events.e(1)
    }

    fun emitTypeTwo() {
        events.e(2)
    }

    fun resetStep() {
        updateValue(stepState, 0)
    }

    fun start(
            lifecycle: f,
            paywallType: Int
    ) {
        // paywallType is fixed by the first call; later calls keep it but still register the
        // observer.
        if (!isStarted) {
            isStarted = true
            this.paywallType = paywallType
            updatePremiumState()
        }

        // Runs on every call, so calling start again adds the observer again.
        lifecycle.a(lifecycleObserver)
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
        updateSubscriptionState(resultState)
    }

    private fun invokeResultConsumer(
            enabled: Int?
    ) {
        // Values other than 0 and 1, including null, leave enabledLive as it is.
        when (enabled) {
            0 -> updateValue(enabledLive, false)
            1 -> updateValue(enabledLive, true)
        }
    }

    private fun updateSubscriptionState(
            result: k<Int>
    ) {
        // 1 while a refresh is running (state -2), otherwise 0.
        val loading = if (listOf(loadState.get()).contains(-2)) 1 else 0
        val currentResult = result.e()
        // Writes only when unset or changed, so observers are not notified again with the same
        // value.
        if (currentResult == null || loading != currentResult) {
            updateValue(result, loading)
        }
    }

    // setValue on the main thread, postValue from any other thread
    private fun <T> updateValue(live: l<T>, value: T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.n(value)
        } else {
            live.l(value)
        }
    }

    private fun updatePremiumState() {
        updateValue(premiumState, billingManager.isPremium())
    }

    override fun e() {
        // Existing subscriptions are disposed before the stored task, if any, is run and added.
        disposables.d()
        subscriptionSource.get()
                ?.let {
                    disposables
                            .a(it.execute()
                                    .z(a.c())
                                    .s(a.c())
                                    .x(one.uf.e {
                                        PaywallIgnoreTaskResult.invoke(it)
                                    }, one.uf.e {
                                        PaywallIgnoreTaskError.invoke(it)
                                    }))
                }
    }

    companion object
}
