/*
 * Runs a VPN service that hosts an OpenVPN session and a WireGuard session and gives clients a
 * binder whose calls are forwarded to them. Startup in onCreate builds the sessions and the
 * network observer, then completes readyState. Every forwarded binder action awaits that signal on
 * the main dispatcher, so calls that arrive early wait instead of being dropped. Both sessions
 * share one TunnelManager, which builds tunnel interfaces and tracks two descriptors: the one
 * handed to a session and, when always-on is supported, a kept original that can outlive it.
 * onDestroy tears down the observer, subscriptions, coroutines and descriptors.
 */
package dravelio.vpnmanager.control.vpnservice

import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.net.Network
import android.net.VpnService
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.core.content.ContextCompat
import com.dravelio.logging.ComposedLogger
import com.dravelio.logging.Throwables
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import de.quavera.iclasses.ServiceNotificationManagerImpl
import de.quavera.openvpn.network.NetworkChangeObserver
import dravelio.vpnmanager.control.vpnservice.openvpn.IOpenVpnServiceSession
import dravelio.vpnmanager.control.vpnservice.openvpn.OpenVpnServiceSessionImpl
import dravelio.vpnmanager.control.vpnservice.wireguard.IWireGuardVpnServiceSession
import dravelio.vpnmanager.control.vpnservice.wireguard.WireGuardVpnServiceSessionImpl
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.util.VpnNetworkUtils
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class VpnManagerService : VpnService() {

    companion object {
        private val TAG = VpnManagerService::class.java.simpleName
    }

    /**
     * These stay null until internalOnCreate assigns them, so every use goes through a safe call
     * and becomes a no-op before startup or after a failed startup.
     */
    private var networkChangeObserver: NetworkChangeObserver? = null
    private var notificationManager: NotificationManager? = null
    private var openVpnSession: IOpenVpnServiceSession? = null
    private var wireGuardSession: IWireGuardVpnServiceSession? = null

    /**
     * The supervisor job keeps one failing coroutine from cancelling the others; onDestroy cancels
     * the whole scope.
     */
    private val supervisorJob = SupervisorJob()
    private val scope: CoroutineScope = CoroutineScope(supervisorJob + Dispatchers.Main)
    private val disposables = CompositeDisposable()
    /**
     * Keeps two startup coroutines from running internalOnCreate at the same time; the finally
     * block releases it even when startup throws.
     */
    private val startupLock = AtomicBoolean(false)
    /**
     * Completes exactly once: true when internalOnCreate finished, false when it threw. After
     * that, every await returns at once, and a false result still lets waiting calls reach
     * whichever sessions were assigned before the failure.
     */
    private val readyState: CompletableDeferred<Boolean> = CompletableDeferred()
    private val tunnelManager = TunnelManager()
    /**
     * Built on first use, which is the first showForegroundNotification call.
     */
    private val serviceNotifications by lazy {
        ServiceNotificationManagerImpl(application, ComposedLogger(emptyList()))
    }
    /**
     * Each forwarding action launches its own coroutine and returns immediately, so separate
     * binder calls are not ordered relative to one another beyond their shared wait on readyState.
     */
    private val binder: IVpnManagerServiceImpl = IVpnManagerServiceImpl(
        { client ->
            scope.launch(Dispatchers.Main) {
                readyState.await()
                openVpnSession?.setOpenVpnClient(client)
            }
        },
        { client ->
            scope.launch(Dispatchers.Main) {
                readyState.await()
                wireGuardSession?.setWireGuardVpnClient(client)
            }
        },
        { config ->
            scope.launch(Dispatchers.Main) {
                readyState.await()
                openVpnSession?.start(config)
            }
        },
        { data ->
            scope.launch(Dispatchers.Main) {
                readyState.await()
                // Null key data is ignored, and no session call is made.
                data?.let { wireGuardSession?.start(it) }
            }
        },
        {
            scope.launch(Dispatchers.Main) {
                readyState.await()
                openVpnSession?.clientStop()
            }
        },
        {
            scope.launch(Dispatchers.Main) {
                readyState.await()
                wireGuardSession?.clientStop()
            }
        },
        {
            scope.launch(Dispatchers.Main) {
                readyState.await()
                // The OpenVPN session is told before the WireGuard one, sequentially, inside one
                // coroutine.
                openVpnSession?.onSystemProfileRevoked()
                wireGuardSession?.onSystemProfileRevoked()
            }
        },
        {
            // Reports not busy until startup has completed. The service is busy if either
            // session is.
            if (!readyState.isCompleted) false
            else openVpnSession?.isServiceBusy() ?: false || wireGuardSession?.isServiceBusy() ?: false
        },
        { ConnectionStatus.DISCONNECTED },
        { tunnelManager.hasActiveDescriptor() },
        { tunnelManager.hasBackupDescriptor() }
    )

    /**
     * Must finish before readyState completes, because the forwarded binder calls only reach
     * sessions that exist at that point.
     */
    private fun internalOnCreate() {
        networkChangeObserver = NetworkChangeObserver(this).apply {
            start()

            // The empty subscribe handlers mean an error from the observable is swallowed and ends
            // the subscription without reaching the sessions.
            disposables.add(
                networkChangeObservable.doOnNext { state ->
                    // State 1, a new network, is handed to both sessions
                    if (state == 1) {
                        wireGuardSession?.onNewNetwork()
                        openVpnSession?.onNewNetwork()
                    }
                }.subscribe(
                    {},
                    {}
                )
            )
        }

        // The callback re-posts the foreground notification on the main dispatcher whenever the
        // OpenVPN session asks for it.
        openVpnSession = OpenVpnServiceSessionImpl(applicationContext, tunnelManager) {
            scope.launch(Dispatchers.Main) {
                showForegroundNotification()
            }
        }

        // Both sessions receive the same tunnelManager, so they share its active and backup
        // descriptor slots.
        wireGuardSession = WireGuardVpnServiceSessionImpl(applicationContext, tunnelManager)
        notificationManager = ContextCompat.getSystemService(this, NotificationManager::class.java)
    }


    /**
     * The same binder is returned for every intent.
     */
    override fun onBind(intent: Intent): IBinder = binder

    /**
     * Only re-posts the foreground notification; no session is told about the change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        scope.launch(Dispatchers.Main) {
            showForegroundNotification()
        }
    }

    override fun onCreate() {
        super.onCreate()
        VpnNetworkUtils.setVpnService(this)

        // Posted in its own coroutine so the foreground notification does not wait for startup.
        scope.launch(Dispatchers.Main) { showForegroundNotification() }

        scope.launch(Dispatchers.Main) {
            if (!startupLock.compareAndSet(false, true)) return@launch
            try {
                // Once readyState has completed, it is no longer active, so startup never runs a
                // second time.
                if (readyState.isActive) {
                    runCatching {
                        internalOnCreate()
                        readyState.complete(true)
                    }.onFailure {
                        readyState.complete(false)
                    }
                }
            } finally {
                startupLock.set(false)
            }
        }
    }

    /**
     * The scope is cancelled before the descriptors are closed, and pending awaits on readyState
     * end with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        VpnNetworkUtils.setVpnService(null)

        networkChangeObserver?.stop()
        disposables.dispose()
        scope.cancel()
        tunnelManager.closeDescriptors()
    }

    override fun onRevoke() {
        // prepare returns null when this app already holds VPN consent. This only logs; sessions
        // learn of a revocation solely through the binder's revoke action.
        Log.i(TAG, "onRevoke() called (VPN system profile: ${runCatching { prepare(this) == null }.getOrDefault(false)})")
    }

    /**
     * The coroutine waits for startup before acting on the intent, while the method returns at
     * once with START_NOT_STICKY, so the system does not restart the service after it is killed.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        scope.launch(Dispatchers.Main) {
            showForegroundNotification()
            readyState.await()

            // The system starts a VPN service with the SERVICE_INTERFACE action when it is brought
            // up as always-on; only then is a standby tunnel set up.
            if (intent.action == SERVICE_INTERFACE && VpnNetworkUtils.isAlwaysOnSupported) {
                disposables.add(
                    tunnelManager.enableAlwaysOn().subscribe(
                        {},
                        {}
                    )
                )
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Uses notification id 1; any failure to enter the foreground is ignored, so callers never see
     * an exception from here.
     */
    private fun showForegroundNotification() {
        val notification = serviceNotifications.getForegroundNotification()
        try {
            startForeground(
                1,
                notification
            )
        } catch (ignore: Throwable) {
        }
    }

    /**
     * Implements the ParentVpnService contract that the sessions use for building tunnels and
     * protecting sockets, and owns the two descriptor slots.
     */
    private inner class TunnelManager : ParentVpnService {
        private val activeDescriptor = AtomicReference<ParcelFileDescriptor?>()
        private val backupDescriptor = AtomicReference<ParcelFileDescriptor?>()

        /**
         * Each call returns a fresh builder wrapper, typed as Any for the interface.
         */
        override fun newBuilder(): Any = VpnBuilderImpl()

        /**
         * Excludes the socket from the VPN, so session traffic does not loop back into the tunnel.
         */
        override fun protect(fd: Int) = this@VpnManagerService.protect(fd)

        /**
         * The backup descriptor is always closed. The active one is then cleared and closed unless
         * it is null or the always-on mode check returns early.
         */
        override fun onStop() {
            val currentDescriptor = activeDescriptor.get()

            backupDescriptor.getAndSet(null)?.runCatching { close() }

            // Mode 1 keeps the always-on descriptor open
            if (currentDescriptor == null ||
                VpnNetworkUtils.alwaysOnMode() == 1
            )
                return

            activeDescriptor.set(null)
            runCatching { currentDescriptor.close() }
        }

        fun hasActiveDescriptor() = activeDescriptor.get() != null

        fun hasBackupDescriptor() = backupDescriptor.get() != null

        fun closeDescriptors() {
            backupDescriptor.getAndSet(null)?.runCatching { close() }
            activeDescriptor.getAndSet(null)?.runCatching { close() }
        }

        /**
         * Passes the list straight to VpnService.setUnderlyingNetworks; null there means the
         * system's default network.
         */
        fun updateUnderlyingNetworks(networks: Array<Network>?) {
            setUnderlyingNetworks(networks)
        }

        /**
         * Runs on the io scheduler; any error from startAlwaysOn is logged and turned into normal
         * completion, so subscribers only ever see success.
         */
        fun enableAlwaysOn(): Completable =
            Completable.fromAction {
                startAlwaysOn()
            }.onErrorComplete { throwable ->
                Log.w(TAG, Throwables.getStackTraceString(throwable))
                true
            }.subscribeOn(Schedulers.io())

        /**
         * Routes all IPv4 and IPv6 traffic into the tunnel. Returns null when establish returns
         * null, for example when the app has no VPN consent, or when building throws.
         */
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
                Log.w(TAG, Throwables.getStackTraceString(it))
                return null
            }.getOrNull()

            return result
        }

        /**
         * Prefers a duplicate of the backup descriptor, meaning the tunnel a session last
         * established, and otherwise creates a standalone tun device.
         */
        private fun startAlwaysOn() {
            if (!VpnNetworkUtils.isAlwaysOnSupported) {
                Log.i(TAG, "alwaysOn VPN is not supported")
                return
            }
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

            // The new descriptor, which may be null, replaces the active one, and the previous one
            // is closed.
            activeDescriptor.getAndSet(newDescriptor)?.runCatching { close() }
        }

        /**
         * Forwards each setting to a VpnService.Builder; only establish adds behaviour, by
         * recording the resulting descriptors in the enclosing slots.
         */
        private inner class VpnBuilderImpl : ParentVpnService.Builder {
            private val builder: Builder = Builder()

            override fun addAddress(address: InetAddress, prefixLength: Int) {
                builder.addAddress(address, prefixLength)
            }

            override fun setSession(session: String) {
                builder.setSession(session)
            }

            override fun setMtu(mtu: Int) {
                builder.setMtu(mtu)
            }

            override fun addRoute(address: InetAddress, prefixLength: Int) {
                builder.addRoute(address, prefixLength)
            }

            override fun addAllowedApplication(name: String) {
                builder.addAllowedApplication(name)
            }

            override fun addDisallowedApplication(name: String) {
                builder.addDisallowedApplication(name)
            }

            /**
             * Trace with always-on support: establish yields descriptor A, A is kept as active and
             * its duplicate B becomes backup and is returned. Without support, active is set to
             * null and backup holds the returned descriptor itself. In both cases the previous
             * occupants are closed.
             */
            override fun establish(): ParcelFileDescriptor? {
                var usedDescriptor: ParcelFileDescriptor? = null
                var originalDescriptor: ParcelFileDescriptor? = null
                try {
                    usedDescriptor = builder.establish() ?: return null

                    // With always-on support the established descriptor is kept and a duplicate is handed out
                    if (VpnNetworkUtils.isAlwaysOnSupported) {
                        originalDescriptor = usedDescriptor
                        usedDescriptor = usedDescriptor.dup()
                    }
                } catch (exception: Throwable) {
                    // A descriptor obtained before a failing dup is closed so it does not leak,
                    // then the error is rethrown to the caller.
                    usedDescriptor?.runCatching { close() }
                    throw exception
                }

                // The slots are only replaced after everything has succeeded, so a failed
                // establish leaves the earlier descriptors untouched.
                activeDescriptor.getAndSet(originalDescriptor)?.runCatching { close() }
                backupDescriptor.getAndSet(usedDescriptor)?.runCatching { close() }

                return usedDescriptor
            }

            /**
             * Unlike the InetAddress overload, this one is not part of the interface and is only
             * reachable through a VpnBuilderImpl reference.
             */
            fun addDnsServer(hostAddress: String) {
                builder.addDnsServer(hostAddress)
            }

            override fun addDnsServer(hostAddress: InetAddress) {
                builder.addDnsServer(hostAddress)
            }

            fun setBlocking(blocking: Boolean) {
                builder.setBlocking(blocking)
            }

            fun setMetered(isMetered: Boolean) {
                builder.setMetered(isMetered)
            }
        }
    }
}
