/*
 * Picks a server label: the trimmed display name if it is not blank, else the trimmed name, else
 * an empty string.
 */
package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.Server

internal class ServerDisplayName(private val server: Server) : () -> String {
    override fun invoke(): String =
        if (!server.displayName.isNullOrBlank()) server.displayName!!.trim()
        else if (!server.name.isNullOrBlank()) server.name!!.trim()
        else ""
}
