/*
 * Drives the home screen after a fresh sign-up: connecting and disconnecting from the connection
 * button, opening settings and coming back, and the dialog a failed connect raises. Each test
 * builds its own AppUnderTest and reaches home through the HomeReached helpers. After every tap it
 * advances the app with settle or settleUntil before asserting, because the view model, the VPN
 * manager and the views update asynchronously. The connect tests rely on reachHome having chosen
 * WireGuard and cleared the VPN prepare result; the button test sets a prepare intent again to
 * force the permission step.
 */
package de.quavera.dravelio.view.main

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsScreen
import de.quavera.dravelio.view.targetselection.main.TargetSelectionScreen
import dravelio.vpnmanager.model.ConnectionStatus
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** The home screen as a new user reaches it from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own app and no
     * state carries over.
     */
    private val app = AppUnderTest()

    /**
     * Runs after every test, passed or failed, so stop() is reached even when an assertion throws.
     */
    @After
    fun stop() = app.stop()

    /**
     * The fragment in home's control container; the button test expects it to become a
     * ConnectionInformationFragment once connected. The !! fails the test if the container is
     * empty.
     */
    private fun MainFragment.panel() = childFragmentManager.findFragmentById(R.id.control_fragment_container)!!

    /**
     * Reads a label of that panel by id; it throws if the panel has no view yet or has no view
     * with that id.
     */
    private fun MainFragment.shownText(id: Int) = panel().requireView().findViewById<TextView>(id)!!.text.toString()

    /**
     * The button asks for the VPN permission, then connects; button and panel follow: connecting,
     * connected (server, traffic), disconnected.
     */
    @Test
    fun connectionButtonConnectsShowsTheConnectionAndDisconnects() {
        val home = app.reachHome()
        val binding = DataBindingUtil.getBinding<FragmentMainBinding>(home.requireView())!!
        val button = binding.connectionButton
        // disconnected, the CRM button shows the API's help tip
        app.settleUntil { binding.buttonCrmArticle.isShown }
        assertEquals("Your first connection", binding.buttonCrmArticle.text.toString())
        // Records each published status together with the button's state at that moment, so a
        // short CONNECTING phase is still seen after waitFor has moved on to CONNECTED.
        val shown = Collections.synchronizedList(mutableListOf<Pair<ConnectionStatus?, Int>>())
        home.viewModel.vpnStatusLiveData.observeForever { shown += it?.status to button.connectionState }
        val permissionDialog = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        // A non-null prepare result makes VpnService.prepare report that permission is still
        // needed, so the click must first start this dialog.
        ShadowVpnService.setPrepareResult(permissionDialog)
        // Registers the dialog's component so the package manager resolves it when the app starts
        // it.
        shadowOf(app.app.packageManager).addActivityIfNotPresent(permissionDialog.component!!)

        button.viewButton.performClick()
        app.settle(2000)
        // Drains the activities started for a result until the permission dialog turns up,
        // skipping any others. The sequence ends on null, so first throws if the dialog was never
        // started.
        val asked = generateSequence { shadowOf(home.requireActivity()).nextStartedActivityForResult }
            .first { it.intent.component == permissionDialog.component }
        // Cleared before the result arrives, so a later prepare check sees the permission as
        // granted.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(home.requireActivity()).receiveResult(asked.intent, Activity.RESULT_OK, null)
        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home, ConnectionStatus.CONNECTED))
        // If CONNECTING with button state 2 was never recorded, the failure message prints
        // everything that was recorded.
        assertTrue(shown.toString(), shown.contains(ConnectionStatus.CONNECTING to 2))
        assertEquals(3, button.connectionState)
        assertFalse(binding.buttonCrmArticle.isShown)
        assertTrue(home.panel() is ConnectionInformationFragment)
        assertEquals("France", home.shownText(R.id.location_value))
        assertEquals("0 B", home.shownText(R.id.value_info_downloaded))

        // A second click on the connected button disconnects. The panel then shows location_name
        // again instead of location_value.
        button.viewButton.performClick()
        assertEquals(ConnectionStatus.DISCONNECTED, app.waitFor(home, ConnectionStatus.DISCONNECTED))
        assertEquals(1, button.connectionState)
        assertEquals("Best location", home.shownText(R.id.location_name))
    }

    /** The settings entry in home's toolbar opens the settings screen; back returns home. */
    @Test
    fun settingsEntryOpensTheSettingsAndBackReturnsHome() {
        val settings = SettingsScreen.open(app)
        assertTrue(settings.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragmentNew)

        // Back only finishes the settings activity: isFinishing is true and no new activity is
        // started, which leaves home below it.
        settings.onBackPressedDispatcher.onBackPressed()
        app.settle(1000)
        assertTrue(settings.isFinishing)
        assertNull(shadowOf(app.app).nextStartedActivity)
    }

    /** Opens the target selection from the location control and picks the row of [country]. */
    private fun MainFragment.pick(country: String) {
        // open runs inside also, so the selection is open on this activity before row searches its
        // page; the 3 s settle lets home show the pick.
        TargetSelectionScreen.row(requireActivity().also { TargetSelectionScreen.open(app, it) }, country).performClick()
        app.settle(3000)
    }

    /**
     * Germany (its servers offer only OpenVPN) with WireGuard: the connect asks to try another
     * location; Cancel ends the session, and France then connects.
     */
    @Test
    fun failedConnectAsksForAnotherLocationAndCancelLetsFranceConnect() {
        val home = app.reachHome()
        home.pick("Germany")
        DataBindingUtil.getBinding<FragmentMainBinding>(home.requireView())!!.connectionButton.viewButton.performClick()
        // The StickyDialog is added only after the connect attempt has failed, so the test polls
        // for its tag instead of settling a fixed time.
        app.settleUntil { home.childFragmentManager.findFragmentByTag(StickyDialog.TAG) != null }
        val dialog = (home.childFragmentManager.findFragmentByTag(StickyDialog.TAG) as StickyDialog).dialog as AlertDialog
        assertEquals("Germany is not available. Connect to another location instead?",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // Cancel should leave no VPN session active; this is checked before France is picked.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        app.settle(1000)
        assertFalse(home.viewModel.vpnManager.sessionActive)
        home.pick("France")
        DataBindingUtil.getBinding<FragmentMainBinding>(home.requireView())!!.connectionButton.viewButton.performClick()
        assertEquals(ConnectionStatus.CONNECTED, app.waitFor(home, ConnectionStatus.CONNECTED))
    }
}
