/*
 * Holds enumerations of network interface kinds and connection types, plus a log tag and a
 * US-ASCII charset constant; it defines no methods.
 */
package de.quavera.netutils;

import java.nio.charset.Charset;

public class NetworkInfoUtils {


    private static final String TAG = NetworkInfoUtils.class.getSimpleName();
    private static final Charset ascii = Charset.forName("US-ASCII");

    public enum InterfaceType{
        ETHERNET,
        WLAN,
        BRIDGE,
        VLAN,
        BOND,
        TAP,
        DUMMY,
        IB,
        IB_CHILD,
        PPP,
        IPIP,
        IP6TNL,
        LOOPBACK,
        SIT,
        GRE,
        IRDA,
        WLAN_AUX,
        TUN;
    }

    /**
     * Package-private, unlike InterfaceType, so only this package can refer to it.
     */
    enum NetworkType{
        MOBILE,
        WIFI,
        WIMAX,
        ETHERNET,
        BLUETOOTH,
        TUN;
    }
}
