package de.quavera.dravelio.view.targetselection.tab

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The countries tab of the target selection lists the API's countries, and a country marked as a
 * favourite there is kept by the target selection store the app's graph hands out, until it is
 * unmarked.
 */
@RunWith(RobolectricTestRunner::class)
class TargetFavoriteTest {

    private val app = AppUnderTest()

    @After
    fun stop() = app.stop()

    @Test
    fun listCountriesAndToggleFavorite() {
        // as TargetSelectionFragment.onCreate builds its view models, in an activity of its own
        val fragment = TargetSelectionFragment().also { app.app.appComponent.newFragmentSubComponent().inject(it) }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val selection = ViewModelProvider(activity, fragment.vmFactory)[TargetSelectionViewModel::class.java]
        selection.attach(activity.lifecycle, activity.supportFragmentManager)
        val countriesTab = selection.getLiveTabs().value!!.filterIsInstance<TabItem>().first { it.tabKey == "allCountries" }
        val tab = ViewModelProvider(activity, fragment.vmFactory).get(countriesTab.tabKey, TargetTabViewModel::class.java)
        tab.userManager.createUser("t3@example.org", "secret1").blockingGet()
        tab.setup(activity.lifecycle, countriesTab, selection)
        app.settle(3000)

        val countries = tab.liveListState.value!!.buildList!!.filterIsInstance<CountryItem>()
        assertEquals(listOf("de", "fr"), countries.map { it.countryCode.lowercase() })
        val germany = countries.first()
        // the tab's own store: another instance than the one the selection writes through
        val store = tab.targetSelectionRepository

        selection.onFavoriteClick(countriesTab, germany, true)
        app.settle(1000)
        assertTrue(store.isFavoriteCountry(germany.country))

        Thread.sleep(200) // the screen takes one favourite click each 100 ms
        selection.onFavoriteClick(countriesTab, germany, false)
        app.settle(1000)
        assertFalse(store.isFavoriteCountry(germany.country))
    }
}
