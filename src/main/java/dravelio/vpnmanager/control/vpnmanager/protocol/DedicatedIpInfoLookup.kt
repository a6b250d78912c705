/*
 * Exposes the retriever's dedicated-IP lookup as a plain (String) -> DedicatedIPInfo? function,
 * passing its result, null included, straight through.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3

internal class DedicatedIpInfoLookup(
        private val retriever: IVpnManager3.IClientDataRetriever
) : (String) -> DedicatedIPInfo? {
    override fun invoke(ip: String): DedicatedIPInfo? = retriever.getDedicatedIPInfo(ip)
}
