/*
 * Plain constants for server error kinds, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum ServiceError {
	INTERNAL_SERVER_ERROR,
	NOT_IMPLEMENTED,
	BAD_GATEWAY,
	SERVICE_UNAVAILABLE,
	GATEWAY_TIMEOUT
}
