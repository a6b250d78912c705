/*
 * Bundles the session name, credentials, and certificate and key files of one VPN setup with the
 * list of servers that may be tried for it. Each VPNServerCandidate holds a server's IPv4 address,
 * its TCP and UDP port lists and an optional custom configuration string per protocol, and it
 * serves as a ServerCandidate for the destination selector. Both classes are set once in the
 * constructor and only read afterwards.
 */
package de.quavera.openvpn.dataV2;

import de.quavera.netutils.data.IPv4;
import de.quavera.netutils.destinationselector.ServerCandidate;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class VPNConfigurationCandidates {

    private final String session;
    private final String username;
    private final String password;
    private final File clientCertificate;
    private final File clientPrivateKey;
    private final File serverCertificate;
    /**
     * Stored as passed, including null, and returned unchanged by getServerCandidates.
     */
    private final List<VPNServerCandidate> candidates;

    public VPNConfigurationCandidates(
            String session,
            String username,
            String password,
            File clientCertificate,
            File clientPrivateKey,
            File serverCertificate,
            List<VPNServerCandidate> candidates) {
        this.session = session;
        this.username = username;
        this.password = password;
        this.clientCertificate = clientCertificate;
        this.clientPrivateKey = clientPrivateKey;
        this.serverCertificate = serverCertificate;
        this.candidates = candidates;
    }

    public List<VPNServerCandidate> getServerCandidates() {
        return candidates;
    }

    public File getClientCertificate() {
        return clientCertificate;
    }

    public File getClientPrivateKey() {
        return clientPrivateKey;
    }

    public File getServerCertificate() {
        return serverCertificate;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getSession() {
        return session;
    }

    public static class VPNServerCandidate implements ServerCandidate {
        private final IPv4 ip;
        private final List<Short> tcpPorts;
        private final List<Short> udpPorts;
        private final String customTCPConfigurationString;
        private final String customUDPConfigurationString;

        public VPNServerCandidate(IPv4 ip, List<Short> tcpPortList,
                List<Short> udpPortList, String customTCPConfigurationString,
                String customUDPConfigurationString) {
            this.ip = ip;
            // A null port list becomes an empty list, so getTCPPorts and getUDPPorts never return
            // null. A non-null list is wrapped in a read-only view, which blocks writes through
            // the getter but still reflects changes the caller makes to the original list.
            this.tcpPorts = tcpPortList == null ? Collections.<Short>emptyList() : Collections.unmodifiableList(tcpPortList);
            this.udpPorts = udpPortList == null ? Collections.<Short>emptyList() : Collections.unmodifiableList(udpPortList);
            // Either custom string may be null; nothing here substitutes a default.
            this.customTCPConfigurationString = customTCPConfigurationString;
            this.customUDPConfigurationString = customUDPConfigurationString;
        }

        @Override
        public IPv4 getIP() {
            return ip;
        }

        @Override
        public List<Short> getTCPPorts() {
            return tcpPorts;
        }

        @Override
        public List<Short> getUDPPorts() {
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
            // Prints only the address, so two candidates with the same IP but different ports look
            // alike in logs. A null ip throws NullPointerException here.
            return ip.toString();
        }
    }

}
