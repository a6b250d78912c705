/*
 * Holds a user's subscription as one CgApiProduct created with the same communicator. parseJSON
 * fills that product in place from "product", and reset resets it, so the object that getProduct
 * returns never changes.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subscription of a user: the product it runs on.
 */
public class CgApiSubscription extends CgApiItem {

    private CgApiProduct product;

    public CgApiSubscription(CgApiCommunicator communicator) {
        super(communicator);
        product = new CgApiProduct(communicator);
    }

    @Override
    protected void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        try {
            if (jsonObject.has("product"))
                product.parseJSON(jsonObject.getJSONObject("product"));
            setInitialized(true);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void reset() {
        super.reset();
        product.reset();
    }

    public CgApiProduct getProduct() {
        return product;
    }
}
