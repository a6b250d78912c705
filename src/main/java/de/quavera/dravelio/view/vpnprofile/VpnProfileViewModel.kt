package de.quavera.dravelio.view.vpnprofile

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.f
import androidx.lifecycle.p
import com.dravelio.logging.Logger
import de.quavera.dravelio.kibana.KibanaEventFactory
import one.j.a
import one.j.c
import one.kibana.KibanaManager
import one.sf.b
import one.t1.h
import one.t1.l
import one.telemetry.TelemetryRepository

/**
 * Holds the state of the VPN profile screen: asks for the system VPN permission and sends screen
 * and profile events, while keeping their subscriptions until the observed lifecycle is destroyed.
 */
class VpnProfileViewModel : p() {
    private object CreateErrorSink : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {

        }
    }

    private object TrackErrorSink : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {

        }
    }

    @SuppressLint("StaticFieldLeak")
    lateinit var context: Context

    lateinit var kibana: KibanaManager

    lateinit var logger: Logger

    lateinit var telemetryRepository: TelemetryRepository

    private val disposables = b()

    private val loading = l<Boolean>(false)

    private lateinit var launcherRequestVpnProfile: c<Intent>

    private var loadStarted = false

    private var lifecycleRegistered = false

    val loadingLiveData: LiveData<Boolean>
        get() = loading

    fun attach(
        lifecycle: f,
        launcherRequestVpnProfile: c<Intent>,
    ) {
        this.launcherRequestVpnProfile = launcherRequestVpnProfile
        // The observer is added on every call, so attaching twice to the same lifecycle registers
        // it twice; lifecycleRegistered does not guard this call.
        lifecycle.a(lifecycleObserver)
        if (!lifecycleRegistered) {
            lifecycleRegistered = true

        }
    }

    fun requestVpnPermission(fragment: VpnProfileFragment) {
        logger.info.log(TAG, "OK clicked")
        var prepareIntent: Intent? = null
        try {
            // prepare returns null when permission is already granted, so nothing is launched
            // then; if it throws, the error is logged and nothing is launched either.
            prepareIntent = VpnService.prepare(context)
        } catch (error: Throwable) {
            logger.error.logException(TAG, error)
        }
        // a non-null intent means the user still has to grant the VPN permission
        prepareIntent?.let {
            launcherRequestVpnProfile.a(it)
        }
    }

    fun onVpnPermissionResult(result: a) {
        // -1 is the result code for an accepted request; any other code, including a cancelled
        // dialog, only logs that no profile was created.
        if (result.b() == -1) {
            disposables.a(
                kibana.send(KibanaEventFactory.vpnProfileCreatedEvent())
                .D(one.kg.a.c())
                .B(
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
        // The loading flag is set to true for both outcomes, after the event is queued.
        loading.setLiveValue(true)
    }

    private fun onCreateSuccess() {

    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: h) {
            // onStart runs each time the screen becomes visible again, so the loadStarted flag
            // limits the screen event to once per view model.
            trackScreenOnce()
        }

        override fun onDestroy(owner: h) {
            // Disposing here ends pending event sends when the owner is destroyed, so their
            // callbacks no longer run after that.
            disposables.d()
        }

        override fun onResume(owner: h) {
            try {
                val packageInfo = context.packageManager
                        .getPackageInfo(context.packageName, 0)
                // A lookup failure is logged rather than thrown, so a resume is never aborted by
                // it.
                telemetryRepository.setAppVersion(packageInfo.versionName)
            } catch (error: Throwable) {
                logger.error.logException(TAG, error)
            }
        }
    }

    private fun trackScreenOnce() {
        if (!loadStarted) {
            loadStarted = true
            disposables.a(
                    kibana.send(KibanaEventFactory.vpnProfileScreenEvent())
                    .D(one.kg.a.c())
                    .w(one.kg.a.c())
                    .B(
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
     * Sets the value directly on the main thread and otherwise goes through the posting path, so
     * it can be called from any thread.
     */
    private fun <T> l<T>.setLiveValue(arg: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            n(arg)
        } else {
            l(arg)
        }
    }

    companion object {
        private val TAG = VpnProfileViewModel::class.java.simpleName
    }
}
