/*
 * Drives a trial countdown screen by exposing premium status, a countdown stage (0, 1 or 2) and
 * the remaining trial time as LiveData. attachLifecycle registers an observer whose onCreate
 * subscribes a throttled command stream and a periodic ping. Each ping makes a MediatorLiveData
 * source recompute the remaining time from the user manager. Command 1 sends a conversion event
 * and moves the stage to 1, and command 2 moves it to 2. The lateinit managers must be assigned
 * before attachLifecycle or the first ping, since both read userManager.
 */
package de.quavera.dravelio.view.countdown

import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.control.notification.INotificationCenter
import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.kibana.KibanaClient
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

class CountDownViewModel : ViewModel() {

    lateinit var notificationCenter: INotificationCenter

    lateinit var tracker: ITrackingManager


    lateinit var userManager: IUserManager2
    lateinit var billingManager: IBilling2Manager
    lateinit var kibana: KibanaClient

    private val stateRef = AtomicReference<IBillingSession>()
    /**
     * A PublishSubject does not replay, so commands sent before onCreate subscribes are dropped.
     */
    private val commands: PublishSubject<Int> = PublishSubject.create()
    private val disposables = CompositeDisposable()

    val premiumStatus: LiveData<Boolean>
        get() = _premiumStatus
    private val _premiumStatus = MutableLiveData<Boolean>()

    val countdownStage: LiveData<Int>
        get() = _countdownStage
    private val _countdownStage = MutableLiveData<Int>()

    val remainingTime: LiveData<Long>
        get() = _showRemaining
    private val _pingTrigger = MutableLiveData<Int>()
    private val _showRemaining = MediatorLiveData<Long>()

    private var initialized = false

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            updatePremiumStatus()
        }

        override fun onResume(owner: LifecycleOwner) {
            updatePremiumStatus()
        }

        override fun onCreate(owner: LifecycleOwner) {
            // throttleFirst keeps only the first command in each 200 ms window: commands at 0 ms
            // and 150 ms run only the first, and one at 250 ms runs again.
            disposables.add(commands.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe({ mode ->
                    when (mode) {
                        1 -> observePendingActivation()
                        2 -> markExpired()
                    }
                }, { }))
            // With an initial delay of 0 the first ping fires at once, then every 30000 ms;
            // setting the same value 0 each time still notifies the mediator source.
            disposables.add(Observable.interval(0, REFRESH_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ setLiveDataValue(_pingTrigger, 0) }, { }))
            updatePremiumStatus()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // clear rather than dispose leaves the composite usable if onCreate subscribes again.
            disposables.clear()
        }
    }

    init {
        setLiveDataValue(_countdownStage, 0)
        // The source lambda runs only while remainingTime has an active observer and a ping
        // arrives.
        _showRemaining.addSource(_pingTrigger) {
            val userInfo = userManager.getUser()
            val timeRemaining = userInfo?.let {
                userManager.getRemainingTrialTime(it)
            } ?: 0L
            // Negative remaining time is clamped, so -5000 becomes 0.
            val newValue = timeRemaining.coerceAtLeast(0L)
            // Writing only on change avoids notifying observers with a repeated value.
            if (_showRemaining.value != newValue) {
                setLiveDataValue(_showRemaining, newValue)
            }
        }
    }

    private fun markExpired() {
        setLiveDataValue(_countdownStage, 2)
    }

    private fun observePendingActivation() {
        // The stage is set to 1 right away, without waiting for the event to be sent.
        disposables.add(kibana.send(KibanaEventFactory.createConversionEvent(ConversionSource.TRIAL_ACTIVATION_PENDING.value()))
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({ onActivationComplete() }, { }))
        setLiveDataValue(_countdownStage, 1)
    }

    private fun onActivationComplete() {

    }

    // Sets the value directly on the main thread, posts it from any other thread.
    private fun <T> setLiveDataValue(liveData: MutableLiveData<T>, value: T) {
        // Comparing with the main looper's thread picks synchronous setValue there, because
        // calling setValue off the main thread throws.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    private fun updatePremiumStatus() {
        val isPremium = userManager.isPremium(userManager.getUser())
        setLiveDataValue(_premiumStatus, isPremium)
    }

    fun sendExpiredCommand() {
        commands.onNext(2)
    }

    fun sendActivateCommand() {
        commands.onNext(1)
    }

    fun resetCountdownStage() {
        setLiveDataValue(_countdownStage, 0)
    }

    fun attachLifecycle(lifecycle: androidx.lifecycle.Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        // Only the first attach triggers an immediate status update; later attaches only add the
        // observer again.
        if (!initialized) {
            initialized = true
            updatePremiumStatus()
        }
    }

    override fun onCleared() {
        disposables.dispose()
        val state = stateRef.get()
        if (state != null) {
            disposables.add(state.stopSession()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { }))
        }
    }

    companion object {
        // Interval at which the remaining time is refreshed
        private val REFRESH_INTERVAL = TimeUnit.MINUTES.toMillis(1) / 2
        val conversionSource = ConversionSource.TRIAL_COUNTDOWN
    }
}
