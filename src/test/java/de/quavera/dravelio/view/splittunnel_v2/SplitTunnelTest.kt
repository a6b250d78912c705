/*
 * Installs two launchable apps, switches split tunnel to custom rules on the settings screen and
 * unticks one app. It then reads the stored choices back from a freshly built Dagger graph.
 * Building a new AppComponent from the same application stands for a restart: the assertions read
 * only the repository that the new graph injects, not the screen that made the changes.
 */
package de.quavera.dravelio.view.splittunnel_v2

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import de.quavera.dravelio.control.application.AppModule
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.control.application.DaggerAppComponent
import de.quavera.dravelio.view.settings.SettingsScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * On the split tunnel screen, opened from the settings list, the custom rules mode lists the installed
 * apps, all protected at first; an app unticked there stays outside the VPN after a restart, and one left
 * alone stays protected.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class SplitTunnelTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    /**
     * Adds a package to Robolectric's package manager as an app the user could launch.
     */
    private fun install(packageName: String, label: String) {
        val packages = shadowOf(app.app.packageManager)
        packages.installPackage(PackageInfo().apply {
            this.packageName = packageName
            // nonLocalizedLabel is the name the test later taps in the list, such as "Maps".
            applicationInfo = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        })
        val launcher = ComponentName(packageName, "$packageName.Main")
        packages.addActivityIfNotPresent(launcher)
        // The MAIN/LAUNCHER filter makes the package answer a launcher intent query, not just
        // exist as an installed package.
        packages.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    @Test
    fun appTakenOutKeptAfterRestart() {
        install("org.example.maps", "Maps")
        install("org.example.notes", "Notes")
        val settings = SettingsScreen.open(app)
        SettingsScreen.click(app, settings, "VPN")
        SettingsScreen.click(app, settings, "App split tunnel")
        SettingsScreen.click(app, settings, "Mode")
        SettingsScreen.pick(app, settings, "Custom rules")
        // Tapping the Maps row unticks it; Notes is left untouched as the control case.
        SettingsScreen.click(app, settings, "Maps")

        val restarted = DaggerAppComponent.builder().appModule(AppModule(app.app)).build()
        // The view model only serves to get the repository injected from the new graph.
        val store = SplitTunnelViewModel().also { restarted.newViewModelSubComponent().inject(it) }.appSplitTunnelRepository
        assertEquals(CUSTOM_RULES, store.activeKey)
        assertFalse(store.isAppSelected(CUSTOM_RULES, "org.example.maps"))
        assertTrue(store.isAppSelected(CUSTOM_RULES, "org.example.notes"))
    }

    /**
     * CUSTOM_RULES is used both as the expected active key and as the mode argument of
     * isAppSelected.
     */
    private companion object {
        /** The split tunnel key of the custom rules mode. */
        const val CUSTOM_RULES = 1000
    }
}
