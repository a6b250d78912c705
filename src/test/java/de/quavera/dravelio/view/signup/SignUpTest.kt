/*
 * Walks a new user through the app's launch flow to the sign-up form under Robolectric and submits
 * that form. The first ActualLaunchActivity shows a privacy consent, and agreeing starts another
 * ActualLaunchActivity. That second activity is launched from the intent Robolectric captured and
 * shows SignUpFragment in fragment_container. submit fills the email and password fields, clicks
 * sign up and settles the app. The tests then check the view model's navigation event, the stored
 * user and the next started activity, or the form's error text. A new AppUnderTest is built before
 * each test and stopped after it.
 */
package de.quavera.dravelio.view.signup

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    private lateinit var app: AppUnderTest

    @Before
    fun start() {
        app = AppUnderTest()
    }

    @After
    fun stop() = app.stop()

    /** The sign-up form as a new user reaches it: launch, agree to the privacy consent, launch again. */
    private fun signUpScreen(): Pair<FragmentActivity, SignUpFragment> {
        val privacy = app.launch(ActualLaunchActivity::class.java)
        privacy.findViewById<View>(R.id.button_agree)!!.performClick()
        app.settle()
        // nextStartedActivity removes the intent it returns from Robolectric's queue, so later
        // checks see only activities started after the consent.
        val activity = app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity) as FragmentActivity
        return activity to activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SignUpFragment
    }

    private fun submit(activity: FragmentActivity, email: String, password: String) {
        activity.findViewById<TextView>(R.id.email_input)!!.text = email
        activity.findViewById<TextView>(R.id.password_input)!!.text = password
        activity.findViewById<View>(R.id.button_sign_up)!!.performClick()
        app.settle()
    }

    @Test
    fun newAccountIsCreatedAndTheLaunchDecisionsRunAgain() {
        val (activity, fragment) = signUpScreen()
        // With the fragment as owner and its own factory, the provider returns the view model
        // instance the fragment already uses.
        val viewModel = ViewModelProvider(fragment, fragment.vmFactory).get(SignUpViewModel::class.java)

        submit(activity, "new.user@example.com", "Travel-Safe-2026")

        assertEquals(4, viewModel.getNavigationEvent().value)
        assertEquals("new.user@example.com", viewModel.userManager.getUser()?.userEmail)
        // After the account is created the app starts ActualLaunchActivity again; this is the next
        // intent after the one consumed in signUpScreen.
        assertEquals(ActualLaunchActivity::class.java.name, shadowOf(app.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theFormStillCreatesTheAccountAfterTheScreenIsRecreated() {
        val privacy = app.launch(ActualLaunchActivity::class.java)
        privacy.findViewById<View>(R.id.button_agree)!!.performClick()
        app.settle()
        // setup() takes the activity through create, start and resume. The controller is kept so
        // that recreate can be called on it.
        val form = Robolectric.buildActivity(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity).setup()
        app.settle()

        // a configuration change, e.g. the device turned: the activity and its fragment are made anew, the view model kept
        form.recreate()
        app.settle()
        val activity = form.get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as SignUpFragment
        val viewModel = ViewModelProvider(fragment, fragment.vmFactory).get(SignUpViewModel::class.java)

        submit(activity, "new.user@example.com", "Travel-Safe-2026")
        // Waits for the navigation event itself, since after a recreate a single settle is not
        // relied on.
        app.settleUntil { viewModel.getNavigationEvent().value == 4 }

        assertEquals(4, viewModel.getNavigationEvent().value)
        assertEquals("new.user@example.com", viewModel.userManager.getUser()?.userEmail)
        assertEquals(ActualLaunchActivity::class.java.name, shadowOf(app.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun emailWithoutAtIsRefusedOnTheForm() {
        val (activity, _) = signUpScreen()

        // The email has no "@", so the form must refuse it.
        submit(activity, "new.user.example.com", "Travel-Safe-2026")

        assertEquals(activity.getString(R.string.message_email_invalid), activity.findViewById<TextView>(R.id.errorMessage)!!.text.toString())
        // A null intent means no activity was started, so the form stayed on screen.
        assertEquals(null, shadowOf(app.app).nextStartedActivity)
    }
}
