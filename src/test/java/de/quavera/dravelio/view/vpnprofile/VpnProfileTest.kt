/*
 * Takes a fresh install from sign-up through the VPN profile screen to home, steering
 * VpnService.prepare through Robolectric's shadow: while it returns the dialog intent the app must
 * ask for the permission, and once it returns null the permission counts as held. The screen's
 * button starts the dialog, the test answers it with RESULT_OK, and a later cold start checks that
 * the profile screen is skipped.
 */
package de.quavera.dravelio.view.vpnprofile

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.main.homeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

@RunWith(RobolectricTestRunner::class)
class VpnProfileTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /**
     * A new install without the VPN permission: after sign-up the VPN profile screen, whose button
     * opens the system's dialog; Allow, then home, and the next start goes straight home.
     */
    @Test
    fun newUserAllowsTheVpnOnTheProfileScreenAndReachesHome() {
        app.signUp()
        val permissionDialog = Intent().setClassName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog")
        // VpnService.prepare now returns this intent, which is how the platform says the VPN
        // permission is not yet granted.
        ShadowVpnService.setPrepareResult(permissionDialog)
        // Registers the dialog's component so the intent the app starts resolves to an activity.
        shadowOf(app.app.packageManager).addActivityIfNotPresent(permissionDialog.component!!)
        val profile = app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity) as FragmentActivity
        assertTrue(profile.supportFragmentManager.findFragmentById(R.id.fragment_container) is VpnProfileFragment)

        profile.findViewById<View>(R.id.button_ok)!!.performClick()
        val asked = shadowOf(app.app).nextStartedActivity
        assertEquals(permissionDialog.component, asked.component)
        // Cleared before the result arrives, so any check the app makes after Allow finds the
        // permission held.
        ShadowVpnService.setPrepareResult(null)
        shadowOf(profile).receiveResult(asked, Activity.RESULT_OK, null)
        app.settle()
        app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity).homeScreen()

        // A launch with no intent, after everything above, must land on home without the profile
        // screen.
        app.launch(ActualLaunchActivity::class.java).homeScreen()
    }
}
