// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central). There is
// no Amazon Appstore here: every request is answered NOT_SUPPORTED, so nothing is ever bought.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;

import java.util.Collections;
import java.util.Set;

public final class PurchasingService {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private static PurchasingListener sListener;

    private PurchasingService() {
    }

    public static synchronized void registerListener(Context context, PurchasingListener listener) {
        sListener = listener;
    }

    /** Answers, on the main thread, that the store is not there. */
    public static void getProductData(Set<String> skus) {
        // Nothing is returned here, unlike the Amazon SDK, whose getProductData and purchase hand
        // back a RequestId to match the answer.
        answer(listener -> listener.onProductDataResponse(new ProductDataResponse(
                ProductDataResponse.RequestStatus.NOT_SUPPORTED, Collections.emptyMap())));
    }

    /** Answers, on the main thread, that the store is not there: the purchase is not made. */
    public static void purchase(String sku) {
        answer(listener -> listener.onPurchaseResponse(
                new PurchaseResponse(PurchaseResponse.RequestStatus.NOT_SUPPORTED)));
    }

    /**
     * The store is told the outcome of a purchase it handed over. With no store here no purchase is
     * ever handed over, so there is no one to tell.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
    }

    private interface Answer {
        void sendTo(PurchasingListener listener);
    }

    private static void answer(Answer answer) {
        PurchasingListener listener;
        synchronized (PurchasingService.class) {
            listener = sListener;
        }
        if (listener == null) {
            throw new IllegalStateException("registerListener was not called");
        }
        sMainHandler.post(() -> answer.sendTo(listener));
    }
}
