/*
 * Holds a server's receive (rx) and transmit (tx) bandwidth figures. Both start at 0, and
 * parseJSON overwrites each only when its key is present, so a missing key keeps the prior value.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

public class CgApiServerBandwidth extends CgApiItem {
    private double rx;
    private double tx;

    public CgApiServerBandwidth(CgApiCommunicator communicator) {
        super(communicator);

        rx = 0;
        tx = 0;
    }

    public double getRx() {
        return rx;
    }

    public double getTx() {
        return tx;
    }

    @Override
    public void parseJSON (JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        // A non-numeric "rx" aborts the block before "tx" is read, leaving tx at its previous
        // value.
        try {
            if (jsonObject.has("rx")) {
                rx = jsonObject.getDouble("rx");
            }
            if (jsonObject.has("tx")) {
                tx = jsonObject.getDouble("tx");
            }
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void reset() {
        super.reset();

        rx = 0.0;
        tx = 0.0;
    }
}
