// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central): the
// store's answer to a purchase.
package com.amazon.device.iap.model;

/**
 * This stub carries no request ID or user data, unlike the Amazon response.
 */
public final class PurchaseResponse {

    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        INVALID_SKU,
        ALREADY_PURCHASED,
        NOT_SUPPORTED
    }

    private final RequestStatus requestStatus;

    private final Receipt receipt;

    public PurchaseResponse(RequestStatus requestStatus) {
        this(requestStatus, null);
    }

    public PurchaseResponse(RequestStatus requestStatus, Receipt receipt) {
        this.requestStatus = requestStatus;
        this.receipt = receipt;
    }

    public RequestStatus getRequestStatus() {
        return requestStatus;
    }

    /** The receipt of a successful purchase; null when nothing was bought. */
    public Receipt getReceipt() {
        return receipt;
    }
}
