/*
 * When its fragment reports the tab ready, fetches that fragment's tab and hands it to the
 * adapter's tabLayout. Nothing happens while tabLayout is null.
 */
package de.quavera.dravelio.view.targetselection.main

import de.quavera.dravelio.view.targetselection.tab.TargetSelectionTabFragment
import one.listener.OnTabReadyListener

class TabLayoutRefresher(
    private val fragment: TargetSelectionTabFragment,
    private val adapter: TargetSelectionViewPagerAdapter2
) : OnTabReadyListener {
    override fun onTabReady() {
        val tab = fragment.getTab()
        adapter.tabLayout?.h(tab)
    }
}
