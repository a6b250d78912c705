/*
 * Hotspot security kinds, each holding a matching lowercase string value.
 */
package de.quavera.dravelio.tracking.model;

public enum HotSpotType {

	secure("secure"),
	insecure("insecure");

	public final String value;

	HotSpotType(String value) {
		this.value = value;
	}

}
