/*
 * Covers a failed login and a logout. The first test types unknown credentials into LoginActivity
 * and expects the wrong credentials dialog with no activity started. The second opens the settings
 * screen, taps logout, answers the dialog with its negative button and expects the relaunch to
 * show sign-up. Each test creates its own AppUnderTest and stops it in finally.
 */
package de.quavera.dravelio.view.login

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.settings.SettingsScreen
import de.quavera.dravelio.view.signup.SignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** Credentials the API does not know (it answers 404) are shown as wrong, and the user stays on the form. */
    @Test
    fun wrongCredentialsAreShownAsWrongUserNameOrPassword() {
        val app = AppUnderTest()
        try {
            val activity = app.launch(LoginActivity::class.java)
            activity.findViewById<TextView>(R.id.login_username_input)!!.text = "nobody@example.com"
            activity.findViewById<TextView>(R.id.login_password_input)!!.text = "Travel-Safe-2026"
            activity.findViewById<TextView>(R.id.button_login)!!.performClick()
            app.settle()

            // The title is found through AppCompat's alertTitle id, so the check reads the title
            // text the dialog shows.
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.dialog_title_login_wrong_credentials),
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            // No activity was queued, so the user stays on the login form.
            assertNull(shadowOf(app.app).nextStartedActivity)
        } finally {
            app.stop()
        }
    }

    /** A signed-up user who logs out on the settings screen and confirms is back at the sign-up form. */
    @Test
    fun loggingOutOnTheSettingsScreenLeadsBackToSignUp() {
        val app = AppUnderTest()
        try {
            val settings = SettingsScreen.open(app)
            SettingsScreen.click(app, settings, settings.getString(R.string.call_to_action_logout))
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            // In this dialog the negative button confirms the logout; settling lets the logout
            // finish before the screen is checked.
            app.settle()

            assertTrue(settings.isFinishing)
            // The intent the logout started is replayed as a launch, which must show the sign-up
            // fragment.
            val next = app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity) as FragmentActivity
            assertTrue(next.supportFragmentManager.findFragmentById(R.id.fragment_container) is SignUpFragment)
        } finally {
            app.stop()
        }
    }
}
