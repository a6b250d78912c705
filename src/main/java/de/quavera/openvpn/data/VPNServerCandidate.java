/*
 * Describes one VPN server that a connection can try: its IPv4 address, the TCP and UDP ports to
 * try, and a custom configuration string for each transport. It implements ServerCandidate so the
 * destination selector can choose among servers and ports.
 */
package de.quavera.openvpn.data;

import com.dravelio.netutils.model.IPv4;
import de.quavera.netutils.destinationselector.ServerCandidate;

import java.util.Collections;
import java.util.List;

public class VPNServerCandidate implements ServerCandidate {
    private final IPv4 ip;
    private final List<Integer> tcpPorts;
    private final List<Integer> udpPorts;
    private final String customTCPConfigurationString;
    private final String customUDPConfigurationString;

    public VPNServerCandidate(IPv4 ip, List<Integer> tcp_ports, List<Integer> udp_ports, String customTCPConfigurationString, String customUDPConfigurationString) {
        this.ip = ip;
        // Null port lists become empty lists. Other lists are wrapped in unmodifiable views, which
        // still reflect later changes the caller makes to the original list.
        this.tcpPorts = tcp_ports == null ? Collections.<Integer>emptyList() : Collections.unmodifiableList(tcp_ports);
        this.udpPorts = udp_ports == null ? Collections.<Integer>emptyList() : Collections.unmodifiableList(udp_ports);
        this.customTCPConfigurationString = customTCPConfigurationString;
        this.customUDPConfigurationString = customUDPConfigurationString;
    }

    @Override
    public IPv4 getIP() {
        return ip;
    }

    @Override
    public List<Integer> getTCPPorts() {
        return tcpPorts;
    }

    @Override
    public List<Integer> getUDPPorts() {
        return udpPorts;
    }

    public String getCustomTCPConfigurationString() {
        return customTCPConfigurationString;
    }

    public String getCustomUDPConfigurationString() {
        return customUDPConfigurationString;
    }

    @Override
    public String toString() {
        return ip.toString();
    }

}
