/*
 * Wraps billing client calls on a billing session in RxJava types that run on the io scheduler.
 * Each call first validates the session, and for queries also the sku type, then calls the
 * session's client and turns its response code into a success or a BillingResponseException.
 * Sessions come from newSession and must be BillingSessionImpl instances with a ready client
 * before any call can succeed. acknowledgeOwnedPurchases feeds the result of queryOwnedPurchases
 * for subscriptions into acknowledgePurchases. A per-session purchase history flag, shared between
 * calls, is set by queryPurchaseHistory and read by later calls to it.
 */
package de.quavera.dravelio.control.billing2

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Base64
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.dravelio.logging.Logger
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.schedulers.Schedulers
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

class Billing2ManagerImpl(private val app: Application, private val logger: Logger) : IBilling2Manager {

    companion object {
        /**
         * Used as the log tag for acknowledgement messages.
         */
        val TAG = Billing2ManagerImpl::class.java.simpleName
    }

    /**
     * Returns true when the package manager resolves at least one service for the billing bind
     * intent, limited to that one package.
     */
    override fun hasBillingService(): Boolean {

        val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
        serviceIntent.setPackage("com.android.vending")
        val infos = app.packageManager.queryIntentServices(serviceIntent, 0)

        // A null result from the query is treated the same as an empty one.
        return infos != null && infos.isNotEmpty()
    }

    /**
     * Every call creates a fresh session, and the caller passes it back into the other methods
     * here.
     */
    override fun newSession(listener: PurchasesUpdatedListener): IBillingSession {

        return BillingSessionImpl(app, logger, listener)
    }

    override fun querySkuDetails(session: IBillingSession, skuType: String, skuList: List<String>): Single<List<SkuDetails>> {

        return Single.create(SingleOnSubscribe<List<SkuDetails>> { emitter ->

            var error: Exception? = checkSession(session)
            // The elvis operator keeps the first error, so a session problem is reported ahead of
            // a bad sku type.
            error = error ?: checkSkuType(skuType)

            if (error != null) {
                emitter.onError(error)
                return@SingleOnSubscribe
            }

            // The cast cannot fail here because checkSession already returned an error for any
            // other session type.
            val client = (session as BillingSessionImpl).client
            if (client != null) {
                val skuDetailsParams = SkuDetailsParams.newBuilder().apply {
                    setType(skuType)
                    setSkusList(skuList)
                }.build()

                // The Single stays pending until this callback fires, so the emitter is used after
                // the create lambda has returned.
                client.querySkuDetailsAsync(skuDetailsParams, SkuDetailsResponseListener { result, detailsList ->

                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        emitter.onError(BillingResponseException(result.responseCode))
                        return@SkuDetailsResponseListener
                    }

                    // When the OK response carries a null list, it is emitted as an empty list
                    // rather than an error.
                    val details = detailsList ?: ArrayList()
                    emitter.onSuccess(details)
                })
            } else {
                // Reached when the session has no client, and reports the session's current client
                // state.
                emitter.onError(ClientStateException(session.clientState))
                return@SingleOnSubscribe
            }
        })
                .subscribeOn(Schedulers.io())
    }

    override fun queryOwnedPurchases(session: IBillingSession, skuType: String): Single<List<Purchase>> {

        return Single.create(SingleOnSubscribe<List<Purchase>> { emitter ->

            var error: Exception? = checkSession(session)
            error = error ?: checkSkuType(skuType)

            if (error != null) {
                emitter.onError(error)
                return@SingleOnSubscribe
            }

            val client = (session as BillingSessionImpl).client
            // queryPurchases returns its result directly, and a null result here can only mean
            // that the client was null.
            val result = client?.queryPurchases(skuType)

            // With an OK response and a null purchases list, the caller gets an empty list.
            if (result != null && result.responseCode == BillingClient.BillingResponseCode.OK) {
                val purchases = result.purchasesList ?: ArrayList()
                emitter.onSuccess(purchases)
            } else if (result != null) {
                emitter.onError(BillingResponseException(result.responseCode))
                return@SingleOnSubscribe
            } else {
                emitter.onError(ClientStateException(session.clientState))
                return@SingleOnSubscribe
            }
        }).subscribeOn(Schedulers.io())
    }

    /**
     * A FEATURE_NOT_SUPPORTED error, whether raised here or by the client, sets the session flag
     * to 0. Later calls then fail at once without querying, and a successful query sets the flag
     * to 1.
     */
    override fun queryPurchaseHistory(session: IBillingSession, skuType: String): Single<List<PurchaseHistoryRecord>> {

        return Single.create(SingleOnSubscribe<List<PurchaseHistoryRecord>> { emitter ->

            var error: Exception? = checkSession(session)
            error = error ?: checkSkuType(skuType)

            if (error != null) {
                emitter.onError(error)
                return@SingleOnSubscribe
            }

            val client = (session as BillingSessionImpl).client
            // A flag of 0 makes the call fail without contacting the client, while any other value
            // lets the query run.
            if ((session as BillingSessionImpl).supportPurchaseHistory.get() == 0) {
                emitter.onError(BillingResponseException(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED))
                return@SingleOnSubscribe
            } else if (client != null) {

                client.queryPurchaseHistoryAsync(skuType, PurchaseHistoryResponseListener { result, histories ->
                    if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                        emitter.onError(BillingResponseException(result.responseCode))
                        return@PurchaseHistoryResponseListener
                    }

                    (session as BillingSessionImpl).supportPurchaseHistory.set(1)

                    emitter.onSuccess(histories ?: emptyList())
                })
            } else {
                emitter.onError(ClientStateException(session.clientState))
                return@SingleOnSubscribe
            }
        }).doOnError { error ->
            if (session is BillingSessionImpl && error is BillingResponseException && error.response == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                (session as BillingSessionImpl).supportPurchaseHistory.set(0)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Completion only reflects whether the billing flow was launched with an OK code, not the
     * outcome of the purchase itself.
     */
    override fun launchBillingFlow(session: IBillingSession, activity: Activity, details: SkuDetails): Completable {

        return Completable.create { emitter ->

            val error: Exception? = checkSession(session)

            if (error != null) {
                emitter.onError(error)
                return@create
            }

            val client = (session as BillingSessionImpl).client
            if (client == null) {
                emitter.onError(ClientStateException(session.clientState))
                return@create
            }

            val params = BillingFlowParams.newBuilder().apply {
                setSkuDetails(details)
            }.build()

            // The response code of the launch decides between completion and a
            // BillingResponseException.
            val result = client.launchBillingFlow(activity, params)

            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                emitter.onComplete()
            } else {
                emitter.onError(BillingResponseException(result.responseCode))
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Only subscription purchases are acknowledged. onErrorComplete swallows session, query and
     * acknowledgement errors, so the returned Completable always completes.
     */
    override fun acknowledgeOwnedPurchases(session: IBillingSession): Completable {

        // defer rebuilds the query chain on each subscription, so every subscriber sees the
        // current owned purchases.
        return Completable.defer {
            queryOwnedPurchases(session, BillingClient.SkuType.SUBS)
                    .flatMapCompletable { purchases -> acknowledgePurchases(session, purchases) }
                    .onErrorComplete()
        }.subscribeOn(Schedulers.io())
    }

    fun acknowledgePurchases(session: IBillingSession, list: List<Purchase>): Completable {

        return Completable.defer {

            val client = (session as BillingSessionImpl).client
            // Without a client the call completes quietly and acknowledges nothing.
            if (client == null) {
                return@defer Completable.complete()
            }

            var key: PublicKey? = null
            var hasKey = false
            // An RSA public key in X.509 encoding, stored as Base64 and used to check purchase
            // signatures.
            val keyEncoded = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtoLCJN2HQVBOEC7qFGMLO9t5V9Qa0oQrpR9HMJciGn9y8Vcf6GqxdduZ9K5VAJnVpHTFzkbuigha82SPABrpHvU02C71LkOmNKbQDlG3L1anghMSdaaL9/+MN5WO3rSGd3ATg3GCDjgD22RhKVfiuYMktCOd2hLePF6OwkG6xNRsndK8eL0kkQLIBTfl782uLqLnHPAV+7dakpJlvdCXWoF1oug/7MZvc6kF95ixYIZfnNA1ZXZZ7e35j/sI92rcDBoektFcaMlMGrfZ5jBbr1jx/xutVKNVUpU1nDrgZJUtVgEI2ay1gljscNwduDt1hc/9kXO74EzaEJGH7Rc9kwIDAQAB"

            // If the key fails to decode or parse, the exception is swallowed and hasKey stays
            // false.
            try {
                key = KeyFactory
                        .getInstance("RSA")
                        .generatePublic(X509EncodedKeySpec(Base64.decode(keyEncoded, Base64.DEFAULT)))
                hasKey = true
            } catch (e: Throwable) {
            }

            // Keeps only the purchases that should be acknowledged, and the filter decision is
            // carried in isValid.
            val filtered = list.filter { purchase ->
                var isValid = false

                // A purchase that is already acknowledged keeps isValid false, so it is dropped.
                if (purchase.isAcknowledged) {
                    // already acknowledged
                } else if (hasKey) {

                    // Verifies the Base64 signature over the bytes of originalJson with
                    // SHA1withRSA, and any exception counts as a failed check.
                    try {
                        val sig = Signature.getInstance("SHA1withRSA")
                        sig.initVerify(key)
                        sig.update(purchase.originalJson.toByteArray())
                        isValid = sig.verify(Base64.decode(purchase.signature, Base64.DEFAULT))
                    } catch (e: Throwable) {
                        // signature could not be verified, do not acknowledge
                        isValid = false
                    }
                } else {
                    isValid = true
                }
                isValid
            }

            // Each purchase that passes the filter gets its own Completable, which sends one
            // acknowledge request.
            val completables = filtered.map { purchase ->

                Completable.create { emitter ->

                    val params = AcknowledgePurchaseParams.newBuilder().apply {
                        setPurchaseToken(purchase.purchaseToken)
                    }.build()

                    // onComplete runs for both outcomes, so a failed acknowledgement is only
                    // logged and never fails the merged Completable.
                    client.acknowledgePurchase(params) { result ->

                        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                            logger.info.log(TAG, "failed to acknowledge purchase (code: ${result.responseCode} ; message = ${result.debugMessage})")

                        } else {
                            logger.info.log(TAG, "purchase successfully acknowledged (token = ${purchase.purchaseToken})")
                        }
                        emitter.onComplete()
                    }
                }.subscribeOn(Schedulers.io())
            }

            // merge subscribes to every acknowledgement at once and completes when all of them
            // have finished, while an empty list completes immediately.
            return@defer if (completables.isEmpty()) Completable.complete() else Completable.merge(completables)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Runs its checks in order and returns the first problem found, or null when the session can
     * be used.
     */
    internal fun checkSession(session: IBillingSession): Exception? {

        // Any session type other than BillingSessionImpl is rejected with a RuntimeException.
        if (!(session is BillingSessionImpl)) {
            return RuntimeException("billing session not supported")
        }

        // A session without a billing service is reported as BILLING_UNAVAILABLE before its client
        // is inspected.
        if (session.hasBillingService() == false) {
            return BillingResponseException(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE)
        }

        val client = session.client
        val state = session.clientState

        // The session needs a client, a client state equal to 3 and a client that reports ready,
        // and otherwise the state is returned in a ClientStateException.
        if (client == null || state != 3 || !client.isReady) {
            return ClientStateException(state)
        }

        return null
    }

    /**
     * Only INAPP and SUBS are accepted, and any other string produces an IllegalArgumentException.
     */
    internal fun checkSkuType(skuType: String): Exception? {

        if (!(skuType == BillingClient.SkuType.INAPP || skuType == BillingClient.SkuType.SUBS)) {
            return IllegalArgumentException("unknown sku type")
        }

        return null
    }
}
