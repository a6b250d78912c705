// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central): where
// the store sends its answers.
package com.amazon.device.iap;

import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;

public interface PurchasingListener {

    void onProductDataResponse(ProductDataResponse response);

    void onPurchaseResponse(PurchaseResponse response);
}
