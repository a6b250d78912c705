// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): an IP network written "address/prefix".
package com.wireguard.config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class InetNetwork {

    private final InetAddress address;

    private final int mask;

    private InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    /** Reads "address/prefix"; without a prefix the network is the one address. */
    public static InetNetwork parse(String network) {
        int slash = network.lastIndexOf('/');
        String addressText = slash < 0 ? network : network.substring(0, slash);
        InetAddress address = parseLiteral(addressText);
        int maxMask = address instanceof Inet4Address ? 32 : 128;
        int mask = slash < 0 ? maxMask : Integer.parseInt(network.substring(slash + 1));
        if (mask < 0 || mask > maxMask) {
            throw new IllegalArgumentException("invalid prefix length in " + network);
        }
        return new InetNetwork(address, mask);
    }

    /** An IP literal only: a host name is refused, so parsing never looks a name up. */
    static InetAddress parseLiteral(String text) {
        if (text.isEmpty() || !(text.indexOf(':') >= 0 || text.matches("[0-9.]+"))) {
            throw new IllegalArgumentException("not an IP address: " + text);
        }
        try {
            return InetAddress.getByName(text);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException("not an IP address: " + text, e);
        }
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + '/' + mask;
    }
}
