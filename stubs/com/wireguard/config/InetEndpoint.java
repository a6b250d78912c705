// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): a peer's endpoint written "host:port", an IPv6 host in brackets.
package com.wireguard.config;

import java.net.Inet6Address;
import java.net.InetAddress;

public final class InetEndpoint {

    private final InetAddress address;

    private final int port;

    private InetEndpoint(InetAddress address, int port) {
        this.address = address;
        this.port = port;
    }

    /**
     * Accepts only an IP literal; the library's parse also takes a host name, resolved later, and
     * throws its ParseException on bad input.
     */
    public static InetEndpoint parse(String endpoint) {
        int colon = endpoint.lastIndexOf(':');
        if (colon < 0) {
            throw new IllegalArgumentException("no port in endpoint " + endpoint);
        }
        String host = endpoint.substring(0, colon);
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        } else if (host.indexOf(':') >= 0) {
            throw new IllegalArgumentException("IPv6 endpoint without brackets: " + endpoint);
        }
        int port = Integer.parseInt(endpoint.substring(colon + 1));
        if (port < 0 || port > 65535) {
            throw new IllegalArgumentException("invalid port in endpoint " + endpoint);
        }
        return new InetEndpoint(InetNetwork.parseLiteral(host), port);
    }

    @Override
    public String toString() {
        String host = address.getHostAddress();
        return (address instanceof Inet6Address ? '[' + host + ']' : host) + ':' + port;
    }
}
