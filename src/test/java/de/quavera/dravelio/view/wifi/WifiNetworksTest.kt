/*
 * Puts the device on a Wi-Fi network through Robolectric shadows, gives that network an action
 * from the home screen's Wi-Fi sheet, then changes the action on the Wi-Fi networks screen and
 * reads it back. The screens are driven through SettingsScreen's click and pick helpers. The final
 * read goes through a newly built app component, not through the objects the screens used.
 */
package de.quavera.dravelio.view.wifi

import android.Manifest
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.control.application.AppModule
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.control.application.DaggerAppComponent
import de.quavera.dravelio.view.main.FragmentMainBinding
import de.quavera.dravelio.view.main.signedUpHome
import de.quavera.dravelio.view.settings.SettingsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The Wi-Fi network the device is on, given an action in the home screen's Wi-Fi sheet, is listed on the
 * Wi-Fi networks screen (settings, Wi-Fi, Manage Wi-Fi networks); the action chosen for it there is kept.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class WifiNetworksTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    @Test
    fun networkListedAndItsActionKept() {
        val context = app.app
        // Android reveals the connected network's SSID only to apps holding location permission
        // with location turned on, so both are set before the app looks.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // Marks the active network as Wi-Fi, so the app sees a Wi-Fi connection at all.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
        shadowOf(context.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("CafeNet") })

        val home = app.signedUpHome()
        val wifiButton = DataBindingUtil.getBinding<FragmentMainBinding>(home.requireView())!!.wifiWindow
        assertEquals("Wi-Fi protection", wifiButton.text.toString())
        wifiButton.performClick()
        // Gives the sheet time to appear before an option in it is picked.
        app.settle(2000)
        // Answering the sheet with Ask gives CafeNet an action and so a row on the networks
        // screen.
        SettingsScreen.pick(app, home.requireActivity(), "Ask")
        val settings = SettingsScreen.open(app, home)
        SettingsScreen.click(app, settings, "Wi-Fi")
        SettingsScreen.click(app, settings, "Manage Wi-Fi networks")
        // The Manage Wi-Fi networks click starts this activity; launching its intent brings up the
        // list.
        val networks = app.launch(WifiActivity::class.java, shadowOf(context).nextStartedActivity) as FragmentActivity
        // Both the row and the repository key carry the SSID in quotes.
        SettingsScreen.click(app, networks, "\"CafeNet\"")
        SettingsScreen.pick(app, networks, "Ignore")

        // A second component built from the same context, so the value read below does not come
        // through the objects the screens used.
        val restarted = DaggerAppComponent.builder().appModule(AppModule(context)).build()
        val model = WifiViewModel().also { restarted.newViewModelSubComponent().inject(it) }
        // blockingGet waits for the repository's answer; the test expects 8 once Ignore has been
        // picked.
        assertEquals(8, model.wifiRepository.getWifiAction("\"CafeNet\"", 0).blockingGet())
    }
}
