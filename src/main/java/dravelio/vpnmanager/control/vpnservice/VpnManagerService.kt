package dravelio.vpnmanager.control.vpnservice

import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Network
import android.net.VpnService
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.getSystemService
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.wireguard.android.backend.GoBackend
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.util.VpnNetworkUtils
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.launch
import one.binder.VpnManagerBinder
import one.foreground.ForegroundHelper
import one.logging.ErrorFormatter
import one.notification.NotificationHelper
import one.secondary.DefaultSecondaryBackend
import one.secondary.SecondaryBackend
import one.tunnel.DefaultTunnelBackend
import one.tunnel.TunnelBackend
import one.yj.c1
import one.yj.n0
import one.yj.o0
import one.yj.p2
import one.yj.w
import one.yj.y

class VpnManagerService : VpnService() {

    companion object {
        private val TAG = VpnManagerService::class.java.simpleName
    }

    private var foregroundHelper: ForegroundHelper? = null
    private var notificationManager: NotificationManager? = null
    private var tunnelBackend: TunnelBackend? = null
    private var secondaryBackend: SecondaryBackend? = null

    private val supervisorJob = p2.b()
    private val scope: n0 = o0.a(supervisorJob.J(c1.b()))
    private val disposables = one.sf.b()
    private val startupLock = AtomicBoolean(false)
    private val readyState: w<Boolean> = y.b()
    private val tunnelManager = TunnelManager()
    private val binder: VpnManagerBinder = VpnManagerBinder(
        { request ->
            scope.launch(c1.b()) {
                readyState.B()
                tunnelBackend?.configure(request)
            }
        },
        { response ->
            scope.launch(c1.b()) {
                readyState.B()
                secondaryBackend?.configure(response)
            }
        },
        { appPackageName ->
            scope.launch(c1.b()) {
                readyState.B()
                // A null package name or key data is ignored, and no backend call is made.
                appPackageName?.let { tunnelBackend?.update(it) }
            }
        },
        { data ->
            scope.launch(c1.b()) {
                readyState.B()
                data?.let { secondaryBackend?.addKey(it) }
            }
        },
        {
            scope.launch(c1.b()) {
                readyState.B()
                tunnelBackend?.connect()
            }
        },
        {
            scope.launch(c1.b()) {
                readyState.B()
                secondaryBackend?.connect()
            }
        },
        {
            scope.launch(c1.b()) {
                readyState.B()
                // The tunnel backend is disconnected before the secondary one, sequentially,
                // inside one coroutine.
                tunnelBackend?.disconnect()
                secondaryBackend?.disconnect()
            }
        },
        {
            // Reports not connected until startup has completed. The connected state is true if
            // either backend is connected.
            if (!readyState.m()) false
            else tunnelBackend?.isConnected() ?: false || secondaryBackend?.isConnected() ?: false
        },
        { ConnectionStatus.DISCONNECTED },
        { tunnelManager.hasActiveDescriptor() },
        { tunnelManager.hasBackupDescriptor() }
    )

    private fun internalOnCreate() {
        foregroundHelper = ForegroundHelper(this).apply {
            start()

            disposables.a(
                observeState().E { state ->
                    // State 1 stops both backends
                    if (state == 1) {
                        secondaryBackend?.stop()
                        tunnelBackend?.stop()
                    }
                }.B0(
                    {},
                    {}
                )
            )
        }

        // The callback re-posts the foreground notification on the main dispatcher whenever the
        // tunnel backend asks for it.
        tunnelBackend = DefaultTunnelBackend(applicationContext, tunnelManager) {
            scope.launch(c1.b()) {
                showForegroundNotification()
            }
        }

        secondaryBackend = DefaultSecondaryBackend(applicationContext, tunnelManager)
        notificationManager = getSystemService<NotificationManager>()
    }


    override fun onBind(intent: Intent): IBinder = binder

    /**
     * The notification is rebuilt so its content follows configuration changes such as locale.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        scope.launch(c1.b()) {
            showForegroundNotification()
        }
    }

    override fun onCreate() {
        super.onCreate()

        // The notification is posted in its own coroutine, separate from startup, so it does not
        // wait for internalOnCreate.
        scope.launch(c1.b()) { showForegroundNotification() }

        scope.launch(c1.b()) {
            // Only one startup attempt runs at a time. A concurrent onCreate launch skips instead
            // of waiting, and the flag is reset in finally even if startup throws.
            if (!startupLock.compareAndSet(false, true)) return@launch
            try {
                if (readyState.j()) {
                    runCatching {
                        internalOnCreate()
                        // The ready value is set only after both backends and the foreground
                        // helper exist. A failure during setup stores false instead.
                        readyState.Q0(true)
                    }.onFailure {
                        readyState.Q0(false)
                    }
                }
            } finally {
                startupLock.set(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        scope.launch(c1.b()) {
            readyState.B()
            foregroundHelper?.stop()
        }
    }

    override fun onRevoke() {
        Log.i(TAG, "onRevoke() called (VPN system profile: ${runCatching { prepare(this) == null }.getOrDefault(false)})")
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        scope.launch(c1.b()) {
            showForegroundNotification()
            readyState.B()

            // Always-on is only started when the system launches the service through the
            // VpnService interface action on supporting devices.
            if (intent.action == SERVICE_INTERFACE && VpnNetworkUtils.isAlwaysOnSupported) {
                disposables.a(
                    tunnelManager.enableAlwaysOn().B(
                        {},
                        {}
                    )
                )
            }
        }
        // After the process is killed, the service is not recreated with a null intent, which
        // matches onStartCommand's non-null intent parameter.
        return START_NOT_STICKY
    }

    private fun showForegroundNotification() {
        NotificationHelper.buildDefaultNotification(
            application,
            true
        ).also {
            // Falls back to the default notification when buildNotification returns null.
            val notification = NotificationHelper.buildNotification(
                application,
                true,
                it
            ) ?: it
            // Any exception from startForeground is discarded, so a notification failure never
            // crashes the service.
            try {
                startForeground(
                    1,
                    notification
                )
            } catch (ignore: Throwable) {
            }
        }
    }

    private interface VpnBuilder : GoBackend.a.a_2, VpnHostHolder.VpnHost

    private inner class TunnelManager : VpnHostHolder {
        private val activeDescriptor = AtomicReference<ParcelFileDescriptor?>()
        private val backupDescriptor = AtomicReference<ParcelFileDescriptor?>()

        override fun createBuilder(): VpnBuilder = VpnBuilderImpl()

        /**
         * Excludes the socket from the VPN, so backend traffic does not loop back into the tunnel.
         */
        override fun protectSocket(socket: Int) = protect(socket)

        /**
         * The backup descriptor is always closed. The active one is kept when there is none or
         * when always-on mode is 1, so the always-on interface can outlive a disconnect.
         */
        override fun release() {
            val currentDescriptor = activeDescriptor.get()

            backupDescriptor.getAndSet(null)?.runCatching { close() }

            // Mode 1 keeps the always-on descriptor open
            if (currentDescriptor == null ||
                VpnNetworkUtils.alwaysOnMode() == 1
            )
                return

            // The reference is cleared before closing, so hasActiveDescriptor() reports false
            // while the close is in progress.
            activeDescriptor.set(null)
            runCatching { currentDescriptor.close() }
        }

        fun hasActiveDescriptor() = activeDescriptor.get() != null

        fun hasBackupDescriptor() = backupDescriptor.get() != null

        override fun updateUnderlyingNetworks(networks: Array<Network>?) {
            setUnderlyingNetworks(networks)
        }

        fun enableAlwaysOn(): one.pf.a =
            one.pf.a.u {
                startAlwaysOn()
            }.y { throwable ->
                Log.w(TAG, ErrorFormatter.format(throwable))
                true
            }.D(one.kg.a.c())

        private fun createTunDevice(): ParcelFileDescriptor? {
            val result = runCatching {
                Builder()
                    .addAddress(IPv4.from("172.16.2.1").toInetAddress(), 32)
                    .addRoute(IPv4(0).toInetAddress(), 0)
                    .addRoute(IPv6(0L, 0L).toInetAddress(), 0)
                    .establish()
            }.onSuccess {
                if (it == null) {
                    Log.i(
                        TAG, "error - compat always on vpn: cannot create tun device"
                    )
                }
            }.onFailure {
                Log.i(
                    TAG,
                    "error - compat always on vpn: cannot create tun device (${it.javaClass.simpleName}: ${it.message})"
                )
                Log.w(TAG, ErrorFormatter.format(it))
                // This returns from createTunDevice itself, not just from the lambda, so a thrown
                // exception yields null after logging.
                return null
            }.getOrNull()

            return result
        }

        private fun startAlwaysOn() {
            if (!VpnNetworkUtils.isAlwaysOnSupported) {
                Log.i(TAG, "alwaysOn VPN is not supported")
                return
            }
            // If a tunnel already exists, its backup descriptor is duplicated rather than moved.
            // The backup stays owned by backupDescriptor, and activeDescriptor gets its own copy
            // to close later.
            val newDescriptor =
                backupDescriptor.get().run {
                    if (this != null) {
                        Log.i(TAG, "enable always on vpn: copy active connection")
                        this.dup()
                    } else {
                        Log.i(TAG, "enable always on vpn: start dummy connection")
                        createTunDevice()
                    }
                }

            // If createTunDevice() returns null, activeDescriptor becomes null and the previous
            // descriptor is still closed.
            activeDescriptor.getAndSet(newDescriptor)?.runCatching { close() }
        }

        private inner class VpnBuilderImpl : VpnBuilder {
            private val builder: Builder = Builder()

            override fun a(address: InetAddress, prefixLength: Int) {
                builder.addAddress(address, prefixLength)
            }

            override fun b(session: String) {
                builder.setSession(session)
            }

            override fun c(mtu: Int) {
                builder.setMtu(mtu)
            }

            override fun d(address: InetAddress, prefixLength: Int) {
                builder.addRoute(address, prefixLength)
            }

            override fun e(name: String) {
                builder.addAllowedApplication(name)
            }

            override fun f(name: String) {
                builder.addDisallowedApplication(name)
            }

            /**
             * Builds the tunnel interface. With always-on support, two descriptors for the same
             * interface exist: the original is kept in activeDescriptor and the duplicate is
             * returned and kept in backupDescriptor. Without it, activeDescriptor is cleared and
             * only the returned descriptor is kept.
             */
            override fun g(): ParcelFileDescriptor? {
                var usedDescriptor: ParcelFileDescriptor? = null
                var originalDescriptor: ParcelFileDescriptor? = null
                try {
                    // A null result from establish() returns before either stored descriptor is
                    // touched, so a failed attempt leaves the previous tunnel in place.
                    usedDescriptor = builder.establish() ?: return null

                    // With always-on support the established descriptor is kept and a duplicate is handed out
                    if (VpnNetworkUtils.isAlwaysOnSupported) {
                        originalDescriptor = usedDescriptor
                        usedDescriptor = usedDescriptor.dup()
                    }
                } catch (exception: Throwable) {
                    // Closes whichever descriptor was open when dup() or establish() threw, so
                    // nothing is held. The error still reaches the caller.
                    usedDescriptor?.runCatching { close() }
                    throw exception
                }

                // Swapping before closing means the stored reference never points at a closed
                // descriptor. Each replaced descriptor is closed exactly once, and close failures
                // are ignored.
                activeDescriptor.getAndSet(originalDescriptor)?.runCatching { close() }
                backupDescriptor.getAndSet(usedDescriptor)?.runCatching { close() }

                return usedDescriptor
            }

            override fun h(hostAddress: String) {
                builder.addDnsServer(hostAddress)
            }

            override fun i(hostAddress: InetAddress) {
                builder.addDnsServer(hostAddress)
            }

            override fun j(blocking: Boolean) {
                builder.setBlocking(blocking)
            }

            override fun k(isMetered: Boolean) {
                builder.setMetered(isMetered)
            }
        }
    }
}
