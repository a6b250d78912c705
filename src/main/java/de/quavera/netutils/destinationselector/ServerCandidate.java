/*
 * Describes one server candidate as an IPv4 address with separate lists of TCP and UDP ports.
 */
package de.quavera.netutils.destinationselector;

import com.dravelio.netutils.model.IPv4;

import java.util.List;

public interface ServerCandidate {
	public IPv4 getIP();
	public List<Integer> getTCPPorts();
	public List<Integer> getUDPPorts();
}
