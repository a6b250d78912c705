package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.DedicatedIpItem

/**
 * Builds a stable list id for a dedicated IP entry, derived from its token.
 */
private class DedicatedIpTokenKey(private val info: DedicatedIPInfo) : () -> Long {
    // item id: class hash in the high 32 bits, token hash in the low 32 bits
    override fun invoke(): Long {
        // The class hash fills the upper half so ids of different item kinds are unlikely to meet.
        val prefix = (DedicatedIpItem::class.java.hashCode().toLong() shl Int.SIZE_BITS)
        // Masking keeps a negative token hash from sign-extending into the upper 32 bits.
        return prefix xor (info.token.hashCode().toLong() and 0xFFFFFFFFL)
    }
}
