/*
 * Asks Android for permission to create a VPN profile and sends telemetry events for this screen
 * through the Kibana client, exposing a loading flag to the UI. The properties context, kibana,
 * logger and telemetryRepository must be assigned, and attach called, before the screen starts.
 * attach registers a lifecycle observer that sends the screen event on the first start, records
 * the app version on each resume and cancels pending sends on destroy. requestVpnPermission starts
 * the system dialog through the launcher, and onVpnPermissionResult handles its answer.
 */
package de.quavera.dravelio.view.vpnprofile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import de.quavera.dravelio.kibana.KibanaEventFactory
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class VpnProfileViewModel : ViewModel() {
    private object CreateErrorSink : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {

        }
    }

    private object TrackErrorSink : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {

        }
    }

    /**
     * Used by requestVpnPermission and by the resume handler, so it must be set before either runs
     * or the lateinit access throws.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    lateinit var kibana: KibanaClient

    lateinit var logger: Logger

    lateinit var telemetryRepository: TelemetryRepository

    /**
     * Holds the subscriptions from both event sends so the destroy handler can cancel them in one
     * call.
     */
    private val disposables = CompositeDisposable()

    private val loading = MutableLiveData<Boolean>(false)

    /**
     * Assigned only in attach; requestVpnPermission reads it only when a permission dialog is
     * needed, and it throws if attach has not run.
     */
    private lateinit var launcherRequestVpnProfile: ActivityResultLauncher<Intent>

    /**
     * Keeps the screen event to one send per view model instance, even when onStart fires again
     * after the app returns from the background.
     */
    private var loadStarted = false

    private var lifecycleRegistered = false

    val loadingLiveData: LiveData<Boolean>
        get() = loading

    /**
     * Each call replaces the stored launcher and adds the observer to the given lifecycle, so the
     * launcher from the latest call is the one used.
     */
    fun attach(
        lifecycle: Lifecycle,
        launcherRequestVpnProfile: ActivityResultLauncher<Intent>,
    ) {
        this.launcherRequestVpnProfile = launcherRequestVpnProfile
        lifecycle.addObserver(lifecycleObserver)
        if (!lifecycleRegistered) {
            lifecycleRegistered = true

        }
    }

    fun requestVpnPermission(fragment: VpnProfileFragment) {
        logger.info.log(TAG, "OK clicked")
        var prepareIntent: Intent? = null
        try {
            // prepare returns null when the permission is already granted, so no dialog is
            // launched; a thrown error is logged and handled the same way.
            prepareIntent = VpnService.prepare(context)
        } catch (error: Throwable) {
            logger.error.logException(TAG, error)
        }
        // a non-null intent means the user still has to grant the VPN permission
        prepareIntent?.let {
            launcherRequestVpnProfile.launch(it)
        }
    }

    fun onVpnPermissionResult(result: ActivityResult) {
        // RESULT_OK is the result code for an accepted request; any other code, including a
        // cancelled dialog, only logs that no profile was created.
        if (result.resultCode == Activity.RESULT_OK) {
            // The send runs on the io scheduler, and its outcome goes only to onCreateSuccess or
            // the error sink, never to the loading flag.
            disposables.add(
                kibana.send(KibanaEventFactory.vpnProfileCreatedEvent())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        onCreateSuccess()
                    },
                    { CreateErrorSink(it) },
                )
            )
            logger.info.log(TAG, "VPN profile created")
        } else {
            logger.info.log(TAG, "VPN profile not created")
        }
        // Runs on both branches and right after the send starts, not when it finishes.
        loading.setLiveValue(true)
    }

    private fun onCreateSuccess() {

    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            trackScreenOnce()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Clearing here ends pending event sends when the owner is destroyed, so their
            // callbacks no longer run after that.
            disposables.clear()
        }

        override fun onResume(owner: LifecycleOwner) {
            try {
                // Flags of 0 fetch only the basic package info; if the lookup fails, the error is
                // logged and the version is not updated.
                val packageInfo = context.packageManager
                        .getPackageInfo(context.packageName, 0)
                telemetryRepository.setAppVersion(packageInfo.versionName)
            } catch (error: Throwable) {
                logger.error.logException(TAG, error)
            }
        }
    }

    private fun trackScreenOnce() {
        if (!loadStarted) {
            // The flag is set before sending, so a failed send is not retried on a later start.
            loadStarted = true
            disposables.add(
                    kibana.send(KibanaEventFactory.vpnProfileScreenEvent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        {
                            onTrackSuccess()
                        },
                        { TrackErrorSink(it) },
                    )
            )
        }
    }

    private fun onTrackSuccess() {

    }

    /**
     * setValue works only on the main thread, so calls from other threads use postValue, which
     * delivers later on the main thread; for example, a call from an io thread is posted.
     */
    private fun <T> MutableLiveData<T>.setLiveValue(arg: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            setValue(arg)
        } else {
            postValue(arg)
        }
    }

    companion object {
        private val TAG = VpnProfileViewModel::class.java.simpleName
    }
}
