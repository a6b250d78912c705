package de.quavera.dravelio.control.application

import android.net.LocalSocket
import android.net.VpnService
import android.os.ParcelFileDescriptor
import de.quavera.dravelio.view.login.LoginViewModel
import de.quavera.openvpn.service3.impl.ShadowLocalSocket
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import java.io.File
import java.io.OutputStream
import java.net.DatagramSocket
import java.nio.file.Files
import java.time.Duration
import openvpn.OpenVpnStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowVpnService

/** Connections through the VPN manager the app holds, for an account signed up on the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class VpnConnectTest {

    /** A system that refuses the VPN service its tun device (establish() gives null, as for an app not prepared). */
    @Implements(VpnService.Builder::class)
    class ShadowRefusingTunBuilder {
        @Implementation
        fun establish(): ParcelFileDescriptor? = null
    }

    /** A system that gives the VPN service a tun device: here a plain file, as the OpenVPN program stand-in reads none. */
    @Implements(VpnService.Builder::class)
    class ShadowTunBuilder {
        @Implementation
        fun establish(): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File.createTempFile("tun", null), ParcelFileDescriptor.MODE_READ_WRITE)
    }

    /** Keeps a UDP socket out of the tunnel, as Robolectric does for TCP sockets (its VpnService reads a field the JVM's DatagramSocket lacks). */
    @Implements(VpnService::class)
    class ShadowProtectingVpnService : ShadowVpnService() {
        @Implementation
        fun protect(socket: DatagramSocket): Boolean = true
    }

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
        underTest.settleUntil { app.vpnManager.info.vpnInfo?.status == status }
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

    /**
     * Puts the OpenVPN program the service starts in the app's native library folder; it opens its
     * management socket in the data folder, whose path must be short enough for a socket address.
     */
    private fun signedUpWithOpenVpn() {
        app.applicationInfo.nativeLibraryDir = Files.createTempDirectory("lib").toFile().also { OpenVpnStandIn.install(it) }.path
        app.applicationInfo.dataDir = Files.createTempDirectory("data").toString()
        signedUpWith(VpnProtocol.ProtocolType.OPENVPN)
    }

    @Test
    @Config(shadows = [ShadowLocalSocket::class, ShadowProtectingVpnService::class, ShadowTunBuilder::class])
    fun openVpnConnectsAndDisconnects() {
        signedUpWithOpenVpn()

        app.vpnManager.start("test").blockingAwait()
        assertEquals(ConnectionStatus.CONNECTED, statusAfterWaitingFor(ConnectionStatus.CONNECTED))
        assertEquals(VpnProtocol.ProtocolType.OPENVPN, app.vpnManager.info.vpnInfo?.target?.protocolType)

        app.vpnManager.stop().blockingAwait()
        assertEquals(ConnectionStatus.DISCONNECTED, statusAfterWaitingFor(ConnectionStatus.DISCONNECTED))
    }

    @Test
    @Config(shadows = [ShadowLocalSocket::class, ShadowProtectingVpnService::class, ShadowTunBuilder::class])
    fun openVpnKeepsTheStoredCaWhoseHashTheServerGives() {
        signedUpWithOpenVpn()
        app.vpnManager.start("test").blockingAwait()
        assertEquals(ConnectionStatus.CONNECTED, statusAfterWaitingFor(ConnectionStatus.CONNECTED))
        app.vpnManager.stop().blockingAwait()
        assertEquals(ConnectionStatus.DISCONNECTED, statusAfterWaitingFor(ConnectionStatus.DISCONNECTED))
        val ca = File(app.dataDir, "ca.crt")
        assertTrue(ca.setLastModified(1000))
        // certificates over 5 minutes old are checked again
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6))

        app.vpnManager.start("test").blockingAwait()
        assertEquals(ConnectionStatus.CONNECTED, statusAfterWaitingFor(ConnectionStatus.CONNECTED))
        // the stored CA matches the server's hash, so it is neither deleted nor written again
        assertEquals(1000L, ca.lastModified())
    }

    /** The management socket of [ShadowLocalSocket], keeping what the app tells the OpenVPN program. */
    @Implements(LocalSocket::class)
    class ShadowRecordingLocalSocket : ShadowLocalSocket() {
        @Implementation
        public override fun getOutputStream(): OutputStream {
            val program = super.getOutputStream()
            return object : OutputStream() {
                override fun write(oneByte: Int) = write(byteArrayOf(oneByte.toByte()), 0, 1)

                override fun write(bytes: ByteArray, offset: Int, length: Int) {
                    sent.append(String(bytes, offset, length, Charsets.UTF_8))
                    program.write(bytes, offset, length)
                }
            }
        }

        companion object {
            val sent = StringBuffer()
        }
    }

    @Test
    @Config(shadows = [ShadowRecordingLocalSocket::class, ShadowProtectingVpnService::class, ShadowTunBuilder::class])
    fun openVpnAsksForANewTunDeviceWhenConnectingAgainAfterADisconnect() {
        signedUpWithOpenVpn()
        ShadowRecordingLocalSocket.sent.setLength(0)

        app.vpnManager.start("test").blockingAwait()
        assertEquals(ConnectionStatus.CONNECTED, statusAfterWaitingFor(ConnectionStatus.CONNECTED))
        app.vpnManager.stop().blockingAwait()
        assertEquals(ConnectionStatus.DISCONNECTED, statusAfterWaitingFor(ConnectionStatus.DISCONNECTED))

        app.vpnManager.start("test").blockingAwait()
        assertEquals(ConnectionStatus.CONNECTED, statusAfterWaitingFor(ConnectionStatus.CONNECTED))
        // each session's program is told to open its tun device, not to keep one it does not have
        assertEquals(listOf("OPEN_BEFORE_CLOSE", "OPEN_BEFORE_CLOSE"),
            ShadowRecordingLocalSocket.sent.lines().filter { it.startsWith("needok 'PERSIST_TUN_ACTION' ") }
                .map { it.substringAfterLast(' ') })
    }

    @Test
    @Config(shadows = [ShadowLocalSocket::class, ShadowProtectingVpnService::class, ShadowRefusingTunBuilder::class])
    fun openVpnStartWithoutTunDeviceIsReportedAsFailed() {
        signedUpWithOpenVpn()
        val statuses = app.vpnManager.observable.vpnInfo.map { it.status }.test()
        val shown = app.vpnManager.observable.showUserInfo.map { it.type }.test()

        app.vpnManager.start("test").blockingAwait()
        underTest.settleUntil { shown.valueCount() > 0 && statuses.valueCount() > 1 }

        // 4: the VPN interface could not be created
        shown.assertValue(4)
        statuses.assertValues(ConnectionStatus.CONNECTING, ConnectionStatus.DISCONNECTED)
    }
}
