// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): the local side of a tunnel (its key pair, addresses, DNS servers, MTU and the apps
// that do or do not use it).
package com.wireguard.config;

import com.wireguard.crypto.KeyPair;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class Interface {

    private final KeyPair keyPair;

    private final List<InetNetwork> addresses;

    private final List<InetAddress> dnsServers;

    private final int mtu;

    private final List<String> applications;

    private final boolean applicationsExcluded;

    private Interface(Builder builder) {
        keyPair = builder.keyPair;
        addresses = Collections.unmodifiableList(new ArrayList<>(builder.addresses));
        dnsServers = Collections.unmodifiableList(new ArrayList<>(builder.dnsServers));
        mtu = builder.mtu;
        applications = Collections.unmodifiableList(new ArrayList<>(builder.applications));
        applicationsExcluded = builder.applicationsExcluded;
    }

    /**
     * Only the key pair can be read back here; WireGuard's Interface also has getters for the
     * addresses, DNS servers and MTU.
     */
    public KeyPair getKeyPair() {
        return keyPair;
    }

    public static final class Builder {

        private KeyPair keyPair;

        private final List<InetNetwork> addresses = new ArrayList<>();

        private final List<InetAddress> dnsServers = new ArrayList<>();

        private int mtu;

        private final List<String> applications = new ArrayList<>();

        private boolean applicationsExcluded;

        public Builder setKeyPair(KeyPair keyPair) {
            this.keyPair = keyPair;
            return this;
        }

        public Builder addAddress(InetNetwork address) {
            addresses.add(address);
            return this;
        }

        public Builder addDnsServers(Collection<? extends InetAddress> servers) {
            dnsServers.addAll(servers);
            return this;
        }

        public Builder setMtu(int mtu) {
            if (mtu < 0) {
                throw new IllegalArgumentException("invalid MTU: " + mtu);
            }
            this.mtu = mtu;
            return this;
        }

        /**
         * The apps whose traffic the tunnel carries, or with excluded set, the apps it leaves
         * out; no apps means all of them use it.
         */
        public Builder setApplicationList(Collection<String> packageNames, boolean excluded) {
            applications.clear();
            if (packageNames != null) {
                applications.addAll(packageNames);
            }
            applicationsExcluded = excluded;
            return this;
        }

        public Interface build() {
            if (keyPair == null) {
                throw new IllegalArgumentException("an interface needs a private key");
            }
            return new Interface(this);
        }
    }
}
