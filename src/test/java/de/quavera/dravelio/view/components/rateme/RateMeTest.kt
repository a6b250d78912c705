/*
 * Drives the home screen through two connect and disconnect cycles with its connection button. It
 * then sets a star rating in the dialog under the "rateMe" tag and taps its positive button. Five
 * stars must start a view intent for the Play Store page. Three stars must open a support dialog
 * under the "dialog" tag and start no activity. In both cases the rating dialog closes. Each test
 * has its own AppUnderTest, stopped afterwards.
 */
package de.quavera.dravelio.view.components.rateme

import android.content.Intent
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.main.FragmentMainBinding
import de.quavera.dravelio.view.main.MainFragment
import de.quavera.dravelio.view.main.reachHome
import de.quavera.dravelio.view.main.waitFor
import dravelio.vpnmanager.model.ConnectionStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rating prompt the home screen shows when a connection ends, after the second successful connection. */
@RunWith(RobolectricTestRunner::class)
class RateMeTest {

    private val test = AppUnderTest()

    @After
    fun stop() = test.stop()

    /** Home after two connections ended by its connection button; rates with [stars] and taps OK. */
    private fun rateAfterTwoConnections(stars: Float): Pair<MainFragment, AlertDialog> {
        val home = test.reachHome()
        val button = DataBindingUtil.getBinding<FragmentMainBinding>(home.requireView())!!.connectionButton.viewButton
        // Each click waits for the status it leads to, so every cycle really connects and then
        // disconnects before the next one starts.
        repeat(2) {
            button.performClick()
            test.waitFor(home, ConnectionStatus.CONNECTED)
            button.performClick()
            test.waitFor(home, ConnectionStatus.DISCONNECTED)
        }
        test.settle(500)
        // The casts fail the test if no RateMeDialog was shown under "rateMe" or if its dialog is
        // not an AlertDialog.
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

        // nextStartedActivity takes the intent off the queue, so this reads the one start the
        // positive button caused.
        val store = shadowOf(test.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=de.quavera.dravelio", store.dataString)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun fewerStarsFromASignedInUserOpenContactSupport() {
        val (home, dialog) = rateAfterTwoConnections(3f)

        val support = home.childFragmentManager.findFragmentByTag("dialog") as StickyDialog
        // The support dialog is identified by its type argument, which must be 20.
        assertEquals(20, support.requireArguments().getInt("type"))
        assertNull(shadowOf(test.app).nextStartedActivity)
        assertFalse(dialog.isShowing)
    }
}
