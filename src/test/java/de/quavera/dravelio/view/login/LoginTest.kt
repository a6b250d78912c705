package de.quavera.dravelio.view.login

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.settings.SettingsFragmentNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew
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

            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(activity.getString(R.string.dialog_title_login_wrong_credentials),
                dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertNull(shadowOf(app.app).nextStartedActivity)
        } finally {
            app.stop()
        }
    }

    /** A signed-up user who logs out (as the settings screen's logout does) is back at the sign-up form. */
    @Test
    fun loggingOutForgetsTheUserAndLeadsBackToSignUp() {
        val app = AppUnderTest()
        try {
            val privacy = app.launch(ActualLaunchActivity::class.java)
            privacy.findViewById<View>(R.id.button_agree)!!.performClick()
            app.settle()
            val signUp = app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity)
            signUp.findViewById<TextView>(R.id.email_input)!!.text = "new.user@example.com"
            signUp.findViewById<TextView>(R.id.password_input)!!.text = "Travel-Safe-2026"
            signUp.findViewById<View>(R.id.button_sign_up)!!.performClick()
            app.settle()
            assertTrue(app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity) is AppActivity)

            val settings = SettingsFragmentNew().also { app.app.appComponent.newFragmentSubComponent().inject(it) }
            val model = settings.vmFactory.create(SettingsViewModelNew::class.java)
            model.onDialogClickLogout()
            app.settle()

            assertNull(model.userManager.getUser())
            val next = app.launch(ActualLaunchActivity::class.java) as FragmentActivity
            assertTrue(next.supportFragmentManager.findFragmentById(R.id.fragment_container) is SignUpFragment)
        } finally {
            app.stop()
        }
    }
}
