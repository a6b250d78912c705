/*
 * Holds one product read from JSON and merges the keys that are present into its fields, leaving
 * absent keys unchanged. The nested plan is parsed into the CgApiPlan made in the constructor, so
 * the plan reference stays the same across parses and resets. On a JSONException, parsing stops,
 * the error is reported, and setInitialized is skipped. getDisplayName and toString both return
 * internalName.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product that can be bought: its store id, runtime, billing and plan.
 */
public class CgApiProduct extends CgApiItem {

    @SerializedName("internal_name")
    private String internalName = "";
    @SerializedName("google_productid")
    private String googleProductId = "";
    @SerializedName("plans_id")
    private String plansId = "";
    private CgApiPlan plan;
    private int months;
    private int days;
    private boolean recurring;
    private boolean promoted;

    public CgApiProduct(CgApiCommunicator communicator) {
        super(communicator);
        // The plan is created here and never replaced, so getPlan never returns null.
        plan = new CgApiPlan(communicator);
    }

    @Override
    protected void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        try {
            if (jsonObject.has("internal_name"))
                internalName = jsonObject.getString("internal_name");
            if (jsonObject.has("google_productid"))
                googleProductId = jsonObject.getString("google_productid");
            if (jsonObject.has("plans_id"))
                plansId = jsonObject.getString("plans_id");
            if (jsonObject.has("plan"))
                plan.parseJSON(jsonObject.getJSONObject("plan"));
            // months and days stay 0 when absent and no JSON has set them.
            if (jsonObject.has("months"))
                months = getIntegerFromJson(jsonObject, "months");
            if (jsonObject.has("days"))
                days = getIntegerFromJson(jsonObject, "days");
            if (jsonObject.has("recurring"))
                recurring = getBooleanFromJson(jsonObject, "recurring");
            if (jsonObject.has("promoted"))
                promoted = getBooleanFromJson(jsonObject, "promoted");
            setInitialized(true);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        internalName = "";
        googleProductId = "";
        plansId = "";
        // Keeps the same plan object and only resets its contents.
        plan.reset();
        months = 0;
        days = 0;
        recurring = false;
        promoted = false;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    /**
     * The product's name as shown to the user: the name the API gives it.
     */
    public String getDisplayName() {
        return internalName;
    }

    public String getGoogleProductId() {
        return googleProductId;
    }

    public String getPlansId() {
        return plansId;
    }

    public CgApiPlan getPlan() {
        return plan;
    }

    public int getMonths() {
        return months;
    }

    public int getDays() {
        return days;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    @Override
    public String toString() {
        return internalName;
    }
}
