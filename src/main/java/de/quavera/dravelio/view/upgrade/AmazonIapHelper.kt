package de.quavera.dravelio.view.upgrade

import com.amazon.device.iap.PurchasingListener
import com.amazon.device.iap.PurchasingService
import com.amazon.device.iap.model.FulfillmentResult
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Hands the Amazon Appstore's answers to the upgrade screen as streams: registered with the
 * store's PurchasingService, it passes on each product data and purchase response.
 */
object AmazonIapHelper : PurchasingListener {

    /**
     * A PublishSubject keeps no past value, so a response that arrives before the upgrade screen
     * subscribes is lost.
     */
    private val productDataResponses: PublishSubject<ProductDataResponse> = PublishSubject.create()

    private val purchaseResponses: PublishSubject<PurchaseResponse> = PublishSubject.create()

    /**
     * Exposed as an Observable so callers cannot push responses of their own.
     */
    fun productDataResponses(): Observable<ProductDataResponse> = productDataResponses

    fun purchaseResponses(): Observable<PurchaseResponse> = purchaseResponses

    override fun onProductDataResponse(response: ProductDataResponse) {
        productDataResponses.onNext(response)
    }

    override fun onPurchaseResponse(response: PurchaseResponse) {
        purchaseResponses.onNext(response)
    }

    /**
     * Tells the store whether the purchase was handed to the user; a response without a receipt
     * has nothing to report.
     */
    fun notifyFulfillment(response: PurchaseResponse, fulfilled: Boolean) {
        val receipt = response.receipt ?: return
        // UNAVAILABLE is reported for any purchase not handed to the user.
        PurchasingService.notifyFulfillment(
            receipt.receiptId,
            if (fulfilled) FulfillmentResult.FULFILLED else FulfillmentResult.UNAVAILABLE
        )
    }
}
