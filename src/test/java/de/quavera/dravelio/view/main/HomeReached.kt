package de.quavera.dravelio.view.main

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.settings.SettingsScreen
import dravelio.vpnmanager.model.ConnectionStatus
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * A new user's way home from the app's start: launch, agree to the privacy consent, sign up on the
 * form with [email]; the launch decisions then open the home screen.
 */
fun AppUnderTest.signedUpHome(email: String = "new.user@example.com"): MainFragment {
    // signUp leaves the launch that the sign-up starts as the next started activity.
    signUp(email)
    // Followed until the AppActivity is shown, then its fragment is taken as home.
    return launch(ActualLaunchActivity::class.java, shadowOf(app).nextStartedActivity, AppActivity::class.java).homeScreen()
}

/**
 * The home screen as [signedUpHome] reaches it, with the VPN permission granted and WireGuard
 * chosen on the settings screen (then back home), the protocol the VPN stand-ins connect.
 */
fun AppUnderTest.reachHome(): MainFragment {
    val home = signedUpHome("home.user@example.com")
    val settings = SettingsScreen.open(this, home)
    // Tabs are opened before their rows, because click() finds a row by its shown text.
    SettingsScreen.click(this, settings, "VPN")
    SettingsScreen.click(this, settings, "VPN protocol")
    SettingsScreen.pick(this, settings, "WireGuard")
    // Back leaves the settings screen; the returned home fragment is the same one as before.
    settings.onBackPressedDispatcher.onBackPressed()
    // A null prepare result means the VPN permission counts as granted, so connects do not open
    // the system's permission dialog.
    ShadowVpnService.setPrepareResult(null)
    return home
}

fun Activity.homeScreen() = (this as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container) as MainFragment

/** Runs the app until the VPN manager the home screen holds publishes [status] (at most 15 s). */
fun AppUnderTest.waitFor(home: MainFragment, status: ConnectionStatus): ConnectionStatus? {
    // settleUntil stops after at most 15 s even when the status never arrives.
    settleUntil { home.viewModel.vpnManager.info.vpnInfo?.status == status }
    // A further 500 ms lets observers of the new status run before the caller checks them.
    settle(500)
    // The status is read again, so a timed-out wait fails the caller's assertEquals with the
    // status actually reached.
    return home.viewModel.vpnManager.info.vpnInfo?.status
}

/** Starts [intent] as the system would and follows the activities the app starts from it. */
fun AppUnderTest.open(intent: Intent): Activity =
    @Suppress("UNCHECKED_CAST")
    launch(Class.forName(intent.component!!.className) as Class<Activity>, intent)
