/*
 * Plays the system's part for the home-screen widget: binds a widget id to the provider, sends the
 * update broadcast, reads the views the provider set for that id, then fires the broadcast a tap
 * on the widget would send. The tap's connection request is checked by watching the VPN manager's
 * status stream, which must include CONNECTING.
 */
package de.quavera.dravelio.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import dravelio.vpnmanager.model.ConnectionStatus
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home-screen widget as the system drives it: an update broadcast, then a tap on it. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Test
    fun freshInstallShowsDisconnectedAndTapStartsConnection() {
        val test = AppUnderTest()
        try {
            val app = test.app
            val widgets = AppWidgetManager.getInstance(app)
            // Any id works; it only has to match the binding, the update extras and the view
            // lookup.
            val id = 7
            shadowOf(widgets).bindAppWidgetId(id, ComponentName(app, AppWidgetProvider::class.java))
            // a host wide enough for the texts
            widgets.updateAppWidgetOptions(id, Bundle().apply {
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 300)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 40)
                putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 110)
            })
            val provider = AppWidgetProvider()
            // Called directly, as the system would deliver the update broadcast for this one id.
            provider.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
            test.settle(3000)

            // The views Robolectric applied for this id from the provider's last update.
            val view = shadowOf(widgets).getViewFor(id)
            assertEquals("Disconnected", view.findViewById<TextView>(R.id.tvTitle)!!.text.toString())

            // the tap's broadcast asks for a connection
            val tap = PendingIntent.getBroadcast(app, 1,
                Intent(app, AppWidgetProvider::class.java).setAction("de.quavera.widget.ACTION_ONCLICK_WIDGET"),
                PendingIntent.FLAG_NO_CREATE)
            // FLAG_NO_CREATE returns the tap's PendingIntent only if the provider already made one
            // with this request code, component and action; its saved intent is what a tap would
            // send.
            val tapIntent = shadowOf(tap).savedIntent
            assertTrue(tapIntent.getBooleanExtra("doConnect", false))

            // Synchronized because the status callback may run on a thread other than the test's.
            val statuses = Collections.synchronizedList(mutableListOf<ConnectionStatus>())
            // Subscribed before the tap so the CONNECTING status is not missed; errors are
            // ignored.
            val watch = provider.mWidgetManager.mVpnManager.observable.vpnInfo.subscribe({ statuses += it.status }, {})
            // A new provider instance, as the system makes one for each broadcast.
            AppWidgetProvider().onReceive(app, tapIntent)
            test.settle(3000)
            watch.dispose()
            // Passing the list as the message shows every status seen if CONNECTING is absent.
            assertTrue(statuses.toString(), statuses.contains(ConnectionStatus.CONNECTING))
        } finally {
            test.stop()
        }
    }
}
