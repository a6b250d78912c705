/*
 * Reports VPN permission by asking VpnService.prepare, treating any thrown exception as no
 * permission. The inner InternalClient follows a binding to IVpnManagerService. onServiceConnected
 * stores the binder proxy and sets the setup state to 3. A failure there, or a disconnect, resets
 * the state to 1.
 */
package dravelio.vpnmanager.control.vpnservice

import android.app.Application
import android.content.ComponentName
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Binder
import android.os.IBinder
import android.util.Log

import com.dravelio.logging.Throwables

import dravelio.vpnmanager.aidl.IVpnManagerService

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class LightVpnClientImpl constructor(private val app: Application) : ILightVpnClient {

    override val hasVpnPermission: Boolean
        get() {
            return try {
                // prepare returns a consent Intent while permission is missing and null once the
                // user has granted it.
                val intent = VpnService.prepare(app)
                if (intent == null)
                    true
                else
                    false

            } catch (t: Throwable) {
                false
            }

        }

    init {
        // Creates an InternalClient without keeping a reference to it.
        InternalClient()
    }

    /**
     * Handles connection status to internal service.
     */
    inner class InternalClient : Binder(), ServiceConnection {

        private val mIsSetup = AtomicInteger(1)
        private val mService = AtomicReference<IVpnManagerService>()

        override fun onServiceConnected(name: ComponentName?, service: IBinder) {
            try {
                // asInterface turns the raw IBinder into an IVpnManagerService, returning a proxy
                // for a remote binder.
                val binder = IVpnManagerService.Stub.asInterface(service)
                mService.set(binder)
                mIsSetup.set(3)

            } catch (e: Throwable) {

                Log.i(TAG, "internal client - onServiceConnected(): FAILED")
                Log.e(TAG, Throwables.getStackTraceString(e))
                mIsSetup.set(1)
            }

        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Log.i(TAG, "internal client - onServiceDisconnected()")
            mIsSetup.set(1)
        }
    }

    companion object {

        private val TAG = LightVpnClientImpl::class.java.simpleName
    }

}
