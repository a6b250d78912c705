/*
 * Holds the network and geographic description of one location as sent by the API: address,
 * country name and code, city, region, language, latitude/longitude and a pair of map coordinates.
 * The constructor and reset set every field to an empty string or 0.0. parseJSON then overwrites
 * only the fields whose keys appear in the given object, so a value from an earlier parse survives
 * when its key is missing.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiLocation extends CgApiItem {
    private double latitude;
    private String ip;
    private String city;
    private double mapY;
    private String countryname;
    private String countrycode;
    private double longitude;
    private String language;
    private double mapX;
    private String region;

    public CgApiLocation(CgApiCommunicator communicator) {
        super(communicator);

        latitude = 0.0;
        ip = "";
        city = "";
        mapY = 0.0;
        countryname = "";
        countrycode = "";
        longitude = 0.0;
        language = "";
        mapX = 0.0;
        region = "";
    }

    /**
     * super.reset runs first so the base item state is cleared too, then the same defaults as the
     * constructor are restored; a new field must be added to both places.
     */
    @Override
    public void reset() {
        super.reset();
        latitude = 0.0;
        ip = "";
        city = "";
        mapY = 0.0;
        countryname = "";
        countrycode = "";
        longitude = 0.0;
        language = "";
        mapX = 0.0;
        region = "";
    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        // All reads share one try block, so the first key with an unusable value stops the rest.
        // For example, if "latitude" holds "north", then ip, countryname, city and countrycode
        // keep their new values while longitude through region keep their old ones. The
        // JSONException is logged and reported rather than passed to the caller.
        try {
            if (jsonObject.has("ip")) {
                ip = jsonObject.getString("ip");
            }
            if (jsonObject.has("countryname")) {
                countryname = jsonObject.getString("countryname");
            }
            if (jsonObject.has("city")) {
                city = jsonObject.getString("city");
            }
            if (jsonObject.has("countrycode")) {
                countrycode = jsonObject.getString("countrycode");
            }
            if (jsonObject.has("latitude")) {
                latitude = jsonObject.getDouble("latitude");
            }
            if (jsonObject.has("longitude")) {
                longitude = jsonObject.getDouble("longitude");
            }
            if (jsonObject.has("language")) {
                language = jsonObject.getString("language");
            }
            if (jsonObject.has("mapX")) {
                mapX = jsonObject.getDouble("mapX");
            }
            if (jsonObject.has("mapY")) {
                mapY = jsonObject.getDouble("mapY");
            }
            if (jsonObject.has("region")) {
                region = jsonObject.getString("region");
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    public String getIp() {
        return ip;
    }

    public String getCity() {
        return city;
    }

    public String getCountryname() {
        return countryname;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public String getLanguage() {
        return language;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getMapX() {
        return mapX;
    }

    public double getMapY() {
        return mapY;
    }

    public String getRegion() {
        return region;
    }
}
