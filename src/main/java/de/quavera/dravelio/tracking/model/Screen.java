/*
 * Plain constants for screens, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum Screen {
	APP,
	SETTINGS,
	UPGRADE,
    OPTIONS
}
