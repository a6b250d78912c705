/*
 * A ViewPager2 FragmentStateAdapter whose pages come from a shared AdapterListDiffer of TabItem
 * rather than a local list. Every read of the list (count, item, id) and every submit first points
 * the differ's update callback at this adapter, so change notifications land here. createFragment
 * builds a TargetSelectionTabFragment per page and records the page's item in the argument view
 * model under its key. It also wires listeners that pass the fragment's tab to tabLayout when
 * ready and to tabLayout's J on destroy.
 */
package de.quavera.dravelio.view.targetselection.main

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CityItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ListTabItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import de.quavera.dravelio.view.targetselection.tab.TargetSelectionTabFragment
import one.arguments.ArgumentViewModel
import one.differ.AdapterListDiffer
import one.qg.p
import one.t1.h

@SuppressLint("WrongConstant")
class TargetSelectionViewPagerAdapter2(
    private val argumentViewModel: ArgumentViewModel,
    private val tabDiffer: AdapterListDiffer<TabItem>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    companion object {

        /**
         * Items are matched by id but contents never count as equal, so DiffUtil reports every
         * kept item as changed, with payload true.
         */
        private val tabDiffCallback = object : DiffUtil.ItemCallback<TabItem>() {
            override fun areContentsTheSame(oldItem: TabItem, newItem: TabItem): Boolean {
                return false
            }

            override fun areItemsTheSame(oldItem: TabItem, newItem: TabItem): Boolean {
                return oldItem.getId() == newItem.getId()
            }

            override fun getChangePayload(oldItem: TabItem, newItem: TabItem): Any {
                return true
            }
        }

        fun getDiffCallback(): DiffUtil.ItemCallback<TabItem> = tabDiffCallback

    }

    /**
     * Assigned from outside and null until then. Every use goes through ?., so a missing layout
     * just skips the tab call.
     */
    var tabLayout: TabLayout? = null

    // differ должен сообщать изменения именно этому адаптеру
    private fun bindAdapterToDiffer() {
        // Called at the start of each list access, so the differ reports to this adapter even if
        // another adapter held the reference before.
        val currentAdapter = tabDiffer.getUpdateCallback().getAdapterReference().get()
        if (currentAdapter != this) {
            tabDiffer.getUpdateCallback().getAdapterReference().set(this)
        }
    }

    /**
     * The result is nullable. containsItem skips null and createFragment turns it into
     * IndexOutOfBoundsException.
     */
    fun getTabAt(position: Int): TabItem? {
        bindAdapterToDiffer()
        return p.f0(tabDiffer.getCurrentList(), position)
    }

    /**
     * Submission goes through the differ just bound to this adapter, so the resulting
     * notifications reach it.
     */
    fun submitTabs(tabs: List<TabItem>) {
        bindAdapterToDiffer()
        tabDiffer.submitList(tabs)
    }

    /**
     * Pairs with getItemId: ViewPager2 asks this whether a saved fragment's id still has a page.
     * The check is a linear scan comparing each tab's id with itemId.
     */
    override fun containsItem(itemId: Long): Boolean {
        val itemCount = getItemCount()
        if (itemCount >= 0) {
            for (position in 0..itemCount) {
                val tabItem = getTabAt(position)
                if (tabItem != null && tabItem.getId() == itemId) {
                    return true
                }
            }
        }
        return false
    }

    override fun createFragment(position: Int): Fragment {
        val itemCount = getItemCount()
        // A missing item raises IndexOutOfBoundsException before any argument entry is written.
        val tabItem = getTabAt(position) ?: throw IndexOutOfBoundsException()
        val fragment = TargetSelectionTabFragment.newInstance(position, tabItem)
        // Position 0 of a non-empty list stores the item under its own key: tabKey for
        // ListTabItem, countryKey for a non-streaming CountryItem, cityKey for CityItem. Other
        // first-page items store nothing but still get a fragment.
        if (itemCount > 0 && position == 0) {
            if (tabItem is ListTabItem) {
                argumentViewModel.getTabArguments().getItemsByKey().put(tabItem.tabKey, tabItem)
            } else if (tabItem is CountryItem && !tabItem.isStreaming) {
                argumentViewModel.getTabArguments().getItemsByKey().put(tabItem.countryKey, tabItem)
            } else if (tabItem is CityItem) {
                argumentViewModel.getTabArguments().getItemsByKey().put(tabItem.cityKey, tabItem)
            }
        } else if (itemCount > 1 && position in 1 until itemCount && tabItem is ListTabItem) {
            argumentViewModel.getTabArguments().getItemsByKey().put(tabItem.tabKey, tabItem)
        } else {
            throw IndexOutOfBoundsException()
        }
        // The listener holds both fragment and adapter so it can push the fragment's tab into
        // tabLayout once ready.
        fragment.setOnTabReadyListener(TabLayoutRefresher(fragment, this))
        // When the fragment is destroyed, its tab goes to tabLayout's J. This is skipped if
        // tabLayout is null then.
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: h) {
                super.onDestroy(owner)
                tabLayout?.J(fragment.getTab())
            }
        })
        return fragment
    }

    override fun getItemCount(): Int {
        bindAdapterToDiffer()
        return tabDiffer.getCurrentList().size
    }

    /**
     * A present tab's own id wins. In the fallback, position is masked to its low 32 bits so a
     * negative value cannot sign-fill the high half. For example, position 5 gives class hash shl
     * 32 or 5.
     */
    override fun getItemId(position: Int): Long {
        val item = getTabAt(position)
        // без вкладки id строится из хэша класса и позиции
        return item?.getId() ?: (TargetSelectionViewPagerAdapter2::class.java.hashCode().toLong() shl 32) or (position.toLong() and 0xFFFFFFFFL)
    }

    /**
     * All pages share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.id.target_selection_page
    }

}
