/*
 * Stamps the session's server-fetch end time on each emission, ignoring the emitted value, even
 * null.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

import io.reactivex.functions.Consumer

internal class ServerCandidatesFetchedConsumer(private val session: VpnProtocol.Session) : Consumer<Boolean> {
    override fun accept(fetched: Boolean?) {
        session.updateTimeEndFetchServers()
    }
}
