package de.quavera.dravelio.control.application

import de.quavera.dravelio.view.launch.ActualLaunchActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of `mvn test`): starts the app from its manifest under
 * Robolectric with the API server stand-in, follows the launcher activity to the screen it lands
 * on and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @Test
    fun start() {
        val app = AppUnderTest()
        try {
            // The launch runs until no further activity is started.
            println(AppUnderTest.describe(app.launch(ActualLaunchActivity::class.java)))
        } finally {
            app.stop()
        }
    }
}
