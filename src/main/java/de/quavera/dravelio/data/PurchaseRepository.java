/*
 * Keeps one deferred in-app purchase together with a counter of attempts made to complete it.
 */
package de.quavera.dravelio.data;

import dravelio.cgapi.inapp.Purchase;

public interface PurchaseRepository {

    void incrementDeferredPurchaseTryCounter();

    int getDeferredPurchaseTryCounter();

    void setDeferredPurchase(Purchase purchase);

    Purchase getDeferredPurchase();

    void clearDeferredPurchase();

    boolean isDeferredPurchaseSet();

}
