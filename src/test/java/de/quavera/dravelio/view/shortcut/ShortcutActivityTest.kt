package de.quavera.dravelio.view.shortcut

import android.content.pm.ShortcutManager
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.view.main.open
import de.quavera.dravelio.view.main.reachHome
import de.quavera.dravelio.view.main.waitFor
import dravelio.cgapi2.model.servers.Country
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnTarget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShortcutActivityTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /** The launcher's best-location shortcut, opened as the launcher does, connects to the best location. */
    @Test
    fun bestLocationShortcutConnectsToTheBestLocation() {
        val home = app.reachHome()
        val targets: TargetSelectionRepository = home.mTargets
        targets.setVpnTargetCountry(Country("de", null, "Germany", false, 2L, 30L, 200L, true))
        val shortcut = app.app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
            .first { it.id == "shortcut_best_location" }

        app.open(shortcut.intent!!.setPackage(app.app.packageName).setClassName(app.app, "de.quavera.dravelio.view.launch.ActualLaunchActivity"))

        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home, ConnectionStatus.CONNECTED))
        assertEquals(VpnTarget.Type.SMART_LOCATION, targets.vpnTarget?.type)
    }
}
