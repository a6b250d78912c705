// Stand-in for the Amazon Appstore in-app purchasing SDK (not served by Maven Central): the
// receipt of a purchase.
package com.amazon.device.iap.model;

public final class Receipt {

    private final String receiptId;

    public Receipt(String receiptId) {
        this.receiptId = receiptId;
    }

    public String getReceiptId() {
        return receiptId;
    }
}
