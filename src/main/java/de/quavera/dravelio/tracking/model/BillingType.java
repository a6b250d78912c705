/*
 * Billing kinds, each holding a string equal to its constant name.
 */
package de.quavera.dravelio.tracking.model;

public enum BillingType {
	RECURRING("RECURRING"),
	PREPAID("PREPAID");

	public final String value;

	BillingType(String value) {
		this.value = value;
	}
}
