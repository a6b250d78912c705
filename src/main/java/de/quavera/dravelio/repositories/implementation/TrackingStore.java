/*
 * Persists tracking attributes and details of the most recent VPN connection in a private
 * SharedPreferences file, one key per property. Setters write with apply(), so a new value is
 * visible to later getters at once while the disk write happens in the background. Enum values are
 * stored by name() and read back by matching against values(), so a stored name that matches no
 * constant reads as null, or for features is dropped. Connection targets and the service status
 * are kept as JSON strings and rebuilt into objects when read.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;
import android.content.SharedPreferences;

import dravelio.cgapi.CgApiCommunicator;
import dravelio.cgapi.CgApiContentCountryGroup;
import dravelio.cgapi.CgApiCountry;
import dravelio.cgapi.CgApiFeature;
import dravelio.cgapi.CgApiServer;
import dravelio.cgapi.CgApiServer_Full;
import dravelio.cgapi.CgApiServer_Light;
import dravelio.cgapi.CgApiServiceStatus;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.TrackingRepository;
import de.quavera.dravelio.tracking.model.ConnectionSource;
import de.quavera.dravelio.view.connection.VpnConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class TrackingStore implements TrackingRepository
{
  private final static String TRACKING_PREFERENCE_NAME = "tracking_store";
  private final static String TRACKING_CAMPAIGN = "tracking_source";
  private final static String TRACKING_MEDIA_SOURCE = "media_source";
  private final static String LAST_CONNECTION_SOURCE = "connection_source";
  private final static String LAST_CONNECTION_PROFILE = "connection_profile";
  private final static String LAST_CONNECTION_TYPE = "connection_type";
  private final static String LAST_CONNECTION_FEATURES = "connection_features";
  private final static String LAST_CONNECTION_DATA = "connection_target_data";
  private static final String API_STATUS = "api_status";

  /**
   * Opened once in the constructor and shared by every getter and setter below.
   */
  private final SharedPreferences mTrackingPreferences;


  public TrackingStore(Context context) {
    mTrackingPreferences = context.getSharedPreferences(TRACKING_PREFERENCE_NAME, Context.MODE_PRIVATE);
  }

  /**
   * Campaign property for start source
   */
  @Override
  public void setCampaign(String campaign)
  {
    mTrackingPreferences.edit().putString(TRACKING_CAMPAIGN, campaign).apply();
  }

  @Override
  public String getCampaign()
  {
    // Returns null until setCampaign has stored a value.
    return mTrackingPreferences.getString(TRACKING_CAMPAIGN, null);
  }

  /**
   * Media source property for marketing media channel
   */
  @Override
  public void setMediaSource(String source)
  {
    mTrackingPreferences.edit().putString(TRACKING_MEDIA_SOURCE, source).apply();
  }

  @Override
  public String getMediaSource()
  {
    return mTrackingPreferences.getString(TRACKING_MEDIA_SOURCE, null);
  }

  /**
   * Property for connection source (defaults to APP)
   */
  @Override
  public void setLastConnectionSource(ConnectionSource source)
  {
    // Stored as the constant's name, so source must not be null.
    mTrackingPreferences.edit().putString(LAST_CONNECTION_SOURCE, source.name()).apply();
  }

  @Override
  public ConnectionSource getLastConnectionSource()
  {
    // An unset key falls back to APP's name, so a fresh install reads APP; a stored name that
    // matches no constant falls through to null.
    for (ConnectionSource source : ConnectionSource.values())
      if (mTrackingPreferences
        .getString(LAST_CONNECTION_SOURCE, ConnectionSource.APP.name())
        .equals(source.name()))
        return source;
    return null;
  }

  /**
   * Property for connection profile (defaults to WifiProtection)
   */
  @Override
  public void setLastConnectionProfile(CgProfile profile)
  {
    mTrackingPreferences.edit().putString(LAST_CONNECTION_PROFILE, profile.name()).apply();
  }

  @Override
  public CgProfile getLastConnectionProfile()
  {
    // Same lookup as the connection source, with WifiProtection as the fallback when nothing was
    // stored.
    for (CgProfile profile : CgProfile.values())
      if (mTrackingPreferences
        .getString(LAST_CONNECTION_PROFILE, CgProfile.WifiProtection.name())
        .equals(profile.name()))
        return profile;
    return null;
  }

  /**
   * Property for last connection target type
   */
  @Override
  public void setLastConnectionTargetType(VpnConnection.ConnectionTargetType type)
  {
    mTrackingPreferences.edit().putString(LAST_CONNECTION_TYPE, type.name()).apply();
  }

  @Override
  public VpnConnection.ConnectionTargetType getLastConnectionTargetType()
  {
    // Unlike the other enum getters the fallback is an empty string, which matches no constant, so
    // an unset type returns null.
    for (VpnConnection.ConnectionTargetType type : VpnConnection.ConnectionTargetType.values())
      if (mTrackingPreferences
        .getString(LAST_CONNECTION_TYPE, "")
        .equals(type.name()))
        return type;
    return null;
  }

  /**
   * Property for enabled features from last connection data
   */
  @Override
  public void setLastConnectionFeatures(CgApiFeature.Feature[] features)
  {
    // Anonymous HashSet filled in its initializer; a null or empty array stores an empty set
    // rather than removing the key.
    HashSet<String> featuresSet = new HashSet<String>() {{
      if (features != null && features.length > 0) {
        for (CgApiFeature.Feature feature : features) {
          add(feature.name());
        }
      }
    }};

    mTrackingPreferences.edit().putStringSet(LAST_CONNECTION_FEATURES, featuresSet).apply();
  }

  @Override
  public CgApiFeature.Feature[] getLastConnectionFeatures()
  {
    // Null when never set; the loop below then adds nothing and an empty array is returned.
    Set<String> featuresSet = mTrackingPreferences.getStringSet(LAST_CONNECTION_FEATURES, null);

    ArrayList<CgApiFeature.Feature> result = new ArrayList<CgApiFeature.Feature>()
    {{
      if (featuresSet != null) {
        for (String value : featuresSet) {
          if (value != null) {
            try {
              // Names no longer in the Feature enum throw here and are skipped, so the result can
              // be shorter than the stored set; order follows set iteration, not the order given
              // to the setter.
              add(CgApiFeature.Feature.valueOf(value));
            } catch (IllegalArgumentException ignore) {
            }
          }
        }
      }
    }};

    // Copied into an array sized to the entries that survived parsing.
    CgApiFeature.Feature[] features = new CgApiFeature.Feature[result.size()];
    for (int i = 0; i < result.size(); ++i)
      features[i] = result.get(i);

    return features;
  }

  /**
   * Property for last connection target data which is a stringified JSONObject
   * of type CgApiContentCountryGroup, CgApiCountry or CgApiServer,
   * depending on the given target object
   */
  @Override
  public void setLastConnectionTargetData(Object continentCountryServer)
  {
    String result = null;
    try {
      // The country group is tested first; any other type, null, or a JSONException leaves result
      // null, and putString with null removes the key, so the previous target is cleared.
      if (continentCountryServer instanceof CgApiContentCountryGroup)
        result = ((CgApiContentCountryGroup) continentCountryServer).toJSON().toString();
      else if (continentCountryServer instanceof CgApiCountry)
        result = ((CgApiCountry) continentCountryServer).toJSON().toString();
      else if (continentCountryServer instanceof CgApiServer)
        result =  ((CgApiServer) continentCountryServer).toJSON().toString();
    } catch (JSONException ignore) {}

    mTrackingPreferences.edit().putString(LAST_CONNECTION_DATA, result).apply();
  }

  @Override
  public Object getLastConnectionTargetData()
  {
    String value = mTrackingPreferences.getString(LAST_CONNECTION_DATA, null);
    if (value != null)
    {
      try {
        JSONObject jsonObject = new JSONObject(value);

        //check until json data can be assigned to most specific connection
        //type instance
        CgApiContentCountryGroup countryGroup = new CgApiContentCountryGroup(CgApiCommunicator.getInstance());
        // Each candidate parses the same JSON and the first whose distinguishing field comes out
        // set is returned: a non-empty content name for a group, non-null configurations for a
        // full server, then a non-empty country code for a light server and finally for a country.
        // The order therefore decides the returned type when more than one could match.
        countryGroup.parseJSON(jsonObject);
        if (!nullOrEmpty(countryGroup.getContentName()))
          return countryGroup;

        CgApiServer_Full server_full = new CgApiServer_Full(CgApiCommunicator.getInstance());
        server_full.parseJSON(jsonObject);
        if (server_full.getConfigurations() != null)
          return server_full;

        CgApiServer_Light server_light = new CgApiServer_Light(CgApiCommunicator.getInstance());
        server_light.parseJSON(jsonObject);
        if (!nullOrEmpty(server_light.getCountryCode()))
          return server_light;

        CgApiCountry country = new CgApiCountry(CgApiCommunicator.getInstance());
        country.parseJSON(jsonObject);
        if (!nullOrEmpty(country.getCountryCode()))
          return country;

      } catch (JSONException  ignore) {}
    }
    // Reached when nothing is stored, the JSON is malformed, or no candidate matched.
    return null;
  }

  /**
   * Property for the last stored CgApiServiceStatus object (JSON)
   */
  @Override
  public JSONObject getStatus()
  {
    String status = mTrackingPreferences.getString(API_STATUS, null);
    // A missing or empty string returns null; malformed JSON has its stack trace printed and also
    // yields null.
    if (!nullOrEmpty(status)) {
      try {
        return new JSONObject(status);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  @Override
  public void setStatus(CgApiServiceStatus status)
  {
    // status must not be null; a null raw JSON stores null, which removes the key so getStatus
    // then returns null.
    JSONObject raw = status.getJsonRaw();
    String result = null;
    if (raw != null)
      result = raw.toString();

    mTrackingPreferences.edit().putString(API_STATUS, result).apply();
  }

  private boolean nullOrEmpty(String value) {
    return value == null || value.isEmpty();
  }
}
