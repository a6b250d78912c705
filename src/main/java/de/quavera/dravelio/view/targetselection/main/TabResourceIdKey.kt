package de.quavera.dravelio.view.targetselection.main

import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ListTabItem

/**
 * Builds a stable list id for a tab from its title resource.
 */
private class TabResourceIdKey(private val resTitle: Int) : () -> Long {
    // item id: class hash in the high 32 bits, title resource in the low 32 bits
    override fun invoke(): Long =
        (ListTabItem::class.java.hashCode().toLong() shl Int.SIZE_BITS) or (resTitle.toLong() and 0xFFFFFFFFL)
}
