package de.quavera.dravelio.control.application

import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CgAppTest {

    @Test
    fun startedAppHoldsItsManagersAndTheVpnManagerRunsDisconnected() {
        val underTest = AppUnderTest()
        try {
            val app = underTest.app
            assertNotNull(app.appComponent)
            assertNotNull(app.apiManager)
            assertNotNull(app.notificationCenter)
            underTest.settle(2000)
            assertEquals(ConnectionStatus.DISCONNECTED, app.vpnManager.info.vpnInfo?.status)
        } finally {
            underTest.stop()
        }
    }
}
