/*
 * Defines the contract of a VPN manager that starts, stops and toggles connections for a named
 * client and exposes its state three ways: a nullable snapshot (Info), LiveData for
 * lifecycle-aware observers (LiveInfo) and RxJava streams (ObserveInfo). IClientDataRetriever
 * describes the per-connection data source: target, credentials, certificates, timeout, MTU,
 * fragment and MSS options, and the app list. It also stores and removes certificate files and
 * receives the connection lifecycle tracking calls. A VpnConfiguration can be passed to start to
 * give settings directly.
 */
package dravelio.vpnmanager.control.vpnmanager

import androidx.lifecycle.LiveData
import com.google.gson.JsonObject
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.vpnmanager.control.localIp.LocalIpRepository
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ProtocolType
import dravelio.vpnmanager.control.vpnservice.openvpn.ConnectionInfo
import dravelio.vpnmanager.model.ByteCountInfo
import dravelio.vpnmanager.model.VpnInfo
import dravelio.vpnmanager.model.VpnTarget
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File

interface IVpnManager3 {

    /**
     * Empty companion, so extension members can be attached as IVpnManager3.Companion.
     */
    companion object

    /**
     * Point-in-time view; vpnInfo is null when no info is available.
     */
    interface Info {
        val vpnInfo: VpnInfo?
    }

    /**
     * LiveData holders for UI observers; connectionTime is a Long count whose unit this contract
     * does not fix.
     */
    interface LiveInfo {
        val vpnInfo: LiveData<VpnInfo>
        val byteCountInfo: LiveData<ByteCountInfo>
        val connectionTime: LiveData<Long>
        val localIp: LiveData<LocalIpRepository.LocalIpInfo>
    }

    /**
     * RxJava streams; showUserInfo emits events meant for display to the user.
     */
    interface ObserveInfo {
        val vpnInfo: Observable<VpnInfo>
        val showUserInfo: Observable<UserInfoEvent>
    }

    /**
     * Only type is required; every other field defaults to null, so an event can be built as
     * UserInfoEvent(type) and enriched as needed.
     */
    data class UserInfoEvent(
        val type: Int,
        val step: String? = null,
        val reason: String? = null,
        val message: String? = null,
        val throwable: Throwable? = null,
        val target: VpnTarget? = null
    )

    data class AppListConfig(
        val useAsBlackList: Boolean,
        val appList: List<String>
    )

    /**
     * Supplies everything one connection attempt needs and receives its tracking calls.
     */
    interface IClientDataRetriever {
        val sessionName: String
        val vpnTarget: VpnTarget
        val oAuthToken: OAuthToken?
        val clientCertificate: String
        val clientPrivateKey: String
        val consumerSecret: String
        val consumerToken: String
        val fileCaCertificate: File?
        val fileClientCertificate: File?
        val fileClientPrivateKey: File?
        val featureIds: Set<Int>

        /**
         * Settings come as mode/value pairs, each an Int mode beside its value; testMtuValue is
         * the only Boolean value among them.
         */
        val initialTimeoutMode: Int
        val initialTimeoutValue: Long

        val useVpnProtocolType: ProtocolType
        val transportMode: Int
        val testMtuMode: Int
        val testMtuValue: Boolean
        val tunMtuMode: Int
        val tunMtuValue: Int
        val linkMtuMode: Int
        val linkMtuValue: Int
        val fragmentMode: Int
        val fragmentValue: Int
        val mssFixMode: Int
        val mssFixValue: Int

        /**
         * Holds the app list and the flag saying whether it is a blacklist.
         */
        val appListConfig: AppListConfig

        /**
         * Each save method takes the content as a String and reports the outcome as a Boolean; the
         * matching File properties above are nullable, and each remove method pairs with one save.
         */
        fun saveAsCaCertificate(caCert: String): Boolean
        fun saveAsClientCertificate(caCert: String): Boolean
        fun saveAsClientPrivateKey(caCert: String): Boolean
        fun removeCaCertificate()
        fun removeClientCertificate()
        fun removeClientPrivateKey()

        /**
         * Completes or errors once the user data has been reloaded.
         */
        fun reloadUser(): Completable

        /**
         * Returns null when the hostname has no dedicated-IP info.
         */
        fun getDedicatedIPInfo(hostname: String): DedicatedIPInfo?

        fun setTrackingSession(trackingSession: IConnectionFailTracker.Session?)
        /**
         * The attempt, aborted, established and terminated events take the session id, while the
         * failed and dropped events also take a Long connection id.
         */
        fun trackConnectionAttempt(
            sessionId: String,
            vpnTarget: VpnTarget,
            connectionSource: String,
            protocolType: ProtocolType,
            usesTcp: Boolean
        )

        /**
         * Long timing values (session start, task start, task finish) come beside the target,
         * source, protocol and a JsonObject of connection details.
         */
        fun trackConnectionDropped(
            connectionId: Long,
            sessionId: String,
            step: String,
            reason: String,
            sessionStarted: Long,
            taskStarted: Long,
            taskFinished: Long,
            vpnTarget: VpnTarget,
            connectionSource: String,
            protocolType: ProtocolType,
            usesTcp: Boolean,
            connectionInfo: JsonObject
        )

        fun trackConnectionAborted(
            sessionId: String,
            step: String,
            reason: String,
            sessionStarted: Long,
            taskStarted: Long,
            vpnTarget: VpnTarget,
            connectionSource: String
        )

        /**
         * Same shape as trackConnectionDropped, except that the protocol type may be null here.
         */
        fun trackConnectionFailed(
            connectionId: Long,
            sessionId: String,
            step: String,
            reason: String,
            sessionStarted: Long,
            taskStarted: Long,
            taskFinished: Long,
            vpnTarget: VpnTarget,
            connectionSource: String,
            type: ProtocolType?,
            usesTcp: Boolean,
            connectionInfo: JsonObject
        )

        /**
         * Reports each stage as its own Long: establishing, server loading, server testing,
         * connect and connect-accepted; isEstablished flags the outcome.
         */
        fun trackConnectionEstablished(
            sessionId: String,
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
            protocolType: ProtocolType,
            usesTcp: Boolean,
            isEstablished: Boolean
        )

        fun trackConnectionTerminated(
            sessionId: String,
            step: String,
            reason: String,
            sessionStarted: Long,
            taskStarted: Long,
            taskFinished: Long,
            vpnTarget: VpnTarget,
            connectionSource: String,
            protocolType: ProtocolType,
            usesTcp: Boolean
        )
    }

    /**
     * Set-up entry point, separate from start and stop.
     */
    fun initialize()
    fun hasVpnPermission(): Boolean
    /**
     * Each start variant returns a Completable, so nothing happens until it is subscribed.
     */
    fun startFallback(client: String): Completable
    fun start(client: String): Completable
    /**
     * Takes its settings from the given VpnConfiguration.
     */
    fun start(client: String, vpnConfiguration: VpnConfiguration): Completable
    fun stop(): Completable
    fun toggle(client: String): Completable

    val observable: ObserveInfo
    val live: LiveInfo
    val info: Info

    /**
     * With all defaults this clears the session and tracks no failure; a failure is tracked for a
     * missing VPN permission, or for a user-started connection with an error code and message.
     */
    fun clearSession(errorCode: String? = null, msg: String? = null, vpnPermissionMissing: Boolean = false, initiatingUserInterface: Boolean = false)

    /**
     * Emits one Boolean saying whether a protocol is in use.
     */
    fun isProtocolInUse(): Single<Boolean>

    /**
     * Stream of ConnectionInfo results from MTU tests.
     */
    fun getObservableMtuTestResult(): Observable<ConnectionInfo>

    /**
     * The only mutable property in this contract; callers may set it as well as read it.
     */
    var wasConnected: Boolean

    val sessionActive: Boolean

    /**
     * Resets what showUserInfo has emitted.
     */
    fun resetShowUserInfo()
}
