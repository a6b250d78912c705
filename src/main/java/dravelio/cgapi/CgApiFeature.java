package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature flag item parsed from the api; the Feature enum is derived from the numeric id inherited
 * from CgApiItem.
 */
public class CgApiFeature  extends CgApiItem implements Serializable {

	private boolean enabled = false;
	private boolean visible = true;
	private int statistics = 0;
	private String displayname_localizations_id = "";
	private CgApiLocalization displayname_localization;
	private String description_localizations_id = "";
	private CgApiLocalization description_localization;

	public CgApiFeature(CgApiCommunicator cgApiCommunicator) {
		super(cgApiCommunicator);

		displayname_localization = new CgApiLocalization(cgApiCommunicator);
		description_localization = new CgApiLocalization(cgApiCommunicator);
	}

	/**
	 * Values follow the api feature ids and are not contiguous, so lookups must match on
	 * getValue(), never on ordinal().
	 */
	public enum Feature {
		Unknown(0),
		Adblock(1),
		Malware(2),
		Zip(3),
		Tracking(4),
		ExtraSpeed(9),
		WifiProtection(11),
		UnblockContent(12),
		AnonymousBrowsing(13),
		AntiCensorship(14),
		DataCompression(15),
		CustomProfile(16),
		CustomCountrySelection(19),
		Trial(22),
		BlockClient(23),
		Unconfirmed(24),
		CanUseTrial(25);

		private int value;

		private Feature(final int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Produces e.g. "Trial(22)"; the name alone is what getDescription and getDisplayname fall
		 * back to.
		 */
		public String toString() {
			return this.name().concat("(").concat(String.valueOf(this.getValue())).concat(")");
		}
	}

	/**
	 * Returns the corresponding Feature enum item.
	 *
	 * @return Unknown if the feature has an unknown id.
	 */
	public Feature getFeature() {
		// Stays Unknown for a null, empty or non-numeric id, and for a numeric id with no matching
		// value such as 5.
		Feature feature = Feature.Unknown;
		if (getId() != null) {
			int featureId;
			try {
				featureId = Integer.parseInt(getId());
			} catch (NumberFormatException e) {
				// empty or non-numeric id
				return feature;
			}

			// Linear scan; the first enum item with an equal value wins, so values must stay
			// unique.
			for (Feature aFeature : Feature.values()) {
				if (featureId == aFeature.getValue()) {
					feature = aFeature;
					break;
				}
			}
		}

		return feature;
	}

	/**
	 * Returns null rather than a partial object when any put fails, so callers must check for
	 * null.
	 */
	public JSONObject getJson() {
		JSONObject json = null;

		try {
			json = new JSONObject();
			json.put("enabled", enabled);
			json.put("statistics", statistics);
			json.put("visible", visible);
			json.put("displayname_localizations_id", displayname_localizations_id);
			json.put("displayname_localization", displayname_localization.getJSON());
			json.put("description_localizations_id", description_localizations_id);
			json.put("description_localization", description_localization.getJSON());
			// Writes "enabled" a second time with the same value; the key already holds it, so
			// output is unchanged.
			json.put("enabled", enabled);
		} catch (JSONException e) {
			json = null;
			FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
			FirebaseCrash.report(e);
		}

		return json;
	}

	@Override
	public void parseJSON(JSONObject jsonObj) {
		// Base fields (id, cached, raw json) are read first so getFeature works on the parsed id.
		super.parseJSON(jsonObj);
		try {
			// Each key is optional; a missing key keeps the current value, so reparsing without
			// reset keeps older values.
			if(jsonObj.has("enabled")) {
				// Accepts both JSON booleans and integers, where any nonzero number is true.
				this.enabled = getBooleanFromJson(jsonObj, "enabled");
			}
			if(jsonObj.has("statistics")) {
				this.statistics = jsonObj.getInt("statistics");
			}
			if(jsonObj.has("visible")) {
				this.visible = getBooleanFromJson(jsonObj, "visible");
			}
			if(jsonObj.has("displayname_localizations_id")) {
				this.displayname_localizations_id = jsonObj.getString("displayname_localizations_id");
			}
			if(jsonObj.has("displayname_localization")) {
				this.displayname_localization.parseJSON(jsonObj.getJSONObject("displayname_localization"));
			}
			if(jsonObj.has("description_localizations_id")) {
				this.description_localizations_id = jsonObj.getString("description_localizations_id");
			}
			if(jsonObj.has("description_localization")) {
				this.description_localization.parseJSON(jsonObj.getJSONObject("description_localization"));
			}

			// Reached only when every present key parsed; a JSONException leaves the item
			// uninitialized but keeps fields set before it.
			setInitialized(true);
		} catch (JSONException e) {
			FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
			FirebaseCrash.report(e);
		}
	}


	@Override
	public void reset() {
		super.reset();
		enabled = false;
		visible = true;
		statistics = 0;
		displayname_localizations_id = "";
		description_localizations_id = "";
		// Fresh localization objects replace the old ones, so references handed out by the getters
		// keep their old data.
		displayname_localization = new CgApiLocalization(getCommunicator());
		description_localization = new CgApiLocalization(getCommunicator());
	}

	/**
	 * Returns a the feature description which is localized to the currently used language.
	 * When the localized description in the used language is empty, or it's language does not exist,
	 * the default localization string will be used instead.
	 * <br>When everything fails, or the description does not exist, the name of the corresponding Feature Enum item will be returned.
	 *
	 * @return The localized feature description or the name of the Feature enum item.
	 */
	public String getDescription() {
        // Starts from the enum name, so an uninitialized or empty localization still yields a
        // readable label.
        String description = getFeature().name();
		if (description_localization.isInitialized()) {
			String language = CgApiInstallation.getLanguage();

			// The language must be listed in getLanguages and have a non-empty string; otherwise
			// the default string is tried.
			if (description_localization.getLanguages().contains(language) && description_localization.getLocalizationStrings().get(language) != null && !description_localization.getLocalizationStrings().get(language).isEmpty()) {
				description = description_localization.getLocalizationStrings().get(language);
			} else if (!description_localization.getDefaultLocalizationString().isEmpty()) {
				description = description_localization.getDefaultLocalizationString();
			}
		}
		return description;
	}

	/**
	 * Returns a the feature displayname which is localized to the currently used language.
	 * When the localized displayname in the used language is empty, or it's language does not exist,
	 * the default localization string will be used instead.
	 * <br>When everything fails, or the displayname does not exist, the name of the corresponding Feature Enum item will be returned.
	 *
	 * @return The localized feature displayname or the name of the Feature enum item.
	 */
	public String getDisplayname() {
        // Same fallback order as getDescription: current language, then default string, then enum
        // name.
        String displayname = getFeature().name();

        if (displayname_localization.isInitialized()) {
            String language = CgApiInstallation.getLanguage();

            if (displayname_localization.getLanguages().contains(language) && displayname_localization.getLocalizationStrings().get(language) != null && !displayname_localization.getLocalizationStrings().get(language).isEmpty()) {
                displayname = displayname_localization.getLocalizationStrings().get(language);
            } else if (!displayname_localization.getDefaultLocalizationString().isEmpty()) {
                displayname = displayname_localization.getDefaultLocalizationString();
            }
        }

        return displayname;
	}

	/**
	 * Whether the feature is enabled.
	 *
	 * @return True or false.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Whether the feature is visible.
	 *
	 * @return True or false.
	 */
	public boolean isVisible() {
		return visible;
	}

	public String getDisplayname_localizations_id() {
		return displayname_localizations_id;
	}

	public CgApiLocalization getDisplayname_localization() {
		return displayname_localization;
	}

	public String getDescription_localizations_id() {
		return description_localizations_id;
	}

	public CgApiLocalization getDescription_localization() {
		return description_localization;
	}

	/**
	 * The statistics value of the feature as delivered by the api.
	 *
	 * @return The statistics value.
	 */
	public int getStatistics() {
		return statistics;
	}

	/**
	 * Returns a string representation of the enum Feature (@see {@link #getFeature()}).
	 * The value is the name of the item and<br> the value in brackets.
	 * <br>Like Trial(22) || AntiCensorship(14).
	 *
	 * @return Example Trial(22)
	 */
	@Override
	public String toString() {
		return getFeature().toString();
	}
}
