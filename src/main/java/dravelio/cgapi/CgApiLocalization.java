/*
 * Holds one localized text: a comment, a default string, a list of language codes and a map from
 * language code to text. parseJSON fills these from the api's JSON and marks the item initialized,
 * and getJSON writes the same keys back. CgApiFeature looks up the current language in the map and
 * falls back to the default string when that entry is missing or empty.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CgApiLocalization  extends CgApiItem implements Serializable  {

	private String comment = "";
	@SerializedName("default_string")
	private String defaultLocalizationString = "";
	/**
	 * parseJSON appends to this list and puts into the map rather than replacing them, so reset is
	 * needed before parsing a second object into the same item.
	 */
	private List<String> languages = new ArrayList<>();
	@SerializedName("strings")
	private Map<String, String> localizationStrings = new HashMap<>();

	public CgApiLocalization(CgApiCommunicator cgApiCommunicator) {
		super(cgApiCommunicator);
	}

	public void reset()	{
		super.reset();
		comment = "";
		defaultLocalizationString = "";
		languages.clear();
		localizationStrings.clear();
	}

	public JSONObject getJSON() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("comment", comment);
			json.put("default_string", defaultLocalizationString);

			// Uses the key names parseJSON reads, so the output can be parsed back. Any
			// JSONException makes the result null.
			json.put("languages", new JSONArray(languages));
			json.put("strings", new JSONObject(localizationStrings));
		} catch (JSONException e) {
			json = null;
			FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
			FirebaseCrash.report(e);
		}
		return json;
	}

	public void parseJSON(JSONObject jsonObj) {
		super.parseJSON(jsonObj);
		try {
			if(jsonObj.has("comment")) {
				this.comment = jsonObj.getString("comment");
			}

			if (jsonObj.has("default_string")) {
				this.defaultLocalizationString = jsonObj.getString("default_string");
			}

			if (jsonObj.has("languages")) {
				JSONArray languagesJson = jsonObj.getJSONArray("languages");
				for (int idx = 0; idx < languagesJson.length(); idx++) {

					String languageString = languagesJson.getString(idx);
					languages.add(languageString);
				}
			}
			// This block has its own catch, so a bad strings value still lets the item be marked
			// initialized, keeping any entries put before the failure.
			if(jsonObj.has("strings")) {
				try {
					JSONObject localizationStringsJson = jsonObj.getJSONObject("strings");
					for (int idx=0; idx<localizationStringsJson.length(); idx++) {

						String key = localizationStringsJson.names().getString(idx);
						// Entries whose text reads as "null" are left out, so lookups for that
						// language fall through to the default string.
						if(!localizationStringsJson.getString(key).equals("null")) {
							localizationStrings.put(key, localizationStringsJson.getString(key));
						}
					}
				} catch (Exception e) {
					FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
					FirebaseCrash.report(e);
				}
			}

			// Not reached if comment, default_string or languages fail to read; those failures are
			// only logged and reported.
			setInitialized(true);
		} catch (JSONException e) {
			FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
			FirebaseCrash.report(e);
		}
	}

	public String getComment() {
		return comment;
	}

	public String getDefaultLocalizationString() {
		return defaultLocalizationString;
	}

	/**
	 * Returns the live list, and getLocalizationStrings the live map, so changes made by a caller
	 * alter this item.
	 */
	public List<String> getLanguages() {
		return languages;
	}

	public Map<String, String> getLocalizationStrings() {
		return localizationStrings;
	}


}
