package de.quavera.dravelio.view.settings

import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.control.application.AppModule
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.control.application.DaggerAppComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The VPN protocol, the random port switch and the action for unconfigured Wi-Fi networks (connect,
 * "Protect"), changed on the settings screen as the user reaches it from home, are what the settings list
 * shows after a restart; back from the article catalog shows the settings screen again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class SettingsKeptTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    @Test
    fun protocolAndWifiActionKeptAfterRestart() {
        // Every change goes through taps, so it is stored the way the app stores it.
        val settings = SettingsScreen.open(app)
        SettingsScreen.click(app, settings, "VPN")
        SettingsScreen.click(app, settings, "VPN protocol")
        SettingsScreen.pick(app, settings, "WireGuard")
        SettingsScreen.click(app, settings, "Random port")
        SettingsScreen.click(app, settings, "Wi-Fi")
        SettingsScreen.click(app, settings, "Unconfigured Wi-Fi behaviour")
        SettingsScreen.pick(app, settings, "Protect")

        // a restart: the graph built again as CgApp.onCreate builds it, and the view model from it
        val restarted = DaggerAppComponent.builder().appModule(AppModule(app.app)).build()
        // A new view model injected from the new graph, not the one the open settings screen
        // holds.
        val model = SettingsViewModelNew().also { restarted.newViewModelSubComponent().inject(it) }
        // The lifecycle of a set-up throwaway activity, so whatever observes it runs.
        model.init(Robolectric.buildActivity(FragmentActivity::class.java).setup().get().lifecycle, 0)
        // 2000 ms lets the tabs' paged lists load from the stored settings.
        app.settle(2000)
        // The !! throws when a tab's list has not loaded yet.
        val rows = { tab: Int -> model.getPagedListForTab(tab)!!.value!! }
        // first() throws when no row carries that title.
        fun shown(tab: Int, title: String) = rows(tab).filterIsInstance<SettingsViewModelNew.KeyValueSetting>().first { it.key == title }.value
        assertEquals("WireGuard", shown(VPN_TAB, "VPN protocol"))
        // on by default: the tap turned it off
        assertFalse(rows(VPN_TAB).filterIsInstance<SettingsViewModelNew.SwitchSetting>().first { it.key == "Random port" }.isOn)
        assertEquals("Protect", shown(WIFI_TAB, "Unconfigured Wi-Fi behaviour"))
    }

    @Test
    fun backFromArticleCatalogShowsTheSettings() {
        val settings = SettingsScreen.open(app)
        SettingsScreen.click(app, settings, "Article catalog")
        // Back from the catalog must keep the settings screen open; the VPN row below proves it is
        // still usable.
        settings.onBackPressedDispatcher.onBackPressed()
        app.settle(2000)
        SettingsScreen.click(app, settings, "VPN")
        assertTrue(AppUnderTest.describe(settings).lines().contains("text: Connection checker"))
    }

    private companion object {
        /** SettingsViewModelNew's ids of the VPN and Wi-Fi tabs. */
        const val VPN_TAB = 514646
        const val WIFI_TAB = 166216
    }
}
