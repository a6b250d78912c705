/*
 * Keeps the Wi-Fi network name and save flag for a hotspot protection screen, and turns taps into
 * repository updates and VPN starts. The name enters through onNewSSID or a restored Bundle, and
 * activeWifi re-queries the repository's live lookup whenever it changes. All subscriptions from
 * the click handlers go into one CompositeDisposable, which is cleared in onCleared. The lateinit
 * collaborators must be assigned before setup or any click, and setup needs the screen's lifecycle
 * so that each resume sends a VPN-change notification.
 */
package de.quavera.dravelio.view.hotspot

import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.dravelio.control.database.model.WifiNetwork
import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.tracking.ITrackingManager
import io.reactivex.disposables.CompositeDisposable

class WifiProtectionViewModel : ViewModel() {

    companion object {
        private val TAG: String = WifiProtectionViewModel::class.java.simpleName
    }

    internal lateinit var mWifiRepository: WifiRepository

    lateinit var targets: TargetSelectionRepository

    lateinit var tracker: ITrackingManager

    internal lateinit var mLogger: Logger

    lateinit var notificationCenter: INotificationCenter

    internal lateinit var mVpnManager: IVpnManager3

    lateinit var mTrackingManager: ITrackingManager

    lateinit var telemetry: TelemetryRepository

    private val activeSSID = MutableLiveData<String>()

    val activeSave: MutableLiveData<Boolean?> = MutableLiveData()

    /**
     * switchMap moves to a fresh repository LiveData for each new name and drops the previous
     * source, and nothing is queried until activeSSID first holds a value.
     */
    val activeWifi: LiveData<WifiNetwork?> = activeSSID.switchMap { ssid ->
        mWifiRepository.liveWifi.getWifi(ssid)
    }

    private val composite = CompositeDisposable()

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // This runs on every resume of the observed lifecycle, so notificationCenter must already
        // be assigned by then.
        override fun onResume(owner: LifecycleOwner) {
            notificationCenter.notifyVpnChanged()
        }
    }

    fun setup(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
    }

    override fun onCleared() {
        // clear disposes every pending subscription but leaves the container usable.
        composite.clear()
    }

    fun onClickIgnore() {
        val ssid = activeSSID.value
        // The tap only has an effect when the save flag is true and a name is known, so a null or
        // false flag does nothing.
        if (activeSave.value == true && ssid != null) {
            composite.add(
                mWifiRepository.setWifiAction(ssid, 8)
                    .onErrorComplete {
                        mLogger.error.log(TAG, it)
                        true
                    }
                    .subscribe({
                        /**
                         * Nothing to do here
                         **/
                    }, {
                        /**
                         * Nothing to do here, error is covered by [onErrorComplete]
                         **/
                    })
            )
        }
    }

    fun onClickProtect() {
        val ssid = activeSSID.value
        if (activeSave.value == true && ssid != null) {
            composite.add(
                mWifiRepository.setWifiAction(ssid, 2)
                    .onErrorComplete {
                        mLogger.error.log(TAG, it)
                        true
                    }
                    .subscribe({
                        /**
                         * Nothing to do here
                         **/
                    }, {
                        /**
                         * Nothing to do here, error is covered by [onErrorComplete]
                         **/
                    })
            )
        }
        // The VPN start does not depend on the save flag and is skipped only for a CONNECTED
        // status, so a null vpnInfo also starts it. For example, with save false and the VPN
        // disconnected, no Wi-Fi action is sent but the VPN is started.
        val info = mVpnManager.info
        val vpnInfo = info.vpnInfo
        if (vpnInfo == null || vpnInfo.status != ConnectionStatus.CONNECTED) {
            composite.add(
                mVpnManager.start(ConnectionSource.WIFI_PROTECT.trackingName)
                    .subscribe({
                        /**
                         * Nothing to do here
                         */
                    }, {
                        /**
                         * Errors are ignored here
                         **/
                    })
            )
        }
    }

    fun onNewSSID(ssid: String, save: Boolean) {
        // The same name leaves both values unchanged, so a different save flag for the same
        // network is ignored.
        if (activeSSID.value != ssid) {
            activeSSID.postValue(ssid)
            activeSave.postValue(save)
        }
    }

    fun onViewStateRestored(savedInstanceState: Bundle?) {
        // Restoring only into an empty state lets a value already set by onNewSSID win, and the
        // save flag falls back to false when its key is absent.
        if (savedInstanceState != null && activeSSID.value == null) {
            savedInstanceState.getString("currentWifi")?.let {
                activeSSID.postValue(it)
            }
            activeSave.postValue(savedInstanceState.getBoolean("save", false))
        }
    }

    fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read in onViewStateRestored, and a null name is stored as
        // null and then skipped on restore.
        outState.putString("currentWifi", activeSSID.value)
        outState.putBoolean("save", activeSave.value ?: false)
    }

}
