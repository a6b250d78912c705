package de.quavera.dravelio.control.wifi

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.dravelio.logging.Logger

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.iclasses.IServiceNotificationManager

/**
 * Keeps the app running in the foreground, with the VPN status notification, while Wi-Fi hotspot
 * protection is on, so the network changes keep reaching the hotspot protection; stops itself
 * when protection is disabled.
 */
class LollipopWifiService : Service() {

    lateinit var settings: SettingsRepository
    lateinit var logger: Logger
    lateinit var snm: IServiceNotificationManager

    override fun onCreate() {
        super.onCreate()
        (application as CgApp).appComponent.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (settings.hotspotProtectionStatus == HotspotProtectionStatus.DISABLED) {
            logger.debug.log(TAG, "Hotspot protection disabled, stopping")
            // START_NOT_STICKY keeps the system from starting the service again after it stops
            // itself.
            stopSelf()
            return START_NOT_STICKY
        }
        // Runs on every start. START_STICKY has the system start the service again after it is
        // killed; the intent is not read, so a null intent is fine.
        startForeground(NOTIFICATION_ID, snm.getForegroundNotification())
        return START_STICKY
    }

    /**
     * Binding is not supported; this service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private val TAG = LollipopWifiService::class.java.simpleName

        /**
         * The id the VPN manager posts its status notification under, so the two are one.
         */
        private const val NOTIFICATION_ID = 1
    }
}
