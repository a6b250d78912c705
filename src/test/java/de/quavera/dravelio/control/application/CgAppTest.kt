package de.quavera.dravelio.control.application

import dravelio.cgapi2.model.status.ApiStatus
import dravelio.vpnmanager.model.ConnectionStatus
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
            // The VPN manager's state is read only after the looper and background work have run
            // for 2 s.
            underTest.settle(2000)
            assertEquals(ConnectionStatus.DISCONNECTED, app.vpnManager.info.vpnInfo?.status)
        } finally {
            underTest.stop()
        }
    }

    /** The launch reads the stored API status once told the status call succeeded: it is stored by then. */
    @Test
    fun apiStatusIsStoredWhenItsSuccessIsReported() {
        val underTest = AppUnderTest()
        try {
            val store = underTest.app.apiRepository
            val seen = ArrayBlockingQueue<Any>(1)
            // On success the callback reads the store at once and queues its value, or "none" if
            // nothing is stored; on failure it queues the error. The queue holds one item.
            store.updateApiStatus().subscribe({ seen.add(store.currentApiStatus() ?: "none") }, { seen.add(it) })
            // poll gives null after 15 s, which also fails the instanceof check.
            assertTrue(seen.poll(15, TimeUnit.SECONDS) is ApiStatus)
        } finally {
            underTest.stop()
        }
    }
}
