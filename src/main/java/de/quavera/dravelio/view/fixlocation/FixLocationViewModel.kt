/*
 * Tracks whether the device's location service is on and both location permissions are granted,
 * and drives a numbered step flow for fixing location. Once attached to a lifecycle, the observer
 * pushes a tick into triggerEvents every 250 ms and on each start or resume. The three mediators
 * re-evaluate on each tick while they are observed. Click handlers send codes through
 * stateSubject, which are throttled and mapped to step changes or a permission-grant event.
 * context, telemetryRepository and notificationCenter must be set before attachLifecycle, because
 * the mediators and the observer read them.
 */
package de.quavera.dravelio.view.fixlocation

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Build
import android.os.Looper.getMainLooper
import android.provider.Settings

import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.core.content.ContextCompat.getSystemService
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.lang.Thread.currentThread
import java.util.concurrent.TimeUnit

import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.repositories.contracts.TelemetryRepository

open class FixLocationViewModel : ViewModel() {

    lateinit var context: Context
    lateinit var telemetryRepository: TelemetryRepository
    lateinit var notificationCenter: INotificationCenter

    /**
     * Holds the polling and navigation subscriptions; cleared in onDestroy.
     */
    private val disposables = CompositeDisposable()

    /**
     * Carries navigation codes 1 to 4 from the click handlers to the switch in the onCreate
     * subscription.
     */
    private val stateSubject: PublishSubject<Int> = PublishSubject.create()
    /**
     * The emitted value is ignored; each emission only makes the mediators re-check device state.
     */
    private val triggerEvents = MutableLiveData<Int>()
    private var permissionGrantEvents = MutableLiveData<Boolean>()

    private val stepState = MutableLiveData<Int>()
    val locationEnabled: LiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            addSource(triggerEvents) {
                val isLocationEnabled = checkLocationEnabled()
                // Sets the value only when it differs, so the 250 ms polling does not re-notify
                // observers with an unchanged result. The initial null always differs, so the
                // first check always sets it.
                if (isLocationEnabled != value)
                    setLiveValue(isLocationEnabled)
            }
        }
    val permissionGranted: LiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            addSource(triggerEvents) {
                val hasPermissions = checkLocationPermissions()
                if (hasPermissions != value)
                    setLiveValue(hasPermissions)

            }
        }
    val locationFixed: LiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            addSource(triggerEvents) {
                // Latches: once the value is true, later ticks do nothing, so
                // setLocationFixed(true) is written only while the value is still not true.
                if (value != true && (checkLocationEnabled() and checkLocationPermissions())) {
                    telemetryRepository.setLocationFixed(true)
                    setLiveValue(true)
                }
            }
            addSource(permissionGrantEvents) {
                // Marks the location as fixed without checking the settings or permissions;
                // reached through onPermissionGranted or navigation code 3.
                if (value != true) {
                    telemetryRepository.setLocationFixed(true)
                    setLiveValue(true)
                }
            }
        }

    // Current step of the flow
    val status: LiveData<Int> = stepState

    private fun checkLocationEnabled(): Boolean {
        return when {
            // From API 28 this asks LocationManager directly, and a missing manager counts as off;
            // older versions read the LOCATION_MODE secure setting instead.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> getSystemService(
                context,
                LocationManager::class.java
            )?.isLocationEnabled == true

            else -> Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE) != Settings.Secure.LOCATION_MODE_OFF
        }
    }

    // Sets the value directly on the main thread, posts it from any other thread
    private fun <T> MutableLiveData<T>.setLiveValue(value: T) {
        // Interval ticks and navigation codes arrive on io threads, where setValue is not allowed,
        // so those paths fall back to postValue.
        if (getMainLooper().thread == currentThread()) {
            setValue(value)
        } else {
            postValue(value)
        }
    }


    /**
     * Requires both coarse and fine location; coarse alone yields false.
     */
    private fun checkLocationPermissions() =
        checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PERMISSION_GRANTED &&
                checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED


    fun onPermissionGranted() {
        permissionGrantEvents.setLiveValue(true)
    }

    fun onClickRequestPermission() {
        stateSubject.onNext(1)
    }

    fun onClickServiceSettings() {
        stateSubject.onNext(2)
    }

    fun navigateStep3() {
        stateSubject.onNext(3)
    }

    fun onClickUseLimitedWifiFeature() {
        stateSubject.onNext(4)
    }

    fun showStep2() {
        stepState.setLiveValue(2)
    }

    fun showStep3() {
        stepState.setLiveValue(3)
    }

    fun completeStep1() {
        // Counts one attempt each time step 1 is completed, before the step changes.
        telemetryRepository.locationPermissionAttemptCount = telemetryRepository.locationPermissionAttemptCount + 1
        stepState.setLiveValue(1)
    }

    fun resetStatus() {
        stepState.setLiveValue(0)
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // A zero initial delay makes the first check immediate. Errors from both streams are
        // swallowed by the empty handlers, which ends that stream without a crash.
        override fun onCreate(owner: LifecycleOwner) {
            // Re-check location state and permissions every 250 ms
            disposables.add(
                Observable.interval(
                    0L,
                    250L, TimeUnit.MILLISECONDS
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ triggerEvents.setLiveValue(0) }) { }
            )
            // Navigation requests
            disposables.add(
                stateSubject
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe({
                        // throttleFirst keeps the first code and drops any others within the next
                        // 500 ms, so taps at 0 ms and 300 ms run only once. Unlisted codes are
                        // ignored.
                        when (it) {
                            1 -> completeStep1()
                            2 -> showStep2()
                            3 -> onPermissionGranted()
                            4 -> showStep3()
                        }
                    })
                    { }
            )
        }

        override fun onStart(owner: LifecycleOwner) {
            triggerEvents.setLiveValue(0)
            // Any Wi-Fi notification is cancelled whenever the screen becomes visible.
            notificationCenter.cancelWifiNotification()
        }

        override fun onResume(owner: LifecycleOwner) {
            triggerEvents.setLiveValue(0)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // clear disposes the subscriptions but keeps the container usable, so a later onCreate
            // can add new ones.
            disposables.clear()
        }
    }

    /**
     * Call only after the lateinit fields are set, since the observer's callbacks use them.
     */
    fun attachLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    companion object

}
