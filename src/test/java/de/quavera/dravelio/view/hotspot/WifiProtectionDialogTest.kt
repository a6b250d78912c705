/*
 * Simulates joining an unknown Wi-Fi network on the home screen and follows the hotspot path to a
 * connection. A network with the Wi-Fi transport and the SSID "Cafe Free" is announced to the app,
 * and the tap intent of its notification is delivered. The protection dialog's positive button
 * must read Protect and bring the VPN to CONNECTED.
 */
package de.quavera.dravelio.view.hotspot

import android.app.NotificationManager
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.appcompat.app.AlertDialog
import de.quavera.dravelio.R
import de.quavera.dravelio.control.PrivateReceiver
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.main.open
import de.quavera.dravelio.view.main.reachHome
import de.quavera.dravelio.view.main.waitFor
import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class WifiProtectionDialogTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /** Joining an unknown Wi-Fi posts the hotspot notice; opened, the app offers protection, and Protect connects. */
    @Test
    fun newHotspotIsNotifiedAndItsDialogProtects() {
        val home = app.reachHome()
        val context = app.app
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetwork.newInstance(42)
        // Only the Wi-Fi transport is added, so the app sees this network as Wi-Fi.
        shadowOf(connectivity).setNetworkCapabilities(wifi, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        // The SSID is handed over as bytes, which is what WifiInfo.Builder takes.
        shadowOf(context.getSystemService(WifiManager::class.java)).setConnectionInfo(
            WifiInfo.Builder().setSsid("Cafe Free".toByteArray()).build())
        // The shadow does not call the callbacks itself, so the test calls onAvailable on every
        // callback the app registered.
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(wifi) }
        app.settle(2000)

        // the Wi-Fi notice (id 3) beside the VPN service's
        val notice = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(3)
        // the system hands the tap to the receiver (Robolectric registers no manifest receiver without an intent filter)
        PrivateReceiver().onReceive(context, shadowOf(notice.contentIntent).savedIntent)
        app.settle()
        // The started activity is opened by hand; the cast fails if the intent led anywhere other
        // than the protection dialog.
        val protection = app.open(shadowOf(context).nextStartedActivity) as WifiProtectionDialog
        val dialog = (protection.supportFragmentManager.findFragmentByTag("dialog") as MyDialogFragment).dialog as AlertDialog
        assertEquals(context.getString(R.string.call_to_action_protect), dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button alone must bring the home screen to a connected VPN.
        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home, ConnectionStatus.CONNECTED))
    }
}
