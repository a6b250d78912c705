package de.quavera.dravelio.view.settings

import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppModule
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.control.application.DaggerAppComponent
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A switch of the settings screen, turned through the screen's view model as the app's view-model
 * factory builds it, is still set when a new view model reads it from a new SettingsRepository
 * (as after a restart).
 */
@RunWith(RobolectricTestRunner::class)
class SettingsKeptTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    private fun randomPortRow(model: SettingsViewModelNew): SettingsViewModelNew.SwitchSetting {
        model.init(Robolectric.buildActivity(FragmentActivity::class.java).setup().get().lifecycle, VPN_TAB)
        app.settle(1000)
        val title = app.app.getString(R.string.label_random_port)
        return model.getPagedListForTab(VPN_TAB)!!.value!!
            .filterIsInstance<SettingsViewModelNew.SwitchSetting>().first { it.key == title }
    }

    @Test
    fun randomPortSwitchKeptAfterRestart() {
        // as SettingsFragmentNew gets its view model
        val fragment = SettingsFragmentNew().also { app.app.appComponent.newFragmentSubComponent().inject(it) }
        val randomPort = randomPortRow(fragment.vmFactory.create(SettingsViewModelNew::class.java))
        // the row hands the switch's shown state to its click
        randomPort.onClick(randomPort.isOn)

        // a restart: the graph built again as CgApp.onCreate builds it, with a new SettingsRepository,
        // and the view model built from it as the factory builds it
        val restarted = DaggerAppComponent.builder().appModule(AppModule(app.app)).build()
        val model = SettingsViewModelNew().also { restarted.newViewModelSubComponent().inject(it) }
        assertFalse(randomPortRow(model).isOn)
    }

    private companion object {
        /** SettingsViewModelNew's id of the VPN tab. */
        const val VPN_TAB = 514646
    }
}
