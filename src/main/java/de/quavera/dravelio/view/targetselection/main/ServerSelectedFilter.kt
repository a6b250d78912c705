/*
 * Accepts a tab item only when it is a server item whose server the matcher accepts; every other
 * item type is rejected.
 */
package de.quavera.dravelio.view.targetselection.main

import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ServerItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import one.targets.TargetMatcher

private class ServerSelectedFilter(private val filter: TargetMatcher) : (TabItem) -> Boolean {
    override fun invoke(target: TabItem): Boolean = target is ServerItem && filter.matchesServer(target.server)
}
