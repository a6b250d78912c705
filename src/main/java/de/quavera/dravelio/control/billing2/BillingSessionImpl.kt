/*
 * Wraps one BillingClient connection behind RxJava Singles that report integer status codes rather
 * than errors. startSession builds the client if needed, connects it and maps the setup result to
 * a code. stopSession ends the connection and marks the session closed, while internalIsReady asks
 * the stored client whether it is ready. The three share an atomic state code, the stored client
 * and a setup flag that lets only one start or stop run at a time; other calls get 2 meanwhile.
 */
package de.quavera.dravelio.control.billing2

import android.app.Application
import android.content.Intent

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.dravelio.logging.Logger

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class BillingSessionImpl constructor(
    private val app: Application,
    private val logger: Logger,
    private val listener: PurchasesUpdatedListener
): IBillingSession {

    companion object { val TAG: String = BillingSessionImpl::class.java.simpleName }

    internal val supportPurchaseHistory: AtomicInteger = AtomicInteger(-1)

    // 1 = disconnected, 2 = connecting, 3 = connected, 4 = closed
    private val mClientState: AtomicInteger = AtomicInteger(1)
    /**
     * Holds a client only after a setup result of OK, SERVICE_UNAVAILABLE or SERVICE_DISCONNECTED.
     * It is cleared on BILLING_UNAVAILABLE and by stopSession.
     */
    private val mBillingClient: AtomicReference<BillingClient?> = AtomicReference()
    /**
     * True while a start or stop call owns the setup. A call claims it with compareAndSet, and it
     * is released in doFinally only by the call that claimed it.
     */
    private val setup: AtomicBoolean = AtomicBoolean(false)

    internal val client: BillingClient?
        get(): BillingClient? = mBillingClient.get()

    override val clientState: Int
        get(): Int = mClientState.get()

    /**
     * Fails with ClientStateException when no client is stored, for example before the first
     * usable setup or after stopSession. Otherwise it emits the client's own readiness.
     */
    override fun internalIsReady(): Single<Boolean> = Single
        .create<Boolean> {
            val client: BillingClient? = this.client
            if (client != null) it.onSuccess(client.isReady)
            else it.onError(ClientStateException(mClientState.get()))
        }

    override fun startSession(): Single<Int> {
        // Created once per startSession call, so this Single's doFinally releases setup only if
        // its own create block claimed it.
        val updating: AtomicBoolean = AtomicBoolean(false)
        return Single
            .create<Int> { emitter ->

                var billingClient: BillingClient? = mBillingClient.get()
                val currentState = mClientState.get()

                // The order of the branches sets their priority. A device without the billing
                // service reports 7 even when the session is closed, and state 4 returns 4 before
                // any readiness check.
                when {

                    !hasBillingService() -> {
                        emitter.onSuccess(7)
                    }

                    //Der Billing-Prozess wurde bereits beendet.
                    currentState == 4 -> {
                        emitter.onSuccess(4)
                    }
                    //Der Billing-Prozess wird gestartet.
                    currentState == 2 -> {
                        //Bitte warten Sie den Abschluss des vorherigen aufrufs ab.
                        emitter.onSuccess(2)
                    }
                    //Der Billing-Prozess wurde bereits gestartet.
                    billingClient?.isReady ?: false -> {
                        //Setup erfolgreich.
                        emitter.onSuccess(1)
                    }
                    //Der Billing-Prozess wird von einem anderen Threat gestartet.
                    !setup.compareAndSet(false, true) -> {
                        //Bitte warten Sie den Abschluss des vorherigen aufrufs ab.
                        emitter.onSuccess(2)
                    }
                    else -> {
                        // This call now owns setup. A client kept from an earlier
                        // SERVICE_UNAVAILABLE or SERVICE_DISCONNECTED result is reused; otherwise
                        // a new one is built with pending purchases enabled and the session's
                        // purchase listener.
                        updating.set(true)
                        if (billingClient == null) {
                            val builder = BillingClient.newBuilder(app)
                            builder.enablePendingPurchases()
                            builder.setListener(listener)
                            billingClient = builder.build()
                        }
                        // State 2 makes concurrent start and stop calls answer 2 until the setup
                        // callback moves the state to 1 or 3.
                        mClientState.set(2)
                        billingClient?.startConnection(object: com.android.billingclient.api.BillingClientStateListener {
                            // Only resets the state to disconnected. The stored client is kept, so
                            // a later startSession calls startConnection on that same client
                            // again.
                            override fun onBillingServiceDisconnected() {
                                mClientState.set(1)
                            }
                            // The Single emits here, asynchronously, so doFinally, and with it the
                            // release of setup, runs only after the service answers. Example: a
                            // first call with state 1 and no client builds a client and sets state
                            // 2; on OK it stores the client, sets 3 and emits 1. A second call
                            // then finds the client ready and emits 1 at once.
                            override fun onBillingSetupFinished(result: BillingResult) {
                                Unit.let {
                                    when (result.responseCode) {
                                        BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                                            // Dropping the client means the next start builds a
                                            // fresh one.
                                            mBillingClient.set(null)
                                            mClientState.set(1)
                                            emitter.onSuccess(7)
                                        }
                                        BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                                            mBillingClient.set(billingClient)
                                            mClientState.set(1)
                                            emitter.onSuccess(6)
                                        }
                                        BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                                            mBillingClient.set(billingClient)
                                            mClientState.set(1)
                                            emitter.onSuccess(3)
                                        }
                                        // This result and the unexpected codes below leave a
                                        // client built by this call unstored, so the next start
                                        // builds another one.
                                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                                            logger.warn.log(TAG, "unexpected billing response: ${result.responseCode}")
                                            mClientState.set(1)
                                            emitter.onSuccess(8)
                                        }
                                        BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                                            logger.warn.log(TAG, "some developer error occurred (already connecting / connection closed)")
                                            mClientState.set(1)
                                            emitter.onSuccess(5)
                                        }
                                        BillingClient.BillingResponseCode.USER_CANCELED,
                                        BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                                        BillingClient.BillingResponseCode.ITEM_NOT_OWNED,
                                        BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                            logger.warn.log(TAG, "unexpected billing response: ${result.responseCode}")
                                            mClientState.set(1)
                                            emitter.onSuccess(8)
                                        }
                                        BillingClient.BillingResponseCode.ERROR -> {
                                            logger.warn.log(TAG, "unknown billing error")
                                            mClientState.set(1)
                                            emitter.onSuccess(8)
                                        }
                                        BillingClient.BillingResponseCode.OK -> {
                                            mBillingClient.set(billingClient)
                                            mClientState.set(3)
                                            emitter.onSuccess(1)
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        })
                    }

                }

            }
            .doFinally {
                if (updating.get()) setup.set(false)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * Unlike startSession, this does not check readiness. When it owns setup, it ends and removes
     * any stored client and sets state 4, emitting 4 in both cases.
     */
    override fun stopSession(): Single<Int> {
        val updating: AtomicBoolean = AtomicBoolean(false)
        return Single
            .create<Int> {
                val client = mBillingClient.get()
                val clientState = mClientState.get()

                when {
                    !hasBillingService() -> {
                        it.onSuccess(7)
                    }
                    clientState == 4 -> {
                        it.onSuccess(4)
                    }
                    clientState == 2 -> {
                        //Please wait for the completion of the previous call.
                        it.onSuccess(2)
                    }
                    !setup.compareAndSet(false, true) -> {
                        //Please wait for the completion of the previous call.
                        it.onSuccess(2)
                    }
                    else -> {
                        updating.set(true)
                        if (client == null) {
                            mClientState.set(4)
                            it.onSuccess(4)
                        }
                        else {
                            // getAndSet clears the reference before endConnection, so
                            // internalIsReady fails from then on instead of querying the closed
                            // client.
                            mBillingClient.getAndSet(null)?.endConnection()
                            mClientState.set(4)
                            it.onSuccess(4)
                        }
                    }
                }
            }
            .doFinally {
                if (updating.get()) setup.set(false)
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Asks the package manager whether any service in the com.android.vending package answers the
     * in-app billing bind action. An empty result gives false, which makes both start and stop
     * return 7.
     */
    internal fun hasBillingService(): Boolean {
        val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
        serviceIntent.setPackage("com.android.vending")
        val resolveInfo = app.packageManager.queryIntentServices(serviceIntent, 0)
        return resolveInfo != null && resolveInfo.isNotEmpty()
    }

}
