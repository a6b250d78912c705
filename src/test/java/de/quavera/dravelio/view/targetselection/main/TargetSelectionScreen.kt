package de.quavera.dravelio.view.targetselection.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.AppUnderTest

/** The way a user reaches the target selection from home, and its rows, for the tests that pick a target. */
object TargetSelectionScreen {

    /** The target selection a tap on home's location control opens in [home]. */
    fun open(app: AppUnderTest, home: FragmentActivity): TargetSelectionFragment {
        // 3000 ms lets the fragment change and the list load finish before the container is read.
        home.findViewById<View>(R.id.location_selection)!!.performClick()
        app.settle(3000)
        return home.supportFragmentManager.findFragmentById(R.id.fragment_container) as TargetSelectionFragment
    }

    /** The tab page shown. */
    fun page(home: FragmentActivity): View {
        val pager = home.findViewById<ViewPager2>(R.id.viewPager2)!!
        // ViewPager2's first child is its inner RecyclerView; the page is that list's item view at
        // currentItem, null until laid out.
        return (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(pager.currentItem)!!
    }

    /** The list row on the tab page shown that shows [title]. */
    fun row(home: FragmentActivity, title: String): View {
        fun find(view: View): View? {
            // Unlike the settings search, visibility is not checked here.
            if (view is TextView && view.text.toString() == title) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var row = find(page(home))!!
        // Climbs to the direct child of the RecyclerView, the whole list item; throws if no
        // RecyclerView is above the text.
        while (row.parent !is RecyclerView) row = row.parent as View
        return row
    }
}
