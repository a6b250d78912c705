/*
 * Plain constants for tracked event kinds, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum Event {
	OPEN,
	INSTALL,
	ATTEMPT,
	FAIL,
	SUCCESS,
	DROP,
	REESTABLISH,
	TERMINATE,
	CLICK
}
