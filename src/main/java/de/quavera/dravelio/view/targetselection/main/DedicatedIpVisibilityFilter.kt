/*
 * Decides, for each tab item, whether a dedicated IP entry passes the current target matcher.
 */
package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import one.targets.TargetMatcher

private class DedicatedIpVisibilityFilter(
    private val filter: TargetMatcher,
    private val info: DedicatedIPInfo
) : (TabItem) -> Boolean {
    /**
     * The tab argument is not consulted; the answer depends only on whether the matcher accepts
     * the held info.
     */
    override fun invoke(tab: TabItem): Boolean = filter.matchesDedicatedIp(info)
}
