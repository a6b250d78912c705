/*
 * Pushes different server states through the launch and checks the screen it lands on. firstScreen
 * covers the privacy step for a new user. signUpOn signs up, sets the account's product, trial
 * start and last billing on the test server, then follows the launch to a given screen.
 * paywallType reads which paywall kind the activity was started with. daysAgo writes dates as UTC
 * date-time text.
 */
package de.quavera.dravelio.view.launch

import android.app.Activity
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.databinding.FragmentCountdownBinding
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.countdown.CountDownActivity
import de.quavera.dravelio.view.outdated.OutdatedFragment
import de.quavera.dravelio.view.upgraderequired.PaywallActivity
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The launch decisions pick the outdated, paywall, expired and trial screens from the status and
 * the account the API returns.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchStatesTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /** Launch, agree to the privacy consent, launch again: the screen the launch decisions pick. */
    private fun firstScreen(): Activity {
        val privacy = app.launch(ActualLaunchActivity::class.java)
        privacy.findViewById<View>(R.id.button_agree)!!.performClick()
        app.settle()
        // The intent Agree queued is replayed, so the returned activity is the one the second
        // round of decisions picks.
        return app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity)
    }

    /**
     * Signs up a new account, puts it on the API's [product], and follows the launch the sign-up
     * starts, waiting for it to reach [screen].
     */
    private fun signUpOn(product: String, trialStartedAt: String = "", lastBilling: String? = null,
                         screen: Class<out Activity> = PaywallActivity::class.java): Activity {
        app.signUp(EMAIL)
        app.server.setAccountProduct(EMAIL, product, trialStartedAt, lastBilling)
        // The launch waits until the screen given as the last argument appears; the paywall is the
        // default.
        return app.launch(ActualLaunchActivity::class.java, shadowOf(app.app).nextStartedActivity, screen)
    }

    private fun paywallType(activity: Activity): Int {
        assertTrue(activity is PaywallActivity)
        // A missing extra reads as 0.
        return activity.intent.getIntExtra(PaywallActivity.EXTRA_PAYWALL_TYPE, 0)
    }

    @Test
    fun statusAskingForANewerClientShowsOutdated() {
        // The status asks for client version "9", which must lead to the outdated screen.
        app.server.setRequiredClientVersion("9")

        val screen = firstScreen() as FragmentActivity

        assertTrue(screen.supportFragmentManager.findFragmentById(R.id.fragment_container) is OutdatedFragment)
    }

    @Test
    fun blockedAccountShowsThePaywall() {
        assertEquals(PaywallActivity.PAYWALL_TYPE_SUBSCRIPTION_REQUIRED, paywallType(signUpOn("Blocked")))
    }

    @Test
    fun blockedAccountThatWasBilledShowsSubscriptionExpired() {
        // The same blocked product with a last billing date turns subscription required into
        // subscription expired.
        assertEquals(PaywallActivity.PAYWALL_TYPE_SUBSCRIPTION_EXPIRED,
            paywallType(signUpOn("Blocked", lastBilling = "2026-01-01 00:00:00")))
    }

    @Test
    fun runningTrialShowsTheCountDown() {
        val countDown = signUpOn("Trial", trialStartedAt = daysAgo(1), screen = CountDownActivity::class.java)
        assertTrue(countDown is CountDownActivity)
        // describe gives the screen as text lines, and one of them must be the Continue button.
        assertTrue(AppUnderTest.describe(countDown).lines().contains("button: Continue"))

        // continuing the trial goes on to home
        val shown = (countDown as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        DataBindingUtil.getBinding<FragmentCountdownBinding>(shown.requireView())!!.buttonContinueTrial.performClick()
        // settleUntil runs until an activity start is queued; peek leaves it there for
        // nextStartedActivity to take.
        app.settleUntil { shadowOf(app.app).peekNextStartedActivity() != null }
        assertEquals(AppActivity::class.java.name, shadowOf(app.app).nextStartedActivity.component!!.className)
    }

    @Test
    fun blockedTrialPastItsDaysShowsTrialExpired() {
        // A trial started 8 days ago on the blocked trial product leads to the trial expired
        // paywall.
        assertEquals(PaywallActivity.PAYWALL_TYPE_TRIAL_EXPIRED, paywallType(signUpOn("Blocked trial", trialStartedAt = daysAgo(8))))
    }

    /**
     * Formats now minus the given days as UTC text. For example, daysAgo(1) subtracts 86,400,000
     * ms, and 24L keeps the product in long arithmetic.
     */
    private fun daysAgo(days: Int): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(System.currentTimeMillis() - days * 24L * 3600 * 1000)

    private companion object {
        const val EMAIL = "new.user@example.com"
    }
}
