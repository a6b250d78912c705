/*
 * Follows a new user's first launch. The privacy fragment shows; Agree finishes the activity and
 * starts the launch activity again. The relaunch with that intent shows the sign-up fragment.
 */
package de.quavera.dravelio.view.launch

import android.view.View
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.privacy.PrivacyFragment
import de.quavera.dravelio.view.signup.SignUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {

    /** A new user first sees the privacy consent; after Agree the launch decisions run again and show the sign-up form. */
    @Test
    fun newUserAgreesToPrivacyAndIsAskedToSignUp() {
        val app = AppUnderTest()
        // The try/finally stops the app even when an assertion fails, since this test builds its
        // own AppUnderTest rather than using an @After hook.
        try {
            val first = app.launch(ActualLaunchActivity::class.java) as FragmentActivity
            assertTrue(first.supportFragmentManager.findFragmentById(R.id.fragment_container) is PrivacyFragment)

            first.findViewById<View>(R.id.button_agree)!!.performClick()
            app.settle()
            // The queued intent is replayed below, so the second launch runs exactly what Agree
            // started.
            val restart = shadowOf(app.app).nextStartedActivity
            assertEquals(ActualLaunchActivity::class.java.name, restart.component!!.className)
            assertTrue(first.isFinishing)

            val next = app.launch(ActualLaunchActivity::class.java, restart) as FragmentActivity
            assertTrue(next.supportFragmentManager.findFragmentById(R.id.fragment_container) is SignUpFragment)
        } finally {
            app.stop()
        }
    }
}
