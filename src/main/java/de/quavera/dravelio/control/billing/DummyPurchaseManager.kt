/*
 * Answers every call of the IPurchaseManager interface locally, without creating a BillingClient,
 * and logs most calls under the class's simple name. Two nullable fields, the product group list
 * and the SkuDetails cache, stay null until the Observable from initialize is subscribed. That
 * subscription sets both to empty lists and then reports INITIALIZING_SUCCEEDED, and getGroups and
 * getSkuDetail read the fields afterwards. The companion flag IS_AVAILABLE, false here, is
 * returned by isAvailable and also picks the branch in purchase and getSkuDetail, so those three
 * change together when it is flipped. Response codes, recovery and fail reasons are fixed answers
 * that depend on neither arguments nor state.
 */
package de.quavera.dravelio.control.billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.ProductGroup
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * Each instance keeps its own group list and SKU cache, so initialize must be subscribed on the
 * same instance that is later queried through getGroups or getSkuDetail.
 */
class DummyPurchaseManager : IPurchaseManager {
    /**
     * Returns the companion switch rather than probing any billing service, so with IS_AVAILABLE
     * false every caller sees billing as unavailable, whether or not initialize has run and even
     * after shutDown.
     */
    override fun isAvailable(): Boolean {
        return IS_AVAILABLE
    }

    /**
     * Null until initialize's Observable is subscribed, then the empty list; that subscription
     * body is the only writer, so this field never holds any groups.
     */
    private var mGroupList: List<ProductGroup>? = null

    /**
     * Ignores paidTrial and returns the field as is: null before initialize has been subscribed,
     * an empty list afterwards. A caller that checks only for null still gets no groups once
     * initialization has run.
     */
    override fun getGroups(paidTrial: Boolean): List<ProductGroup>? {
        // The same list reference comes back on every call, namely the one set by the most recent
        // initialize subscription.
        return mGroupList;
    }

    /**
     * Always reports BILLING_UNAVAILABLE, independent of IS_AVAILABLE and of whether initialize
     * ran; getBillingResponseName turns this code into the text BILLING_UNAVAILABLE.
     */
    override fun getCurrentResponseCode(): Int {
        Log.i(TAG, "getCurrentResponseCode(...)")
        return BillingClient.BillingResponse.BILLING_UNAVAILABLE
    }

    /**
     * Nothing runs when this method is called, because Observable.create defers the lambda until
     * each subscription, so the fields stay null until someone subscribes. Each subscriber re-runs
     * the body, resets both fields to empty lists, and receives exactly one INITIALIZING_SUCCEEDED
     * followed by completion; no error is ever emitted.
     */
    override fun initialize(): Observable<IPurchaseManager.Progress> {
        // No scheduler is applied here, so the body and its field writes run on whichever thread
        // subscribes.
        return Observable.create({e: ObservableEmitter<IPurchaseManager.Progress> ->
            mGroupList = emptyList()
            // With the cache emptied here, getSkuDetail finds no match even in the available
            // branch, because its loop has nothing to iterate.
            mSkuDetailsCache = emptyList()
            Log.i(TAG, "initialize(...)")
            // Both fields are assigned before onNext, so an observer reacting to the success event
            // already gets non-null lists from getGroups and getSkuDetail.
            e.onNext(IPurchaseManager.Progress.INITIALIZING_SUCCEEDED)
            // Completing right after the single event lets subscribers that wait for termination
            // go on; the stream carries no further progress values.
            e.onComplete()
        })
    }

    /**
     * Returns true even after initialize has emitted INITIALIZING_SUCCEEDED, so a caller
     * consulting this flag sees failure whatever the stream reported.
     */
    override fun hasInitFailed(): Boolean {
        Log.i(TAG, "hasInitFailed(...)")
        return true;
    }

    /**
     * Only logs. The group list and SKU cache keep their values, so getGroups still returns the
     * empty list after shutDown, and initialize can be subscribed again with no extra setup.
     */
    override fun shutDown() {
        Log.i(TAG, "shutDown(...)")
    }

    /**
     * Ignores both the activity provider and the SKU, and starts no purchase flow in either
     * branch. The outcome is chosen by IS_AVAILABLE at call time but reaches the caller only when
     * the returned Completable is subscribed.
     */
    override fun purchase(provider: IPurchaseManager.ActivityProvider, sku: String): Completable {
        if (IS_AVAILABLE)
            // With the flag true, the Completable finishes at once for any SKU string, including
            // an empty or unknown one, without a purchase taking place.
            return Completable.complete()
        else {
            Log.i(TAG, "purchase(...)")
            // The exception reaches the subscriber through onError rather than being thrown here.
            // With IS_AVAILABLE false, as set, every purchase takes this path, and
            // getPurchaseFailReason classifies the error as GOOGLE_ERROR.
            return Completable.error(RuntimeException("in-app purchase not supported"))
        }
    }

    /**
     * Returns false no matter what the instance state or IS_AVAILABLE is.
     */
    override fun hasRecoverableSubscription(): Boolean {
        Log.i(TAG, "hasRecoverableSubscription(...)")
        return false
    }

    /**
     * Ignores withResetDevices and returns a Completable that signals a RuntimeException to each
     * subscriber; nothing is recovered or reset. Passing that error to getPurchaseFailReason
     * yields GOOGLE_ERROR, as it does for any other throwable.
     */
    override fun recover(withResetDevices: Boolean): Completable {
        Log.i(TAG, "recover(...)")
        return Completable.error(RuntimeException("Recover not possible: in-app purchases not supported"))
    }

    /**
     * Null until initialize is subscribed, then the empty list; getSkuDetail reads it only when
     * IS_AVAILABLE is true.
     */
    private var mSkuDetailsCache: List<SkuDetails>? = null

    /**
     * Looks up the SkuDetails whose getSku() equals the argument exactly, with case counting, and
     * returns the first match in list order, so a duplicate SKU later in the list is never
     * returned. Returns null when the flag is false, when the cache is still null, or when no
     * entry matches.
     */
    override fun getSkuDetail(sku: String): SkuDetails? {
        // The flag is tested before the cache, so with IS_AVAILABLE false even a filled cache
        // would yield null.
        if (IS_AVAILABLE) {
            // The ?.let skips the search while the cache is null, that is before initialize has
            // been subscribed, and falls through to the null return.
            mSkuDetailsCache?.let {
                for (skuDetailsCache in it) {
                        // Example: with a cache holding entries for
                        // subscription.android_basic.monthly.999 and
                        // subscription.android_basic.yearly.2999, an argument equal to the second
                        // id fails the first comparison, and the second comparison returns that
                        // entry.
                        if (skuDetailsCache.getSku() == sku)
                            // Because let is inline, this return leaves getSkuDetail itself, not
                            // only the lambda, which ends the loop at the first hit.
                            return skuDetailsCache;
                }
            }
        } else {
            // The unavailable branch only logs and never touches the cache.
            Log.i(TAG, "getSkuDetail(...)")
        }
        // Reached on every miss: flag false, cache null, or no equal SKU. The empty cache left by
        // initialize also ends here.
        return null;
    }

    /**
     * Maps a BillingClient.BillingResponse constant to its own name for logs or messages. Ten
     * constants are listed, and any other integer, including a negative one, yields the generic
     * text ERROR. Example: the code from getCurrentResponseCode maps to BILLING_UNAVAILABLE.
     */
    override fun getBillingResponseName(billingResponseCode: Int): String {
        Log.i(TAG, "getBillingResponseName(...)")
        // Every branch returns directly, so the when serves as a chain of early exits; codes not
        // listed fall to the else branch.
        when(billingResponseCode) {
            BillingClient.BillingResponse.OK -> return "OK"
            BillingClient.BillingResponse.USER_CANCELED -> return "USER_CANCELED"
            BillingClient.BillingResponse.BILLING_UNAVAILABLE -> return "BILLING_UNAVAILABLE"
            BillingClient.BillingResponse.ITEM_UNAVAILABLE -> return "ITEM_UNAVAILABLE"
            BillingClient.BillingResponse.DEVELOPER_ERROR -> return "DEVELOPER_ERROR"
            BillingClient.BillingResponse.FEATURE_NOT_SUPPORTED -> return "FEATURE_NOT_SUPPORTED"
            BillingClient.BillingResponse.ITEM_ALREADY_OWNED -> return "ITEM_ALREADY_OWNED"
            BillingClient.BillingResponse.ITEM_NOT_OWNED -> return "ITEM_NOT_OWNED"
            BillingClient.BillingResponse.SERVICE_DISCONNECTED -> return "SERVICE_DISCONNECTED"
            BillingClient.BillingResponse.SERVICE_UNAVAILABLE -> return "SERVICE_UNAVAILABLE"
            else -> return "ERROR"
        }
    }

    /**
     * Ignores the throwable. The RuntimeException from purchase, the one from recover, or any
     * other error are all classified as GOOGLE_ERROR, so the result cannot tell them apart.
     */
    override fun getPurchaseFailReason(t: Throwable): PurchaseFailReason {
        Log.i(TAG, "getPurchaseFailReason(...)")
        return PurchaseFailReason.GOOGLE_ERROR
    }

    /**
     * Companion values are shared by all instances; IS_AVAILABLE is public, so code outside this
     * class can read the same switch that isAvailable reports.
     */
    companion object {
        /**
         * Java simple class name, used as the log tag for every Log.i call in the class.
         */
        private val TAG = DummyPurchaseManager::class.java.simpleName
        /**
         * Single switch for isAvailable, purchase and getSkuDetail. With false, purchase always
         * fails, getSkuDetail always returns null, and isAvailable reports false.
         */
        val IS_AVAILABLE = false;

        val WITH_DATA = false
        /**
         * Two JSON strings shaped like serialized ProductGroup objects, one with internal_name
         * android_basic and one with cross_platform, each holding three products with months 1, 6
         * and 12. Every product carries its fields twice, once as top-level keys and once under
         * jsonRaw.nameValuePairs, and all six google_productid values reappear as productId in
         * JSON_SKU_DETAILS_CACHE.
         */
        private val JSON_GROUPS = arrayOf(
                "{\"display_name\":{\"comment\":\"\",\"default_string\":\"Android only\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Nur Android\",\"en\":\"Android only\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Android only\",\"de\":\"Nur Android\"}},\"default_string\":\"Android only\"}}},\"foreground\":false,\"internal_name\":\"android_basic\",\"products\":[{\"apple_productid\":\"\",\"cb_productid\":\"\",\"days\":0,\"description_localization\":{\"comment\":\"\",\"default_string\":\"\",\"languages\":[],\"strings\":{},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":false},\"descriptions_localizations_id\":\"\",\"displayname_localization\":{\"comment\":\"\",\"default_string\":\"Monthly\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Monatlich\",\"en\":\"Monthly\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Monthly\",\"de\":\"Monatlich\"}},\"default_string\":\"Monthly\"}}},\"displayname_localizations_id\":\"\",\"enabled\":false,\"google_productid\":\"subscription.android_basic.monthly.999\",\"internal_name\":\"Android Plan - Android Basic Monthly\",\"months\":1,\"plan\":{\"features\":[],\"free\":false,\"internal_name\":\"Premium 5 devices\",\"max_devices\":7,\"promo\":false,\"trialperiod_days\":0,\"upgradable\":false,\"TAG\":\"CgApiPlan\",\"cached\":false,\"id\":\"57\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}}},\"plans_id\":\"57\",\"prices\":{\"AUD\":0.0,\"CAD\":0.0,\"CHF\":0.0,\"EUR\":9.99,\"GBP\":0.0,\"USD\":9.99,\"TAG\":\"CgApiPrices\",\"cached\":false,\"id\":\"\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"EUR\":9.99,\"USD\":9.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}}},\"products_groups_id\":\"\",\"promoted\":false,\"recurring\":false,\"sortOrder\":0,\"visible\":false,\"TAG\":\"CgApiProduct\",\"cached\":false,\"id\":\"10096\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":10096,\"internal_name\":\"Android Plan - Android Basic Monthly\",\"plan\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}},\"plans_id\":57,\"months\":1,\"days\":0,\"receive_additional_runtime_for_upgrade\":true,\"trialperiod_days\":0,\"visible\":0,\"enabled\":0,\"cb_productid\":\"\",\"cb_selectionid\":\"\",\"apple_productid\":\"\",\"google_productid\":\"subscription.android_basic.monthly.999\",\"recurring\":0,\"prices\":{\"nameValuePairs\":{\"EUR\":9.99,\"USD\":9.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}},\"displayname_localizations_id\":\"283\",\"displayname_localization\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Monthly\",\"de\":\"Monatlich\"}},\"default_string\":\"Monthly\"}}}}},{\"apple_productid\":\"\",\"cb_productid\":\"\",\"days\":0,\"description_localization\":{\"comment\":\"\",\"default_string\":\"\",\"languages\":[],\"strings\":{},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":false},\"descriptions_localizations_id\":\"\",\"displayname_localization\":{\"comment\":\"\",\"default_string\":\"Half-yearly\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Halbjährlich\",\"en\":\"Half-yearly\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Half-yearly\",\"de\":\"Halbjährlich\"}},\"default_string\":\"Half-yearly\"}}},\"displayname_localizations_id\":\"\",\"enabled\":false,\"google_productid\":\"subscription.android_basic.half_yearly.1199\",\"internal_name\":\"Android Plan - Android Basic Half Yearly\",\"months\":6,\"plan\":{\"features\":[],\"free\":false,\"internal_name\":\"Premium 5 devices\",\"max_devices\":7,\"promo\":false,\"trialperiod_days\":0,\"upgradable\":false,\"TAG\":\"CgApiPlan\",\"cached\":false,\"id\":\"57\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}}},\"plans_id\":\"57\",\"prices\":{\"AUD\":0.0,\"CAD\":0.0,\"CHF\":0.0,\"EUR\":11.99,\"GBP\":0.0,\"USD\":11.99,\"TAG\":\"CgApiPrices\",\"cached\":false,\"id\":\"\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"EUR\":11.99,\"USD\":11.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}}},\"products_groups_id\":\"\",\"promoted\":false,\"recurring\":false,\"sortOrder\":0,\"visible\":false,\"TAG\":\"CgApiProduct\",\"cached\":false,\"id\":\"10094\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":10094,\"internal_name\":\"Android Plan - Android Basic Half Yearly\",\"plan\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}},\"plans_id\":57,\"months\":6,\"days\":0,\"receive_additional_runtime_for_upgrade\":true,\"trialperiod_days\":0,\"visible\":0,\"enabled\":0,\"cb_productid\":\"\",\"cb_selectionid\":\"\",\"apple_productid\":\"\",\"google_productid\":\"subscription.android_basic.half_yearly.1199\",\"recurring\":0,\"prices\":{\"nameValuePairs\":{\"EUR\":11.99,\"USD\":11.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}},\"displayname_localizations_id\":\"284\",\"displayname_localization\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Half-yearly\",\"de\":\"Halbjährlich\"}},\"default_string\":\"Half-yearly\"}}}}},{\"apple_productid\":\"\",\"cb_productid\":\"\",\"days\":0,\"description_localization\":{\"comment\":\"\",\"default_string\":\"\",\"languages\":[],\"strings\":{},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":false},\"descriptions_localizations_id\":\"\",\"displayname_localization\":{\"comment\":\"\",\"default_string\":\"Yearly\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Jährlich\",\"en\":\"Yearly\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Yearly\",\"de\":\"Jährlich\"}},\"default_string\":\"Yearly\"}}},\"displayname_localizations_id\":\"\",\"enabled\":false,\"google_productid\":\"subscription.android_basic.yearly.2999\",\"internal_name\":\"Android Plan - Android Basic Yearly\",\"months\":12,\"plan\":{\"features\":[],\"free\":false,\"internal_name\":\"Premium 5 devices\",\"max_devices\":7,\"promo\":false,\"trialperiod_days\":0,\"upgradable\":false,\"TAG\":\"CgApiPlan\",\"cached\":false,\"id\":\"57\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}}},\"plans_id\":\"57\",\"prices\":{\"AUD\":0.0,\"CAD\":0.0,\"CHF\":0.0,\"EUR\":29.99,\"GBP\":0.0,\"USD\":29.99,\"TAG\":\"CgApiPrices\",\"cached\":false,\"id\":\"\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"EUR\":29.99,\"USD\":29.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}}},\"products_groups_id\":\"\",\"promoted\":false,\"recurring\":false,\"sortOrder\":0,\"visible\":false,\"TAG\":\"CgApiProduct\",\"cached\":false,\"id\":\"10093\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":10093,\"internal_name\":\"Android Plan - Android Basic Yearly\",\"plan\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}},\"plans_id\":57,\"months\":12,\"days\":0,\"receive_additional_runtime_for_upgrade\":true,\"trialperiod_days\":0,\"visible\":0,\"enabled\":0,\"cb_productid\":\"\",\"cb_selectionid\":\"\",\"apple_productid\":\"\",\"google_productid\":\"subscription.android_basic.yearly.2999\",\"recurring\":0,\"prices\":{\"nameValuePairs\":{\"EUR\":29.99,\"USD\":29.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}},\"displayname_localizations_id\":\"282\",\"displayname_localization\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Yearly\",\"de\":\"Jährlich\"}},\"default_string\":\"Yearly\"}}}}}],\"TAG\":\"CgApiProductGroup\",\"cached\":false,\"id\":\"\",\"initialized\":true}",
                "{\"display_name\":{\"comment\":\"\",\"default_string\":\"Cross-platform\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Plattformübergreifend\",\"en\":\"Cross-platform\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Cross-platform\",\"de\":\"Plattformübergreifend\"}},\"default_string\":\"Cross-platform\"}}},\"foreground\":false,\"internal_name\":\"cross_platform\",\"products\":[{\"apple_productid\":\"\",\"cb_productid\":\"\",\"days\":0,\"description_localization\":{\"comment\":\"\",\"default_string\":\"\",\"languages\":[],\"strings\":{},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":false},\"descriptions_localizations_id\":\"\",\"displayname_localization\":{\"comment\":\"\",\"default_string\":\"Monthly\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Monatlich\",\"en\":\"Monthly\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Monthly\",\"de\":\"Monatlich\"}},\"default_string\":\"Monthly\"}}},\"displayname_localizations_id\":\"\",\"enabled\":false,\"google_productid\":\"subscription.cross_platform.monthly.1199\",\"internal_name\":\"Android Plan - Cross Platform Monthly\",\"months\":1,\"plan\":{\"features\":[],\"free\":false,\"internal_name\":\"Premium 5 devices\",\"max_devices\":7,\"promo\":false,\"trialperiod_days\":0,\"upgradable\":false,\"TAG\":\"CgApiPlan\",\"cached\":false,\"id\":\"57\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}}},\"plans_id\":\"57\",\"prices\":{\"AUD\":0.0,\"CAD\":0.0,\"CHF\":0.0,\"EUR\":11.99,\"GBP\":0.0,\"USD\":11.99,\"TAG\":\"CgApiPrices\",\"cached\":false,\"id\":\"\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"EUR\":11.99,\"USD\":11.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}}},\"products_groups_id\":\"\",\"promoted\":false,\"recurring\":false,\"sortOrder\":0,\"visible\":false,\"TAG\":\"CgApiProduct\",\"cached\":false,\"id\":\"10092\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":10092,\"internal_name\":\"Android Plan - Cross Platform Monthly\",\"plan\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}},\"plans_id\":57,\"months\":1,\"days\":0,\"receive_additional_runtime_for_upgrade\":true,\"trialperiod_days\":0,\"visible\":0,\"enabled\":0,\"cb_productid\":\"\",\"cb_selectionid\":\"\",\"apple_productid\":\"\",\"google_productid\":\"subscription.cross_platform.monthly.1199\",\"recurring\":0,\"prices\":{\"nameValuePairs\":{\"EUR\":11.99,\"USD\":11.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}},\"displayname_localizations_id\":\"283\",\"displayname_localization\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Monthly\",\"de\":\"Monatlich\"}},\"default_string\":\"Monthly\"}}}}},{\"apple_productid\":\"\",\"cb_productid\":\"\",\"days\":0,\"description_localization\":{\"comment\":\"\",\"default_string\":\"\",\"languages\":[],\"strings\":{},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":false},\"descriptions_localizations_id\":\"\",\"displayname_localization\":{\"comment\":\"\",\"default_string\":\"Half-yearly\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Halbjährlich\",\"en\":\"Half-yearly\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Half-yearly\",\"de\":\"Halbjährlich\"}},\"default_string\":\"Half-yearly\"}}},\"displayname_localizations_id\":\"\",\"enabled\":false,\"google_productid\":\"subscription.cross_platform.half_yearly.5399\",\"internal_name\":\"Android Plan - Cross Platform Half Yearly\",\"months\":6,\"plan\":{\"features\":[],\"free\":false,\"internal_name\":\"Premium 5 devices\",\"max_devices\":7,\"promo\":false,\"trialperiod_days\":0,\"upgradable\":false,\"TAG\":\"CgApiPlan\",\"cached\":false,\"id\":\"57\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}}},\"plans_id\":\"57\",\"prices\":{\"AUD\":0.0,\"CAD\":0.0,\"CHF\":0.0,\"EUR\":54.99,\"GBP\":0.0,\"USD\":54.99,\"TAG\":\"CgApiPrices\",\"cached\":false,\"id\":\"\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"EUR\":54.99,\"USD\":54.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}}},\"products_groups_id\":\"\",\"promoted\":false,\"recurring\":false,\"sortOrder\":0,\"visible\":false,\"TAG\":\"CgApiProduct\",\"cached\":false,\"id\":\"10090\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":10090,\"internal_name\":\"Android Plan - Cross Platform Half Yearly\",\"plan\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}},\"plans_id\":57,\"months\":6,\"days\":0,\"receive_additional_runtime_for_upgrade\":true,\"trialperiod_days\":0,\"visible\":0,\"enabled\":0,\"cb_productid\":\"\",\"cb_selectionid\":\"\",\"apple_productid\":\"\",\"google_productid\":\"subscription.cross_platform.half_yearly.5399\",\"recurring\":0,\"prices\":{\"nameValuePairs\":{\"EUR\":54.99,\"USD\":54.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}},\"displayname_localizations_id\":\"284\",\"displayname_localization\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Half-yearly\",\"de\":\"Halbjährlich\"}},\"default_string\":\"Half-yearly\"}}}}},{\"apple_productid\":\"\",\"cb_productid\":\"\",\"days\":0,\"description_localization\":{\"comment\":\"\",\"default_string\":\"\",\"languages\":[],\"strings\":{},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":false},\"descriptions_localizations_id\":\"\",\"displayname_localization\":{\"comment\":\"\",\"default_string\":\"Yearly\",\"languages\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"],\"strings\":{\"de\":\"Jährlich\",\"en\":\"Yearly\"},\"TAG\":\"CgApiLocalization\",\"cached\":false,\"id\":\"\",\"initialized\":true,\"jsonRaw\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Yearly\",\"de\":\"Jährlich\"}},\"default_string\":\"Yearly\"}}},\"displayname_localizations_id\":\"\",\"enabled\":false,\"google_productid\":\"subscription.cross_platform.yearly.6599\",\"internal_name\":\"Android Plan - Cross Platform Yearly\",\"months\":12,\"plan\":{\"features\":[],\"free\":false,\"internal_name\":\"Premium 5 devices\",\"max_devices\":7,\"promo\":false,\"trialperiod_days\":0,\"upgradable\":false,\"TAG\":\"CgApiPlan\",\"cached\":false,\"id\":\"57\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}}},\"plans_id\":\"57\",\"prices\":{\"AUD\":0.0,\"CAD\":0.0,\"CHF\":0.0,\"EUR\":64.99,\"GBP\":0.0,\"USD\":64.99,\"TAG\":\"CgApiPrices\",\"cached\":false,\"id\":\"\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"EUR\":64.99,\"USD\":64.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}}},\"products_groups_id\":\"\",\"promoted\":false,\"recurring\":false,\"sortOrder\":0,\"visible\":false,\"TAG\":\"CgApiProduct\",\"cached\":false,\"id\":\"10087\",\"initialized\":false,\"jsonRaw\":{\"nameValuePairs\":{\"id\":10087,\"internal_name\":\"Android Plan - Cross Platform Yearly\",\"plan\":{\"nameValuePairs\":{\"id\":57,\"internal_name\":\"Premium 5 devices\",\"free\":0,\"max_devices\":7,\"trialperiod_days\":0,\"promo\":0,\"upgradable\":0}},\"plans_id\":57,\"months\":12,\"days\":0,\"receive_additional_runtime_for_upgrade\":true,\"trialperiod_days\":0,\"visible\":0,\"enabled\":0,\"cb_productid\":\"\",\"cb_selectionid\":\"\",\"apple_productid\":\"\",\"google_productid\":\"subscription.cross_platform.yearly.6599\",\"recurring\":0,\"prices\":{\"nameValuePairs\":{\"EUR\":64.99,\"USD\":64.99,\"GBP\":0,\"CAD\":0,\"CHF\":0,\"AUD\":0}},\"displayname_localizations_id\":\"282\",\"displayname_localization\":{\"nameValuePairs\":{\"languages\":{\"values\":[\"en\",\"de\",\"fr\",\"it\",\"es\",\"pl\",\"ro\",\"ru\",\"pt\"]},\"strings\":{\"nameValuePairs\":{\"en\":\"Yearly\",\"de\":\"Jährlich\"}},\"default_string\":\"Yearly\"}}}}}],\"TAG\":\"CgApiProductGroup\",\"cached\":false,\"id\":\"\",\"initialized\":true}");

        /**
         * Six JSON strings shaped like serialized SkuDetails: mOriginalJson holds the product JSON
         * as an escaped string, and mParsedJson holds the same fields as nameValuePairs.
         * price_amount_micros is the price times one million, so 11.99 EUR appears as 11990000,
         * which matches the EUR price 11.99 for the same SKU in JSON_GROUPS. subscriptionPeriod
         * uses ISO 8601 durations P1M, P6M and P1Y. Entries are sorted alphabetically by
         * productId, not in the month order of JSON_GROUPS.
         */
        private val JSON_SKU_DETAILS_CACHE = arrayOf(
                "{\"mOriginalJson\":\"{\\\"productId\\\":\\\"subscription.android_basic.half_yearly.1199\\\",\\\"type\\\":\\\"subs\\\",\\\"price\\\":\\\"\u20AC11,99\\\",\\\"price_amount_micros\\\":11990000,\\\"price_currency_code\\\":\\\"EUR\\\",\\\"subscriptionPeriod\\\":\\\"P6M\\\",\\\"title\\\":\\\"Half-Yearly (DraveLio VPN)\\\",\\\"description\\\":\\\"Half-Yearly Android only plan\\\"}\",\"mParsedJson\":{\"nameValuePairs\":{\"productId\":\"subscription.android_basic.half_yearly.1199\",\"type\":\"subs\",\"price\":\"\u20AC11,99\",\"price_amount_micros\":11990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P6M\",\"title\":\"Half-Yearly (DraveLio VPN)\",\"description\":\"Half-Yearly Android only plan\"}}}",
                "{\"mOriginalJson\":\"{\\\"productId\\\":\\\"subscription.android_basic.monthly.999\\\",\\\"type\\\":\\\"subs\\\",\\\"price\\\":\\\"\u20AC9,99\\\",\\\"price_amount_micros\\\":9990000,\\\"price_currency_code\\\":\\\"EUR\\\",\\\"subscriptionPeriod\\\":\\\"P1M\\\",\\\"title\\\":\\\"Monthly (DraveLio VPN)\\\",\\\"description\\\":\\\"Monthly Android only\\\"}\",\"mParsedJson\":{\"nameValuePairs\":{\"productId\":\"subscription.android_basic.monthly.999\",\"type\":\"subs\",\"price\":\"\u20AC9,99\",\"price_amount_micros\":9990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1M\",\"title\":\"Monthly (DraveLio VPN)\",\"description\":\"Monthly Android only\"}}}",
                "{\"mOriginalJson\":\"{\\\"productId\\\":\\\"subscription.android_basic.yearly.2999\\\",\\\"type\\\":\\\"subs\\\",\\\"price\\\":\\\"\u20AC29,99\\\",\\\"price_amount_micros\\\":29990000,\\\"price_currency_code\\\":\\\"EUR\\\",\\\"subscriptionPeriod\\\":\\\"P1Y\\\",\\\"title\\\":\\\"Yearly (DraveLio VPN)\\\",\\\"description\\\":\\\"Yearly Android only\\\"}\",\"mParsedJson\":{\"nameValuePairs\":{\"productId\":\"subscription.android_basic.yearly.2999\",\"type\":\"subs\",\"price\":\"\u20AC29,99\",\"price_amount_micros\":29990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1Y\",\"title\":\"Yearly (DraveLio VPN)\",\"description\":\"Yearly Android only\"}}}",
                "{\"mOriginalJson\":\"{\\\"productId\\\":\\\"subscription.cross_platform.half_yearly.5399\\\",\\\"type\\\":\\\"subs\\\",\\\"price\\\":\\\"\u20AC54,99\\\",\\\"price_amount_micros\\\":54990000,\\\"price_currency_code\\\":\\\"EUR\\\",\\\"subscriptionPeriod\\\":\\\"P6M\\\",\\\"title\\\":\\\"Half-Yearly (DraveLio VPN)\\\",\\\"description\\\":\\\"Half-Yearly cross platform plan\\\"}\",\"mParsedJson\":{\"nameValuePairs\":{\"productId\":\"subscription.cross_platform.half_yearly.5399\",\"type\":\"subs\",\"price\":\"\u20AC54,99\",\"price_amount_micros\":54990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P6M\",\"title\":\"Half-Yearly (DraveLio VPN)\",\"description\":\"Half-Yearly cross platform plan\"}}}",
                "{\"mOriginalJson\":\"{\\\"productId\\\":\\\"subscription.cross_platform.monthly.1199\\\",\\\"type\\\":\\\"subs\\\",\\\"price\\\":\\\"\u20AC11,99\\\",\\\"price_amount_micros\\\":11990000,\\\"price_currency_code\\\":\\\"EUR\\\",\\\"subscriptionPeriod\\\":\\\"P1M\\\",\\\"title\\\":\\\"Monthly (DraveLio VPN)\\\",\\\"description\\\":\\\"Monthly cross platform plan\\\"}\",\"mParsedJson\":{\"nameValuePairs\":{\"productId\":\"subscription.cross_platform.monthly.1199\",\"type\":\"subs\",\"price\":\"\u20AC11,99\",\"price_amount_micros\":11990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1M\",\"title\":\"Monthly (DraveLio VPN)\",\"description\":\"Monthly cross platform plan\"}}}",
                "{\"mOriginalJson\":\"{\\\"productId\\\":\\\"subscription.cross_platform.yearly.6599\\\",\\\"type\\\":\\\"subs\\\",\\\"price\\\":\\\"\u20AC64,99\\\",\\\"price_amount_micros\\\":64990000,\\\"price_currency_code\\\":\\\"EUR\\\",\\\"subscriptionPeriod\\\":\\\"P1Y\\\",\\\"title\\\":\\\"Yearly (DraveLio VPN)\\\",\\\"description\\\":\\\"Yearly cross platform plan\\\"}\",\"mParsedJson\":{\"nameValuePairs\":{\"productId\":\"subscription.cross_platform.yearly.6599\",\"type\":\"subs\",\"price\":\"\u20AC64,99\",\"price_amount_micros\":64990000,\"price_currency_code\":\"EUR\",\"subscriptionPeriod\":\"P1Y\",\"title\":\"Yearly (DraveLio VPN)\",\"description\":\"Yearly cross platform plan\"}}}"
        )
    }
}
