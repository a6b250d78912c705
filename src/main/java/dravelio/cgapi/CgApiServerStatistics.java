/*
 * Holds a server's current and maximum user counts and a nested bandwidth object. parseJSON reads
 * "totalusers" and "maxusers" and hands the "bandwidth" sub-object to CgApiServerBandwidth.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServerStatistics extends CgApiItem {
    private int totalUsers;
    private int maxUsers;
    private CgApiServerBandwidth bandwidth;

    public CgApiServerStatistics(CgApiCommunicator communicator) {
        super(communicator);
        totalUsers = 0;
        maxUsers = 0;
        bandwidth = new CgApiServerBandwidth(communicator);
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public CgApiServerBandwidth getBandwidth() {
        return bandwidth;
    }

    @Override
    public void reset() {
        super.reset();
        totalUsers = 0;
        maxUsers = 0;
        // reset installs a new bandwidth object instead of clearing the old one, so a reference
        // obtained earlier from getBandwidth keeps its old figures.
        bandwidth = new CgApiServerBandwidth(getCommunicator());
    }

    @Override
    public void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);

        try {
            if (jsonObject.has("totalusers")) {
                totalUsers = jsonObject.getInt("totalusers");
            }
            if (jsonObject.has("maxusers")) {
                maxUsers = jsonObject.getInt("maxusers");
            }
            // Because of the inner catch, a malformed "bandwidth" still replaces the current
            // bandwidth. If the value is a string instead of an object, for example, the new
            // bandwidth has rx and tx at 0, and the user counts already read stay.
            if (jsonObject.has("bandwidth")) {
                CgApiServerBandwidth bandwidth = new CgApiServerBandwidth(CgApiCommunicator.getInstance());
                try {
                    bandwidth.parseJSON(jsonObject.getJSONObject("bandwidth"));
                } catch (Exception e) {
                    FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
                    FirebaseCrash.report(e);
                }

                this.bandwidth = bandwidth;
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }
}
