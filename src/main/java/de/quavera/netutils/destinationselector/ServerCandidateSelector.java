/*
 * Declares an asynchronous selection among server candidates, where the strategy decides which
 * protocol is probed first and whether the other protocol is tried afterwards.
 */
package de.quavera.netutils.destinationselector;

import java.util.List;

public interface ServerCandidateSelector {
	public static enum ConnectionStrategy {
		USE_UDP_ONLY,
		USE_TCP_ONLY,
		TRY_UDP_AND_THEN_TCP, 
		TRY_TCP_AND_THEN_UDP
	}
	
	public void select(List<? extends ServerCandidate> candidates, ConnectionStrategy connectionStrategy, ServerCandidateSelectorCallback callback);

}
