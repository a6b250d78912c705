/*
 * Supplies a VPN manager with what it asks of the client side: connection settings, certificates
 * and keys, the per-app tunneling list, the signed-in user's token and feature ids, and dedicated
 * IP lookups, each read on demand from injected repositories and user services. It also turns
 * connection lifecycle callbacks (attempt, established, dropped, failed, terminated, aborted) into
 * tracking events that share a common set of properties. The events are fired asynchronously and
 * their subscriptions are kept in one CompositeDisposable. Dropped and failed connections also
 * write a fail record with a JSON description to the connection-fail session, but only once
 * setTrackingSession has supplied a non-null session. Most getters keep no state of their own and
 * ask the repositories again on every read.
 */
package de.quavera.dravelio.control.vpn3

import android.content.Context
import android.os.SystemClock

import androidx.collection.ArraySet

import com.dravelio.logging.Logger
import com.google.gson.JsonObject

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.products.ApiFeature
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.VpnTarget

import de.quavera.dravelio.R
import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository
import de.quavera.dravelio.repositories.contracts.CertificatesRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.tracking.Property
import de.quavera.dravelio.tracking.TrackingDataAggregator

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.util.UUID

import org.joda.time.Instant

/**
 * Every tracking method builds its property list with listOfNotNull, so any entry that evaluates
 * to null is left out of the event rather than sent empty. An example is the transport mode for a
 * protocol other than OpenVPN or WireGuard. Each subscription gets empty success and error
 * handlers, so a failing track call never reaches the caller.
 */
class ClientDataRetrieverImpl(private val context: Context,
                              private val userManager: IUserManager2,
                              private val trackingManager: ITrackingManager,
                              private val apiRepository: ApiRepository,
                              private val settingsStore: SettingsRepository,
                              private val dipRepository: DedicatedIpInfoRepository,
                              private val certificatesRepository: CertificatesRepository,
                              private val appSplitTunnelRepository: AppSplitTunnelRepository,
                              private val targetSelectionRepository: TargetSelectionRepository,
                              private val telemetryRepository: TelemetryRepository,
                              private val trackingDataAggregator: TrackingDataAggregator,
                              private val logger: Logger): IVpnManager3.IClientDataRetriever {

    /**
     * Collects the disposable of every track() subscription made by this object.
     */
    private val composite = CompositeDisposable()
    override val consumerToken = "CONSUMER_TOKEN_PLACEHOLDER"
    override val consumerSecret = "CONSUMER_SECRET_PLACEHOLDER"
    /**
     * Connection-fail session read by trackConnectionDropped and trackConnectionFailed. While it
     * is null, those methods still send their tracking events but write no fail record.
     */
    private var trackingSession: IConnectionFailTracker.Session? = null

    fun getTrackingSession() = trackingSession

    /**
     * A new value affects only later drop and failure reports. Passing null stops fail records
     * from being written.
     */
    override fun setTrackingSession(trackingSession: IConnectionFailTracker.Session?) {
        this.trackingSession = trackingSession
    }

    override fun trackConnectionAborted(sessionId: String,
                               step: String,
                               reason: String,
                               sessionStarted: Long,
                               taskStarted: Long,
                               vpnTarget: VpnTarget,
                               connectionSource: String) {

        // taskStarted and this elapsedRealtime reading are the start and end of the abort
        // duration, so taskStarted has to come from the same clock.
        val timeNow = SystemClock.elapsedRealtime()

        composite.add(trackingManager.track(
                Event.CONNECTION_ATTEMPT_ABORTED,
                *listOfNotNull(
                        Property.VPN_SESSION_ID(sessionId),
                        Property.SECONDS_TO_TASK(taskStarted, timeNow, "abort connection"),
                        Property.CONNECTION_STEP_DURING_TASK("abort", step),
                        Property.STREAMING_PORTAL_NAME(vpnTarget),
                        Property.createProperty("Connection source", Single.just(connectionSource)),
                        Property.createProperty("Connection type", trackingDataAggregator.connectionType(vpnTarget.type)),
                        Property.createProperty("Is Fallback", Single.just((vpnTarget.isFallback ?: false).toString())),
                        Property.FEATURES_ENABLED).toTypedArray()).subscribe({}, {}))
    }

    override fun trackConnectionAttempt(sessionId: String,
                               vpnTarget: VpnTarget,
                               connectionSource: String,
                               protocolType: VpnProtocol.ProtocolType,
                               usesTcp: Boolean) {
        // Stores the connection source in telemetry before the event is queued, so telemetry holds
        // it even if the tracking call later fails.
        telemetryRepository.setConnectionSource(connectionSource)
        composite.add(trackingManager.track(
                Event.CONNECTION_ATTEMPT,
                *listOfNotNull(
                        Property.VPN_SESSION_ID(sessionId),
                        Property.STREAMING_PORTAL_NAME(vpnTarget),
                        Property.createProperty("Connection source", Single.just(connectionSource)),
                        Property.createProperty("Connection type", trackingDataAggregator.connectionType(vpnTarget.type)),
                        Property.createProperty("Is Fallback", Single.just((vpnTarget.isFallback ?: false).toString())),
                        Property.createProperty("VPN protocol used", trackingDataAggregator.vpnProtocolUsed(protocolType)),
                        when(protocolType){
                            // OpenVPN reports TCP or UDP according to usesTcp, while WireGuard
                            // always reports UDP whatever usesTcp says. Any other protocol
                            // produces null, and the property is dropped.
                            VpnProtocol.ProtocolType.OPENVPN -> Property.createProperty("VPN transport mode", Single.just(if(usesTcp) "TCP" else "UDP"))
                            VpnProtocol.ProtocolType.WIREGUARD -> Property.createProperty("VPN transport mode", Single.just("UDP"))
                            else -> null
                        },
                        Property.FEATURES_ENABLED).toTypedArray()).subscribe({}, {}))
    }

    override fun trackConnectionDropped(connectionId: Long,
                               sessionId: String,
                               step: String,
                               reason: String,
                               sessionStarted: Long,
                               taskStarted: Long,
                               taskFinished: Long,
                               vpnTarget: VpnTarget,
                               connectionSource: String,
                               protocolType: VpnProtocol.ProtocolType,
                               usesTcp: Boolean,
                               connectionInfo: JsonObject) {
        // The fail record is written only when a session has been set. The tracking event below is
        // sent either way.
        getTrackingSession()?.let { session ->
            var exceptionDescription = "{}"
            val now = Instant.now()
            try {
                // run builds the object and returns its string form as the block's last
                // expression. Any Throwable on the way leaves the default in place.
                exceptionDescription = JsonObject().run {
                    addProperty("TransportProtocol", if(usesTcp) "TCP" else "UDP")
                    addProperty("MixPanelStep", step)
                    addProperty("MixPanelReason", reason)
                    // The connection info is nested only when it has at least one member, so an
                    // empty object adds no VpnConfigInfo key.
                    if(connectionInfo.size() > 0)
                        add("VpnConfigInfo", connectionInfo)
                    addProperty("ConnectionType", vpnTarget.type.name)
                    toString()
                }
            }catch (ignored: Throwable){/*exceptionDescription remains "{}"*/}
            // The step, reason, transport and target type travel inside exceptionDescription,
            // while the protocol and the time taken before the JSON was built are passed as
            // separate arguments.
            session.trackConnectionFail(connectionId, "MixPanelTrackedEvent", "ConnectionDropped", now, protocolType, exceptionDescription)
        }
        composite.add(trackingManager.track(
                Event.CONNECTION_DROPPED,
                *listOfNotNull(
                        Property.VPN_SESSION_ID(sessionId),
                        Property.SECONDS_TO_TASK(taskStarted, taskFinished, "dropped connection"),
                        Property.CONNECTION_STEP_DURING_TASK("dropped", step),
                        Property.CONNECTION_REASON_DURING_TASK("dropped", reason),
                        Property.STREAMING_PORTAL_NAME(vpnTarget),
                        Property.createProperty("Connection source", Single.just(connectionSource)),
                        Property.createProperty("Connection type", trackingDataAggregator.connectionType(vpnTarget.type)),
                        Property.createProperty("Is Fallback", Single.just((vpnTarget.isFallback ?: false).toString())),
                        Property.createProperty("VPN protocol used", trackingDataAggregator.vpnProtocolUsed(protocolType)),
                        when(protocolType){
                            VpnProtocol.ProtocolType.OPENVPN -> Property.createProperty("VPN transport mode", Single.just(if(usesTcp) "TCP" else "UDP"))
                            VpnProtocol.ProtocolType.WIREGUARD -> Property.createProperty("VPN transport mode", Single.just("UDP"))
                            else -> null
                        },
                        Property.FEATURES_ENABLED).toTypedArray()).subscribe({}, {}))
    }

    override fun trackConnectionEstablished(sessionId: String,
                                            sessionStarted: Long,
                                            connectionEstablishing: Long,
                                            loadServersStarted: Long,
                                            loadServersFinished: Long,
                                            testServersStarted: Long,
                                            testServersFinished: Long,
                                            connect: Long,
                                            connectAccepted: Long,
                                            vpnTarget: VpnTarget,
                                            connectionSource: String,
                                            protocolType: VpnProtocol.ProtocolType,
                                            usesTcp: Boolean,
                                            isEstablished: Boolean) {
        val timeNow = SystemClock.elapsedRealtime()
        // isEstablished picks the event: true sends CONNECTION_ESTABLISHED and false sends
        // CONNECTION_REESTABLISHED, with the same properties in both cases.
        composite.add(trackingManager.track(
                if(isEstablished) Event.CONNECTION_ESTABLISHED else Event.CONNECTION_REESTABLISHED,
                *listOfNotNull(
                        Property.VPN_SESSION_ID(sessionId),
                        Property.SECONDS_TO_TASK(connectionEstablishing, timeNow, "establish connection"),
                        Property.SECONDS_TO_TASK(loadServersStarted, loadServersFinished, "fetch servers"),
                        Property.SECONDS_TO_TASK(testServersStarted, testServersFinished, "test servers"),
                        Property.SECONDS_TO_TASK(connect, connectAccepted, "connect"),
                        Property.STREAMING_PORTAL_NAME(vpnTarget),
                        Property.createProperty("Connection source", Single.just(connectionSource)),
                        Property.createProperty("Connection type", trackingDataAggregator.connectionType(vpnTarget.type)),
                        Property.createProperty("Is Fallback", Single.just((vpnTarget.isFallback ?: false).toString())),
                        Property.createProperty("VPN protocol used", trackingDataAggregator.vpnProtocolUsed(protocolType)),
                        when(protocolType){
                            VpnProtocol.ProtocolType.OPENVPN -> Property.createProperty("VPN transport mode", Single.just(if(usesTcp) "TCP" else "UDP"))
                            VpnProtocol.ProtocolType.WIREGUARD -> Property.createProperty("VPN transport mode", Single.just("UDP"))
                            else -> null
                        },
                        Property.FEATURES_ENABLED).toTypedArray()).subscribe({}, {}))
        // Only a first establishment counts toward the telemetry success count. Re-establishments
        // leave it unchanged.
        if(isEstablished) {
            telemetryRepository.successfulConnectionCount++
            telemetryRepository.successfulConnectionCount
        }
    }

    /**
     * type is nullable here, unlike in the other tracking methods, and each use of it below is
     * guarded.
     */
    override fun trackConnectionFailed(connectionId: Long,
                                       sessionId: String,
                                       step: String,
                                       reason: String,
                                       sessionStarted: Long,
                                       taskStarted: Long,
                                       taskFinished: Long,
                                       vpnTarget: VpnTarget,
                                       connectionSource: String,
                                       type: VpnProtocol.ProtocolType?,
                                       usesTcp: Boolean,
                                       connectionInfo: JsonObject) {
        // Without a protocol type no fail record is written, because trackConnectionFail takes
        // one. The tracking event below is still sent.
        type?.let {
            getTrackingSession()?.let { session ->
                var exceptionDescription = "{}"
                val now = Instant.now()
                try {
                    exceptionDescription = JsonObject().run {
                        addProperty("TransportProtocol", if (usesTcp) "TCP" else "UDP")
                        addProperty("MixPanelStep", step)
                        addProperty("MixPanelReason", reason)
                        if (connectionInfo.size() > 0)
                            add("VpnConfigInfo", connectionInfo)
                        addProperty("ConnectionType", vpnTarget.type.name)
                        toString()
                    }
                } catch (ignored: Throwable) {/*exceptionDescription remains "{}"*/
                }
                session.trackConnectionFail(connectionId,
                        "MixPanelTrackedEvent",
                        "ConnectionFailed",
                        now,
                        it,
                        exceptionDescription)
            }
        }

        composite.add(trackingManager.track(
                Event.CONNECTION_FAILED,
                *listOfNotNull(
                        Property.VPN_SESSION_ID(sessionId),
                        Property.SECONDS_TO_TASK(taskStarted, taskFinished, "failed connection"),
                        Property.CONNECTION_STEP_DURING_TASK("failed", step),
                        Property.CONNECTION_REASON_DURING_TASK("failed", reason),
                        Property.STREAMING_PORTAL_NAME(vpnTarget),
                        Property.createProperty("Connection source", Single.just(connectionSource)),
                        Property.createProperty("Connection type", trackingDataAggregator.connectionType(vpnTarget.type)),
                        Property.createProperty("Is Fallback", Single.just((vpnTarget.isFallback ?: false).toString())),
                        type?.let { Property.createProperty("VPN protocol used", trackingDataAggregator.vpnProtocolUsed(it)) },
                        type?.let {
                            when (it) {
                                VpnProtocol.ProtocolType.OPENVPN -> Property.createProperty("VPN transport mode", Single.just(if (usesTcp) "TCP" else "UDP"))
                                VpnProtocol.ProtocolType.WIREGUARD -> Property.createProperty("VPN transport mode", Single.just("UDP"))
                                else -> null
                            }
                        },
                        Property.FEATURES_ENABLED).toTypedArray()).subscribe({}, {}))
    }

    override fun trackConnectionTerminated(sessionId: String,
                                  step: String,
                                  reason: String,
                                  sessionStarted: Long,
                                  taskStarted: Long,
                                  taskFinished: Long,
                                  vpnTarget: VpnTarget,
                                  connectionSource: String,
                                  protocolType: VpnProtocol.ProtocolType,
                                  usesTcp: Boolean) {
        // Terminated connections get only the tracking event and no fail record.
        composite.add(trackingManager.track(
                Event.CONNECTION_TERMINATED,
                *listOfNotNull(
                        Property.VPN_SESSION_ID(sessionId),
                        Property.SECONDS_TO_TASK(taskStarted, taskFinished, "terminated connection"),
                        Property.CONNECTION_STEP_DURING_TASK("terminated", step),
                        Property.CONNECTION_REASON_DURING_TASK("terminated", reason),
                        Property.STREAMING_PORTAL_NAME(vpnTarget),
                        Property.createProperty("Connection source", Single.just(connectionSource)),
                        Property.createProperty("Connection type", trackingDataAggregator.connectionType(vpnTarget.type)),
                        Property.createProperty("Is Fallback", Single.just((vpnTarget.isFallback ?: false).toString())),
                        Property.createProperty("VPN protocol used", trackingDataAggregator.vpnProtocolUsed(protocolType)),
                        when(protocolType){
                            VpnProtocol.ProtocolType.OPENVPN -> Property.createProperty("VPN transport mode", Single.just(if(usesTcp) "TCP" else "UDP"))
                            VpnProtocol.ProtocolType.WIREGUARD -> Property.createProperty("VPN transport mode", Single.just("UDP"))
                            else -> null
                        },
                        Property.FEATURES_ENABLED).toTypedArray()).subscribe({}, {}))
    }

    /**
     * Resolved from the app_name string resource on each read, so it follows the current
     * configuration's locale.
     */
    override val sessionName: String get() {
        return context.getString(R.string.app_name)
    }

    /**
     * Read from settings on each access.
     */
    override val useVpnProtocolType: VpnProtocol.ProtocolType get() {
        return settingsStore.resolvedVpnProtocol
    }

    override val transportMode: Int get() {
        // a protocol enforced by the API takes precedence over the user setting
        return when (apiRepository.enforceVpnProtocol){
            // An enforced OPENVPN maps to 1 and an enforced WIREGUARD maps to 2, whatever the user
            // stored. For example, WIREGUARD enforced with a stored 3 still yields 2.
            VpnProtocol.ProtocolType.OPENVPN -> 1
            VpnProtocol.ProtocolType.WIREGUARD -> 2
            else -> when(settingsStore.transportMode){
                2 -> 2
                3 -> 3
                else -> 1
            }
        }
    }

    /**
     * Read from the target selection on each access and not cached here.
     */
    override val vpnTarget: VpnTarget get() {
        return targetSelectionRepository.vpnTarget
    }



    /**
     * This value and the MTU, fragment and timeout values below forward the stored settings
     * unchanged. This class applies no range checks or defaults to them.
     */
    override val mssFixMode: Int get() {
        return settingsStore.mssFixMode
    }

    override val mssFixValue: Int get() {
        return settingsStore.mssFixValue
    }

    override val fragmentMode: Int get() {
        return settingsStore.fragmentMode
    }

    override val fragmentValue: Int get() {
        return settingsStore.fragmentValue
    }

    override val tunMtuMode: Int get() {
        return settingsStore.tunMtuMode
    }

    override val tunMtuValue: Int get() {
        return settingsStore.tunMtuValue
    }

    override val linkMtuMode: Int get() {
        return settingsStore.linkMtuMode
    }

    override val linkMtuValue: Int get() {
        return settingsStore.linkMtuValue
    }

    override val testMtuMode: Int get() {
        return settingsStore.testMtuMode
    }

    override val testMtuValue: Boolean get() {
        return settingsStore.testMtuValue
    }

    override val initialTimeoutMode: Int get() {
        return settingsStore.initialTimeoutMode
    }

    override val initialTimeoutValue: Long get() {
        return settingsStore.initialTimeoutValue
    }

    /**
     * Any exception while resolving the file is turned into null, so callers see a failing lookup
     * the same way as a missing CA certificate.
     */
    override val fileCaCertificate: File? get() {
        return try { certificatesRepository.caCertificateFile } catch (ignored: Throwable){ null }
    }

    /**
     * As with the CA file, an exception yields null.
     */
    override val fileClientCertificate: File? get() {
        return try { certificatesRepository.clientCertificateFile } catch (ignored: Throwable){ null }
    }

    /**
     * As with the certificate files, an exception yields null.
     */
    override val fileClientPrivateKey: File? get() {
        return try { certificatesRepository.clientPrivateKeyFile } catch (ignored: Throwable){ null }
    }

    /**
     * Returns the repository's success flag unchanged. The data is not checked here before saving.
     */
    override fun saveAsCaCertificate(data: String): Boolean {
        return certificatesRepository.saveCaCertificate(data)
    }

    override fun saveAsClientCertificate(data: String): Boolean {
        return certificatesRepository.saveClientCertificate(data)
    }

    override fun saveAsClientPrivateKey(data: String): Boolean {
        return certificatesRepository.saveClientKey(data)
    }

    override fun removeCaCertificate() {
        certificatesRepository.removeCaCertificate()
    }

    override fun removeClientCertificate() {
        certificatesRepository.removeClientCertificate()
    }

    override fun removeClientPrivateKey() {
        certificatesRepository.removeClientPrivateKey()
    }

    /**
     * A missing certificate is returned as an empty string rather than null.
     */
    override val clientCertificate: String get() {
        return certificatesRepository.clientCertificate ?: ""
    }

    /**
     * A missing key is returned as an empty string rather than null.
     */
    override val clientPrivateKey: String get() {
        return certificatesRepository.clientKey ?: ""
    }

    /**
     * Only activeKey 1000 builds a custom list. Any other key returns tunnel mode with just this
     * app's own package.
     */
    override val appListConfig: IVpnManager3.AppListConfig get() {
        val mode = appSplitTunnelRepository.activeKey
        return if(mode == 1000) {
            val isTunnelList = appSplitTunnelRepository.getDefaultAppSelection(mode)
            // If the installed packages cannot be read, an empty set is used. That leaves only
            // this app in tunnel mode and an empty list otherwise.
            val allInstalledPackages = try {
                context.packageManager.getInstalledPackages(0)
                        .map { packageInfo -> packageInfo.packageName }.toMutableSet()
            } catch (ignored: Throwable){ mutableSetOf<String>() }

            // This app is removed first so neither branch can pick it up through the selection
            // check. The tunnel branch adds it back explicitly.
            allInstalledPackages.remove(context.packageName)
            val outputList = ArrayList<String>()
            // Example: installed apps A, B and C plus this app, with B selected. When isTunnelList
            // is true the output is [A, C, this app]; otherwise it is [B].
            if (isTunnelList) {
                val includedPackages = allInstalledPackages.filter { pkg ->
                    !appSplitTunnelRepository.isAppSelected(mode, pkg) } // tunneling -> add non-selected apps EXCLUDING self
                outputList.addAll(includedPackages)
                outputList.add(context.packageName) // add self
            } else {
                val excludedPackages = allInstalledPackages.filter { pkg ->
                    appSplitTunnelRepository.isAppSelected(mode, pkg) } // not tunneling -> add selected apps WITHOUT self
                outputList.addAll(excludedPackages)
            }
            IVpnManager3.AppListConfig(isTunnelList, outputList.toList())
        }else IVpnManager3.AppListConfig(true, listOf(context.packageName))
    }

    /**
     * Null when no user is signed in. Otherwise it is whatever token the user manager returns for
     * that user, which may itself be null.
     */
    override val oAuthToken: OAuthToken? get() {
        return userManager.getUser()?.let { userInfo -> userManager.getToken(userInfo) }
    }

    /**
     * Returns ids only when the user's choices change the set of active features. Matching sets,
     * or no user, give an empty set.
     */
    override val featureIds: Set<Int> get() {
        val user = userManager.getUser()
        if(user != null){
            // Ids outside the four known features map to null and are dropped by mapNotNull.
            val mapF: (ApiFeature) -> Feature? = { apiFeature -> when(apiFeature.id){
                Feature.Adblock.id -> Feature.Adblock
                Feature.Zip.id -> Feature.Zip
                Feature.Malware.id -> Feature.Malware
                Feature.Tracking.id -> Feature.Tracking
                else -> null
            } }
            val activeFeatures = userManager.getActiveFeatures(user).orEmpty().mapNotNull(mapF)
            val planFeatures = userManager.getPlanFeatures(user).orEmpty().mapNotNull(mapF)
            // A plan feature counts as enabled when the user stored true for it. With no stored
            // choice (null), it counts as enabled when it is currently active.
            val enabledFeatures = planFeatures.filter { feature -> settingsStore.getActivatedByUser(feature)
                    ?: activeFeatures.contains(feature) }
            // Example: plan [Adblock, Malware], active [Adblock], the user stored true for Malware
            // and nothing for Adblock. Enabled is then {Adblock, Malware}, which differs from
            // {Adblock}, so both ids are returned. Had the user stored nothing, enabled would
            // equal active and the result would be empty. Sets are compared, so order and
            // duplicates do not matter.
            val diff = if(activeFeatures.toSet() == enabledFeatures.toSet()) emptySet() else ArraySet<Int>().apply {
                addAll(enabledFeatures.map { feature -> feature.id })
            }
            return diff
        }
        return emptySet()
    }

    override fun reloadUser(): Completable {
        // The reloaded value is discarded. The Completable only signals completion or the reload's
        // error.
        return userManager.reloadUser(true, false).ignoreElement()
    }

    override fun getDedicatedIPInfo(strUUID: String): DedicatedIPInfo? {
        // A string that is not a valid UUID returns null before the repository is consulted.
        val uuid = try {
            UUID.fromString(strUUID)
        }catch (ignored: Throwable){ return null }
        // The repository's result for the parsed UUID is returned unchanged, null included.
        return dipRepository.getInfo(uuid)
    }
}
