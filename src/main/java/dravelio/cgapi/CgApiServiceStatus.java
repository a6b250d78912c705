/*
 * Holds the service status returned by the API's "status/" endpoint: API version strings, a server
 * field, the client's real IP, a sequence number, totals for bandwidth, servers and users,
 * per-platform required client versions and a nested location. excuteServiceStatusCall sends the
 * request and, on OK or CACHED, resets every field before parsing the body into this object.
 * Fields start as empty strings and zeros and change only through parseJSON or reset.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServiceStatus extends CgApiItem
{
    private String phpApi;
    private String jsApi;
    private String phpApiServer;
    private String realIp;
    private int seqNr;
    private double totalBw;
    private int totalServers;
    private int totalUsers;

    /**
     * Only the keys win, win_6, mac and android are ever stored; the getter returns this same map,
     * which reset empties in place.
     */
    private Map<String, String> requiredClientVersions;
    private CgApiLocation location;

    public CgApiServiceStatus(CgApiCommunicator communicator) {
        super(communicator);
        this.phpApi = "";
        this.jsApi = "";
        this.phpApiServer = "";
        this.realIp = "";
        this.seqNr = 0;
        this.totalBw = 0;
        this.totalServers = 0;
        this.totalUsers = 0;
        this.requiredClientVersions = new HashMap<>();
        this.location = new CgApiLocation(communicator);
    }

    /**
     * Sends "status/" with no parameters; on a non-success status the object keeps its earlier
     * values, and the handler receives the response in every case.
     */
    public void excuteServiceStatusCall(final OnCompletionHandler completionHandler) {
        Map<String, Object> params = new HashMap<>();

        getCommunicator().makeRequest(
                "status/",
                params,
                new JSONResponseHandler() {
                    @Override
                    public void parse(@CgApiCommunicator.CgApiRequestStatus int statusCode, JSONObject jsonObject) {
                        CgApiResponse response = getResponse(statusCode);
                        if (response == CgApiResponse.OK || response == CgApiResponse.CACHED) {
                            // Resetting first matters because parseJSON only overwrites keys
                            // present in the body, so a key absent from this response would
                            // otherwise keep the previous call's value.
                            reset();
                            parseJSON(jsonObject);
                        }
                        completionHandler.onCompletion(response);
                    }
                }
        );
    }

    public String getPhpApi() {
        return phpApi;
    }

    public String getJsApi() {
        return jsApi;
    }

    public String getPhpApiServer() {
        return phpApiServer;
    }

    public String getRealIp() {
        return realIp;
    }

    public int getSeqNr() {
        return seqNr;
    }

    public double getTotalBw() {
        return totalBw;
    }

    public int getTotalServers() {
        return totalServers;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public Map<String, String> getRequiredClientVersions() {
        return requiredClientVersions;
    }

    public CgApiLocation getLocation() {
        return location;
    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // Every key is optional; a missing key leaves the field at its current value.
        try {
            if (jsonObject.has("phpapi")) phpApi = jsonObject.getString("phpapi");
            if (jsonObject.has("jsapi")) jsApi = jsonObject.getString("jsapi");
            if (jsonObject.has("phpapi_server")) phpApiServer = jsonObject.getString("phpapi_server");
            if (jsonObject.has("realip")) realIp = jsonObject.getString("realip");
            if (jsonObject.has("seqnr")) seqNr = jsonObject.getInt("seqnr");
            // Bandwidth is read as a double, while the server and user totals are read as int.
            if (jsonObject.has("totalbw")) totalBw = jsonObject.getDouble("totalbw");
            if (jsonObject.has("totalservers")) totalServers = jsonObject.getInt("totalservers");
            if (jsonObject.has("totalusers")) totalUsers = jsonObject.getInt("totalusers");

            if (jsonObject.has("required_client_versions")) {
                JSONObject tmpObject = jsonObject.getJSONObject("required_client_versions");
                // Platform keys other than these four are ignored.
                if (tmpObject.has("win")) requiredClientVersions.put("win", tmpObject.getString("win"));
                if (tmpObject.has("win_6")) requiredClientVersions.put("win_6", tmpObject.getString("win_6"));
                if (tmpObject.has("mac")) requiredClientVersions.put("mac", tmpObject.getString("mac"));
                if (tmpObject.has("android")) requiredClientVersions.put("android", tmpObject.getString("android"));
            }

            if (jsonObject.has("location")) location.parseJSON(jsonObject.getJSONObject("location"));

            // Reached only when every read above succeeded; a JSONException, such as a non-numeric
            // "seqnr", skips it and leaves the fields assigned before the bad key.
            setInitialized(true);
        } catch (JSONException e) {
            // The failure is logged with only the exception type and then reported to Firebase
            // crash reporting; the caller is not told about it.
            FirebaseCrash.logcat(Log.WARN, TAG,  e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.phpApi = "";
        this.jsApi = "";
        this.phpApiServer = "";
        this.realIp = "";
        this.seqNr = 0;
        this.totalBw = 0;
        this.totalServers = 0;
        this.totalUsers = 0;
        // Cleared in place rather than replaced, so a map obtained earlier from
        // getRequiredClientVersions also becomes empty.
        this.requiredClientVersions.clear();
        this.location.reset();
    }
}
