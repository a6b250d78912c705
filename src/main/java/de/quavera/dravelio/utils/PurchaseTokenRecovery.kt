/*
 * Adds an optional coupon code and push device token to the conversion data, and sends a receipt
 * tracking event when the telemetry data is complete. It then asks the API to recover an OAuth
 * token for the stored purchase, reading the purchase and user from shared references without null
 * checks. Any API error is logged and becomes an empty Maybe, so the chain ends without a token
 * instead of failing.
 */
package de.quavera.dravelio.utils

import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import android.content.Context
import androidx.collection.ArrayMap
import com.android.billingclient.api.Purchase
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo
import dravelio.cgapi2.util.CompatOauth
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.tracking.Property
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.util.concurrent.atomic.AtomicReference

class PurchaseTokenRecovery(private val purchaseRef: AtomicReference<Any>,
                            private val couponRef: AtomicReference<String>,
                            private val context: Context,
                            private val telemetryRepository: TelemetryRepository,
                            private val tracker: ITrackingManager,
                            private val logger: Logger,
                            private val userRef: AtomicReference<Any>,
                            private val apiManager: IApi2Manager,
                            private val isReset: Boolean) : Function<ArrayMap<String, Any>, MaybeSource<out OAuthToken>> {

    /**
     * Mutates the map it receives, so the caller's map gains the couponCode and device_token
     * entries.
     */
    override fun apply(conversionData: ArrayMap<String, Any>): MaybeSource<out OAuthToken> {
        val purchase = purchaseRef.get() as Purchase
        val coupon: String? = couponRef.get()
        // Null, empty or blank coupons are skipped and leave no couponCode key.
        if(!coupon.isNullOrBlank()) {
            conversionData["couponCode"] = coupon
        }
        val application = context.applicationContext
        // The push token is taken only from a CgApp application context; any other context leaves
        // no device_token entry.
        val firebaseToken = if(application is CgApp) application.fcmPushToken else ""
        if(!firebaseToken.isNullOrBlank()) {
            conversionData["device_token"] = firebaseToken
        }

        // The tracking call is fire-and-forget, and recovery does not wait for it. Its completion
        // and errors go to handlers that do nothing.
        if(telemetryRepository.hasAllReceiptSendData()) {
            listOfNotNull(Property.APPSFLYER_RESPONSE_TIME,
                Property.TRIAL_PRODUCT_FETCH_TIME,
                Property.APPSFLYER_INIT_DURATION,
                Property.APPSFLYER_RESPONSE_AFTER_PRODUCT_FETCH
            ).also { properties ->
                tracker.track(Event.RECEIPT_SEND, *properties.toTypedArray())
                    .subscribe(ReceiptTrackDoneAction, ReceiptTrackErrorConsumer)
            }
        } else {
            // When telemetry data is missing, only a debug log with the three values is written
            // and no event is sent.
            logger.debug.log(TAG, "Receipt send event not tracked, because not all data is available: " +
                 "afInit: ${telemetryRepository.afInit}, afResponse: ${telemetryRepository.afResponse}, " +
                 "trialProductsFetch: ${telemetryRepository.trialProductsFetch}")
        }
        val user = userRef.get() as UserInfo
        // The OAuth header is built from the stored user's token pair, the purchase token,
        // signature and original JSON describe the purchase, and isReset is passed through
        // unchanged.
        return apiManager.recoverOAuthTokenForPurchase(
                CompatOauth.createOauthHeader("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET", user.token, user.tokenSecret),
                purchase.purchaseToken, purchase.signature, purchase.originalJson, false, isReset, conversionData
        )
            .toMaybe()
            .onErrorResumeNext{ getAny: Throwable ->
                logger.error.log(TAG, Throwables.getStackTraceString(getAny), getAny)
                Maybe.empty()
            }
    }

}
