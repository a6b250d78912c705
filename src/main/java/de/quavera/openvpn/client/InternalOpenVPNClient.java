package de.quavera.openvpn.client;

import de.quavera.openvpn.listener.AllOpenVPNStatusListeners;
import de.quavera.openvpn.listener.OpenVPNServiceSystemProfileStatusListener;

/**
 * Interface for the OpenVPN client.
 */
public interface InternalOpenVPNClient extends AllOpenVPNStatusListeners, OpenVPNServiceSystemProfileStatusListener {

}
