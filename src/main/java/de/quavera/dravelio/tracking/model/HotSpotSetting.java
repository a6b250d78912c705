/*
 * Hotspot handling settings, each holding a string equal to its constant name.
 */
package de.quavera.dravelio.tracking.model;

public enum HotSpotSetting {
	None("None"),
	Ask("Ask"),
	Ignore("Ignore"),
	Connect("Connect"),
	Disconnect("Disconnect");

	public final String value;

	HotSpotSetting(String value) {
		this.value = value;
	}
}
