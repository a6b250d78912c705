/*
 * Checks the quick-settings tile against the VPN reached through home. The tile service is built
 * directly with Robolectric, told to start listening and then clicked. Its state and label are
 * read only after the home screen's VPN manager reports CONNECTED.
 */
package de.quavera.dravelio.view.quick_actions

import android.service.quicksettings.Tile
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.main.reachHome
import de.quavera.dravelio.view.main.waitFor
import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VpnTileServiceTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /** For a signed-up user the quick-settings tile connects, and shows it. */
    @Test
    fun tileClickConnectsAndTheTileShowsConnected() {
        val home = app.reachHome()
        // Built outside any activity; the settles let its setup and listening finish before the
        // tile is read.
        val tile = Robolectric.buildService(VpnTileService::class.java).create().get()
        app.settle(1000)
        tile.onStartListening()
        app.settle(1000)
        // No VPN is up before the click, so the tile reads inactive.
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)

        tile.onClick()
        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home, ConnectionStatus.CONNECTED))
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        assertEquals(app.app.getString(R.string.label_quick_action_connected), tile.qsTile.label)
    }
}
