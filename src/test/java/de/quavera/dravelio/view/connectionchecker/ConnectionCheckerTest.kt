/*
 * Reaches the offline path of the launch. A first launch agrees to privacy and yields the restart
 * intent; then the app stops, the active network is cleared, and the restart runs offline. The
 * resulting dialog's neutral button must offer the connection checker. Its started activity is
 * opened, the check is started, and the network line must read no network.
 */
package de.quavera.dravelio.view.connectionchecker

import android.content.DialogInterface
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.databinding.FragmentConnectionCheckerBinding
import de.quavera.dravelio.view.connection_checker.ConnectionCheckerActivity
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.main.open
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConnectionCheckerTest {

    /**
     * With the device offline the launch cannot reach the service; its dialog opens the connection
     * checker, whose run stops at the network check and shows that there is no network.
     */
    @Test
    fun offlineLaunchOpensTheCheckerWhichFindsNoNetwork() {
        val app = AppUnderTest()
        val privacy = app.launch(ActualLaunchActivity::class.java)
        privacy.findViewById<View>(R.id.button_agree)!!.performClick()
        app.settle()
        // The restart intent is taken before stopping the app, so the later launch replays it.
        val relaunch = shadowOf(app.app).nextStartedActivity
        app.stop()
        // Clearing the active network only after the first launch means just the restarted launch
        // sees the device offline.
        shadowOf(app.app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.launch(ActualLaunchActivity::class.java, relaunch)

        val offer = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(app.app.getString(R.string.call_to_action_open_connection_checker), offer.text.toString())
        offer.performClick()
        app.settle()
        val checker = app.open(shadowOf(app.app).nextStartedActivity) as FragmentActivity
        assertTrue(checker is ConnectionCheckerActivity)

        // The fragment in the container is checked by type; the cast fails the test if another
        // screen is there.
        val fragment = checker.supportFragmentManager.findFragmentById(R.id.fragment_container) as ConnectionCheckerFragment
        DataBindingUtil.getBinding<FragmentConnectionCheckerBinding>(fragment.requireView())!!.btnStartCheck.performClick()
        // The label is read only after settling, once the check has had time to reach the network
        // step.
        app.settle(3000)
        assertEquals(app.app.getString(R.string.label_connection_check_network_no_network),
            fragment.requireView().findViewById<TextView>(R.id.text_network)!!.text.toString())
    }
}
