/*
 * Plain constants naming parameter keys, carrying no values or behavior.
 */
package de.quavera.dravelio.tracking.model;

public enum Parameter {
	PROFILE,
	REASON,
	SCREEN,
	VIEW,
	ITEM,
	SOURCE,
	TYPE,
	RETRY,
	PROTOCOL,
	CAMPAIGN,
	TARGET_TYPE,
	TARGET_DATA,
	FEATURES
}
