// Stand-in for WireGuard's tunnel library (com.wireguard.android:tunnel, not served by Maven
// Central): a tunnel as the backend sees it, told when its state changes.
package com.wireguard.android.backend;

public interface Tunnel {

    /**
     * WireGuard's own State also has TOGGLE; this stub has only DOWN and UP.
     */
    enum State {
        DOWN,
        UP
    }

    String getName();

    void onStateChange(State newState);
}
