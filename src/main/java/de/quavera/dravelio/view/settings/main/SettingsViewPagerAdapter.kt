/*
 * Supplies a ViewPager2 with one SettingsTabFragment per settings tab, reading the tab list from a
 * MyDiffer that can be shared. Before each submit, count or page creation, the differ's update
 * callback is pointed at this adapter, so list changes reach whichever adapter last used the
 * differ. DIFF_CALLBACK matches tabs by id and treats them as changed only when a title differs.
 */
package de.quavera.dravelio.view.settings.main

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.settings.SettingsViewModelNew.TabSettingsItem
import de.quavera.dravelio.view.settings.tabs.SettingsTabFragment

class SettingsViewPagerAdapter(
    private val tabDiffer: MyDiffer<TabSettingsItem>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    // make sure the differ dispatches its updates to this adapter
    private fun updateDiffer() {
        // Binding is repeated in getItemCount and createFragment because the pager may call them
        // before submit, and the check skips redundant sets.
        if (tabDiffer.updateCallback.adapter.get() != this) {
            tabDiffer.updateCallback.adapter.set(this)
        }
    }

    /**
     * The differ compares the new list with currentList and dispatches the changes to this
     * adapter.
     */
    fun submit(tabs: List<TabSettingsItem>) {
        updateDiffer()
        tabDiffer.submitList(tabs)
    }

    override fun getItemCount(): Int {
        updateDiffer()
        return tabDiffer.currentList.size
    }

    /**
     * A position outside currentList still yields a fragment, only without the "tabId" argument.
     */
    override fun createFragment(position: Int): Fragment {
        updateDiffer()
        return SettingsTabFragment().apply {
            tabDiffer.currentList.getOrNull(position)?.id?.let {
                arguments = Bundle().apply { putInt("tabId", it) }
            }
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TabSettingsItem>() {
            override fun areItemsTheSame(
                oldItem: TabSettingsItem,
                newItem: TabSettingsItem
            ): Boolean = oldItem.id == newItem.id

            // A tab whose title stays is unchanged: the pager cannot rebind the page it shows.
            override fun areContentsTheSame(
                oldItem: TabSettingsItem,
                newItem: TabSettingsItem
            ): Boolean = oldItem.resTitle == newItem.resTitle && oldItem.strTitle == newItem.strTitle

            // Every changed pair returns the same constant payload, carrying no detail of what
            // changed.
            override fun getChangePayload(oldItem: TabSettingsItem, newItem: TabSettingsItem): Any {
                return true
            }
        }
    }
}
