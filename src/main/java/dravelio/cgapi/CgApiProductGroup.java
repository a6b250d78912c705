/*
 * Holds one product group: its name, a localized display name parsed in place, and its products.
 * When "products" is present, parseJSON rebuilds the list from new CgApiProduct objects, each
 * parsing its own element. On a JSONException, parsing stops and is reported, and initialization
 * is skipped. clone gives a shallow copy with its own list but shared products and display name.
 */
package dravelio.cgapi;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group of products shown together on the upgrade screen, with its localized name.
 */
public class CgApiProductGroup extends CgApiItem implements Cloneable {

    @SerializedName("internal_name")
    private String internalName = "";
    @SerializedName("display_name")
    private CgApiLocalization displayName;
    private List<CgApiProduct> products = new ArrayList<>();

    public CgApiProductGroup(CgApiCommunicator communicator) {
        super(communicator);
        // Created here so that parseJSON can fill it in place; it is never null.
        displayName = new CgApiLocalization(communicator);
    }

    @Override
    protected void parseJSON(JSONObject jsonObject) {
        super.parseJSON(jsonObject);
        try {
            if (jsonObject.has("internal_name"))
                internalName = jsonObject.getString("internal_name");
            if (jsonObject.has("display_name"))
                displayName.parseJSON(jsonObject.getJSONObject("display_name"));
            if (jsonObject.has("products")) {
                // Cleared only when the key is present, so JSON without "products" keeps the
                // earlier list.
                products.clear();
                JSONArray jsonProducts = jsonObject.getJSONArray("products");
                for (int i = 0; i < jsonProducts.length(); i++) {
                    CgApiProduct product = new CgApiProduct(getCommunicator());
                    // Product-level JSON errors are caught inside the product, which is then still
                    // added. Only an element that is not an object throws here and ends the loop.
                    product.parseJSON(jsonProducts.getJSONObject(i));
                    products.add(product);
                }
            }
            setInitialized(true);
        } catch (JSONException e) {
            FirebaseCrash.logcat(Log.WARN, TAG, e.getClass().getSimpleName() + " occurred");
            FirebaseCrash.report(e);
        }
    }

    public String getInternalName() {
        return internalName;
    }

    public CgApiLocalization getDisplayName() {
        return displayName;
    }

    public List<CgApiProduct> getProducts() {
        return products;
    }

    public void setProducts(List<CgApiProduct> products) {
        this.products = products;
    }

    /**
     * A copy with its own product list, so setProducts on the copy leaves this group unchanged.
     */
    @Override
    public CgApiProductGroup clone() {
        try {
            // Object.clone copies the fields, so the copy shares displayName and every product
            // object with this group.
            CgApiProductGroup copy = (CgApiProductGroup) super.clone();
            // Adding to or removing from copy.getProducts() leaves this group's list as it was,
            // though the elements are the same objects.
            copy.products = new ArrayList<>(products);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot occur, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Products print through their toString, e.g. a group "premium" with products "m1" and
        // "y1" gives "premium[m1, y1]".
        return internalName + products;
    }
}
