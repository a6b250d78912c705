/*
 * Builds the low-priority, silent foreground notification that shows the VPN connection state.
 * Both public entry points first check VPN permission through the light VPN client and fall back
 * to a fixed no-permission message. Otherwise a ConnectionStatus is mapped to a formatted string,
 * split into a title line and summary lines, and handed to the builder that also makes sure the
 * notification channel exists. The status repository is shared state: every non-null status
 * overwrites it, and a null status is replaced by the stored one.
 */
package de.quavera.iclasses

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.dravelio.logging.Logger

import dravelio.vpnmanager.control.vpnservice.ILightVpnClient
import dravelio.vpnmanager.control.vpnservice.LightVpnClientImpl
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.R
import de.quavera.dravelio.control.PrivateReceiver
import de.quavera.dravelio.repositories.contracts.NotificationStatusRepository
import de.quavera.dravelio.repositories.implementation.NotificationStatusStore

class ServiceNotificationManagerImpl(private val app: Application, private val logger: Logger) : IServiceNotificationManager {
    /**
     * Used here only to read hasVpnPermission on each call.
     */
    private val client: ILightVpnClient = LightVpnClientImpl(app)
    private val repository : NotificationStatusRepository

    init {
        // Backed by a private SharedPreferences file, so the last status survives between calls
        // and process restarts.
        val prefs = app.getSharedPreferences("com.cyberghostvpn.notification_status", Context.MODE_PRIVATE)
        repository = NotificationStatusStore(prefs)
    }

    /**
     * With nothing stored, this reaches newNotification(null), which gives a notification with
     * neither title nor text.
     */
    override fun getForegroundNotification(): Notification =
        if (!client.hasVpnPermission) newMissingVpnPermission() else newNotification(repository.status)

    /**
     * An argument that is not a ConnectionStatus yields the no-permission notification even when
     * permission is granted.
     */
    override fun getForegroundNotification(connectionStatus: Any): Notification =
        if (!client.hasVpnPermission || connectionStatus !is ConnectionStatus) newMissingVpnPermission() else newNotification(
            connectionStatus
        )

    private fun newMissingVpnPermission(): Notification {
        // The whole message becomes the title and no content text is set.
        return newNotification(app.getString(R.string.message_no_vpn_permission), null)
    }

    private fun newNotification(status: ConnectionStatus?): Notification {
        logger.info.log(TAG, "status: ${status?.name}")
        // Read before the write below, so it holds the previously stored status.
        var sticky : ConnectionStatus? = repository.status
        var lines: String?
        var title: String? = null
        var summary: String? = null
        if (status != null) {
            repository.status = status
        }
        // Recurses at most once: sticky is non-null, so the inner call takes the storing branch
        // and never comes back here.
        if (status == null && sticky != null) {
            // recursion with sticky value
            return newNotification(sticky)
        }
        // CONNECTED, CONNECTING and DISCONNECTING each get their own label; DISCONNECTED, DROPPED
        // and FAILED share one. Any other value, or null with nothing stored, gives an empty
        // string. Each label is formatted with the app_name string.
        lines = if (arrayOf(ConnectionStatus.CONNECTED).contains(status)) {
            val message = app.getString(R.string.label_notification_vpn_connected)
            String.format(message, app.getString(com.zendesk.sdk.R.string.app_name))
        } else if (arrayOf(ConnectionStatus.DISCONNECTED, ConnectionStatus.DROPPED, ConnectionStatus.FAILED).contains(status)) {
            val message = app.getString(R.string.label_notification_vpn_disconnected)
            String.format(message, app.getString(com.zendesk.sdk.R.string.app_name))
        } else if (arrayOf(ConnectionStatus.CONNECTING).contains(status)) {
            val message = app.getString(R.string.label_notification_vpn_connecting)
            String.format(message, app.getString(com.zendesk.sdk.R.string.app_name))
        } else if(arrayOf(ConnectionStatus.DISCONNECTING).contains(status)) {
            val message = app.getString(R.string.label_notification_vpn_disconnecting)
            String.format(message, app.getString(com.zendesk.sdk.R.string.app_name))
        } else {
            ""
        }

        // Blank lines are dropped and the rest trimmed. For example, "Connected\n  Tap here \n\n"
        // gives the title "Connected" and the summary "Tap here". A single line leaves the summary
        // null, and an empty string leaves both null.
        lines.split("\n")
            .filter { !it.isBlank() }.map { it.trim() }
            .apply {
                title = getOrNull(0)
                summary = if (size > 1) subList(1, size).joinToString(separator = "\n") else null
            }
        return newNotification(title = title, message = summary)
    }

    private fun newNotification(title: String?, message: String?): Notification {
        val channelId: String = "foregroundChannel"
        // Creating the channel on every call makes sure it exists before the builder refers to its
        // id; versions below O take no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, "Foreground Channel", NotificationManager.IMPORTANCE_LOW
            )
            channel.setShowBadge(false)
            channel.setSound(null, null)
            ContextCompat.getSystemService(app, NotificationManager::class.java)?.createNotificationChannel(channel)
        }
        // Tapping the notification sends the ACTION_LAUNCH_APP broadcast to PrivateReceiver, with
        // request code 0 and no flags.
        val builder = NotificationCompat.Builder(app, channelId)
            .setSmallIcon(R.mipmap.notification_icon_small)
            .setColor(ContextCompat.getColor(app, R.color.cg_yellow))
            .setSound(null)
            .setPriority(Notification.PRIORITY_LOW)
            .setContentIntent(
                PendingIntent.getBroadcast(
                    app, 0,
                    Intent(app, PrivateReceiver::class.java).setAction("de.quavera.dravelio.ACTION_LAUNCH_APP"), 0
                )
            )
            .setShowWhen(false)
        // Title and text are set only when non-null, so an empty status string leaves the
        // notification with no text at all.
        title?.let { builder.setContentTitle(title) }
        message?.let {builder.setContentText(message)}
        return builder.build()
    }


    companion object {
        private val TAG = ServiceNotificationManagerImpl::class.java.simpleName
    }
}
