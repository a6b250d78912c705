/*
 * Plain constants for connection sources, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum ConnectionSource {
	APP,
	WATCH,
	HOTSPOT_CONNECT,
	HOTSPOT_ASK,
	DEEP_LINK
}
