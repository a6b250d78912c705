/*
 * Receives the outcome of a selection: either a list of results that pair each reached destination
 * with its candidate, or a plain failure signal.
 */
package de.quavera.netutils.destinationselector;

import de.quavera.netutils.data.Destination;

import java.util.List;

public interface ServerCandidateSelectorCallback {
	public static interface SelectionResult {
		public Destination getDestination();
		public ServerCandidate getCandidate();
	}
	
	public void onDestinationSelected(List<? extends SelectionResult> result);
	public void onSelectionFailed();
}
