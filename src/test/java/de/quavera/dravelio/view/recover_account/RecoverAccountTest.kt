package de.quavera.dravelio.view.recover_account

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecoverAccountTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /** The recovery form as a new user reaches it: privacy "Agree", sign-up's existing user, login's "Forgot password". */
    private fun recoveryForm(): Activity {
        // The account must exist on the API before the recovery mail is asked for.
        app.server.addAccount("owner@example.com", "Travel-Safe-2026")
        val privacy = app.launch(ActualLaunchActivity::class.java)
        privacy.findViewById<View>(R.id.button_agree)!!.performClick()
        app.settle()
        // The sign-up, login and recovery forms are all shown in this one activity, so the same
        // reference is used throughout.
        val activity = app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity)
        activity.findViewById<View>(R.id.button_existing_user)!!.performClick()
        app.settle()
        activity.findViewById<View>(R.id.button_forgot_password)!!.performClick()
        app.settle()
        return activity
    }

    /** Types [address] into the recovery form and sends it from the keyboard. */
    private fun send(activity: Activity, address: String) {
        val email = activity.findViewById<EditText>(R.id.email_input)!!
        email.setText(address)
        // IME_ACTION_SEND acts like the keyboard's send key; the form has no button click here.
        email.onEditorAction(EditorInfo.IME_ACTION_SEND)
        app.settle()
    }

    /** From the login's "Forgot password", an address sent from the keyboard asks the API for a recovery mail. */
    @Test
    fun forgotPasswordSendsTheRecoveryMail() {
        val activity = recoveryForm()

        send(activity, "owner@example.com")

        // Exactly one mail was asked for.
        assertEquals(listOf("owner@example.com"), app.server.recoveryMails)
        assertEquals(activity.getString(R.string.message_title_recovery_mail_sent),
            activity.findViewById<TextView>(R.id.content_text)!!.text.toString())
    }

    /** An address without @ is refused on the form as invalid; corrected on the same form, it is sent. */
    @Test
    fun correctedAddressIsSentAfterARefusal() {
        val activity = recoveryForm()

        // Without an @, the form refuses the address before the API is asked.
        send(activity, "owner.example.com")
        assertEquals(activity.getString(R.string.message_email_invalid),
            activity.findViewById<TextView>(R.id.error_message)!!.text.toString())
        send(activity, "owner@example.com")

        // Only the corrected address reached the API, so the refused one sent no mail.
        assertEquals(listOf("owner@example.com"), app.server.recoveryMails)
    }
}
