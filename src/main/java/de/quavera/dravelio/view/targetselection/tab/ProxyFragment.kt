/*
 * Hosts a stack of target tab screens inside a child fragment manager and keeps the parent
 * TargetSelectionFragment's tab bar in step with that stack. newInstance packs the position and
 * the initial tab into the arguments, and onCreateView shows that tab on first creation. Each
 * later showTab call replaces the content container and pushes a back stack entry, while
 * popBackStack resets the parent's tabs and unwinds one entry. A back stack listener then tells
 * the uncovered child that it has resumed, and search text is forwarded to whichever child
 * currently sits in the container.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.common.collect.Lists
import de.quavera.dravelio.R
import de.quavera.dravelio.view.targetselection.TargetSelectionFragment
import de.quavera.dravelio.view.targetselection.TargetSelectionScreen

class ProxyFragment : Fragment(), SearchQueryChangeListener, ResumeTabListener {

    /**
     * Registered on the child fragment manager in onCreate, so every push or pop reaches the
     * visible child.
     */
    private var mResumeBackstackChangeListener: ResumeBackstackChangeListener? = null
    /**
     * Tab position handed to each TargetTabFragment; it stays -1 when neither the arguments nor
     * the saved state supply one.
     */
    private var mPosition = -1

    companion object {
        private const val EXTRA_TAB_ITEM = "tabItem"
        private const val EXTRA_TAB_POSITION = "tabPosition"
        private val TAG = ProxyFragment::class.java.simpleName
        /**
         * Position and tab travel in the arguments bundle, so they are still there when the system
         * recreates the fragment.
         */
        fun newInstance(position: Int, tab: BaseValueItem.TabItem): Fragment {
            val fragment = ProxyFragment()
            val arguments = Bundle()
            arguments.putInt(EXTRA_TAB_POSITION, position)
            arguments.putParcelable(EXTRA_TAB_ITEM, tab)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = this.arguments
        // On recreation the position is taken from saved state instead, which onViewStateRestored
        // reads back.
        if (savedInstanceState == null && arguments != null) {
            mPosition = arguments.getInt(EXTRA_TAB_POSITION, -1)
        }
        mResumeBackstackChangeListener = ResumeBackstackChangeListener()
        childFragmentManager.addOnBackStackChangedListener(mResumeBackstackChangeListener!!)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            mPosition = savedInstanceState.getInt(EXTRA_TAB_POSITION, -1)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_TAB_POSITION, mPosition)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(R.layout.fragment_proxy, container, false)
        // Only on first creation, because after recreation the child fragment manager restores its
        // own back stack and showing the tab again would push a duplicate entry.
        if (savedInstanceState == null) {
            val arguments = this.arguments
            if (arguments != null) {
                val tabItem = arguments.getParcelable<BaseValueItem.TabItem>(EXTRA_TAB_ITEM)
                if (tabItem != null) {
                    showTab(tabItem, true)
                }
            }
        }
        return root
    }

    fun showTab(tab: BaseValueItem.TabItem, refresh: Boolean) {
        val parentFragment = parentFragment
        if (isAdded) {
            if (parentFragment is TargetSelectionFragment) {
                // A country tab replaces the whole tab bar with itself alone, while any other tab
                // keeps the streaming and favorites tabs beside it.
                val tabs: List<BaseValueItem.TabItem> = if (tab is CountryItem){
                    Lists.newArrayList<BaseValueItem.TabItem>(tab)
                } else {
                    Lists.newArrayList<BaseValueItem.TabItem>(
                        tab,
                        TargetSelectionScreen.STREAMING,
                        TargetSelectionScreen.FAVORITES
                    )
                }
                parentFragment.setTabValues(tabs, refresh)
            }

            // Each call pushes a new back stack entry, so popBackStack can return to the previous
            // tab.
            childFragmentManager
                .beginTransaction()
                .replace(R.id.content_container, TargetTabFragment.newInstance(mPosition, tab))
                .addToBackStack(null)
                .commit()
        }

    }

    fun popBackStack() {
        val parentFragment = parentFragment
        if (isAdded) {
            if (parentFragment is TargetSelectionFragment) {
                // The parent's tab bar is reset to its three default tabs even when nothing is
                // popped below.
                parentFragment.setTabValues(
                    Lists.newArrayList(
                        TargetSelectionScreen.COUNTRIES,
                        TargetSelectionScreen.STREAMING,
                        TargetSelectionScreen.FAVORITES
                    ),
                    true
                )
            }
            val fragmentManager = childFragmentManager
            // The first entry, pushed by the initial showTab, is never popped, so the container
            // never goes empty.
            if (fragmentManager.backStackEntryCount > 1) {
                childFragmentManager.popBackStack()
            }
        }
    }

    override fun onSearchTextChange(text: String) {
        if (isAdded) {
            val fragment = childFragmentManager.findFragmentById(R.id.content_container)
            if (fragment is SearchQueryChangeListener) {
                fragment.onSearchTextChange(text)
            }
        }
    }

    override fun onResumeTab() {

    }

    /**
     * Fires after both pushes and pops; after a pop, the fragment in the container is the one just
     * uncovered, and it is told to resume.
     */
    private inner class ResumeBackstackChangeListener : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            if (isAdded) {
                val fragment = childFragmentManager.findFragmentById(R.id.content_container)
                if (fragment is ResumeTabListener) {
                    fragment.onResumeTab()
                }
            }
        }
    }

}
