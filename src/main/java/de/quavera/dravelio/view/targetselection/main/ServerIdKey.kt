package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.Server
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ServerItem

/**
 * Builds a stable list id for a server entry from its numeric id.
 */
private class ServerIdKey(private val server: Server) : () -> Long {
    // item id: class hash in the high 32 bits, server id in the low 32 bits
    override fun invoke(): Long =
        (ServerItem::class.java.hashCode().toLong() shl Int.SIZE_BITS) or (server.id.toLong() and 0xFFFFFFFFL)
}
