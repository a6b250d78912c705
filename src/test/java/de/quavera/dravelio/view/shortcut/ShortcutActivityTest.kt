/*
 * Opens the app's dynamic launcher shortcuts the way a launcher does and checks where they lead.
 * openShortcut looks the shortcut up by id in ShortcutManager, rewrites its intent to target
 * ActualLaunchActivity, and opens it with open, which follows the activities started from it. Each
 * test first reaches home after sign-up, because the lookup's first throws when no shortcut with
 * that id is registered.
 */
package de.quavera.dravelio.view.shortcut

import android.content.pm.ShortcutManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.view.main.open
import de.quavera.dravelio.view.main.reachHome
import de.quavera.dravelio.view.main.signedUpHome
import de.quavera.dravelio.view.main.waitFor
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment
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
        // Read back after the connect to see which target the shortcut chose.
        val targets: TargetSelectionRepository = home.mTargets
        // Sets a fixed country target, so a SMART_LOCATION type afterwards can only come from the
        // shortcut.
        targets.setVpnTargetCountry(Country("de", null, "Germany", false, 2L, 30L, 200L, true))

        openShortcut("shortcut_best_location")

        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home, ConnectionStatus.CONNECTED))
        assertEquals(VpnTarget.Type.SMART_LOCATION, targets.vpnTarget?.type)
    }

    /** The launcher's favourites shortcut (dravelio://favorites) opens the target selection on its Favorites tab. */
    @Test
    fun favoritesShortcutOpensTheTargetSelectionOnItsFavoritesTab() {
        app.signedUpHome()

        // open returns the activity reached at the end, cast so its fragment manager can be
        // searched.
        val opened = openShortcut("shortcut_first_favorite") as FragmentActivity

        val selection = opened.supportFragmentManager.findFragmentById(R.id.fragment_container) as TargetSelectionFragment
        val tabs = selection.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        assertEquals("Favorites", tabs.getTabAt(tabs.selectedTabPosition)!!.customView!!.findViewById<TextView>(R.id.title)!!.text.toString())
    }

    /** Opens the launcher shortcut [id] as the launcher does: its link at the activity the manifest declares for it. */
    private fun openShortcut(id: String) = app.open(app.app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts
        .first { it.id == id }.intent!!.setPackage(app.app.packageName).setClassName(app.app, "de.quavera.dravelio.view.launch.ActualLaunchActivity"))
}
