package de.quavera.openvpn.enums

/**
 * Tells the VPN service whether to keep the current tun device or replace it, and whether the new
 * one opens before or after the old one closes.
 */
enum class TunAction {
    // ====================================
    //          VPN SERVICE ACTIONS
    // ====================================
    /**
     * Nothing to do with the tun device.
     */
    NO_ACTION,

    /**
     * The new tun device is opened before the old one is closed.
     */
    OPEN_BEFORE_CLOSE,

    /**
     * The new tun device is opened after the old one is closed.
     */
    OPEN_AFTER_CLOSE
}
