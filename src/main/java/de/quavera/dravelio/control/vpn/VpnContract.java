/*
 * Holds the VPN protocol types and maps each one to its string value.
 */
package de.quavera.dravelio.control.vpn;

public interface VpnContract {

    enum VPNConfigTypes {
        OpenVPN_UDP,
        OpenVPN_TCP,
        IPSec,
        PPTP,
        L2TP;

        /**
         * OpenVPN_UDP maps to plain "OPENVPN" while OpenVPN_TCP gets a suffix. The default branch
         * returns "L2TP" and is reached only by a constant without its own case.
         */
        public String value() {
            switch (this) {
                case OpenVPN_UDP:
                    return "OPENVPN";
                case OpenVPN_TCP:
                    return "OPENVPN_TCP";
                case IPSec:
                    return "IPSEC";
                case PPTP:
                    return "PPTP";
                case L2TP:
                    return "L2TP";
                default:
                    return "L2TP";
            }
        }
    }
}
