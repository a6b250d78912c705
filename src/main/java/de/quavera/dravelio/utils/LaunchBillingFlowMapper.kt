/*
 * Turns a ready signal into the billing flow launch. It logs readiness, then asks IBilling2Manager
 * to launch the flow with the session, activity and SKU details that BillingFlowSessionCheck
 * stored earlier.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import android.app.Activity
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference

internal class LaunchBillingFlowMapper(
    private val logger: Logger,
    private val billingManager: IBilling2Manager,
    private val billingSession2: AtomicReference<IBillingSession>,
    private val activity: WeakReference<Activity>,
    private val skuDetails: AtomicReference<SkuDetails>
) : Function<Boolean, CompletableSource> {

    override fun apply(it: Boolean): CompletableSource {
        logger.info.log(TAG, "billing client: ready")

        // The incoming Boolean is ignored. activity.get()!! throws if the activity has been
        // garbage-collected since BillingFlowSessionCheck saw it alive.
        return billingManager
            .launchBillingFlow(
                session = billingSession2.get(),
                activity = activity.get()!!,
                skuDetails = skuDetails.get()
            )
    }

}
