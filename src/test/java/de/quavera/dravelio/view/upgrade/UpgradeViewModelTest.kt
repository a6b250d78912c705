package de.quavera.dravelio.view.upgrade

import android.content.Intent
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.tracking.ConversionSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The upgrade screen's model with no Play Store on the device: the billing library answers unpaid. */
@RunWith(RobolectricTestRunner::class)
class UpgradeViewModelTest {

    @Test
    fun purchaseWithoutPlayStoreEndsUnpaid() {
        val test = AppUnderTest()
        // try/finally so the app is stopped even when an assertion fails.
        try {
            val intent = Intent(test.app, UpgradeActivity::class.java)
                .putExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER, ConversionSource.MAIN_UPGRADE_BUTTON)
            val activity = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()
            test.settle()
            val model = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as UpgradeFragment).viewModel
            model.onPurchaseClicked()
            test.settle()
            // button 7: the billing session could not start (Google Play unreachable)
            assertEquals(7, model.getButtonStateLive().value)
            // neither "purchased" (1) nor "launch the billing flow" (2) was published; the screen stays
            assertEquals(0, model.getModelEventsLive().value!!.modelId)
            // A purchase that cannot start leaves the screen open.
            assertFalse(activity.isFinishing)
        } finally {
            test.stop()
        }
    }
}
