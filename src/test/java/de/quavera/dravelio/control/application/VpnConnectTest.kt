package de.quavera.dravelio.control.application

import de.quavera.dravelio.view.login.LoginViewModel
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowVpnService

/** Connections through the VPN manager the app holds, for an account signed up on the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {

    private val underTest = AppUnderTest()

    private val app = underTest.app

    @After
    fun stopServer() = underTest.stop()

    /** Signs up through the app's user manager, grants the VPN permission and sets the protocol. */
    private fun signedUpWith(protocol: VpnProtocol.ProtocolType) {
        val login = LoginViewModel().also { app.appComponent.newViewModelSubComponent().inject(it) }
        login.userManager.createUser("user@example.com", "secret1").blockingGet()
        app.settingsStore.vpnProtocol = protocol
        ShadowVpnService.setPrepareResult(null)
        underTest.settle(1000)
    }

    /** Runs the app until the manager publishes [status] (or 15 s pass) and returns what it published last. */
    private fun statusAfterWaitingFor(status: ConnectionStatus): ConnectionStatus? {
        val end = System.currentTimeMillis() + 15000
        while (app.vpnManager.info.vpnInfo?.status != status && System.currentTimeMillis() < end) {
            underTest.settle(200)
        }
        return app.vpnManager.info.vpnInfo?.status
    }

    @Test
    fun wireGuardConnectsAndDisconnects() {
        signedUpWith(VpnProtocol.ProtocolType.WIREGUARD)

        app.vpnManager.start("test").blockingAwait()
        assertEquals(ConnectionStatus.CONNECTED, statusAfterWaitingFor(ConnectionStatus.CONNECTED))
        assertEquals(VpnProtocol.ProtocolType.WIREGUARD, app.vpnManager.info.vpnInfo?.target?.protocolType)

        app.vpnManager.stop().blockingAwait()
        assertEquals(ConnectionStatus.DISCONNECTED, statusAfterWaitingFor(ConnectionStatus.DISCONNECTED))
    }
}
