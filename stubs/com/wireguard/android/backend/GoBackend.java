// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): the userspace backend. There is no tun device or native WireGuard here, so no
// tunnel is raised: the backend keeps each tunnel's state and config and reports its
// statistics in WireGuard's own "key=value" form; no packet passes, so the byte counts stay 0,
// and with no peer to shake hands with, the handshake is reported at the time the tunnel came up.
package com.wireguard.android.backend;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.wireguard.config.Config;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Peer;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

public final class GoBackend {

    /** The VPN service that would give the backend its tun device. */
    public interface ParentVpnService {

        interface Builder {

            void addAddress(InetAddress address, int prefixLength);

            void addRoute(InetAddress address, int prefixLength);

            void setMtu(int mtu);

            void addDisallowedApplication(String packageName);

            void addAllowedApplication(String packageName);

            void setSession(String session);

            ParcelFileDescriptor establish();
        }

        /** A Builder, typed Object as the service's own builder type differs. */
        Object newBuilder();

        boolean protect(int fd);
    }

    private final Map<Tunnel, Config> upTunnels = new HashMap<>();

    private final Map<Tunnel, Long> upSinceMillis = new HashMap<>();

    public GoBackend(Context context, ParentVpnService parentVpnService) {
    }

    /** Brings the tunnel up with this config or down, tells the tunnel, and returns the state. */
    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        if (state == Tunnel.State.UP) {
            upTunnels.put(tunnel, config);
            upSinceMillis.put(tunnel, System.currentTimeMillis());
        } else {
            upTunnels.remove(tunnel);
            upSinceMillis.remove(tunnel);
        }
        tunnel.onStateChange(state);
        return state;
    }

    /** The tunnel's configuration and counters, one "key=value" a line; empty when it is down. */
    public synchronized String getNativeStatistics(Tunnel tunnel) {
        Config config = upTunnels.get(tunnel);
        if (config == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        out.append("private_key=").append(config.getInterface().getKeyPair().getPrivateKey().toHex()).append('\n');
        for (Peer peer : config.getPeers()) {
            out.append("public_key=").append(peer.getPublicKey().toHex()).append('\n');
            if (peer.getEndpoint() != null) {
                out.append("endpoint=").append(peer.getEndpoint()).append('\n');
            }
            out.append("persistent_keepalive_interval=").append(peer.getPersistentKeepalive()).append('\n');
            for (InetNetwork allowedIp : peer.getAllowedIps()) {
                out.append("allowed_ip=").append(allowedIp).append('\n');
            }
            out.append("rx_bytes=0\n");
            out.append("tx_bytes=0\n");
            long handshakeMillis = upSinceMillis.get(tunnel);
            out.append("last_handshake_time_sec=").append(handshakeMillis / 1000).append('\n');
            // The up time stands in for the handshake, split into seconds and nanoseconds: 1234 ms
            // gives sec 1, nsec 234000000.
            out.append("last_handshake_time_nsec=").append(handshakeMillis % 1000 * 1000000).append('\n');
        }
        return out.toString();
    }
}
