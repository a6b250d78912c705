/*
 * Supplies TargetTabFragment pages for a list of BaseItem that submitTabs replaces as a whole.
 * When a page is created, getItem also stores the item in argumentViewModel.targetTabArgs.tabItem
 * under its tabKey, so whatever reads those args finds the items that have pages. Position 0
 * accepts any item but stores only a TabItem or a non-streaming CountryItem, while later positions
 * must hold a TabItem or creation throws. getItemPosition always returns POSITION_NONE, so every
 * notifyDataSetChanged makes the pager drop and re-add all pages.
 */
package de.quavera.dravelio.view.targetselection.main.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.BaseItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment

class TargetSelectionViewPagerAdapter(childFragmentManager: FragmentManager,
        private val argumentViewModel: ArgumentViewModel) : FragmentPagerAdapter(childFragmentManager,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    var currentTabs = emptyList<BaseItem>()
        set(value) {
            field = value
        }

    override fun getItemId(position: Int): Long {
        // FragmentPagerAdapter builds the fragment tag from this id, so an unchanged id lets an
        // existing fragment be reattached without calling getItem again.
        return currentTabs.getOrNull(position)?.id ?: position.toLong()
    }

    fun submitTabs(newTabs: List<BaseItem>) {
        currentTabs = newTabs
        notifyDataSetChanged()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return currentTabs.getOrNull(position)?.title
    }

    override fun getItem(position: Int): Fragment {
        val itemCount = count
        // A position past the end throws here, before any fragment is made.
        val currentItem = currentTabs.getOrNull(position) ?: throw IndexOutOfBoundsException()
        // Made before the type checks, so on the throwing path this instance is discarded.
        val fragment = TargetTabFragment.newInstance(position, currentItem)
        if (itemCount > 0 && position == 0) {
            when (currentItem) {
                is TabItem -> {
                    argumentViewModel.targetTabArgs.tabItem[currentItem.tabKey] = currentItem
                }
                is CountryItem -> {
                    if (!currentItem.isStreaming()) {
                        argumentViewModel.targetTabArgs.tabItem[currentItem.tabKey] =
                                currentItem
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        } else if (itemCount > 0 && 1 <= position && itemCount > position && currentItem is TabItem) {
            argumentViewModel.targetTabArgs.tabItem[currentItem.tabKey] = currentItem
        } else {
            throw IndexOutOfBoundsException()
        }
        return fragment
    }

    override fun getCount(): Int = currentTabs.size

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
