/*
 * Plain constants for tracking categories, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum Type {
	CONNECTION,
	ONBOARDING,
	SERVICE,
	PURCHASE,
	RECOVER
}
