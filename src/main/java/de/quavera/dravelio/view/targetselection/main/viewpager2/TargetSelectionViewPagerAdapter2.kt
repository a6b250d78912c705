/*
 * Supplies a ViewPager2 with TargetTabFragment pages built from a shared MyDiffer of BaseItem.
 * Creating a page records its item in ArgumentViewModel.targetTabArgs under its tabKey. It also
 * registers the fragment's adapter on tabLayout as a tab-selected listener for as long as the
 * fragment lives. Stable ids come from the items, which lets FragmentStateAdapter keep or drop
 * saved pages when the list changes.
 */
package de.quavera.dravelio.view.targetselection.main.viewpager2

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import de.quavera.dravelio.R
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.BaseItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import androidx.viewpager2.adapter.FragmentStateAdapter
import de.quavera.dravelio.view.targetselection.tab.TargetTabFragment

@SuppressLint("WrongConstant")
class TargetSelectionViewPagerAdapter2(
    private val argumentViewModel: ArgumentViewModel,
    private val tabDiffer: MyDiffer<BaseItem>,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    // make sure the differ dispatches its updates to this adapter
    private fun updateDiffer() {
        if (tabDiffer.updateCallback.adapter.get() != this) {
            tabDiffer.updateCallback.adapter.set(this)
        }
    }

    /**
     * This must be set before pages reach onCreate, otherwise their adapters are never registered
     * as listeners.
     */
    var tabLayout: TargetSelectionTabLayout2? = null

    fun submitTabs(list: List<BaseItem>?) {
        updateDiffer()
        tabDiffer.submitList(list)
    }

    fun getItem(position: Int) : BaseItem? {
        updateDiffer()
        return tabDiffer.currentList.getOrNull(position)
    }

    /**
     * Without an item, the class hashCode fills the upper 32 bits and the position the lower 32;
     * position 3 gives a low word of 3.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position)?.id ?: (TargetSelectionViewPagerAdapter2::class.java.hashCode()
            .toLong() shl 32) or (position.toLong() and 0xffffffffL)
    }

    /**
     * This is a linear scan over all current ids, and FragmentStateAdapter uses the result to
     * decide whether a kept fragment still belongs to the list.
     */
    override fun containsItem(itemId: Long): Boolean {
        return (0 until itemCount).any { getItemId(it) == itemId }
    }

    override fun getItemCount(): Int {
        updateDiffer()
        return tabDiffer.currentList.size
    }

    override fun createFragment(position: Int): Fragment {
        val itemCount = itemCount
        // getItem returns null past the end of currentList, which becomes an exception here.
        val tab = getItem(position) ?: throw IndexOutOfBoundsException()
        val newFragment = TargetTabFragment.newInstance(position, tab)
        when {
            // Position 0 records a TabItem or a non-streaming CountryItem, while a streaming
            // CountryItem still gets a page but is not recorded.
            itemCount > 0 && position == 0 -> when (tab) {
                is TabItem -> argumentViewModel.targetTabArgs.tabItem[tab.tabKey] = tab
                is CountryItem -> if (!tab.isStreaming()){
                    argumentViewModel.targetTabArgs.tabItem[tab.tabKey] = tab
                }
            }
            // From position 1 on, only a TabItem is accepted, and any other item type throws.
            itemCount > 0 && 1 <= position && itemCount > position -> when (tab) {
                is TabItem -> argumentViewModel.targetTabArgs.tabItem[tab.tabKey] = tab
                else -> throw IndexOutOfBoundsException()
            }
            else -> throw IndexOutOfBoundsException()
        }
        // The listener registration follows the fragment's lifecycle, and adapter is read at each
        // callback, so a null adapter at that moment is skipped.
        newFragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                newFragment.adapter?.let { tabLayout?.addOnTabSelectedListener(it) }
            }

            override fun onDestroy(owner: LifecycleOwner) {
                newFragment.adapter?.let { tabLayout?.removeOnTabSelectedListener(it) }
            }
        })
        return newFragment
    }

    /**
     * Every page uses the same view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.fragment_target_selection_list_tab
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BaseItem>() {
            override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
                return oldItem.id == newItem.id
            }

            // Returning false marks every matched item as changed on each submit, so each one gets
            // the true payload.
            override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
                return false
            }

            override fun getChangePayload(oldItem: BaseItem, newItem: BaseItem): Any? {
                return true
            }
        }
    }
}
