/*
 * Merges the connection-status, debug and internal-event callback interfaces into one type an
 * implementer can provide.
 */
package de.quavera.openvpn.listener

interface AllOpenVPNStatusListeners : OpenVPNConnectionStatusListener,
                                      OpenVPNDebugEventListener,
                                      OpenVPNInternalEventListener
