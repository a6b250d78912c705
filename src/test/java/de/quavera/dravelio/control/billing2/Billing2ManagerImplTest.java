/*
 * Builds the billing manager under Robolectric, where no store billing service exists, with a
 * Logcat logger whose five switches are all off. Both queries must then end in an error.
 * ignoreElement().blockingGet() returns the Completable's error, or null if it completed.
 */
package de.quavera.dravelio.control.billing2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.dravelio.logging.LogcatImpl;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Billing on a device without the store's billing service: nothing can be queried or bought. */
@RunWith(RobolectricTestRunner.class)
public class Billing2ManagerImplTest {

    @Test
    public void withoutTheStoreBillingIsUnavailable() {
        Billing2ManagerImpl manager = new Billing2ManagerImpl(RuntimeEnvironment.getApplication(),
                new LogcatImpl(false, false, false, false, false));
        assertFalse(manager.hasBillingService());

        // The purchase listener does nothing; the session is only needed to run the queries.
        IBillingSession session = manager.newSession((result, purchases) -> { });
        for (Throwable error : new Throwable[] {
                manager.querySkuDetails(session, BillingClient.SkuType.SUBS,
                        Collections.singletonList("premium")).ignoreElement().blockingGet(),
                manager.queryOwnedPurchases(session, BillingClient.SkuType.SUBS)
                        .ignoreElement().blockingGet()}) {
            // A null error, meaning the query completed, also fails this check.
            assertTrue(error instanceof BillingResponseException);
            assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE,
                    ((BillingResponseException) error).getResponse());
        }
    }
}
