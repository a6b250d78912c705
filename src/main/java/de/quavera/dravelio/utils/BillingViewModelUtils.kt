package de.quavera.dravelio.utils

import android.app.Activity
import android.content.Context

import androidx.collection.ArrayMap
import androidx.collection.ArraySet

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables

import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import dravelio.cgapi2.model.oauth.OAuthToken
import dravelio.cgapi2.model.users.UserInfo

import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.ProductHelper
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.tracking.TrackingDataAggregator

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import org.joda.time.DateTime
import org.joda.time.Interval

/**
 * Billing logic shared by view models.
 */
object BillingViewModelUtils {

    /** Holds the state used while recovering purchases.
     */
    data class DataEntry(
        val now: AtomicLong = AtomicLong(),
        val oldUser: AtomicReference<UserInfo> = AtomicReference(),
        val billingSession: AtomicReference<IBillingSession> = AtomicReference(),
        val skuSetOwnedPurchases: AtomicReference<Set<String>> = AtomicReference(),
        val skuSetHistoryPurchases: AtomicReference<Set<String>> = AtomicReference(),
        val ownedPurchases: AtomicReference<List<Purchase>> = AtomicReference(),
        val historyPurchases: AtomicReference<List<PurchaseHistoryRecord>> = AtomicReference(),
        val skuDetailsList: AtomicReference<List<SkuDetails>> = AtomicReference(),
        val conversionData: AtomicReference<ArrayMap<String, Any>> = AtomicReference(),
        val mergedPurchaseList: AtomicReference<List<PurchaseRecord>> = AtomicReference()
    )

    /**
     * Because purchaseTime is a primary constructor property, it still takes part in the generated
     * equals, hashCode, toString and component functions, even though being private keeps it from
     * being read outside the class.
     */
    data class PurchaseRecord(
        val sku: String,
        private val purchaseTime: Long,
        val purchaseToken: String,
        val signature: String,
        val originalJson: String
    )

    /**
     * Filter purchase list by necessary attributes.
     */
    internal fun <T> filterPurchaseList(
        list: List<T>,
        sortKey: (T) -> Long,
        skuOf: (T) -> String?,
        onSkuSet: (Set<String>) -> Unit,
        onFiltered: (List<T>) -> Unit
    ) {
        /**
         * Collects each SKU the first time it is kept, so a later item with the same SKU is
         * recognised as a duplicate.
         */
        val distinctSkuSet = ArraySet<String>()
        /**
         * Sorting by descending key first means the item kept for a SKU is the one with the
         * highest key. For example, (A,100), (B,50), (A,200), (null,300) sorts to (null,300),
         * (A,200), (A,100), (B,50), and the loop keeps (A,200) and (B,50) and reports the SKU set
         * {A, B}. The sort is stable, so items with equal keys keep their input order.
         * toMutableList is needed because the iterator removes from this copy, and the caller's
         * list is left untouched.
         */
        val filtered =
            list.sortedByDescending(sortKey).toMutableList()
        /**
         * Removing through the list iterator avoids the ConcurrentModificationException that
         * removing from the list inside a for-each loop would raise.
         */
        val iterator = filtered.listIterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val sku = skuOf.invoke(item)
            // Null or blank SKUs are dropped, and so is every later item whose SKU was already
            // kept. In the else branch, isNullOrBlank's contract lets sku be used as a non-null
            // String.
            if (sku.isNullOrBlank() || distinctSkuSet.contains(sku)) {
                iterator.remove()
            } else {
                distinctSkuSet.add(sku)
            }
        }
        /**
         * Both callbacks run synchronously on the calling thread, the SKU set first. An empty
         * input list still calls both callbacks, each with an empty value.
         */
        onSkuSet.invoke(distinctSkuSet)
        onFiltered.invoke(filtered)
    }

    /**
     * As a data class, two instances compare equal exactly when their errorCode values match. The
     * Exception is built without a message or cause.
     */
    data class InternalBillingException(val errorCode: Int) : Exception()

    /**
     * Sets up a billing session.
     *
     * @param logger Logger.
     * @param billingManager Internal billing manager.
     * @param purchasesUpdatedListener Called when purchases are updated.
     * @return Completable observable.
     */
    fun setupBillingSession(
        logger: Logger,
        billingManager: IBilling2Manager,
        stateSetupBilling: AtomicInteger,
        purchasesUpdatedListener: PurchasesUpdatedListener,
        invalidateUiState: () -> Unit,
        setBillingSession: (IBillingSession) -> Unit
    ): Completable {
        /**
         * defer creates the source afresh for each subscription. The io scheduler is used both for
         * subscribing and for the steps after it. onErrorResumeNext replaces an error with
         * whatever Maybe the handler returns, and ignoreElement turns the result into a
         * Completable that drops any emitted value.
         */
        return Maybe.defer(
            BillingViewModelUtilsSetupBillingSession1(
                stateSetupBilling,
                invalidateUiState,
                billingManager,
                purchasesUpdatedListener,
                setBillingSession
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .doOnSuccess(
                BillingViewModelUtilsSetupBillingSession2(
                    logger,
                    stateSetupBilling,
                    invalidateUiState
                )
            )
            .onErrorResumeNext(
                BillingViewModelUtilsSetupBillingSession3(
                    logger,
                    stateSetupBilling,
                    invalidateUiState
                )
            )
            .ignoreElement()
    }

    /**
     * Fetch SKU details for given product list.
     *
     * @param logger Logger.
     * @param billingManager Internal billing manager.
     * @param getBillingSession Related billing session.
     * @param getProductList Get related product list for current view model.
     * @param stateFetchSkuDetails Current lock state.
     * @param invalidateUiState Inform view that a state update has happened on view model.
     * @param onFetchSkuDetailsSuccess Fetched sku details was successful.
     * @param onFetchSkuDetailsFailed Fetched sku details was unsuccessful.
     *
     * @return Completable observable.
     */
    fun fetchSkuDetails(
        logger: Logger,
        billingManager: IBilling2Manager,
        getBillingSession: () -> IBillingSession?,
        getProductList: () -> List<Product>?,
        stateFetchSkuDetails: AtomicInteger,
        invalidateUiState: () -> Unit,
        onFetchSkuDetailsSuccess: (List<SkuDetails>) -> Unit,
        onFetchSkuDetailsFailed: (Throwable?) -> Unit
    ): Completable {
        // These holders are created once per call, not per subscription. If the returned
        // Completable is subscribed twice, both runs share the same holders.
        val billingSessionRef: AtomicReference<IBillingSession> = AtomicReference()
        val productListRef: AtomicReference<List<Product>> = AtomicReference()
        // In RxJava 2, when the callable returns null, the Maybe completes empty. The flatMap
        // steps are then skipped and the chain completes without calling the success consumer.
        return Maybe.fromCallable(
            FetchSkuDetailsSessionCheck(
                getBillingSession,
                getProductList,
                billingSessionRef,
                productListRef,
                stateFetchSkuDetails
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .flatMap(
                FetchSkuDetailsSessionReady(
                    invalidateUiState,
                    billingSessionRef
                )
            )
            .toObservable()
            .onErrorResumeNext(
                FetchSkuDetailsSessionError(
                    logger
                )
            )
            .materialize()
            .filter(
                FetchSkuDetailsSessionPredicate
            )
            .map(
                FetchSkuDetailsSessionTrueMapper
            )
            .firstElement()
            .flatMap(FetchSkuDetailsMapper(productListRef, billingManager, billingSessionRef))
            .doOnSuccess(
                FetchSkuDetailsSuccess(
                    logger,
                    onFetchSkuDetailsSuccess,
                    stateFetchSkuDetails,
                    invalidateUiState
                )
            )
            .onErrorResumeNext(
                FetchSkuDetailsErrorHandler(
                    logger,
                    onFetchSkuDetailsFailed,
                    stateFetchSkuDetails,
                    invalidateUiState
                )
            ).ignoreElement()
    }

    /**
     * Checks whether there are purchases that can be recovered.
     *
     * @param context Activity/Application context.
     * @param billingManager Internal billing manager.
     * @param logger Logger.
     * @param getBillingSession Related billing session.
     * @return Emits whether a recoverable purchase exists.
     */
    fun hasRecoverablePurchases(
        context: Context,
        billingManager: IBilling2Manager,
        logger: Logger,
        getBillingSession: () -> IBillingSession?
    ): Maybe<Boolean> {
        // Only subscribeOn is applied here, so a subscriber receives the result on whichever
        // thread the deferred source emits on.
        return Maybe.defer(RecoverablePurchasesCheck(getBillingSession, logger, billingManager, context))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Recovers purchases that were not processed completely.
     *
     * @param context Activity/Application context.
     * @param billingManager Internal billing manager.
     * @param logger Logger.
     * @param getBillingSession Related billing session.
     * @return Completable observable.
     */
    fun recoverPurchase(
        logger: Logger,
        context: Context,
        apiManager: IApi2Manager,
        userManager: IUserManager2,
        billingManager: IBilling2Manager,
        tracker: ITrackingManager,
        telemetryRepository: TelemetryRepository,
        getBillingSession: () -> IBillingSession?,
        allowRecovery: Boolean,
        stateRecoverPurchase: AtomicInteger,
        recoveryData: AtomicReference<DataEntry> = AtomicReference(),
        product: Product? = null,
        details: SkuDetails? = null,
        invalidateUiState: () -> Unit,
        onRecoverSuccess: () -> Unit,
        onRecoverComplete: () -> Unit,
        onRecoverFailed: (Throwable?) -> Unit
    ): Completable {
        // A single handler instance is created per call and passed into the recovery step.
        val recoverErrorHandler = RecoverPurchaseMessageHandler(logger)
        // merge subscribes to both Completables at once and completes only after both complete. If
        // either one errors, the merged Completable errors and the other is disposed. recoveryData
        // defaults to a new empty holder for each call unless the caller passes its own.
        return Completable.merge(
            listOf(
                (
                        // Load recoverable data
                        Completable.defer(BillingViewModelUtilsRecoverCompletable1(recoveryData,recoverErrorHandler, allowRecovery ,getBillingSession, userManager, stateRecoverPurchase, invalidateUiState, logger, billingManager,context, details, product, tracker, telemetryRepository, apiManager, onRecoverSuccess, onRecoverComplete, onRecoverFailed))
                ),
                (
                        // Acknowledge all owned purchases
                        acknowledgeOwnedPurchases(billingManager)
                )
            )
        )
    }

    /**
     * Launch billing flow by guarding the launch of the internal manager.
     *
     * @param billingManager Internal billing manager.
     * @param getBillingSession Related billing session.
     * @param getSkuDetails Get sku details of current view model.
     * @param stateBillingFlow Current lock state.
     * @param invalidateUiState Inform view that a state update has happened on view model.
     * @param onLaunchBillingFlowSuccess Launch was successful.
     * @param onLaunchBillingFlowFailed Launch was unsuccessful.
     * @return Completable observable.
     */
    fun launchBillingFlow(
        billingManager: IBilling2Manager,
        getBillingSession: () -> IBillingSession?,
        getSkuDetails: () -> SkuDetails?,
        stateBillingFlow: AtomicInteger,
        invalidateUiState: () -> Unit,
        onLaunchBillingFlowSuccess: () -> Unit,
        onLaunchBillingFlowFailed: (Throwable) -> Unit,
        activity: WeakReference<Activity>,
        logger: Logger
    ): Completable {
        // As in fetchSkuDetails, these holders carry the session and the SKU details from the
        // check step to the launch step, and they are shared across repeated subscriptions of the
        // returned Completable.
        val billingSessionRef: AtomicReference<IBillingSession> = AtomicReference()
        val skuDetailsRef: AtomicReference<SkuDetails> = AtomicReference()
        // materialize turns each onNext, onError and onComplete into a Notification item. The
        // filter and map then pick the notifications that let the chain go on, and firstElement
        // keeps only the first one. doAfterTerminate runs the reset after either completion or
        // error, but not when the subscriber disposes the chain.
        return Maybe.fromCallable(
            BillingFlowSessionCheck(
                getBillingSession,
                getSkuDetails,
                billingSessionRef,
                skuDetailsRef,
                activity,
                stateBillingFlow,
                invalidateUiState
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .flatMap(ReadySessionMapper(billingSessionRef))
            .toObservable()
            .onErrorResumeNext(
                BillingClientErrorHandler(
                    logger
                )
            )
            .materialize()
            .filter(TrueNotificationFilter)
            .map(AnyNotificationToTrue)
            .firstElement()
            .flatMapCompletable(
                LaunchBillingFlowMapper(
                    logger,
                    billingManager,
                    billingSessionRef,
                    activity,
                    skuDetailsRef
                )
            )
            .doOnComplete(LaunchSuccessAction(onLaunchBillingFlowSuccess))
            .doOnError(
                LaunchErrorConsumer(
                    logger,
                    onLaunchBillingFlowFailed
                )
            )
            .doAfterTerminate(
                LaunchResetAction(
                    stateBillingFlow,
                    invalidateUiState
                )
            )
    }

    /**
     * Uses the same fromCallable, flatMap, success and error-resume shape as fetchSkuDetails. The
     * error handler additionally receives the Context, and the group id and coupon go to the
     * mapper that builds the request.
     */
    fun fetchProductGroups(
        context: Context,
        apiManager: IApi2Manager,
        userManager: IUserManager2,
        dataAggregator: TrackingDataAggregator,
        stateFetchProductGroups: AtomicInteger,
        groupId: String,
        invalidateUiState: () -> Unit,
        onSuccess: (List<ProductGroup>) -> Unit,
        onError: (Throwable?) -> Unit,
        logger: Logger,
        coupon: String = ""
    ): Completable {
        // Filled by the callable and read by the mapper, so the token used in the request is the
        // one the callable stored for this run.
        val userInfoRef: AtomicReference<UserInfo?> = AtomicReference()
        val tokenRef: AtomicReference<OAuthToken?> = AtomicReference()
        return Maybe.fromCallable(
            FetchProductGroupsCallable(
                userManager,
                userInfoRef,
                tokenRef,
                stateFetchProductGroups,
                invalidateUiState
            )
        )
            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .flatMap(
                FetchProductGroupsMapper(
                    tokenRef,
                    dataAggregator,
                    apiManager,
                    groupId,
                    coupon
                )
            )
            .doOnSuccess(
                FetchProductGroupsSuccess(
                    stateFetchProductGroups,
                    invalidateUiState,
                    onSuccess
                )
            )
            .onErrorResumeNext(
                FetchProductGroupsErrorHandler(
                    context,
                    logger,
                    stateFetchProductGroups,
                    onError,
                    invalidateUiState
                )
            ).ignoreElement()
    }

    /**
     * Activates the purchase with the server, refreshes the user
     * and acknowledges all owned purchases.
     *
     * @param context Activity/Application context.
     * @return Completable observable.
     */
    fun activatePurchase(
        logger: Logger,
        context: Context,
        apiManager: IApi2Manager,
        userManager: IUserManager2,
        billingManager: IBilling2Manager,
        tracker: ITrackingManager,
        telemetryRepository: TelemetryRepository,
        productHelper: ProductHelper,
        getBillingSession: () -> IBillingSession?,
        getProduct: () -> Product?,
        getSkuDetails: () -> SkuDetails?,
        allowValidPopUp: Boolean,
        stateActivatePurchase: AtomicInteger,
        invalidateUiState: () -> Unit,
        onActivatePurchaseSuccess: () -> Unit,
        onActivatePurchaseFailed: (Throwable?) -> Unit,
        sendValidCoupon: AtomicReference<String>
    ): Completable {
        // Holders are typed as Any, so each step that reads one must cast the stored value back to
        // its real type.
        val userRef: AtomicReference<Any> = AtomicReference()
        val productRef: AtomicReference<Any> = AtomicReference()
        val sessionRef: AtomicReference<Any> = AtomicReference()
        val skuDetailsRef: AtomicReference<Any> = AtomicReference()
        val purchaseRef: AtomicReference<Any> = AtomicReference()
        // Acknowledging owned purchases is subscribed at the same moment as the activation chain,
        // so it does not wait for activation. An error in either part errors the merged
        // Completable. The activation chain reads the owned subscription purchases, finds the one
        // matching the stored SKU details, fetches conversion data, sends the purchase to the
        // server and logs the user in with the returned token. Its state is reset after it
        // terminates.
        return Completable.merge(
            listOf(
                (
                       acknowledgeOwnedPurchases(billingManager)
                ),
                (
                        Maybe.fromCallable(
                            BillingSessionReadyCallable(
                                userManager,
                                getBillingSession,
                                getSkuDetails,
                                getProduct,
                                userRef,
                                sessionRef,
                                skuDetailsRef,
                                productRef,
                                stateActivatePurchase,
                                invalidateUiState
                            )
                        )
                            .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                            .flatMap(BillingSessionReadyCheck(sessionRef))
                            .toObservable()
                            .onErrorResumeNext(
                                BillingSessionErrorLogger(
                                    logger
                                )
                            )
                            .materialize()
                            .filter(BillingSessionPredicate)
                            .map(
                                ActivatePurchaseSessionTrueMapper
                            )
                            .firstElement()
                            .flatMap(QueryOwnedSubsPurchases(billingManager, sessionRef))
                            .flatMap(MatchingPurchaseFinder(skuDetailsRef, purchaseRef, logger, productHelper))
                            .flatMap(ConversionDataFetcher(tracker))
                            .flatMap(
                                PurchaseTokenRecovery(
                                    purchaseRef,
                                    sendValidCoupon,
                                    context,
                                    telemetryRepository,
                                    tracker,
                                    logger,
                                    userRef,
                                    apiManager,
                                    allowValidPopUp
                                )
                            )
                            .flatMap(OAuthTokenLogin(userManager))
                            .doOnSuccess(
                                ActivationSuccessConsumer(
                                    onActivatePurchaseSuccess
                                )
                            )
                            .onErrorResumeNext(
                                ActivationErrorHandler(
                                    logger,
                                    onActivatePurchaseFailed
                                )
                            )
                            .doAfterTerminate(
                                ActivationResetAction(
                                    stateActivatePurchase,
                                    invalidateUiState
                                )
                            )
                            .ignoreElement().subscribeOn(Schedulers.io())
                )
            )
        )
    }

    /**
     * Acknowledge all owned purchases.
     *
     * @param billingManager Internal billing manager.
     * @return Completable observable.
     */
    fun acknowledgeOwnedPurchases(billingManager: IBilling2Manager): Completable {
        // defer runs the acknowledge step on each subscription, on the io scheduler.
        return Completable.defer(AcknowledgeOwnedPurchasesCall(billingManager))
            .subscribeOn(Schedulers.io())
    }

    /**
     * Is the purchase recoverable
     * for the given SKU details?
     */
    internal fun isPurchaseRecoverable(
        purchase: Purchase,
        details: SkuDetails,
        logger: Logger
    ): Boolean {
        // The branches are checked in order. A purchase whose first SKU differs from details.sku
        // is never recoverable. An auto-renewing one always is, with no time check. Any other
        // purchase depends on whether the current time falls within its billing period.
        return when {
            // Only the first SKU of the purchase is compared. An empty skus list gives null, which
            // fails the comparison whenever details.sku is non-null.
            purchase.skus.firstOrNull() != details.sku -> false
            purchase.isAutoRenewing -> true
            else -> isInBillingInterval(purchase, details, logger)
        }
    }

    /**
     * Is signature correct?
     */
    internal fun isPurchaseValid(
        logger: Logger,
        helper: ProductHelper,
        purchase: Purchase
    ): Boolean {
        // Any Throwable from the signature check, including Errors, is logged as a warning and
        // turned into false, so a failing check never propagates to the caller.
        return try {
            helper.verifyValidSignature(purchase.originalJson, purchase.signature)
        } catch (t: Throwable) {
            logger.warn.log(TAG, Throwables.getStackTraceString(t))
            false
        }
    }

    /**
     * Is current purchase is live?
     * Calculate it based on billing period of
     * the product.
     */
    internal fun isInBillingInterval(
        purchase: Purchase,
        details: SkuDetails,
        logger: Logger
    ): Boolean {
        // The purchase must have a first SKU equal to the details' SKU before its time is checked.
        // Otherwise it counts as outside the interval.
        return if (purchase.skus.firstOrNull() == null || purchase.skus.firstOrNull() != details.sku || details.sku == null) {
            false
        } else {
            val timePeriod = details.subscriptionPeriod
            // DateTime(long) uses the default time zone, and its toString includes the offset, so
            // the parsed start is the same instant as purchaseTime.
            val purchaseTimeDate = DateTime(purchase.purchaseTime)
            try {
                // The string is an ISO 8601 interval in start/period form, which Interval.parse
                // accepts. For example, a purchase made ten days ago with period P1M gives an
                // interval of one month starting at the purchase time, so containsNow returns
                // true. The same purchase made forty days ago returns false. The start is
                // inclusive and the end exclusive.
                val purchaseInterval = Interval.parse("$purchaseTimeDate/$timePeriod")
                purchaseInterval.containsNow()
            } catch (e: IllegalArgumentException) {
                // a) could be thrown by invalid period format
                logger.error.log(TAG, Throwables.getStackTraceString(e), e)
                // A period that cannot be parsed counts as inside the interval, so the caller
                // treats the purchase as live. The IllegalArgumentException catch must stay before
                // the Throwable catch, or it would never be reached.
                true
            } catch (t: Throwable) {
                logger.error.log(TAG, Throwables.getStackTraceString(t), t)
                // Any other failure counts as outside the interval, the opposite of the
                // parse-error case above.
                false
            }
        }
    }

    /**
     * Is current purchase is live?
     * Calculate it based on billing period of
     * the product.
     */
    internal fun isInBillingInterval(
        purchase: PurchaseHistoryRecord,
        details: SkuDetails,
        logger: Logger
    ): Boolean {
        // Same decision as the Purchase overload, applied to a history record's first SKU and
        // purchase time. The two are kept in step so that owned purchases and history records are
        // judged alike.
        return if (purchase.skus.firstOrNull() == null || purchase.skus.firstOrNull() != details.sku || details.sku == null) {
            false
        } else {
            val timePeriod = details.subscriptionPeriod
            val purchaseTimeDate = DateTime(purchase.purchaseTime)
            try {
                val purchaseInterval = Interval.parse("$purchaseTimeDate/$timePeriod")
                purchaseInterval.containsNow()
            } catch (e: IllegalArgumentException) {
                // a) could be thrown by invalid period format
                logger.error.log(TAG, Throwables.getStackTraceString(e), e)
                // As in the Purchase overload, an unparsable period counts as inside the interval.
                true
            } catch (t: Throwable) {
                logger.error.log(TAG, Throwables.getStackTraceString(t), t)
                // Other failures count as outside the interval.
                false
            }
        }
    }

    /**
     * Resolves to the simple class name, BillingViewModelUtils, and is used as the log tag
     * throughout this object.
     */
    internal val TAG: String = BillingViewModelUtils::class.java.simpleName
    /**
     * One second expressed in milliseconds, that is 1000.
     */
    internal val RECOVER_SLEEP_TIME = TimeUnit.SECONDS.toMillis(1)
}
