package de.quavera.dravelio.view.targetselection.main

import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TitleItem

/**
 * Builds a stable list id for a group title from its string resource.
 */
private class GroupResourceIdKey(private val resTitle: Int) : () -> Long {
    // item id: class hash in the high 32 bits, title resource in the low 32 bits
    override fun invoke(): Long =
        (TitleItem::class.java.hashCode().toLong() shl Int.SIZE_BITS) or (resTitle.toLong() and 0xFFFFFFFFL)
}
