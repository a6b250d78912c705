// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): a tunnel's whole configuration, one interface and its peers.
package com.wireguard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Config {

    private final Interface anInterface;

    private final List<Peer> peers;

    private Config(Builder builder) {
        anInterface = builder.anInterface;
        peers = Collections.unmodifiableList(new ArrayList<>(builder.peers));
    }

    public Interface getInterface() {
        return anInterface;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    public static final class Builder {

        private Interface anInterface;

        private final List<Peer> peers = new ArrayList<>();

        public Builder setInterface(Interface anInterface) {
            this.anInterface = anInterface;
            return this;
        }

        public Builder addPeer(Peer peer) {
            peers.add(peer);
            return this;
        }

        public Config build() {
            if (anInterface == null) {
                throw new IllegalArgumentException("a config needs an interface");
            }
            return new Config(this);
        }
    }
}
