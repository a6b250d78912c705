/*
 * Declares the billing contract built on the Play Billing client. initialize reports its stages as
 * a stream of Progress values, purchase and recover signal completion or failure as Completables,
 * and the getters expose product groups, SKU details and response codes. The Activity and the
 * BillingClient come from outside through the nested provider interfaces.
 */
package de.quavera.dravelio.control.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import dravelio.cgapi2.model.products.ProductGroup
import io.reactivex.Completable
import io.reactivex.Observable

interface IPurchaseManager {
    fun initialize(): Observable<Progress>

    fun shutDown()

    fun isAvailable() : Boolean
    fun hasInitFailed() : Boolean
    fun purchase(provider : ActivityProvider, sku : String) : Completable
    fun hasRecoverableSubscription() : Boolean
    fun recover(withResetDevices : Boolean) : Completable

    /**
     * The result is nullable, so callers must handle the case where no groups are available.
     */
    fun getGroups(paidTrial : Boolean) : List<ProductGroup>?
    fun getSkuDetail(sku : String) : SkuDetails?

    fun getBillingResponseName(billingResponseCode : Int) : String
    fun getCurrentResponseCode() : Int


    /**
     * Maps an error from a purchase or recovery to one of the fixed PurchaseFailReason values.
     */
    fun getPurchaseFailReason(t : Throwable) : PurchaseFailReason

    /**
     * The sku becomes the Throwable's message.
     */
    class InvalidPurchaseException(sku : String) : Throwable(sku)
    interface ActivityProvider {
        fun provide() : Activity
    }
    interface BillingClientProvider {
        /**
         * The listener passed in is the PurchasesUpdatedListener that the built client must report
         * purchase updates to.
         */
        fun provide(listener: PurchasesUpdatedListener) : BillingClient
    }
    /**
     * Six stages, each with a start, succeeded and failed value.
     */
    enum class Progress {
        INITIALIZING,INITIALIZING_SUCCEEDED, INITIALIZING_FAILED,
        STARTING_BILLING_CLIENT_CONNECTION, STARTING_BILLING_CLIENT_CONNECTION_SUCCEEDED, STARTING_BILLING_CLIENT_CONNECTION_FAILED,
        FETCHING_PRODUCT_GROUPS, FETCHING_PRODUCT_GROUPS_SUCCEEDED, FETCHING_PRODUCT_GROUPS_FAILED,
        FETCHING_PRODUCTS, FETCHING_PRODUCTS_SUCCEEDED, FETCHING_PRODUCTS_FAILED,
        QUERYING_SKU_DETAILS, QUERYING_SKU_DETAILS_SUCCEEDED, QUERYING_SKU_DETAILS_FAILED,
        QUERYING_PURCHASE_HISTORY, QUERYING_PURCHASE_HISTORY_SUCCEEDED, QUERYING_PURCHASE_HISTORY_FAILED
    }
}
