/*
 * Plain constants for views, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum View {
	SHARE,
	UPGRADE,
	CROSS_PLATFORM
}
