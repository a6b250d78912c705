/*
 * Builds a Maybe that tries to exchange stored purchases for an OAuth token, one purchase at a
 * time. Each entry of the merged purchase list becomes a deferred server request, and all of these
 * are queued in tokenList. The first one is taken and returned. A request that fails with 404
 * takes the next one from the queue after a pause. Network, TLS and 403 errors end the chain with
 * an InternalBillingException code, and running out of entries ends it empty.
 */
package de.quavera.dravelio.utils

import com.dravelio.logging.Throwables
import com.dravelio.netutils.utils.NetworkUtils
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.util.CompatOauth
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.tracking.Event
import de.quavera.dravelio.tracking.Property
import de.quavera.dravelio.utils.BillingViewModelUtils.InternalBillingException
import de.quavera.dravelio.utils.BillingViewModelUtils.RECOVER_SLEEP_TIME
import de.quavera.dravelio.utils.BillingViewModelUtils.TAG
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.internal.http2.StreamResetException

internal class RecoverPurchaseListFunction (
    private val parent: RecoverPurchaseFunction
) : Function<Any, MaybeSource<out OAuthToken>> {

    /**
     * The input value is ignored and only recoveryData is read. Both recoveryData and its merged
     * purchase list must be non-null here or the !! throws.
     */
    override fun apply(it: Any): MaybeSource<out OAuthToken> {

        val dataEntry = parent.parent.recoveryData.get()!!
        val purchaseList = dataEntry.mergedPurchaseList.get()!!

        // Works as a queue of attempts not yet started. Entries are removed from the front either
        // to start the chain or after a 404, so each attempt runs at most once.
        val tokenList: MutableList<Maybe<OAuthToken>> = mutableListOf()
        // One header set, built without a user token or secret, is shared by every attempt in the
        // list.
        val oAuthHeaders = CompatOauth.createOauthHeader(
            "YOUR_OAUTH_CONSUMER_KEY",
            "YOUR_OAUTH_CONSUMER_SECRET",
            null,
            null
        )

        // Nothing is sent while mapping, because each defer runs its block only when subscribed.
        // The list can therefore be built even when the network check below returns an error.
        purchaseList
            .map { purchaseEntry ->

                Maybe.defer {
                    parent.parent.doTimeLog("try to recover: sku = ${purchaseEntry.sku}")

                    // A receipt-send event is tracked on every attempt when all telemetry values
                    // are present. The empty handlers drop its result and any error, so tracking
                    // never affects recovery.
                    if (parent.parent.telemetryRepository.hasAllReceiptSendData()) {
                        parent.parent.tracker.track(Event.RECEIPT_SEND,
                            *listOfNotNull(
                                Property.APPSFLYER_RESPONSE_TIME,
                                Property.TRIAL_PRODUCT_FETCH_TIME,
                                Property.APPSFLYER_INIT_DURATION,
                                Property.APPSFLYER_RESPONSE_AFTER_PRODUCT_FETCH
                            ).toTypedArray()
                        ).subscribe({}, {})
                    } else {
                        parent.parent.logger.debug.log(TAG, "Receipt send event not tracked, because not all data is available: " +
                                "afInit: ${parent.parent.telemetryRepository.afInit}, " +
                                "afResponse: ${parent.parent.telemetryRepository.afResponse}, " +
                                "trialProductsFetch: ${parent.parent.telemetryRepository.trialProductsFetch}")
                    }

                    // Only a CgApp context supplies a push token. Any other context yields an
                    // empty string, which the blank check below skips.
                    val appContext = parent.parent.context.applicationContext
                    val token = when (appContext) {
                        is CgApp -> appContext.fcmPushToken
                        else -> ""
                    }

                    // All attempts share the same conversion data map, so a device_token written
                    // here stays in recoveryData and is sent with later attempts.
                    val conversionData = parent.parent.recoveryData.get()!!.conversionData.get()!!

                    if (token.isNotBlank()) {
                        conversionData["device_token"] = token
                    }

                    // Each request sends this entry's purchase token, signature and original JSON,
                    // along with the reset flag and the conversion data.
                    return@defer parent.parent.apiManager.recoverOAuthTokenForPurchase(
                        oAuthHeaders,
                        purchaseEntry.purchaseToken,
                        purchaseEntry.signature,
                        purchaseEntry.originalJson,
                        true,
                        parent.parent.isReset,
                        conversionData)
                        .toMaybe()
                }
                .doOnSuccess { parent.parent.doTimeLog("purchase recovery: succeeded; sku = ${purchaseEntry.sku}") }
                .onErrorResumeNext(Function<Throwable, MaybeSource<out OAuthToken>> { err ->

                    val apiResponseException = when (err) {
                        is ApiResponseException -> true
                        else -> false
                    }

                    // The casts here and below are only reached after the type check has confirmed
                    // an ApiResponseException.
                    val apiNotFoundMsg = when (apiResponseException) {
                        true -> when ((err as ApiResponseException).httpCode) {
                            HttpCodes.NOT_FOUND.code -> true
                            else -> false
                        }
                        else -> false
                    }

                    val apiForbiddenMsg = when (apiResponseException) {
                        true -> when ((err as ApiResponseException).httpCode) {
                            HttpCodes.FORBIDDEN.code -> true
                            else -> false
                        }
                        else -> false
                    }

                    // Connectivity is checked again when the error arrives, so any error while the
                    // device is offline maps to code 3, whatever its type.
                    val noNetworkMsg = !NetworkUtils.hasNetwork(parent.parent.context)

                    // Only an IOException whose cause is a TimeoutException counts here. A
                    // SocketTimeoutException without such a cause falls through to code 6 instead.
                    val timedOutMsg = when (err) {
                        is IOException -> when (err.cause) {
                            is TimeoutException -> true
                            else -> false
                        }
                        else -> false
                    }

                    val hostUnknownMsg = when (err) {
                        is UnknownHostException -> true
                        else -> false
                    }

                    val notConnectedMsg = when (err) {
                        is ConnectException -> true
                        else -> false
                    }

                    val timeoutMsg = when (err) {
                        is SocketTimeoutException -> true
                        else -> false
                    }

                    val sslHandshakeException = when (err) {
                        is SSLHandshakeException -> true
                        else -> false
                    }
                    val streamResetException = when (err) {
                        is StreamResetException -> true
                        else -> false
                    }
                    val sslPeerUnverifiedException = when (err) {
                        is SSLPeerUnverifiedException -> true
                        else -> false
                    }

                    // Only errors outside the recognized kinds are logged as errors. Expected
                    // network and API failures are mapped below without a stack trace.
                    if (!apiNotFoundMsg && !apiForbiddenMsg && !noNetworkMsg && !timedOutMsg && !hostUnknownMsg && !notConnectedMsg && !timeoutMsg && !sslHandshakeException && !streamResetException && !sslPeerUnverifiedException) {
                        parent.parent.logger.error.log(TAG, Throwables.getStackTraceString(err), err)
                    }

                    when {
                        // Order matters because the first match wins. For example, a 403 while
                        // offline gives code 3, not 7.
                        noNetworkMsg -> Maybe.error(InternalBillingException(3))
                        timedOutMsg -> Maybe.error(InternalBillingException(4))
                        hostUnknownMsg -> Maybe.error(InternalBillingException(5))
                        notConnectedMsg || timeoutMsg || sslHandshakeException || streamResetException || sslPeerUnverifiedException -> Maybe.error(InternalBillingException(6))
                        // A 404 with attempts still queued waits RECOVER_SLEEP_TIME ms and then
                        // tries the next purchase. For purchases A, B and C, A starts with the
                        // queue at [B, C]. A 404 on A starts B with [C], a 404 on B starts C with
                        // [], and a 404 on C reaches the else branch.
                        !apiForbiddenMsg && apiNotFoundMsg && tokenList.isNotEmpty() -> {
                            parent.parent.doTimeLog("purchase recovery: last recover attempts failed -> wait a litte before next recover attempt")
                            Maybe.timer(
                                RECOVER_SLEEP_TIME,
                                TimeUnit.MILLISECONDS
                            )
                                .flatMap {
                                    // The removal happens when the timer fires, not when the error
                                    // arrives. The removed Maybe replaces the failed one in the
                                    // chain.
                                    tokenList.removeAt(0)
                                }
                        }
                        // A 403 stops the chain with code 7 and tries none of the remaining
                        // purchases.
                        apiForbiddenMsg -> Maybe.error(InternalBillingException(7))
                        else -> {
                            parent.parent.doTimeLog("purchase recovery: reached end of list -> recovery failed")
                            // Completing empty means no token was recovered. This covers any
                            // unrecognized error and a 404 on the last entry.
                            Maybe.empty()
                        }
                    }
                })
            }
            .also {
                // The list is filled only after every entry is mapped. The error handlers read it
                // through the captured reference when they run later.
                tokenList.addAll(it)
            }

        // Being offline at the start gives code 3 before any request is made.
        return if (!NetworkUtils.hasNetwork(parent.parent.context)) {
            Maybe.error(InternalBillingException(3))
        } else if (tokenList.isNotEmpty()) {
            parent.parent.doTimeLog("purchase recovery: start with purchase list")
            // Taking the first entry starts the chain and leaves the rest queued for the 404
            // fallback.
            tokenList.removeAt(0)
        } else {
            // An empty merged purchase list leads here, and the chain ends with no token.
            parent.parent.doTimeLog("purchase recovery: no valid purchase to recover")
            Maybe.empty()
        }
    }
}
