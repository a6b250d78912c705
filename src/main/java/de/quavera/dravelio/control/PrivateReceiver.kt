package de.quavera.dravelio.control

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.control.wifi.IHotspotManager
import de.quavera.dravelio.control.wifi.model.WifiAction
import de.quavera.dravelio.repositories.contracts.SettingsRepository

/**
 * Receives the app's own notification actions: protect the Wi-Fi once, open the Wi-Fi dialog in
 * the app (the SSID and save flag are handed on), and open the app.
 */
class PrivateReceiver : BroadcastReceiver() {

    lateinit var mSettings: SettingsRepository
    lateinit var mManager: IHotspotManager
    lateinit var mNotificationCenter: INotificationCenter

    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as CgApp).appComponent.inject(this)
        // Injection has run by now, so the lateinit fields are set. Unknown actions are ignored.
        when (intent.action) {
            ACTION_PROTECT_WIFI -> {
                // A missing SSID is published as an empty string, never null.
                mManager.publishDecision(intent.getStringExtra("ssid") ?: "", WifiAction.PROTECT.name)
            }
            ACTION_LAUNCH_WIFI_DIALOG -> {
                // Cancelled before the app opens, so the notification does not stay up once acted
                // on.
                mNotificationCenter.cancelWifiNotification()
                launchApp(context, intent)
            }
            ACTION_LAUNCH_APP -> launchApp(context, intent)
        }
    }

    /**
     * Opens the app's launcher activity, passing the broadcast's action and extras on.
     */
    private fun launchApp(context: Context, intent: Intent) {
        // Without a launcher activity there is nothing to open, and the action is dropped.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        // The action is carried over so the opened activity can tell which notification action
        // started it.
        launch.action = intent.action
        intent.extras?.let { launch.putExtras(it) }
        // A receiver's context has no task of its own, so starting an activity from it needs
        // NEW_TASK.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(launch)
    }

    companion object {
        const val ACTION_PROTECT_WIFI = "de.quavera.dravelio.ACTION_PROTECT_WIFI"
        const val ACTION_LAUNCH_WIFI_DIALOG = "de.quavera.dravelio.ACTION_LAUNCH_WIFI_DIALOG"
        const val ACTION_LAUNCH_APP = "de.quavera.dravelio.ACTION_LAUNCH_APP"
    }
}
