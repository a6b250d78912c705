package de.quavera.dravelio.view.components.rateme

import android.content.Intent
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.components.connectionButton
import de.quavera.dravelio.view.components.homeScreen
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.main.MainFragment
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** The rating prompt the home screen shows when a connection ends, after the second successful connection. */
@RunWith(RobolectricTestRunner::class)
class RateMeTest {

    private val test = AppUnderTest()

    @After
    fun stop() = test.stop()

    /** Taps the connection button and runs the app until the VPN manager publishes [status]. */
    private fun tapAndWaitFor(home: MainFragment, status: ConnectionStatus) {
        home.connectionButton.viewButton.performClick()
        val end = System.currentTimeMillis() + 15000
        while (home.viewModel.vpnManager.info.vpnInfo?.status != status && System.currentTimeMillis() < end) test.settle(200)
        test.settle(1000)
    }

    /** Home after two connections (WireGuard, VPN permission granted) ended by the button; rates with [stars] and taps OK. */
    private fun rateAfterTwoConnections(stars: Float): Pair<MainFragment, AlertDialog> {
        val home = test.homeScreen()
        home.mSettingsRepository.vpnProtocol = VpnProtocol.ProtocolType.WIREGUARD
        ShadowVpnService.setPrepareResult(null)
        repeat(2) {
            tapAndWaitFor(home, ConnectionStatus.CONNECTED)
            tapAndWaitFor(home, ConnectionStatus.DISCONNECTED)
        }
        val dialog = (home.childFragmentManager.findFragmentByTag("rateMe") as RateMeDialog).dialog as AlertDialog
        dialog.findViewById<RatingBar>(R.id.rating_bar)!!.rating = stars
        test.settle(500)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        test.settle(1000)
        return home to dialog
    }

    @Test
    fun fiveStarsOpenThePlayStore() {
        val (_, dialog) = rateAfterTwoConnections(5f)

        val store = shadowOf(test.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=de.quavera.dravelio", store.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun fewerStarsFromASignedInUserOpenContactSupport() {
        val (home, dialog) = rateAfterTwoConnections(3f)

        val support = home.childFragmentManager.findFragmentByTag("dialog") as StickyDialog
        assertEquals(20, support.requireArguments().getInt("type"))
        assertNull(shadowOf(test.app).nextStartedActivity)
        assertFalse(dialog.isShowing)
    }
}
