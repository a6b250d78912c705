/*
 * Wraps an asynchronous subscription SKU details query in a Completable. On subscribe it reports
 * progress and asks the manager's billing client for details of the given ids. On an OK response
 * the callback pushes each SkuDetails into mSkuDetailsEmitter and then completes. On any other
 * response it reports failure progress, logs the response name, and sends one
 * DataNotRetrievableException to both mSkuDetailsEmitter and this Completable. mBillingClient must
 * be set before subscribing, and mSkuDetailsEmitter before the callback delivers details or an
 * error.
 */
package de.quavera.dravelio.control.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

import de.quavera.dravelio.exception.DataNotRetrievableException

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

import java.util.Arrays

class QuerySkuDetailsSubscribe(private val manager: PurchaseManager, private val skuList: List<String>)
    : CompletableOnSubscribe {

    @Throws(Exception::class)
    override fun subscribe(singleSubscriber: CompletableEmitter) {
        manager.mLogger.debug.log(PurchaseManager.TAG,
                "querySKUs: ${skuList.size.toString()}_${Arrays.toString(skuList.toTypedArray())}")

        manager.publishProgress(IPurchaseManager.Progress.QUERYING_SKU_DETAILS)

        // The Completable ends only when this callback fires, not when the call returns.
        manager.mBillingClient!!.querySkuDetailsAsync(
                SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.SUBS).setSkusList(skuList).build(),
                object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(responseCode: Int,
                                                      skuDetailsList: List<SkuDetails>?) {
                        manager.mLogger.debug.log(PurchaseManager.TAG,
                                "onSkuDetailsResponse: " + manager.getBillingResponseName(responseCode) +
                                        " -> " + (skuDetailsList?.size?.toString() ?: "0") +  "_" +
                                        (if (skuDetailsList != null) Arrays.toString(skuDetailsList.toTypedArray()) else "[]"))
                        if (responseCode == BillingClient.BillingResponse.OK) {
                            manager.publishProgress(IPurchaseManager.Progress.QUERYING_SKU_DETAILS_SUCCEEDED)
                            // An OK response with a null or empty list still completes, just
                            // without emitting any details.
                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                for (d in skuDetailsList) {
                                    manager.mSkuDetailsEmitter!!.onNext(d)
                                }
                            }
                            // Only this Completable ends here; mSkuDetailsEmitter is left open.
                            singleSubscriber.onComplete()
                        } else {
                            manager.publishProgress(IPurchaseManager.Progress.QUERYING_SKU_DETAILS_FAILED)
                            val message = manager.getBillingResponseName(responseCode)
                            manager.mLogger.warn.log(PurchaseManager.TAG,
                                    "onSkuDetailsQueryFailure: $message")
                            val e = DataNotRetrievableException(message)
                            // Failing the emitter ends its stream for every subscriber, not just
                            // for this query.
                            manager.mSkuDetailsEmitter!!.onError(e)
                            singleSubscriber.onError(e)
                        }
                    }
                })
    }

}
