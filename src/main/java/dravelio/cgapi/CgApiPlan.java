/*
 * Holds one plan read from a JSON object. Keys that are present overwrite fields, and absent keys
 * keep the current values. The features array, when present, is replaced by new CgApiFeature
 * objects, each parsing its own element. A JSONException stops parsing at that point and is logged
 * and reported to Firebase crash reporting. Fields read before the failure stay, and
 * setInitialized is skipped; reset restores the defaults.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan a product grants: whether it is free, a promotion, its trial days and its features.
 */
public class CgApiPlan extends CgApiItem {

    @SerializedName("internal_name")
    private String internalName = "";
    /**
     * Defaults to true, so a plan whose JSON lacks "free" counts as free; reset sets it back to
     * true.
     */
    private boolean free = true;
    private boolean promo;
    @SerializedName("trialperiod_days")
    private int trialperiodDays;
    private List<CgApiFeature> features = new ArrayList<>();

    public CgApiPlan(CgApiCommunicator communicator) {
        super(communicator);
    }

    @Override
    protected void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        try {
            if (jsonObject.has("internal_name"))
                internalName = jsonObject.getString("internal_name");
            if (jsonObject.has("free"))
                free = getBooleanFromJson(jsonObject, "free");
            if (jsonObject.has("promo"))
                promo = getBooleanFromJson(jsonObject, "promo");
            if (jsonObject.has("trialperiod_days"))
                trialperiodDays = getIntegerFromJson(jsonObject, "trialperiod_days");
            if (jsonObject.has("features")) {
                // Clears only when the key is present. If a later element throws, the list holds
                // just the features parsed before it.
                features.clear();
                JSONArray jsonFeatures = jsonObject.getJSONArray("features");
                for (int i = 0; i < jsonFeatures.length(); i++) {
                    CgApiFeature feature = new CgApiFeature(getCommunicator());
                    feature.parseJSON(jsonFeatures.getJSONObject(i));
                    features.add(feature);
                }
            }
            // Reached only when every key that is present has parsed.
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
        free = true;
        promo = false;
        trialperiodDays = 0;
        // Clears in place, so a list passed to setFeatures or obtained from getFeatures is emptied
        // too.
        features.clear();
    }

    public String getInternalName() {
        return internalName;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isPromo() {
        return promo;
    }

    public int getTrialperiodDays() {
        return trialperiodDays;
    }

    /**
     * Returns the live list; a caller's changes show up in the plan.
     */
    public List<CgApiFeature> getFeatures() {
        return features;
    }

    public void setFeatures(List<CgApiFeature> features) {
        this.features = features;
    }
}
