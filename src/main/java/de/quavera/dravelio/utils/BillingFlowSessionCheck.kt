/*
 * Decides whether a billing flow may start. It fetches the current session and SKU details and
 * publishes them into the shared atomic references that LaunchBillingFlowMapper reads later. It
 * answers true only when the activity is still alive, both values exist and this caller moves the
 * flow state from idle (-1) to -2, which also refreshes the UI. A null answer means no flow
 * starts.
 */
package de.quavera.dravelio.utils

import android.app.Activity
import com.android.billingclient.api.SkuDetails
import de.quavera.dravelio.control.billing2.IBillingSession
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

internal class BillingFlowSessionCheck(
    private val getBillingSession: () -> IBillingSession?,
    private val getSkuDetails: () -> SkuDetails?,
    private val billingSession2: AtomicReference<IBillingSession>,
    private val skuDetails: AtomicReference<SkuDetails>,
    private val activity: WeakReference<Activity>,
    private val stateBillingFlow: AtomicInteger,
    private val invalidateUiState: () -> Unit
) : Callable<Boolean> {

    override fun call(): Boolean? {
        val billingSession = getBillingSession.invoke()
        val skuDetails = getSkuDetails.invoke()

        // Stored before the checks run, so both references are overwritten even when the call
        // returns null.
        this.billingSession2.set(billingSession)
        this.skuDetails.set(skuDetails)

        return when {
            activity.get() == null -> null
            billingSession == null -> null
            skuDetails == null -> null
            // only one billing flow may leave the idle state (-1)
            !stateBillingFlow.compareAndSet(-1, -2) -> null
            else -> {
                invalidateUiState.invoke()
                true
            }
        }
    }

}
