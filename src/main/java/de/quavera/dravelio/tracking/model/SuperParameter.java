/*
 * Constant set holding only API_VERSION, with no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum SuperParameter {
	API_VERSION
}
