package de.quavera.dravelio.view.components.connection_button

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.components.connectionButton
import de.quavera.dravelio.view.components.homeScreen
import de.quavera.dravelio.view.main.ConnectionInformationFragment
import de.quavera.dravelio.view.main.LocationControlFragment
import de.quavera.dravelio.view.main.MainFragment
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVpnService

/** The home screen's connection button as the VPN manager the app holds connects and disconnects. */
@RunWith(RobolectricTestRunner::class)
class ConnectionButtonTest {

    private val test = AppUnderTest()

    @After
    fun stop() = test.stop()

    private fun waitFor(home: MainFragment, status: ConnectionStatus) {
        val end = System.currentTimeMillis() + 15000
        while (home.viewModel.vpnManager.info.vpnInfo?.status != status && System.currentTimeMillis() < end) test.settle(200)
        test.settle(500)
    }

    @Test
    fun buttonStatesFollowTheVpnStatus() {
        val home = test.homeScreen()
        val button = home.connectionButton
        fun panel() = home.childFragmentManager.findFragmentById(R.id.control_fragment_container)
        assertEquals(1, button.connectionState)
        assertTrue(panel() is LocationControlFragment)

        // WireGuard chosen in the settings, the VPN permission granted earlier
        home.mSettingsRepository.vpnProtocol = VpnProtocol.ProtocolType.WIREGUARD
        ShadowVpnService.setPrepareResult(null)
        val shown = mutableListOf<Int>()
        home.viewModel.vpnStatusLiveData.observe(home.viewLifecycleOwner) { shown += button.connectionState }

        button.viewButton.performClick()
        waitFor(home, ConnectionStatus.CONNECTED)
        assertEquals(listOf(2, 3), shown.distinct())
        assertTrue(panel() is ConnectionInformationFragment)

        button.viewButton.performClick()
        waitFor(home, ConnectionStatus.DISCONNECTED)
        assertEquals(1, button.connectionState)
        assertTrue(panel() is LocationControlFragment)
    }
}
