/*
 * Plan kinds, each holding a lowercase string equal to its constant name.
 */
package de.quavera.dravelio.tracking.model;

public enum PlanType {
	free("free"),
	promo("promo"),
	paid("paid"),
	trial("trial");

	public final String value;

	PlanType(String value) {
		this.value = value;
	}
}
