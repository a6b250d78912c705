package de.quavera.dravelio.view.upgrade

import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.main.FragmentMainBinding
import de.quavera.dravelio.view.main.reachHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The upgrade screen as the home screen's upgrade button opens it, with no Play Store on the device. */
@RunWith(RobolectricTestRunner::class)
class UpgradeScreenTest {

    /**
     * Named test because test.app is the application itself.
     */
    private val test = AppUnderTest()

    @After
    fun stop() = test.stop()

    /**
     * The plans are the API's products paired with the billing library's prices; with no Play Store
     * the billing session does not start, so the screen lists no plan and says Google Play is unreachable.
     */
    @Test
    fun upgradeButtonOpensTheScreenThatCannotReachGooglePlay() {
        val home = test.reachHome()
        // The button is reached through home's data binding, not by id.
        val button = DataBindingUtil.getBinding<FragmentMainBinding>(home.requireView())!!.mainScreenUpgradeButton
        assertEquals("Upgrade", button.text.toString())
        button.performClick()
        test.settle(1000)
        // The click only records the start, so the activity is built from the recorded intent
        // below.
        val intent = shadowOf(test.app).nextStartedActivity
        assertEquals(UpgradeActivity::class.java.name, intent.component!!.className)

        // setup() takes the activity through create, start and resume to visible.
        val upgrade = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get() as FragmentActivity
        test.settle()
        val screen = upgrade.supportFragmentManager.findFragmentById(R.id.fragment_container) as UpgradeFragment
        // The content area holds the message, not the plan list.
        assertTrue(screen.childFragmentManager.findFragmentById(R.id.content) is MessageFragment)
        assertEquals("Dravelio cannot reach Google Play. Please try again later.",
            upgrade.findViewById<TextView>(R.id.message_text)!!.text.toString())
        // Null, not 0: with no billing session no list size was ever published.
        assertNull(screen.viewModel.getProductListSizeLive().value)
    }
}
