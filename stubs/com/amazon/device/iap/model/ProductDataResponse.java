// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central): the
// store's answer to a product data request.
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.Map;

/**
 * This stub carries no request ID or unavailable SKUs, unlike the Amazon response.
 */
public final class ProductDataResponse {

    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final RequestStatus requestStatus;

    private final Map<String, Product> productData;

    public ProductDataResponse(RequestStatus requestStatus, Map<String, Product> productData) {
        this.requestStatus = requestStatus;
        this.productData = Collections.unmodifiableMap(productData);
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    /** The products found, by SKU. */
    public Map<String, Product> getProductData() {
        return productData;
    }
}
