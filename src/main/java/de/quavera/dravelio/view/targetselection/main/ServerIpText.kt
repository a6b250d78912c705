/*
 * Returns the server's IP string, or an empty string when none is set.
 */
package de.quavera.dravelio.view.targetselection.main

import dravelio.cgapi2.model.servers.Server

private class ServerIpText(
    private val server: Server
) : () -> String {
    override fun invoke(): String = server.ip ?: ""
}
