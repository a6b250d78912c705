/*
 * Declares billing operations that each run against an IBillingSession. They cover checking for
 * the billing service and opening a session with a purchase listener. They also query product
 * details, owned purchases and purchase history for a product type, launch the purchase flow from
 * an activity, and acknowledge owned purchases. Queries return Singles of lists, and actions
 * return Completables.
 */
package de.quavera.dravelio.control.billing2

import android.app.Activity

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails

import io.reactivex.Completable
import io.reactivex.Single

interface IBilling2Manager {

    companion object {
        val begin: Boolean = begin()
        private fun begin(): Boolean {
            return true
        }
    }

    fun hasBillingService(): Boolean

    fun newSession(listener: PurchasesUpdatedListener): IBillingSession

    /**
     * return: SkuDetails Objects
     */
    @Suppress("DEPRECATION")
    fun querySkuDetails(session: IBillingSession, skuType: String, skus: List<String>): Single<List<SkuDetails>>

    fun launchBillingFlow(session: IBillingSession, activity: Activity, skuDetails: SkuDetails): Completable

    fun queryOwnedPurchases(session: IBillingSession, skuType: String): Single<List<Purchase>>

    fun queryPurchaseHistory(session: IBillingSession, skuType: String): Single<List<PurchaseHistoryRecord>>

    fun acknowledgeOwnedPurchases(session: IBillingSession): Completable

}
