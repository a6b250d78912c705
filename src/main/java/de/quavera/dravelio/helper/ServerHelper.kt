/*
 * Converts an API Server into a VPNServerCandidate by parsing its IP and taking one OpenVPN UDP
 * and one OpenVPN TCP configuration that have usable ports. It returns null when the ip or the
 * configuration list is null, or when a ParseException is raised. Until both common names are
 * found, a later usable configuration of the same type replaces an earlier one.
 */
package de.quavera.dravelio.helper

import dravelio.cgapi2.model.servers.Server
import de.quavera.dravelio.control.vpn.VpnContract
import com.dravelio.netutils.model.IPv4
import de.quavera.openvpn.data.VPNServerCandidate
import java.text.ParseException

class ServerHelper {

    fun mapServer(server: Server): VPNServerCandidate? {
        try {
            // Both a null ip and a ParseException caught below end in a null result rather than a
            // partial candidate.
            val ip = server.ip?.let { IPv4.from(it) } ?: return null
            var commonName: String? = null
            var commonNameTCP: String? = null
            var ports = listOf<Int>()
            var portsTCP = listOf<Int>()
            val configurationList = server.configurationList ?: return null
            for (configuration in configurationList) {
                // The loop stops as soon as both protocols have a common name, so configurations
                // after that point are never read.
                if (commonName != null && commonNameTCP != null) {
                    break
                }
                // Type matching ignores case, and configurations of any other type are skipped.
                val isUdpConfig = configuration.type.equals(VpnContract.VPNConfigTypes.OpenVPN_UDP.value(), true)
                val isTcpConfig = configuration.type.equals(VpnContract.VPNConfigTypes.OpenVPN_TCP.value(), true)
                if (!isUdpConfig && !isTcpConfig) {
                    continue
                }
                // clientData becomes the common name, so a configuration without it cannot be
                // used.
                if (configuration.clientData.isNullOrBlank()) {
                    continue
                }
                val host_ports = mutableListOf<Int>()
                // Ports outside 1..65535 are dropped. For example, port 1194 with portRange [0,
                // 443, 70000] yields [1194, 443].
                if(configuration.port != null && configuration.port in 1..65535) {
                    host_ports.add(configuration.port!!)
                }
                if(configuration.portRange != null){
                    host_ports.addAll(configuration.portRange!!.filter { it in 1..65535 })
                }
                if (host_ports.isEmpty()) {
                    continue
                }
                if (isUdpConfig) {
                    ports = host_ports
                    commonName = configuration.clientData
                } else if (isTcpConfig) {
                    portsTCP = host_ports
                    commonNameTCP = configuration.clientData
                }
            }
            // A protocol with no usable configuration is passed as an empty port list and a null
            // common name.
            return VPNServerCandidate(ip, portsTCP, ports, commonNameTCP, commonName)
        } catch (e : ParseException){
            e.printStackTrace()
            return null
        }
    }
}
