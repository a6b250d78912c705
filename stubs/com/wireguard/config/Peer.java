// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): the server side of a tunnel (its public key, endpoint and allowed networks).
package com.wireguard.config;

import com.wireguard.crypto.Key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Peer {

    private final Key publicKey;

    private final InetEndpoint endpoint;

    private final int persistentKeepalive;

    private final List<InetNetwork> allowedIps;

    private Peer(Builder builder) {
        publicKey = builder.publicKey;
        endpoint = builder.endpoint;
        persistentKeepalive = builder.persistentKeepalive;
        allowedIps = Collections.unmodifiableList(new ArrayList<>(builder.allowedIps));
    }

    public Key getPublicKey() {
        return publicKey;
    }

    /** The endpoint, or null when the peer has none. */
    public InetEndpoint getEndpoint() {
        // Unlike this stub's null, the library returns an Optional here, empty when the peer has
        // no endpoint.
        return endpoint;
    }

    /** Seconds between keepalive packets; 0 sends none. */
    public int getPersistentKeepalive() {
        // The library returns an Optional here, empty when no keepalive is set, where this stub
        // gives 0.
        return persistentKeepalive;
    }

    public List<InetNetwork> getAllowedIps() {
        return allowedIps;
    }

    public static final class Builder {

        private Key publicKey;

        private InetEndpoint endpoint;

        private int persistentKeepalive;

        private final List<InetNetwork> allowedIps = new ArrayList<>();

        public Builder setPublicKey(Key publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public Builder setEndpoint(InetEndpoint endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setPersistentKeepalive(int seconds) {
            if (seconds < 0 || seconds > 65535) {
                throw new IllegalArgumentException("invalid persistent keepalive: " + seconds);
            }
            persistentKeepalive = seconds;
            return this;
        }

        public Builder addAllowedIp(InetNetwork allowedIp) {
            allowedIps.add(allowedIp);
            return this;
        }

        public Peer build() {
            if (publicKey == null) {
                throw new IllegalArgumentException("a peer needs a public key");
            }
            return new Peer(this);
        }
    }
}
