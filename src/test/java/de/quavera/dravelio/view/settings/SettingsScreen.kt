/*
 * Drives the settings screen for the settings tests, using programmatic clicks instead of touch
 * events. open starts settings from the home screen's settings entry, click presses whatever holds
 * a given text, and pick chooses an entry in the one bottom sheet shown. find does the depth-first
 * search by exact text that click and ScreenWalkTest rely on.
 */
package de.quavera.dravelio.view.settings

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest
import de.quavera.dravelio.view.components.stickydialog.CgBottomSheetDialog
import de.quavera.dravelio.view.main.MainFragment
import de.quavera.dravelio.view.main.signedUpHome
import org.robolectric.Shadows.shadowOf

/** The way a new user reaches the settings screen, and the taps on it, for the settings tests. */
object SettingsScreen {

    /** The settings activity a tap on the home screen's settings entry (in its toolbar) starts. */
    fun open(app: AppUnderTest, home: MainFragment = app.signedUpHome()): FragmentActivity {
        // Fails at once if the entry is hidden; performClick would otherwise click it even though
        // no user could.
        home.requireView().findViewById<View>(R.id.settings)!!.also { check(it.isShown) { "the settings entry is hidden" } }.performClick()
        app.settle(2000)
        return app.launch(SettingsActivity::class.java, shadowOf(app.app).nextStartedActivity!!) as FragmentActivity
    }

    /** Taps the row, tab or button that shows [text]. */
    fun click(app: AppUnderTest, activity: FragmentActivity, text: String) {
        var view: View? = find(activity.window.decorView, text) ?: error("no \"$text\" on\n" + AppUnderTest.describe(activity))
        // Climbs to the nearest clickable ancestor, because the matched text is often a label
        // inside a clickable row.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        app.settle(2000)
    }

    /** Picks the entry [text] in the bottom sheet the screen in [activity] shows. */
    fun pick(app: AppUnderTest, activity: FragmentActivity, text: String) {
        // Searches only the child fragments of the activity's fragments; single fails when no
        // sheet, or more than one, is shown.
        val sheet = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<CgBottomSheetDialog>().single()
        val list = sheet.requireView().findViewById<ListView>(R.id.list_view)!!
        // first throws when no adapter item equals text.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) == text }
        list.performItemClick(null, position, list.adapter.getItemId(position))
        app.settle(2000)
    }

    /**
     * Returns the first visible TextView, in child order, whose text matches exactly; anything
     * under a view that is not visible is skipped.
     */
    fun find(view: View, text: String): View? {
        if (view.visibility != View.VISIBLE) return null
        if (view is TextView && view.text?.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
