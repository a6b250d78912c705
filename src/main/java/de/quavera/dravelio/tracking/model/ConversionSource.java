/*
 * Constants for places that can lead a user to an upgrade, where each constant can also carry a
 * feature and a profile; since each constant is one shared instance, values set here stay for
 * every later user of it.
 */
package de.quavera.dravelio.tracking.model;

import dravelio.cgapi.CgApiFeature.Feature;

import de.quavera.dravelio.model.CgProfile;

public enum ConversionSource {
	SERVER_SELECTION,
	COUNTRY_SELECTION,
	LOGIN_UPGRADE_REQUIRED,
	SIDE_MENU_UPGRADE_BUTTON,
	PROFILE_SELECTION,
	FEATURE_SELECTION,
	TRIAL_EXPIRED,
	TRIAL_COUNTDOWN,
	DEEP_LINK;

	private Feature feature;
	private CgProfile profile;

	/**
	 * A null argument is ignored, so any earlier value is kept.
	 */
	public ConversionSource profile(CgProfile profile) {
		if (profile != null) {
			this.profile = profile;
		}
		return this;
	}

	public CgProfile profile() {
		return this.profile;
	}

	public ConversionSource feature(Feature feature) {
		if (feature != null) {
			this.feature = feature;
		}
		return this;
	}

	public Feature feature() {
		return this.feature;
	}
}
