package de.quavera.dravelio.view.confirmaccount

import android.app.Activity
import android.view.View
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.main.open
import de.quavera.dravelio.view.upgrade.UpgradeActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmAccountTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /** The screen the launch opens for a new user's account that is not confirmed yet. */
    private fun confirmScreen(): Activity {
        // The server is changed after the sign-up, so the launch below sees an unconfirmed
        // account.
        app.signUp()
        app.server.setAccountProduct("new.user@example.com", "Unconfirmed")
        // Runs the launch the sign-up started, with the intent it used.
        return app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity)
    }

    /** An unconfirmed account is asked to confirm; once confirmed by mail, the check lands home. */
    @Test
    fun unconfirmedAccountConfirmsAndLandsHome() {
        val confirm = confirmScreen()
        assertTrue(confirm is ConfirmAccountActivity)

        // the owner follows the mail's link
        app.server.setAccountProduct("new.user@example.com", null)
        confirm.findViewById<View>(R.id.btnCheckActivation)!!.performClick()
        // Lets the check's request finish before the activity it starts is read.
        app.settle()

        // The check starts the launch again, which now lands in AppActivity.
        assertTrue(app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity) is AppActivity)
    }

    /** The confirm screen's Upgrade opens the upgrade screen, which, with no Play Store, says it cannot reach it. */
    @Test
    fun upgradeOpensTheUpgradeScreen() {
        confirmScreen().findViewById<View>(R.id.btnUpgrade)!!.performClick()
        // Lets the upgrade screen be started before its intent is read.
        app.settle(1000)

        val upgrade = app.open(shadowOf(app.app).nextStartedActivity)
        assertTrue(upgrade is UpgradeActivity)
        // Robolectric provides no Play Store, so the upgrade screen shows its error.
        assertTrue(AppUnderTest.describe(upgrade).contains("Dravelio cannot reach Google Play. Please try again later."))
    }
}
