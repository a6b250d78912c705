/*
 * Stores the deferred purchase and its try counter in one private SharedPreferences file. The
 * purchase is saved as Gson JSON under PURCHASE_DEFERRED and the counter as an int under
 * PURCHASE_DEFERRED_TRY_COUNTER, so the presence of the first key decides whether a purchase is
 * pending.
 */
package de.quavera.dravelio.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dravelio.cgapi.inapp.Purchase;

public class PurchaseStore implements PurchaseRepository {
    public static final String PURCHASE_PREFERENCE_NAME = "purchase_store";
    public static final String PURCHASE_DEFERRED = "deferredPurchase";
    public static final String PURCHASE_DEFERRED_TRY_COUNTER = "deferredTryCounter";

    private final SharedPreferences mPurchasePreferences;

    private final Gson mGson;

    public PurchaseStore(Context context) {
        mPurchasePreferences = context.getSharedPreferences(PURCHASE_PREFERENCE_NAME, Context.MODE_PRIVATE);
        mGson = new GsonBuilder().create();
    }

    @Override
    public void incrementDeferredPurchaseTryCounter(){
        // Read, add one, write: a missing counter reads as 0, so the first call stores 1; commit
        // writes synchronously.
        int counter = getDeferredPurchaseTryCounter();
        mPurchasePreferences.edit().putInt(PURCHASE_DEFERRED_TRY_COUNTER, ++counter).commit();
    }

    @Override
    public int getDeferredPurchaseTryCounter() {
        return mPurchasePreferences.getInt(PURCHASE_DEFERRED_TRY_COUNTER, 0);
    }

    public void resetDeferredPurchaseTryCounter(){
        // Not part of PurchaseRepository, so it is only reachable through the concrete type.
        mPurchasePreferences.edit().putInt(PURCHASE_DEFERRED_TRY_COUNTER, 0).commit();
    }

    @Override
    public void setDeferredPurchase(Purchase purchase) {
        String json = mGson.toJson(purchase);
        // Overwrites any earlier deferred purchase; apply writes in the background.
        mPurchasePreferences.edit().putString(PURCHASE_DEFERRED, json).apply();
    }

    @Override
    public Purchase getDeferredPurchase() {
        // When no purchase is stored this returns null without touching Gson.
        if (isDeferredPurchaseSet()) {
            String json = mPurchasePreferences.getString(PURCHASE_DEFERRED, null);
            return mGson.fromJson(json, Purchase.class);
        } else {
            return null;
        }
    }

    @Override
    public void clearDeferredPurchase() {
        // Clears the whole file, so the try counter also goes back to reading 0.
        mPurchasePreferences.edit().clear().apply();
    }

    @Override
    public boolean isDeferredPurchaseSet() {
        // Key presence is the only test; the stored value itself is not checked.
        if(mPurchasePreferences.contains(PURCHASE_DEFERRED)) {
            return true;
        } else {
            return false;
        }
    }
}
