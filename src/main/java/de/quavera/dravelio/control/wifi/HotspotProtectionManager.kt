/*
 * Reacts to Wi-Fi connections. setup registers a callback for Wi-Fi networks, and each newly
 * available network goes through publishWifiChange, which reads the stored rows once, picks a mode
 * and applies it. A lost network, or a change that is not a connected Wi-Fi with an SSID, cancels
 * the Wi-Fi notification. The user's answer to that notification returns through publishDecision.
 * All VPN and database subscriptions are held in one CompositeDisposable.
 */
package de.quavera.dravelio.control.wifi

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build

import androidx.core.content.ContextCompat

import com.dravelio.logging.Logger

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.control.wifi.model.CompatNetworkInfo
import de.quavera.dravelio.control.wifi.model.WifiAction
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.tracking.ITrackingManager

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wi-Fi hotspot protection: watches the Wi-Fi networks the device joins and, while protection is
 * not disabled, applies the action stored for the network (or, for a network without one, the
 * action stored for its kind: "encrypted", "unsecured" or "unconfigured"): ask with a
 * notification, protect by starting the VPN, disconnect the VPN, or ignore. Action modes are
 * single bits: 1 ask, 2 protect, 4 disconnect, 8 ignore.
 */
class HotspotProtectionManager : IHotspotManager {

    /**
     * Must be assigned from outside before setup or any publish call; reading one of these fields
     * before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var mLogger: Logger
    lateinit var mContext: Context
    lateinit var mVpnManager: IVpnManager3
    lateinit var mNotificationCenter: INotificationCenter
    lateinit var mTelemetry: TelemetryRepository
    lateinit var mSettings: SettingsRepository
    lateinit var mWifiRepository: WifiRepository
    lateinit var mUserManager: IUserManager2
    lateinit var tracker: ITrackingManager
    lateinit var targets: TargetSelectionRepository

    private val initialized = AtomicBoolean(false)
    private val composite = CompositeDisposable()

    override fun setup() {
        // Only the first call goes on to register a callback; later calls return here, so at most
        // one callback is ever registered.
        if (!initialized.compareAndSet(false, true)) {
            return
        }
        // With no ConnectivityManager nothing is registered, and because the flag is already set,
        // a later setup does not try again.
        val cm = ContextCompat.getSystemService(mContext, ConnectivityManager::class.java) ?: return
        val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build()
        cm.registerNetworkCallback(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                publishWifiChange(CompatNetworkInfo.Builder(mContext).from(network).build())
            }

            override fun onLost(network: Network) {
                mNotificationCenter.cancelWifiNotification()
            }
        })
    }

    override fun publishWifiChange(compatNetworkInfo: CompatNetworkInfo) {
        mLogger.debug.log(TAG, "Network changed: $compatNetworkInfo")
        val ssid = compatNetworkInfo.ssid
        // These states cancel the notification, whereas the disabled check that follows returns
        // and leaves any shown notification in place.
        if (compatNetworkInfo.networkType != CompatNetworkInfo.NETWORK_TYPE_WIFI ||
                compatNetworkInfo.connectionStatus != CompatNetworkInfo.CONNECTION_STATUS_CONNECTED ||
                ssid.isNullOrEmpty()) {
            mNotificationCenter.cancelWifiNotification()
            return
        }
        if (mSettings.hotspotProtectionStatus == HotspotProtectionStatus.DISABLED) {
            return
        }
        // The kind names are row keys in the same table as SSIDs. The lookup tries the network's
        // SSID row, then its kind row, then falls back to ask. For example, an open network "Cafe"
        // with no row of its own and an "unsecured" row of mode 2 starts the VPN; with neither
        // row, the user is asked.
        val kind = when (compatNetworkInfo.security) {
            CompatNetworkInfo.SECURITY_ENCRYPTED -> KIND_ENCRYPTED
            CompatNetworkInfo.SECURITY_UNENCRYPTED -> KIND_UNSECURED
            else -> KIND_UNCONFIGURED
        }
        // firstOrError takes only the current list, so later changes to the table do not re-apply
        // a mode; a stream that ends without a list fails, and the error is logged.
        composite.add(
                mWifiRepository.observableWifi.getAllWifi()
                        .firstOrError()
                        .map { networks ->
                            networks.firstOrNull { it.ssid == ssid }?.actionMode
                                    ?: networks.firstOrNull { it.ssid == kind }?.actionMode
                                    ?: MODE_ASK
                        }
                        .subscribe({ mode -> apply(ssid, mode) }, { mLogger.error.log(TAG, it) })
        )
    }

    override fun publishDecision(networkInfo: String, decision: String) {
        mLogger.debug.log(TAG, "Decision for $networkInfo: $decision")
        // Compares against the enum names; any other decision only cancels the notification below.
        when (decision) {
            WifiAction.PROTECT.name -> protect()
            WifiAction.UNPROTECT.name -> unprotect()
        }
        mNotificationCenter.cancelWifiNotification()
    }

    override fun deleteWifi(name: String): Completable {
        return mWifiRepository.deleteWifi(name)
    }

    private fun apply(ssid: String, mode: Int) {
        // Mode 8 (ignore) and any value not listed here fall through with no effect.
        when (mode) {
            MODE_ASK -> mNotificationCenter.showWifiNotification(ssid)
            MODE_PROTECT -> protect()
            MODE_DISCONNECT -> unprotect()
        }
    }

    /**
     * Starts the VPN unless it is already connected.
     */
    private fun protect() {
        val vpnInfo = mVpnManager.info.vpnInfo
        // A null info counts as not connected, so the VPN is started.
        if (vpnInfo == null || vpnInfo.status != ConnectionStatus.CONNECTED) {
            // The start is tagged with the Wi-Fi protection source name for tracking; its errors
            // are logged and not passed on.
            composite.add(
                    mVpnManager.start(ConnectionSource.WIFI_PROTECT.trackingName)
                            .subscribe({}, { mLogger.error.log(TAG, it) })
            )
        }
    }

    private fun unprotect() {
        // The stop is subscribed whether or not the VPN is running; its errors are only logged.
        composite.add(
                mVpnManager.stop()
                        .subscribe({}, { mLogger.error.log(TAG, it) })
        )
    }

    companion object {
        private val TAG = HotspotProtectionManager::class.java.simpleName

        /**
         * Each mode is a single bit, but apply compares with equality, so a combined value such as
         * 3 matches none of them.
         */
        private const val MODE_ASK = 1
        private const val MODE_PROTECT = 2
        private const val MODE_DISCONNECT = 4

        private const val KIND_ENCRYPTED = "encrypted"
        private const val KIND_UNSECURED = "unsecured"
        private const val KIND_UNCONFIGURED = "unconfigured"

        /**
         * The background location permission the SSID needs from API 29 on; null below, where
         * there is no such permission.
         */
        val ACCESS_BACKGROUND_LOCATION: String? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACCESS_BACKGROUND_LOCATION else null
    }
}
