/*
 * Builds and posts the app's notifications and keeps a small VPN-status stream. setup must run
 * once before notifyVpnChanged, because it creates the serialized BehaviorSubject whose subscriber
 * stores every emitted status in lastVpnStatus. notifyVpnChanged then pushes that stored status,
 * or DISCONNECTED, back into the subject. showWifiNotification gets a high-priority heads-up
 * builder from newWifiHeadsUpBuilder and createWifiHeadsUpChannel, adds two buttons and a tap
 * intent that each broadcast to PrivateReceiver with the SSID as an extra, and posts it under a
 * fixed ID that cancelWifiNotification removes. The injected lateinit fields must be assigned
 * before any method reads them.
 */
package de.quavera.dravelio.control.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.dravelio.logging.Logger
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.dravelio.R
import de.quavera.dravelio.control.PrivateReceiver
import de.quavera.dravelio.helper.StringHelper
import de.quavera.iclasses.IServiceNotificationManager
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class NotificationCenter : INotificationCenter {

    lateinit var mContext: Context

    lateinit var mStringHelper: StringHelper

    lateinit var mLogger: Logger

    lateinit var vpnManager: IVpnManager3

    lateinit var snm: IServiceNotificationManager

    private lateinit var subjectVpnConnectionStatus: Subject<ConnectionStatus>


    /**
     * Written only by the subscriber created in setup; it stays null until that subscriber
     * receives the subject's DISCONNECTED default.
     */
    private val lastVpnStatus = AtomicReference<ConnectionStatus>()
    /**
     * Lets setup run once, so a second call neither replaces the subject nor adds another
     * subscriber.
     */
    private val initialized = AtomicBoolean()

    override fun setup() {
        if (!initialized.compareAndSet(false, true)) {
            // Don't try to initialize again
            return
        }

        // vpnConnectionStatusSubject
        subjectVpnConnectionStatus = BehaviorSubject.createDefault(ConnectionStatus.DISCONNECTED).toSerialized()
        // toSerialized allows onNext from several threads; the subscriber runs on the io
        // scheduler, only stores each status, and has empty next and error handlers.
        subjectVpnConnectionStatus
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext({ status ->
                    lastVpnStatus.set(status)
                })
                .subscribe(
                        { },
                        { }
                )

    }

    /**
     * Throws UninitializedPropertyAccessException if setup has not run, since the subject is
     * lateinit.
     */
    override fun notifyVpnChanged() {
        subjectVpnConnectionStatus.onNext(lastVpnStatus.get() ?: ConnectionStatus.DISCONNECTED)
    }

    /**
     * A new NotificationManagerCompat is obtained from mContext on every access.
     */
    private val notificationManager
        get() = NotificationManagerCompat.from(mContext)

    override fun showWifiNotification(networkSSID: String) {
        var networkSSID = networkSSID
        // An empty SSID becomes the marker "unconfigured", which is displayed as the new-Wi-Fi
        // message instead of as a name.
        if (networkSSID.isEmpty()) networkSSID = "unconfigured"
        val wifiHeadsUpBuilder = newWifiHeadsUpBuilder()
        wifiHeadsUpBuilder.addAction(getProtectAction(networkSSID))
        wifiHeadsUpBuilder.addAction(getConfigureAction(networkSSID))
        val title = mContext.getText(R.string.label_headsup_wifi_protection)
        val SSID: String
        // Strips one pair of surrounding quotes, so "\"Home\"" is shown as Home, while Home stays
        // unchanged; the length check keeps a lone quote from matching both ends and reaching
        // substring(1, 0).
        SSID = when {
            networkSSID == "unconfigured" -> mContext.getString(R.string.message_new_wifi)
            networkSSID.length < 2 -> networkSSID
            networkSSID[0] != '"' || networkSSID[networkSSID.length - 1] != '"' -> networkSSID
            else -> networkSSID.substring(1, networkSSID.length - 1)
        }

        wifiHeadsUpBuilder.setContentTitle(title)
        wifiHeadsUpBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(SSID))
        wifiHeadsUpBuilder.setContentText(SSID)
        if (networkSSID.isNotEmpty())
            wifiHeadsUpBuilder.setContentIntent(getWifiDialogIntent(networkSSID))

        val notification = wifiHeadsUpBuilder.build()
        // The fixed ID 3 makes a new Wi-Fi notification replace the previous one, and
        // cancelWifiNotification removes it by the same ID.
        notificationManager.notify(NOTIFICATION_WIFI_SECURITY, notification)
    }

    override fun cancelWifiNotification() {
        notificationManager.cancel(NOTIFICATION_WIFI_SECURITY)
    }

    override fun startServiceWithNotification(service: Service) {
        // ID 1 differs from the Wi-Fi ID, so the foreground notification from snm and the Wi-Fi
        // heads-up never replace each other.
        service.startForeground(NOTIFICATION_VPN_STATUS, snm.getForegroundNotification())
    }

    /**
     * Action to connect to VPN
     */
    private fun getProtectAction(networkSSID: String?): NotificationCompat.Action {
        val title = mStringHelper.getString(R.string.call_to_action_protect_once)
        val broadcastIntent = Intent(mContext, PrivateReceiver::class.java)
                .setAction("de.quavera.dravelio.ACTION_PROTECT_WIFI")
        val extras = Bundle()
        extras.putString("ssid", networkSSID)
        broadcastIntent.putExtras(extras)
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent but puts in the latest extras;
        // because its action differs from the configure button's, sharing request code 3 does not
        // merge the two.
        val pendingIntent = PendingIntent.getBroadcast(mContext, NOTIFICATION_WIFI_SECURITY, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Action.Builder(R.drawable.ic_play, title, pendingIntent).build()
    }

    /**
     * Action to open the Wi-Fi configuration dialog
     */
    private fun getConfigureAction(networkSSID: String?): NotificationCompat.Action {
        val title = mStringHelper.getString(R.string.call_to_action_configure)
        // EXTRA_SAVE is true on API 21 and later; this shares action and receiver with the tap
        // intent but uses request code 3 instead of 0, which keeps the two separate.
        val pendingIntent = PendingIntent.getBroadcast(mContext,
                NOTIFICATION_WIFI_SECURITY,
                Intent(mContext, PrivateReceiver::class.java)
                        .setAction("de.quavera.dravelio.ACTION_LAUNCH_WIFI_DIALOG")
                        .putExtra("EXTRA_SSID", networkSSID)
                        .putExtra("EXTRA_SAVE", Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP),
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Action.Builder(R.drawable.ic_settings, title, pendingIntent).build()
    }


    private fun newWifiHeadsUpBuilder(): NotificationCompat.Builder {
        val channelId = createWifiHeadsUpChannel() // oreo +
        val builder = NotificationCompat.Builder(mContext, channelId)
        builder.setSmallIcon(R.mipmap.ic_wifi)
        builder.color = ContextCompat.getColor(mContext, R.color.wifi_base)
        // Below Android O, heads-up display depends on high priority, and an empty vibration
        // pattern is set only when the VIBRATE permission is granted; from O on, the channel
        // importance decides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH) // Pre-oreo
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) // < oreo
                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED)
                    builder.setVibrate(LongArray(0))
        } else builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        return builder
    }

    private fun createWifiHeadsUpChannel(): String {
        val channelId = NOTIFICATION_CHANNEL_HEADS_UP
        // Channels exist only from API 26, and below that NotificationCompat ignores the returned
        // ID; recreating an existing channel on each show does not change the importance or sound
        // it already has.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(channelId,
                    "HeadsUp Channel",
                    NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.setShowBadge(false)
            // A null sound makes the channel silent.
            notificationChannel.setSound(null, null)
            val notificationManager = ContextCompat.getSystemService(mContext, NotificationManager::class.java)
            notificationManager?.createNotificationChannel(notificationChannel)
        }
        return channelId
    }

    /**
     * Intent to open the Wi-Fi dialog
     */
    private fun getWifiDialogIntent(networkSSID: String?): PendingIntent {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier tap intent, so only the
        // newest one, carrying the current SSID, works.
        return PendingIntent.getBroadcast(mContext,
                0,
                Intent(mContext, PrivateReceiver::class.java)
                        .setAction("de.quavera.dravelio.ACTION_LAUNCH_WIFI_DIALOG")
                        .putExtra("EXTRA_SSID", networkSSID)
                        .putExtra("EXTRA_SAVE", Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP),
                PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    companion object {
        private val TAG = NotificationCenter::class.java.simpleName
        /**
         * 3 is also the request code of both action buttons.
         */
        private const val NOTIFICATION_WIFI_SECURITY = 3
        private const val NOTIFICATION_VPN_STATUS = 1
        private const val NOTIFICATION_CHANNEL_HEADS_UP = "HeadsUpChannel"
    }

}
