/*
 * Exercises the target selection after a fresh sign-up. @Before reaches home, and each test opens
 * the selection from home's location control. It acts on rows found by their text, then reads
 * home's location label or the listed texts. listed walks the visible text views of the tab page
 * shown, so list contents are compared as ordered lists of strings. Every tap is followed by a
 * settle so that the pager, the list and home have updated before they are read.
 */
package de.quavera.dravelio.view.targetselection.main

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.main.signedUpHome
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The target selection as a new user reaches it: from the home screen's location control, with
 * the targets of the API stand-in (stubs/apiserver/targets.json).
 */
@RunWith(RobolectricTestRunner::class)
class TargetSelectionTest {

    private val app = AppUnderTest()
    private lateinit var home: FragmentActivity

    /** The home screen a new user reaches from the app's start. */
    @Before
    fun reachHome() {
        home = app.signedUpHome().requireActivity()
    }

    @After
    fun stop() = app.stop()

    private fun openTargetSelection() = TargetSelectionScreen.open(app, home)

    private fun page() = TargetSelectionScreen.page(home)

    /** The texts of the target list rows on the tab page shown. */
    private fun listed(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // An invisible view is skipped together with its whole subtree, so hidden labels
            // inside a row never appear.
            if (view.visibility != View.VISIBLE) return
            // Button is a TextView subclass, so it is excluded explicitly. Blank texts are
            // dropped, so a row showing "Germany" plus an empty label adds only "Germany".
            if (view is TextView && view !is Button && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(page())
        return texts
    }

    private fun row(title: String) = TargetSelectionScreen.row(home, title)

    /**
     * Home's label stays in the activity while the selection is shown, so it can be read after
     * each pick.
     */
    private fun homeLocation() = home.findViewById<TextView>(R.id.location_name)!!.text.toString()

    /** The titles of the tabs shown. */
    private fun tabTitles(tabs: TabLayout) =
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.title)!!.text.toString() }

    @Test
    fun countryAndStreamingTargetsArePickedAndShownOnHome() {
        openTargetSelection()
        // The order of the names is checked as well as the names themselves.
        assertEquals(listOf("Germany", "France"), listed())
        row("France").performClick()
        app.settle(3000)
        assertEquals("France", homeLocation())

        // the streaming tab
        openTargetSelection().requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(1)!!.select()
        app.settle(3000)
        assertEquals(listOf("United States"), listed())
        row("United States").performClick()
        app.settle(3000)
        assertEquals("United States", homeLocation())
    }

    /** A chosen country shows on home with its reset button; the reset goes back to the best location. */
    @Test
    fun chosenLocationIsResetToTheBestLocation() {
        openTargetSelection()
        row("Germany").performClick()
        app.settle(3000)
        // Looked up once and checked again after the reset: it is made INVISIBLE rather than
        // removed.
        val reset = home.findViewById<View>(R.id.ivResetLocation)!!
        assertEquals("Germany", homeLocation())
        assertEquals(View.VISIBLE, reset.visibility)

        reset.performClick()
        app.settle(2000)
        assertEquals("Best location", homeLocation())
        assertEquals(View.INVISIBLE, reset.visibility)
    }

    @Test
    fun searchFiltersTheListAndShowsTheEmptyState() {
        val search = openTargetSelection().requireView().findViewById<EditText>(R.id.searchInput)!!
        search.setText("fra")
        app.settle(2000)
        assertEquals(listOf("France"), listed())

        search.setText("atlantis")
        app.settle(2000)
        // With no match, the empty-state message is the only text on the page.
        assertEquals(listOf(app.app.getString(R.string.no_items_for_this_collection)), listed())
    }

    @Test
    fun optionsDialogShowsACountrysServersAndConnectsToOne() {
        val selection = openTargetSelection()
        row("Germany").findViewById<View>(R.id.btnMore)!!.performClick()
        app.settle(2000)
        // The options dialog is a DialogFragment under the tag "optionsDialog" in the selection's
        // child fragment manager.
        val dialog = (selection.childFragmentManager.findFragmentByTag("optionsDialog") as DialogFragment).requireView()
        assertEquals("Germany", dialog.findViewById<TextView>(R.id.tvCountryName)!!.text.toString())
        assertEquals("2", dialog.findViewById<TextView>(R.id.tvValueTotalServer)!!.text.toString())

        dialog.findViewById<View>(R.id.mbtn_show_servers)!!.performClick()
        app.settle(3000)
        // Showing the servers replaces the country list with that country's servers.
        assertEquals(listOf("Frankfurt 1", "Berlin 1"), listed())

        row("Frankfurt 1").performClick()
        app.settle(3000)
        assertEquals("Frankfurt 1", homeLocation())
    }

    @Test
    fun reselectingACountrysTabBringsBackTheMainTabs() {
        val selection = openTargetSelection()
        row("Germany").findViewById<View>(R.id.btnMore)!!.performClick()
        app.settle(2000)
        (selection.childFragmentManager.findFragmentByTag("optionsDialog") as DialogFragment).requireView()
            .findViewById<View>(R.id.mbtn_show_servers)!!.performClick()
        app.settle(3000)
        val tabs = selection.requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        // In the server view the tab bar holds just the country's own tab.
        assertEquals(listOf("Germany"), tabTitles(tabs))

        // Clicking the already selected tab brings back the three main tabs and the country list.
        tabs.getTabAt(0)!!.view.performClick()
        app.settle(3000)
        assertEquals(listOf("All countries", "Streaming friendly", "Favorites"), tabTitles(tabs))
        assertEquals(listOf("Germany", "France"), listed())
    }

    /** Stars set and cleared on the main tabs show on the Favorites tab on the same visit. */
    @Test
    fun aStarredStreamingTargetShowsItsStar() {
        val tabs = openTargetSelection().requireView().findViewById<TabLayout>(R.id.tabLayout)!!
        // at a user's pace: the screen takes one star tap per 100 ms
        fun tapStar(title: String) = row(title).findViewById<View>(R.id.add_to_favorite)!!.performClick().also { app.settle(300) }
        // listed throws while the new page is not yet laid out, because of the !! in page, so
        // runCatching turns that into null and the poll waits.
        fun showTab(index: Int, expected: List<String>) {
            tabs.getTabAt(index)!!.view.performClick()
            app.settleUntil { runCatching { listed() }.getOrNull() == expected }
            assertEquals(expected, listed())
        }
        tapStar("Germany")
        tapStar("France")
        // A second tap on France clears the star it just set, so Favorites holds only Germany.
        tapStar("France")
        showTab(2, listOf("Germany"))

        showTab(1, listOf("United States"))
        tapStar("United States")
        // The star box of the row reads checked right after the tap, before the Favorites tab is
        // shown.
        assertTrue(row("United States").findViewById<CheckBox>(R.id.add_to_favorite)!!.isChecked)
        showTab(2, listOf("Germany", "United States"))
    }
}
