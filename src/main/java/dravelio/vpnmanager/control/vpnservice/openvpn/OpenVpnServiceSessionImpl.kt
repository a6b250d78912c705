/*
 * Connects an OpenVPN execution group to the app's VPN service and to a bound client. start()
 * passes a busy flag and a status check, then hands the configuration to OpenVPNExecutionGroup.
 * The group reports back through the nested PrivateEventListener, which answers
 * management-interface NEED-OK requests, collects a TunnelConfiguration from them, opens the tun
 * device, and forwards status, byte-count and error events to the client through runOnClient.
 * updateVpnConnectionStatus is the only writer of currentConnectionStatus, and each change also
 * drives the notification and is echoed to the client. serviceIsBusy is set by start and is
 * cleared only when the execution group reports its exit.
 */
package dravelio.vpnmanager.control.vpnservice.openvpn

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.ParcelFileDescriptor
import android.util.Log
import com.dravelio.logging.Throwables
import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.Destination
import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.dravelio.netutils.model.TunnelConfiguration
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import dravelio.vpnmanager.control.vpnservice.ParentVpnService
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.openvpn.aidl.IInternalOpenVPNClient
import de.quavera.openvpn.clientV2.OpenVpnConfiguration
import de.quavera.openvpn.enums.ConnectionStartFailReason
import de.quavera.openvpn.enums.ManagementCommand
import de.quavera.openvpn.enums.OpenVPNStatusCode
import de.quavera.openvpn.enums.Reason
import de.quavera.openvpn.enums.Topology
import de.quavera.openvpn.enums.TunAction
import de.quavera.openvpn.listener.AllOpenVPNStatusListeners
import de.quavera.openvpn.listener.OpenVPNServiceSystemProfileStatusListener
import de.quavera.openvpn.listener.PrivateOpenVPNListener
import de.quavera.openvpn.service3.impl.ManagementInterface
import de.quavera.openvpn.service3.impl.OpenVPNExecutionGroup
import de.quavera.openvpn.utils.EnumUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.FileDescriptor
import java.io.FileInputStream
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max

/**
 * vpnService supplies protect, newBuilder and onStop for the tunnel. updateNotification receives
 * every status passed to updateVpnConnectionStatus, before the client sees it.
 */
class OpenVpnServiceSessionImpl(
        context: Context,
        private val vpnService: ParentVpnService,
        private val updateNotification: (ConnectionStatus) -> Unit) : IOpenVpnServiceSession {

    companion object {
        private val TAG = OpenVpnServiceSessionImpl::class.java.simpleName

        /**
         * One-to-one mapping from the library's status enum to the app's enum. Because the when is
         * an expression without else, adding a constant to either enum stops compilation until it
         * is mapped here.
         */
        private fun mapToVpnManagerStatus(status: de.quavera.openvpn.enums.ConnectionStatus): ConnectionStatus {
            return when (status) {
                de.quavera.openvpn.enums.ConnectionStatus.DISCONNECTED -> ConnectionStatus.DISCONNECTED
                de.quavera.openvpn.enums.ConnectionStatus.CONNECTING -> ConnectionStatus.CONNECTING
                de.quavera.openvpn.enums.ConnectionStatus.CONNECTED -> ConnectionStatus.CONNECTED
                de.quavera.openvpn.enums.ConnectionStatus.DISCONNECTING -> ConnectionStatus.DISCONNECTING
                de.quavera.openvpn.enums.ConnectionStatus.RECONNECTING -> ConnectionStatus.RECONNECTING
                de.quavera.openvpn.enums.ConnectionStatus.FAILED -> ConnectionStatus.FAILED
                de.quavera.openvpn.enums.ConnectionStatus.DROPPED -> ConnectionStatus.DROPPED
            }
        }


        /**
         * Inverse of mapToVpnManagerStatus, so a round trip returns the same constant.
         * updateVpnConnectionStatus uses it to feed the listener's status callback.
         */
        private fun mapToOpenVpnStatus(status: ConnectionStatus): de.quavera.openvpn.enums.ConnectionStatus {
            return when (status) {
                ConnectionStatus.DISCONNECTED -> de.quavera.openvpn.enums.ConnectionStatus.DISCONNECTED
                ConnectionStatus.CONNECTING -> de.quavera.openvpn.enums.ConnectionStatus.CONNECTING
                ConnectionStatus.CONNECTED -> de.quavera.openvpn.enums.ConnectionStatus.CONNECTED
                ConnectionStatus.DISCONNECTING -> de.quavera.openvpn.enums.ConnectionStatus.DISCONNECTING
                ConnectionStatus.RECONNECTING -> de.quavera.openvpn.enums.ConnectionStatus.RECONNECTING
                ConnectionStatus.FAILED -> de.quavera.openvpn.enums.ConnectionStatus.FAILED
                ConnectionStatus.DROPPED -> de.quavera.openvpn.enums.ConnectionStatus.DROPPED
            }
        }
    }

    /**
     * Passed to OpenVPNExecutionGroup in init. It only logs the stack trace under TAG.
     */
    private val uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e ->
        Log.e(TAG, Throwables.getStackTraceString(e))
    }

    /**
     * The client is held through a WeakReference, so this session does not keep the bound client
     * alive. openVpnClient yields null when no client was set, when null was set, or when the
     * client was collected.
     */
    private val mOpenVPNClient = AtomicReference<WeakReference<IInternalOpenVPNClient>>()

    val openVpnClient: IInternalOpenVPNClient?
        get() = mOpenVPNClient.get()?.get()

    /**
     * Passing null stores a WeakReference to null rather than clearing the AtomicReference; the
     * getter treats both cases the same.
     */
    override fun setOpenVpnClient(client: IInternalOpenVPNClient?) {
        mOpenVPNClient.set(WeakReference(client))
    }

    /**
     * Guards start against concurrent starts through compareAndSet. It is reset only in
     * onOpenVPNExecutionGroupExit.
     */
    private val serviceIsBusy = AtomicBoolean(false)
    override fun isServiceBusy() = serviceIsBusy.get()

    /**
     * Starts as DISCONNECTED and is written only by updateVpnConnectionStatus. doSystemCheck and
     * the listener's stop and timeout handlers read it to choose their branch.
     */
    private val currentConnectionStatus = AtomicReference(ConnectionStatus.DISCONNECTED)

    /**
     * Receives every callback from OpenVPNExecutionGroup, which gets it both as the event listener
     * and as the private listener. Its fields hold per-connection state, most of which
     * onOpenVPNExecutionGroupExit resets before the next start.
     */
    class PrivateEventListener(
            private val app: Application,
            private val vpnServiceSession: OpenVpnServiceSessionImpl) : AllOpenVPNStatusListeners, OpenVPNServiceSystemProfileStatusListener
            , PrivateOpenVPNListener {

        // Built from tunnelConfigBuilder at persist-tun time. It is compared with
        // lastTunnelConfiguration to decide whether the tun device must be reopened.
        private var currentTunnelConfiguration: TunnelConfiguration? = null

        private var currentVPNConfiguration: OpenVpnConfiguration? = null
        // Recreated for every new OpenVPN configuration; the ifconfig, route and DNS answers add
        // to it. The ?. calls skip recording while no configuration has arrived, but the answer is
        // still sent.
        private var tunnelConfigBuilder: TunnelConfiguration.Builder? = null
        private var lastTunnelConfiguration: TunnelConfiguration? = null

        private val composite = CompositeDisposable()
        // Holds the pending initial-connection timer, so scheduling a new one or exiting disposes
        // the previous one.
        private val initialTimeoutTimer = AtomicReference<Disposable>()

        private val gson: Gson = GsonBuilder().create()


        // toSerialized lets onNext be called from any thread. throttleLast collapses hold requests
        // that fall within one 500 ms sampling period into a single hold_release. For example,
        // requests at 100 and 300 ms into a period produce one command at the end of that period.
        private val subjectHoldRelease = PublishSubject.create<Int>().toSerialized()
        // Every value is forwarded to the client's onMtuTestComplete by the subscription in init.
        val subjectMtuTestComplete = PublishSubject.create<ConnectionInfo>().toSerialized()

        // Set when the management interface comes up. Hold release and onNewNetwork read it and do
        // nothing while it is unset.
        internal val management = AtomicReference<ManagementInterface>()

        // Becomes true on the first unreachable-network event after a connection, so NO_NETWORK is
        // reported once. onOpenVPNInitializationComplete clears it again.
        private val amReconnecting = AtomicBoolean(false)
        // Becomes true on initialization complete and false on startup. Failures before the first
        // connect end the process with an exit code; failures after it only mark the status
        // RECONNECTING.
        private val wasConnected = AtomicBoolean(false)
        // Reset to true with each new configuration. While it is false, the timeout and
        // ping-restart handlers return without ending the process.
        private val isNetworkReachable = AtomicBoolean(true)

        // Counts ping restarts since the last startup. It feeds only the retry log line.
        private val timeoutCounter = AtomicLong(0L)

        // The destination announced for a pending connection moves to currentVpnDestination once
        // initialization completes. The exit event clears both.
        private val pendingVpnDestination = AtomicReference<Destination>()
        private val currentVpnDestination = AtomicReference<Destination>()
        // These hold the previous cumulative byte counters used to compute deltas. They are zeroed
        // on exit, so the first report of the next session is delivered as its full count.
        private val lastInCount = AtomicLong(0L)
        private val lastOutCount = AtomicLong(0L)

        //profile option state machine
        private var profileOptionState: Int = 1

        //connection info
        private var localConnectionInfo = ConnectionInfo()
        // Filled only from inconsistency warnings, which carry the server's values.
        private var remoteConnectionInfo = ConnectionInfo()
        // Filled by onMtuTestComplete. It is replaced with a fresh instance on exit.
        private var mtuTestConnectionInfo = ConnectionInfo()

        init {

            // subscribeOn affects only the subscription. throttleLast emits on RxJava's
            // computation scheduler, so the management command is sent from that thread. The empty
            // error handler swallows any failure of sendManagementCommand.
            composite.add(subjectHoldRelease
                    .throttleLast(500, TimeUnit.MILLISECONDS)
                    .doOnNext { management.get()?.sendManagementCommand(ManagementCommand.hold_release) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {}))


            // runOnClient makes this a no-op when no client is bound.
            composite.add(subjectMtuTestComplete.forEach { mtuTestInfo ->
                vpnServiceSession.runOnClient {
                    it.onMtuTestComplete(mtuTestInfo)
                }
            })
        }

        // Stores the interface before sending commands, so other callbacks can use it at once. It
        // then enables state and byte-count reporting, which arrive later as status and
        // onOpenVPNByteCount callbacks.
        override fun onOpenVPNManagementInterfaceSetup(management: ManagementInterface?) {
            this.management.set(management)

            with(management!!) {
                sendManagementCommand(ManagementCommand.state_on_all)
                sendManagementCommand(ManagementCommand.bytecount_1)
            }
        }

        // A stop request is ignored when the status is already DROPPED, DISCONNECTED or
        // DISCONNECTING. Otherwise the process is stopped and the status becomes DISCONNECTING.
        override fun onUserStopVPNConnection(serverId: Long, usesUdp: Boolean, management: ManagementInterface?) {
            when (vpnServiceSession.currentConnectionStatus.get()) {
                ConnectionStatus.DROPPED,
                ConnectionStatus.DISCONNECTED,
                ConnectionStatus.DISCONNECTING -> {
                    Log.i(TAG, "we already are disconnecting/disconnected")
                    return
                }
                else -> {
                    //ok
                }
            }

            // If stopOpenVPN throws, the status update is skipped and only a log line records the
            // failure.
            try {
                management?.stopOpenVPN()
                vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.DISCONNECTING)
            } catch (t: Throwable) {
                Log.i(TAG, "Error: unable to close tun device")
            }
        }

        override fun onHandleLogOutput(line: String) {
            if (amReconnecting.get()) {
            }
        }

        // Kept until initialization completes, then promoted to currentVpnDestination.
        override fun OnOpenVPNPendingConnection(destination: Destination?) {
            pendingVpnDestination.set(destination)
        }

        // Each new configuration starts a fresh tunnel builder that carries the app list and the
        // blacklist flag. Routes, addresses and DNS entries from a previous configuration are
        // therefore not carried over.
        override fun onOpenVPNNewVPNConfiguration(newConfiguration: OpenVpnConfiguration) {
            tunnelConfigBuilder = TunnelConfiguration.Builder(app).apply {
                setAppBlacklist(newConfiguration.isAppBlackList)
                appList = newConfiguration.appList
            }
            currentVPNConfiguration = newConfiguration
            isNetworkReachable.set(true)
        }

        // Goes through the throttled subject, so repeated hold waits produce one hold_release per
        // sampling period.
        override fun onWaitForHoldRelease(management: ManagementInterface?) {
            subjectHoldRelease.onNext(0)
        }

        // Credentials come from the current configuration. When none is set, no answer is sent.
        override fun onOpenVPNManagementNeedAuth(management: ManagementInterface?, type: String?) {
            currentVPNConfiguration?.let { config ->
                management!!.sendUsernamePassword(config.username, config.password)
            }
        }

        override fun onOpenVPNManagementNeedOKSetIfconfig(
                management: ManagementInterface?,
                type: String?,
                local: IPv4?,
                netmask: IPv4?,
                mtu: Int?,
                topology: Topology?) {


            //check for topology == subnet and netmaks is subnetmask
            val finalNetmask: IPv4? = when {
                // In subnet topology the server's netmask is used only if it is a contiguous
                // subnet mask; otherwise the request is refused.
                topology == Topology.subnet && netmask != null && netmask.isSubnetMask -> netmask
                // Point-to-point topology uses a full 32-bit mask, whatever netmask was sent.
                topology == Topology.p2p -> IPv4(0xffffffff.toInt())
                // net30 topology uses a fixed 30-bit mask.
                topology == Topology.net30 -> IPv4(0xfffffffc.toInt())
                else -> null
            }


            // The request is accepted only with both an address and a usable mask. The MTU is
            // stored even when it is null.
            if (finalNetmask != null && local != null) {
                tunnelConfigBuilder?.setIfConfig(local, finalNetmask)
                tunnelConfigBuilder?.mtu = mtu
                management!!.sendNeedOKAnswer(type, true)
            } else {
                management!!.sendNeedOKAnswer(type, false)
            }
        }

        // The route is accepted only when the netmask is a subnet mask and a prefix can be derived
        // from it. The Cidr gets the IPv4 destination and a null IPv6 part. Every refused case is
        // answered false, so OpenVPN is never left waiting.
        override fun onOpenVPNManagementNeedOKAddRoute(
                management: ManagementInterface?,
                type: String?,
                dest: IPv4?,
                netmask: IPv4?,
                gateway: IPv4?,
                metric: String?) {

            if (netmask != null && netmask.isSubnetMask) {

                netmask.subnetMaskPrefix?.let {
                    val cidr = Cidr(dest, null, it)
                    Log.i(TAG, String.format("Add route: %s", cidr.toString()))

                    tunnelConfigBuilder?.addRoute(cidr)
                    management!!.sendNeedOKAnswer(type, true)


                } ?: run {
                    Log.i(TAG, String.format("Error in onOpenVPNManagementNeedOKAddRout - unable to compute prefix for netmask: netmask = '%1\$s', dest = '%2\$s'", netmask.toString(), dest.toString()))
                    management!!.sendNeedOKAnswer(type, false)
                }
            } else {
                Log.i(TAG, String.format("Error in onOpenVPNManagementNeedOKAddRoute: subnetmask %s not valid", netmask.toString()))
                management!!.sendNeedOKAnswer(type, false)
            }
        }

        // A null DNS address is refused; any other address is added to the builder and accepted.
        override fun onOpenVPNManagementNeedOKAddDNS(
                management: ManagementInterface?,
                type: String?,
                dns: IPv4?) {
            if (dns != null) {
                tunnelConfigBuilder?.addDns(dns)
                management!!.sendNeedOKAnswer(type, true)
            } else {
                management!!.sendNeedOKAnswer(type, false)
            }
        }

        // Search domains are always refused and never reach the tunnel configuration.
        override fun onOpenVPNManagementNeedOKAddDNSSearchDomain(
                management: ManagementInterface?,
                type: String?,
                searchDomain: String?) {
            management!!.sendNeedOKAnswer(type, false)
        }

        // Requires both an address and a prefix; the pair becomes the IPv6 ifconfig of the
        // builder.
        override fun onOpenVPNManagementNeedOKSetIfconfig6(
                management: ManagementInterface?,
                type: String?,
                local: IPv6?,
                prefix: Int?) {
            if (local != null && prefix != null) {
                tunnelConfigBuilder?.setIfConfig(local, prefix)
                management!!.sendNeedOKAnswer(type, true)
            } else {
                management!!.sendNeedOKAnswer(type, false)
            }
        }

        // Builds a Cidr with a null IPv4 part, the counterpart of the IPv4 route handler.
        override fun onOpenVPNManagementNeedOKAddRoute6(
                management: ManagementInterface?,
                type: String?,
                dest: IPv6?,
                prefix: Int?) {
            if (dest != null && prefix != null) {
                tunnelConfigBuilder?.addRoute(Cidr(null, dest, prefix))
                management!!.sendNeedOKAnswer(type, true)
            } else {
                management!!.sendNeedOKAnswer(type, false)
            }
        }

        // The raw FileDescriptor is wrapped in a ParcelFileDescriptor through its non-public
        // constructor, by reflection, to read the integer fd, which is then passed to
        // vpnService.protect. The finally block always sends an answer: the result of protect, or
        // false if any step throws or returns early.
        override fun onOpenVPNManagementNeedOKProtectFd(management: ManagementInterface?, type: String?, fileDescriptor: FileDescriptor?) {
            var result = false
            try {
                // call default (hidden) constructor with reflections
                val parcelFileDescriptorConstructor = ParcelFileDescriptor::class.java.getDeclaredConstructor(FileDescriptor::class.java)
                parcelFileDescriptorConstructor.isAccessible = true
                val parcelFileDescriptor = parcelFileDescriptorConstructor.newInstance(fileDescriptor)
                val fd = parcelFileDescriptor.fd
                // Descriptors 0 to 2 are the standard streams. Returning here leaves result false,
                // and the finally block answers with it.
                if (fd <= 2) {
                    // Do not consider stdin/out/err
                    return
                }
                // protect the fd
                result = vpnServiceSession.vpnService.protect(fd)
                parcelFileDescriptor.close()
            } catch (e: Throwable) {
                Log.e(TAG, String.format("Exception occurred in onOpenVPNManagementNeedOKProtectFd: %s", e.javaClass.simpleName))
                Log.e(TAG, Log.getStackTraceString(e))
            } finally {
                management!!.sendNeedOKAnswer(type, result)
            }
        }

        // The configuration is rebuilt from the builder and compared with the previous one. When
        // they are equal, NO_ACTION keeps the existing tun device. Otherwise API 19 and 20 close
        // the old device before opening the new one, and all other versions open the new one
        // first.
        override fun onOpenVPNManagementNeedOKPersistTunnel(management: ManagementInterface?, type: String?) {
            lastTunnelConfiguration = currentTunnelConfiguration
            currentTunnelConfiguration = tunnelConfigBuilder?.build()

            if (this@PrivateEventListener.currentTunnelConfiguration == lastTunnelConfiguration) {
                management!!.sendNeedOKTunAction(TunAction.NO_ACTION)
                return
            }

            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                management!!.sendNeedOKTunAction(TunAction.OPEN_AFTER_CLOSE)
            } else {
                management!!.sendNeedOKTunAction(TunAction.OPEN_BEFORE_CLOSE)
            }
        }

        // While it is true, the background drain loop of the fake tunnel keeps running. Exit
        // clears it, which ends the loop.
        private val clearFakeTunnel = AtomicBoolean(false)
        private val fakeTunnel = AtomicReference<ParcelFileDescriptor>()

        // Creates a socket pair instead of a real tun device. One end goes to OpenVPN as its tun
        // fd; the other is read and discarded on an io thread. It returns false below KitKat, when
        // the option is disabled, or when any step throws.
        private fun establishFakeConnection(management: ManagementInterface, enabled: Boolean): Boolean {
            if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT && enabled) {
                try {
                    val socketPair = ParcelFileDescriptor.createSocketPair()
                    try {
                        // A previously held end is closed when it is replaced. Errors from that
                        // close are ignored.
                        fakeTunnel.getAndSet(socketPair[1])?.close()
                    } catch (t: Throwable) {
                        //ignore it
                    }
                    clearFakeTunnel.set(true)

                    Completable.fromAction {
                        var inputStream: FileInputStream? = null

                        try {
                            inputStream = FileInputStream(
                                    socketPair[1]
                                            .fileDescriptor)

                            // Reads are discarded with skip until clearFakeTunnel is cleared.
                            // Exceptions from skip are swallowed, so the loop keeps polling.
                            while (clearFakeTunnel.get()) {
                                try {
                                    inputStream!!.skip(Long.MAX_VALUE)
                                } catch (t: Throwable) {
                                    //ignore it
                                }

                                Thread.sleep(0)
                            }
                        } catch (e: Throwable) {
                            //ignore it
                        } finally {

                            try {
                                inputStream!!.close()
                            } catch (t: Throwable) {
                                //ignore it
                            }

                        }

                    }.subscribeOn(Schedulers.io())
                            .subscribe({ }) { }

                    // detachFd hands the descriptor to the management interface, so the
                    // ParcelFileDescriptor no longer owns or closes it. socketPair[1] stays in
                    // fakeTunnel.
                    management!!.sendFileDescriptor(socketPair[0].detachFd())
                    return true
                } catch (t: Throwable) {
                    return false
                }
            }
            return false
        }


        // Runs only when both the built tunnel configuration and the OpenVPN configuration exist;
        // otherwise no answer is sent. It turns the collected configuration into a builder
        // obtained from vpnService and passes the resulting tun fd to OpenVPN.
        override fun onOpenVPNManagementNeedOKOpenTunnel(management: ManagementInterface?, type: String?) {

            currentTunnelConfiguration?.let { config ->
                currentVPNConfiguration?.let { openVPNConfig ->
                    val tunnelBuilder = vpnServiceSession.vpnService.newBuilder() as ParentVpnService.Builder
                    // A set, so a DNS server listed twice across the IPv4 and IPv6 lists is added
                    // only once.
                    val dnsServers = mutableSetOf<IP>()

                    //ipv4
                    config.localIPv4?.let { ipv4 ->
                        Log.d(TAG, "locale IPv4 address: $ipv4")
                        // The local IPv4 address is added as a single-host /32. The reachable
                        // networks come from the routes added below.
                        tunnelBuilder.addAddress(ipv4.toInetAddress(), 32)
                        config.routesIPv4.forEach { cidr ->
                            cidr.ipV4?.toInetAddress()?.let { ipv4route -> tunnelBuilder.addRoute(ipv4route, cidr.prefix) }
                        }
                        // DNS servers of a family are used only when that family has a local
                        // address.
                        dnsServers.addAll(config.dnsIPv4)
                    } ?: run {
                        Log.d(TAG, "configuration has no locale ipv4 address")
                    }

                    //ipv6
                    val ipv6 = config.localIPv6
                    val prefix = config.prefixIPv6
                    if (ipv6 != null && prefix != null) {
                        Log.d(TAG, "locale IPv6 address: $ipv6")
                        tunnelBuilder.addAddress(ipv6.toInetAddress(), prefix)
                        config.routesIPv6.forEach { cidr ->
                            cidr.ipV6?.toInetAddress()?.let { ipv6route ->
                                tunnelBuilder.addRoute(ipv6route, cidr.prefix)
                            }
                        }
                        dnsServers.addAll(config.dnsIPv6)
                    } else {
                        Log.d(TAG, "configuration has no locale ipv6 address")
                    }

                    //dns servers
                    dnsServers.forEach { ip ->
                        Log.d(TAG, "dns server: $ip")
                        tunnelBuilder.addDnsServer(ip.toInetAddress())
                    }

                    config.mtu?.let { mtu ->
                        Log.d(TAG, "mtu: $mtu")
                        tunnelBuilder.setMtu(mtu)
                    }

                    // The per-app rules apply only from Lollipop (API 21) on; older versions route
                    // all apps.
                    val packageList = config.appList
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        val packageSet = mutableSetOf<String>().apply {
                            addAll(packageList)
                        }

                        // In blacklist mode this app is removed from the set, so it is never
                        // disallowed. A package that cannot be added is logged and skipped.
                        if (config.isAppBlacklist) {
                            //the own app is never excluded from the tunnel
                            if (Build.VERSION.SDK_INT >= 21)
                                packageSet.remove(app.packageName)
                            for (pkg in packageSet) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 21)
                                        tunnelBuilder.addDisallowedApplication(pkg)
                                } catch (e: Throwable) {
                                    Log.w(TAG, "package not installed: $pkg")
                                }

                            }
                        } else {
                            //the own app is always routed through the tunnel
                            packageSet.add(app.packageName)
                            // In whitelist mode this app is always added, so its own traffic uses
                            // the tunnel.
                            for (pkg in packageSet) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 21)
                                        tunnelBuilder.addAllowedApplication(pkg)
                                } catch (e: Throwable) {
                                    Log.w(TAG, "package not installed: $pkg")
                                }

                            }
                        }
                    }


                    // A blank session name is ignored; any other name is trimmed before use.
                    openVPNConfig.sessionName?.let {
                        if (!it.isBlank()) {
                            tunnelBuilder.setSession(it.trim())
                        }
                    }

                    var tun: ParcelFileDescriptor? = null
                    var problem: Throwable? = null

                    // Up to five establish attempts. After a failed attempt only the last
                    // exception is kept in problem for the exit code below.
                    for (i in 0 until 5) {
                        try {
                            // With the fake device, success returns at once. Failure breaks out
                            // with problem still null, which maps to
                            // EXIT_SYSTEM_CREATE_TUN_DEVICE_UNKNOWN_ERROR.
                            if (openVPNConfig.useFakeTunDevice) {
                                if (establishFakeConnection(management!!, openVPNConfig.useFakeTunDevice)) {
                                    return
                                }
                                break
                            }

                            // continue inside the catch still runs the outer finally before the
                            // next attempt.
                            tun = try {
                                tunnelBuilder.establish()
                            } catch (t: Throwable) {
                                problem = t
                                continue
                            }
                            Log.i(TAG, "open tunnel - created tun device on ${i + 1}. attempt")
                            Log.i(TAG, "open tunnel - $config")

                            // A null result from establish is answered false and sets the NULL
                            // exit codes. It does not try again.
                            tun?.let { tun ->
                                management!!.sendFileDescriptor(tun.fd)
                            } ?: run {
                                management!!.sendNeedOKAnswer(type, false)
                                vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                                        OpenVPNStatusCode.EXIT_SYSTEM_CREATE_TUN_DEVICE_NULL,
                                        OpenVPNStatusCode.EXIT_SYSTEM_CREATE_TUN_DEVICE_NULL,
                                        true)
                            }

                            // The first attempt that does not throw ends the handler, whether
                            // establish returned a device or null.
                            return
                        } finally {
                            // Runs on every path out of an attempt. It closes this process's
                            // ParcelFileDescriptor after its fd was sent.
                            try {
                                tun?.close()
                            } catch (t: Exception) {
                                Log.i(TAG, "unable to close tun device")
                            }
                        }
                    }

                    //obviously the tun device couldn't be opened
                    Log.i(TAG, "open tunnel - failed to open tun device")
                    Log.i(TAG, "open tunnel - $config")

                    problem?.let { problem ->
                        Log.e(TAG, Throwables.getStackTraceString(problem))
                    }

                    // The exit code depends on the type of the last exception. For example, a
                    // SecurityException on all five attempts gives
                    // EXIT_SYSTEM_CREATE_TUN_DEVICE_NOT_ALLOWED.
                    val code = when (problem) {
                        is IllegalArgumentException -> {
                            OpenVPNStatusCode.EXIT_SYSTEM_CREATE_TUN_DEVICE_OS_WITH_ILLEGAL_ARGUMENT
                        }
                        is IllegalStateException -> {
                            OpenVPNStatusCode.EXIT_SYSTEM_CREATE_TUN_DEVICE_OS_WITH_ILLEGAL_STATE

                        }
                        is SecurityException -> {
                            OpenVPNStatusCode.EXIT_SYSTEM_CREATE_TUN_DEVICE_NOT_ALLOWED
                        }
                        else -> {
                            //unknown
                            OpenVPNStatusCode.EXIT_SYSTEM_CREATE_TUN_DEVICE_UNKNOWN_ERROR
                        }
                    }
                    vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(code, code, true)
                }
            }
        }

        // The client is told the reason first; then both exit codes end the execution group.
        override fun onOpenVPNTLSError() {
            onOpenVPNConnectionError(Reason.TLS_ERROR)
            vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                    OpenVPNStatusCode.EXIT_OPENVPN_TLS_HANDSHAKE_FAILED,
                    OpenVPNStatusCode.EXIT_OPENVPN_TLS_HANDSHAKE_FAILED,
                    true)
        }

        override fun onOpenVPNNetworkReachable(line: String) {
            isNetworkReachable.set(true)
            onOpenVPNTerminalOutputLine(line)
        }

        // If this happens before any connection, the process exits with the never-connected code.
        // After a connection, only the first such event reports NO_NETWORK until a reconnect
        // completes.
        override fun onOpenVPNNetworkUnreachable() {
            isNetworkReachable.set(false)
            if (!wasConnected.get()) {
                vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                        OpenVPNStatusCode.EXIT_NO_NETWORK_AND_NEVER_CONNECTED,
                        OpenVPNStatusCode.EXIT_NO_NETWORK_AND_NEVER_CONNECTED,
                        true)
            } else if (amReconnecting.compareAndSet(false, true)) {
                onOpenVPNConnectionError(Reason.NO_NETWORK)
            }
        }

        // After a connection this only marks RECONNECTING. Before one, it does nothing while the
        // network is unreachable; otherwise it sets FAILED, unless the session is already
        // disconnecting or disconnected, and exits with the TLS handshake code.
        override fun onOpenVPNInactivityTimeout(serverId: Long, usesUdp: Boolean) {
            if (wasConnected.get()) {
                vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.RECONNECTING)
                return
            }

            if (!isNetworkReachable.get()) {
                return
            }

            val status: ConnectionStatus = vpnServiceSession.currentConnectionStatus.get()
            if (status != ConnectionStatus.DISCONNECTED &&
                    status != ConnectionStatus.DISCONNECTING) {
                vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.FAILED)
            }
            Log.i(TAG, "unable to connect => exit openvpn")
            vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                    OpenVPNStatusCode.EXIT_OPENVPN_TLS_HANDSHAKE_FAILED,
                    OpenVPNStatusCode.EXIT_OPENVPN_TLS_HANDSHAKE_FAILED,
                    true)
        }

        override fun onOpenVPNPingRestart(serverId: Long, usesUdp: Boolean) {
            // getAndAdd returns the count before this restart, so the first restart after startup
            // logs retry 0.
            val tries = timeoutCounter.getAndAdd(1L)

            if (wasConnected.get()) {
                vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.RECONNECTING)
                return
            }

            if (!isNetworkReachable.get()) {
                return
            }

            if (!wasConnected.get()) {
                val status: ConnectionStatus = vpnServiceSession.currentConnectionStatus.get()
                if (status != ConnectionStatus.DISCONNECTED &&
                        status != ConnectionStatus.DISCONNECTING) {
                    vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.FAILED)
                }
                Log.i(TAG, "unable to connect => exit openvpn")
                vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                        OpenVPNStatusCode.EXIT_OPENVPN_CONNECTING_PING_RESTART,
                        OpenVPNStatusCode.EXIT_OPENVPN_CONNECTING_PING_RESTART,
                        true)
            } else {
                Log.i(TAG, String.format("connection timedout => retry %d", tries))
            }
        }

        // Here, and in the two handlers below, the exit codes are set before the client is told
        // the reason, the reverse of the TLS error handler.
        override fun onOpenVPNAuthorizationError() {
            vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                    OpenVPNStatusCode.EXIT_OPENVPN_NOT_AUTHORIZED,
                    OpenVPNStatusCode.EXIT_OPENVPN_NOT_AUTHORIZED,
                    true)
            onOpenVPNConnectionError(Reason.AUTH_ERROR)
        }

        override fun onOpenVPNCertificateLoadError() {
            vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                    OpenVPNStatusCode.EXIT_OPENVPN_CERTIFICATE_LOAD_ERROR,
                    OpenVPNStatusCode.EXIT_OPENVPN_CERTIFICATE_LOAD_ERROR,
                    true)
            onOpenVPNConnectionError(Reason.CERT_ERROR)
        }

        override fun onOpenVPNMTUTooHighError() {
            vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                    OpenVPNStatusCode.EXIT_OPENVPN_MTU_TOO_HIGH_ERROR,
                    OpenVPNStatusCode.EXIT_OPENVPN_MTU_TOO_HIGH_ERROR,
                    true)
            onOpenVPNConnectionError(Reason.MTU_TOO_HIGH)
        }

        // Marks the session as connected, re-arms the NO_NETWORK report and promotes the pending
        // destination. The destination is moved even when error is true.
        override fun onOpenVPNInitializationComplete(serverId: Long, usesUdp: Boolean, error: Boolean) {
            wasConnected.set(true)
            amReconnecting.set(false)

            if (error) {
                Log.i(TAG, "Connected WITH ERRORS")
            } else {
                Log.i(TAG, "Connected")
            }
            vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.CONNECTED)
            currentVpnDestination.set(pendingVpnDestination.getAndSet(null))
        }

        // Schedules the initial-connection timeout when initialTimeout is above zero seconds. For
        // example, a value of 30 checks wasConnected after 30 s and exits with
        // STARTUP_INITIAL_CONNECTION_TIMEOUT if no connection was made. getAndSet disposes any
        // timer still pending.
        override fun onOpenVPNGroupReady() {
            //schedule timeout timer
            currentVPNConfiguration?.let { config ->
                if (config.initialTimeout <= 0) {
                    return@let
                }

                initialTimeoutTimer.getAndSet(
                        Single.timer(config.initialTimeout, TimeUnit.SECONDS)
                                .doOnSuccess {
                                    if (!wasConnected.get()) {
                                        vpnServiceSession.openVPNExecutionGroup.setOpenVPNExitCodes(
                                                OpenVPNStatusCode.STARTUP_INITIAL_CONNECTION_TIMEOUT,
                                                OpenVPNStatusCode.STARTUP_INITIAL_CONNECTION_TIMEOUT,
                                                true)
                                    }
                                }
                                .subscribeOn(Schedulers.io())
                                .subscribe({}, {}))?.dispose()


            }
        }

        override fun onOpenVPNManagementOutputLine(line: String) {}

        override fun onOpenVPNTerminalOutputLine(line: String) {

            if (amReconnecting.get()) {
            }
        }

        // Builds the JSON sent with status and exit events. It starts from the configuration's
        // tunMtuConfig; a blank or unparsable value gives an empty object. Each known MTU value is
        // added under its own key. For example, a local tun MTU of 1500 alone adds
        // "tun-mtu.openvpn_client": 1500.
        private fun getConnectionInfoString(): String {

            val configuration = currentVPNConfiguration
            val local = localConnectionInfo
            val remote = remoteConnectionInfo
            val mtuTest = mtuTestConnectionInfo

            val obj = try {
                // Gson returns null for empty input
                gson.fromJson(configuration?.tunMtuConfig ?: "", JsonObject::class.java) ?: JsonObject()
            } catch (t: Throwable) {
                JsonObject()
            }

            if (local.mssFix != null) obj.addProperty("mss-fix.openvpn_client", local.mssFix)
            if (local.fragment != null) obj.addProperty("fragment.openvpn_client", local.fragment)
            if (local.tunMtu != null) obj.addProperty("tun-mtu.openvpn_client", local.tunMtu)
            if (local.linkMtu != null) obj.addProperty("link-mtu.openvpn_client", local.linkMtu)


            if (remote.tunMtu != null) obj.addProperty("tun-mtu.openvpn_server", remote.tunMtu)
            if (remote.linkMtu != null) obj.addProperty("link-mtu.openvpn_server", remote.linkMtu)

            if (mtuTest.localToRemote != null) obj.addProperty("mtu-test.local_to_remote", mtuTest.localToRemote)
            if (mtuTest.remoteToLocal != null) obj.addProperty("mtu-test.remote_to_client", mtuTest.remoteToLocal)

            return obj.toString()
        }

        // The connection info string is built before the configuration and the ConnectionInfo
        // objects are cleared, because it reads them. The reset order then clears the timer, the
        // option state machine and the fake tunnel, frees the busy flag, stops the service and
        // finally notifies the client.
        override fun onOpenVPNExecutionGroupExit(
                serverId: Long,
                usesUdp: Boolean,
                openvpnExitCode: OpenVPNStatusCode,
                managementExitCode: OpenVPNStatusCode) {

            lastInCount.set(0L)
            lastOutCount.set(0L)

            val connectionInfoString = getConnectionInfoString()

            currentVPNConfiguration = null
            currentTunnelConfiguration = null
            lastTunnelConfiguration = null
            initialTimeoutTimer.getAndSet(null)?.dispose()

            //profile option state machine
            profileOptionState = 1

            //connection info
            localConnectionInfo = ConnectionInfo()
            remoteConnectionInfo = ConnectionInfo()
            mtuTestConnectionInfo = ConnectionInfo()

            //fake tun device
            clearFakeTunnel.set(false)

            // After this, start accepts a new connection, subject to the status check.
            vpnServiceSession.serviceIsBusy.set(false)
            vpnServiceSession.vpnService.onStop()

            vpnServiceSession.runOnClient {
                try {
                    it.onOpenVPNExecutionGroupExit(serverId, usesUdp, EnumUtils.serialize(openvpnExitCode), EnumUtils.serialize(managementExitCode), connectionInfoString)
                } catch (e: Exception) {
                    //ignore it
                }
            }
        }

        /**
         * The system profile was revoked: stops the connection and informs the client.
         */
        override fun onOpenVPNServiceSystemProfileRevoked() {
            // Stops the process with the system-request codes, then informs the client. Exceptions
            // thrown by the client are ignored.
            Log.i(TAG, "vpn system profile was revoked")
            vpnServiceSession.openVPNExecutionGroup.stopOpenVPNConnection(OpenVPNStatusCode.EXIT_OPENVPN_BY_SYSTEM_REQUEST, OpenVPNStatusCode.EXIT_OPENVPN_BY_SYSTEM_REQUEST)
            vpnServiceSession.runOnClient {
                try {
                    it.onOpenVPNServiceSystemProfileRevoked()
                } catch (e: Exception) {
                    //ignore it
                }
            }
        }

        // Reports a rejected start to the client. The reason is serialized with EnumUtils.
        internal fun onConnectionStartFailed(reason: ConnectionStartFailReason) {
            vpnServiceSession.runOnClient {
                try {
                    it.onConnectionStartFailed(EnumUtils.serialize(reason))
                } catch (e: Exception) {
                    //ignore it
                }
            }
        }

        // Resets the retry counter and the connected flag for the new attempt, starts the
        // management thread, then reports CONNECTING.
        override fun onOpenVPNStartupInitialized(serverId: Long, usesUdp: Boolean) {
            timeoutCounter.set(0L)
            wasConnected.set(false)
            vpnServiceSession.openVPNExecutionGroup.startManagementThread(serverId, usesUdp)
            vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.CONNECTING)
        }

        // Clears both destinations together with the DISCONNECTED status.
        override fun onOpenVPNExitOpenVPNEvent(serverId: Long, usesUdp: Boolean, code: OpenVPNStatusCode) {
            vpnServiceSession.updateVpnConnectionStatus(serverId, usesUdp, ConnectionStatus.DISCONNECTED)
            currentVpnDestination.set(null)
            pendingVpnDestination.set(null)
        }

        override fun onOpenVPNConnectionError(reason: Reason?) {
            vpnServiceSession.runOnClient {
                try {
                    it.onOpenVPNConnectionError(EnumUtils.serialize(reason))
                } catch (t: Throwable) {
                    //ignore it
                }
            }
        }

        // Reached from updateVpnConnectionStatus and converted back to the app's enum. A null
        // status throws inside runOnClient, where it is logged, and only when a client is bound.
        // Each report carries a fresh connection info snapshot.
        override fun onOpenVPNConnectionStatus(
                serverId: Long,
                usesUdp: Boolean,
                status: de.quavera.openvpn.enums.ConnectionStatus?) {

            vpnServiceSession.runOnClient {
                val st = mapToVpnManagerStatus(status!!)
                try {
                    it.onOpenVPNConnectionStatus(serverId, usesUdp, EnumUtils.serialize(st), getConnectionInfoString())
                } catch (t: Throwable) {
                    //ignore it
                }
            }
        }

        // Turns cumulative counters into deltas. For example, a previous value of 1000 and a new
        // value of 1500 gives 500. A counter that went backwards, such as 1000 then 400, is
        // clamped to 0.
        override fun onOpenVPNByteCount(inCount: Long, outCount: Long) {

            val prevInCount = lastInCount.getAndSet(inCount)
            val prevOutCount = lastOutCount.getAndSet(outCount)

            val inCountDelta = max(inCount - prevInCount, 0L)
            val outCountDelta = max(outCount - prevOutCount, 0L)

            vpnServiceSession.runOnClient {
                try {
                    it.onOpenVPNByteCountDelta(inCountDelta, outCountDelta)
                } catch (t: Throwable) {
                    //ignore it
                }
            }
        }


        //################### profile option parsing ##########################

        override fun onProfileOptionsStart() {
            // Option states: 1 waits for a block, 2 is inside a block, 3 means done. Only state 1
            // or lower enters 2, so a second block is ignored until exit resets the state to 1.
            if (this.profileOptionState <= 1) {
                this.profileOptionState = 2
            }
        }

        // Values count only inside an options block. A null, non-numeric or negative value is
        // ignored; for example "1400" is stored as 1400 and "abc" becomes -1 and is skipped.
        // Unknown names are ignored.
        override fun onProfileOptionValue(name: String?, value: String?) {

            if (this.profileOptionState != 2) {
                return
            }

            val realValue = try {
                value!!.toInt()
            } catch (t: Throwable) {
                -1
            }

            if (realValue < 0) {
                //no info
                return
            }

            when (name) {
                "fragment" -> localConnectionInfo.fragment = realValue
                "mssfix" -> localConnectionInfo.mssFix = realValue
                "tun_mtu" -> localConnectionInfo.tunMtu = realValue
                "link_mtu" -> localConnectionInfo.linkMtu = realValue
            }
        }

        // Only state 2 advances to 3; calls in any other state change nothing.
        override fun onProfileOptionsEnd() {
            if (this.profileOptionState != 2) {
                return
            }

            this.profileOptionState = 3
        }

        // Inconsistency warnings overwrite the local values and are the only source of the remote
        // ones. Names other than link-mtu and tun-mtu are ignored.
        override fun onWarningInconsistent(name: String?, localMtu: Int, remoteMtu: Int) {
            when (name) {
                "link-mtu" -> {
                    localConnectionInfo.linkMtu = localMtu
                    remoteConnectionInfo.linkMtu = remoteMtu
                }
                "tun-mtu" -> {
                    localConnectionInfo.tunMtu = localMtu
                    remoteConnectionInfo.tunMtu = remoteMtu
                }
            }
        }

        // Sets only the local value, overwriting any value from the options block.
        override fun onOptionsImportAdjust(name: String?, mtu: Int) {
            when (name) {
                "link-mtu" -> localConnectionInfo.linkMtu = mtu
                "tun-mtu" -> localConnectionInfo.tunMtu = mtu
            }
        }

        // A copy is emitted, so the client receives a value separate from the instance that later
        // callbacks write to.
        override fun onMtuTestComplete(localToRemote: Int, remoteToLocal: Int) {
            mtuTestConnectionInfo.localToRemote = localToRemote
            mtuTestConnectionInfo.remoteToLocal = remoteToLocal
            subjectMtuTestComplete.onNext(mtuTestConnectionInfo.copy())
        }
    }

    private val privateEventListener: PrivateEventListener
    private val openVPNExecutionGroup: OpenVPNExecutionGroup

    /**
     * The listener is created first because OpenVPNExecutionGroup needs it. The listener holds
     * this session, and the session holds the group.
     */
    init {
        val app = context.applicationContext as Application
        privateEventListener = PrivateEventListener(app, this@OpenVpnServiceSessionImpl)

        openVPNExecutionGroup = OpenVPNExecutionGroup(context,
                privateEventListener,
                uncaughtExceptionHandler,
                privateEventListener)

    }

    /**
     * Stores the status first so handlers see the new value. It then updates the notification and
     * echoes the status to the client, converted to the library enum and back.
     */
    private fun updateVpnConnectionStatus(serverId: Long, usesUdp: Boolean, status: ConnectionStatus) {
        currentConnectionStatus.set(status)
        updateNotification(status)

        val internalStatus = mapToOpenVpnStatus(status)
        privateEventListener.onOpenVPNConnectionStatus(serverId, usesUdp, internalStatus)
    }


    /**
     * compareAndSet rejects a second start while one is in progress. The status check then rejects
     * a start while the session is connecting, reconnecting or connected.
     */
    override fun start(configuration: OpenVpnConfiguration) {
        if (!serviceIsBusy.compareAndSet(false, true)) {
            privateEventListener.onConnectionStartFailed(ConnectionStartFailReason.CONNECTION_IN_PROGRESS)
            return
        }

        with(doSystemCheck()) {
            if (this != ConnectionStartFailReason.SYSTEM_IDLE) {
                privateEventListener.onConnectionStartFailed(this)
                return
            }
        }

        openVPNExecutionGroup.startOpenVPNConnection(configuration)
    }

    /**
     * Returns without calling function when no client is bound. Anything the call throws is logged
     * as a warning.
     */
    private fun runOnClient(function: (IInternalOpenVPNClient) -> Unit) {
        try {
            function(openVpnClient ?: return)
        } catch (t: Throwable) {
            Log.w(TAG, Throwables.getStackTraceString(t))
        }

    }

    /**
     * Stops the process with the user-request exit codes.
     */
    override fun clientStop() {
        openVPNExecutionGroup.stopOpenVPNConnection(OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST,
                OpenVPNStatusCode.EXIT_OPENVPN_BY_USER_REQUEST)
    }

    /**
     * Delegates to the listener, which stops the process and informs the client.
     */
    override fun onSystemProfileRevoked() {
        privateEventListener.onOpenVPNServiceSystemProfileRevoked()
    }

    /**
     * Tells OpenVPN that the network changed. This is a no-op before the management interface is
     * set up.
     */
    override fun onNewNetwork() {
        privateEventListener.management.get()?.sendManagementCommand(ManagementCommand.changed_network)
    }

    /**
     * The session is busy only while CONNECTING, RECONNECTING or CONNECTED. Every other status,
     * including FAILED and DROPPED, counts as idle.
     */
    private fun doSystemCheck(): ConnectionStartFailReason {
        listOf(ConnectionStatus.CONNECTING,
                ConnectionStatus.RECONNECTING,
                ConnectionStatus.CONNECTED).contains(currentConnectionStatus.get())
                .apply {
                    if (this) return ConnectionStartFailReason.SYSTEM_BUSY
                }

        return ConnectionStartFailReason.SYSTEM_IDLE
    }

}
