/*
 * Drives an upgrade screen: it loads a product list (from a list passed in, or from the server,
 * optionally under a coupon), fetches store prices from Google billing or Amazon, pairs the two
 * into the plans shown, and runs the purchase, receipt and recovery flows. Every async step
 * records its progress in its own AtomicInteger and then pushes a tick into refreshSignal. A
 * throttled io subscriber turns each tick into updateState, which derives the progress and button
 * codes that the view observes. View actions enter through eventRelay and are handled in
 * handleModelEvent, while commands back to the view leave through modelEvents. The lateinit
 * collaborators must be set before initialize, and the lifecycle observer that initialize
 * registers creates the subscriptions in onCreate.
 */
package de.quavera.dravelio.view.upgrade

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import com.amazon.device.iap.model.ProductDataResponse
import com.amazon.device.iap.model.PurchaseResponse
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import com.google.gson.Gson
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import dravelio.cgapi2.exceptions.ThrottlingException
import dravelio.cgapi2.util.CompatOauth
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.control.work.CgWorkManager
import de.quavera.dravelio.experiments.AppFunnelExperimentManager
import de.quavera.dravelio.helper.ProductHelper
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.utils.BillingViewModelUtils
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.tracking.TrackingDataAggregator
import de.quavera.dravelio.kibana.KibanaClient

class UpgradeViewModel : ViewModel() {

    /**
     * Keeps sendConversionEvent to a single send per ViewModel, even though onStart runs on every
     * start of each lifecycle this model is attached to.
     */
    private var conversionSent: Boolean = false

    /**
     * Collaborators are assigned from outside before initialize; reading one that was never set
     * throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var logger: Logger
    lateinit var userManager: IUserManager2
    lateinit var apiManager: IApi2Manager
    lateinit var billingManager: IBilling2Manager
    lateinit var productHelper: ProductHelper
    lateinit var stringHelper: StringHelper
    lateinit var tracker: ITrackingManager
    lateinit var notificationCenter: INotificationCenter
    lateinit var kibana: KibanaClient
    lateinit var dataAggregator: TrackingDataAggregator
    lateinit var cgWorkManager: CgWorkManager
    lateinit var gson: Gson
    lateinit var appFunnelExperiments: AppFunnelExperimentManager
    lateinit var mTelemetry: TelemetryRepository

    /**
     * Many io callbacks call onNext at the same time, so the subject is serialized. The Int
     * carried is never read; only the tick matters, and onCreate throttles ticks so updateState
     * runs at most once per 500 ms window, always with the latest tick.
     */
    private val refreshSignal: Subject<Int> = PublishSubject.create<Int>().toSerialized()

    /**
     * View actions pass through throttleFirst(200 ms): a second tap within 200 ms of one that got
     * through is dropped, so a double tap starts one purchase.
     */
    private val eventRelay: PublishSubject<ModelEvent> = PublishSubject.create()

    // State codes: -1 idle, -2 running, -3 failed, 1 done; other values are specific results
    private val recoveryState: AtomicInteger = AtomicInteger(-1)

    private val billingSessionState: AtomicInteger = AtomicInteger(-1)

    /**
     * -1 means no purchase is claimed and -2 means a click claimed one. Only the compareAndSet(-1,
     * -2) in internalOnClickPurchase can claim it. It is released by the purchases listener, by
     * onAmazonPurchaseResponse, and wherever pendingPurchase turns out to be null.
     */
    private val pendingPurchaseState: AtomicInteger = AtomicInteger(-1)

    /**
     * The purchases listener sets 5 on a billing ERROR, which updateState turns into button 8
     * until setRecoverableState resets it.
     */
    private val billingFlowState: AtomicInteger = AtomicInteger(-1)

    private val purchaseFlowState: AtomicInteger = AtomicInteger(-1)

    /**
     * 1 means loaded and 8 means the product map came out empty. Other codes come from the fetch
     * helper and are mapped to button codes in updateState.
     */
    private val productLoadState: AtomicInteger = AtomicInteger(-1)

    private val skuDetailsState: AtomicInteger = AtomicInteger(-1)

    /**
     * determinePromotedPlan only runs while this is -1, so callers must set it back to -1 before
     * they ask for a new plan (applyCouponCode, setRecoverableState).
     */
    private val promotedPlanState: AtomicInteger = AtomicInteger(-1)

    /**
     * Starts at 1, not -1. updateState only checks this field for -2, which
     * onAmazonPurchaseResponse sets while a receipt upload is in flight.
     */
    private val receiptState: AtomicInteger = AtomicInteger(1)

    /**
     * Handed to recoverPurchase. updateState turns its values 3 to 8 into error buttons, turns 7
     * into button 6, and treats -2 as running.
     */
    private val resetState: AtomicInteger = AtomicInteger(-1)

    private val recoveryRef: AtomicReference<BillingViewModelUtils.DataEntry> =
        AtomicReference<BillingViewModelUtils.DataEntry>()

    /**
     * Holds the product and store details chosen when a purchase click was accepted.
     * launchBillingFlow, internalProcessPurchase, onRecoverPurchase and onAmazonPurchaseResponse
     * read it; it is cleared after an activation, after a recovery, and after any billing result
     * other than ERROR or ITEM_ALREADY_OWNED.
     */
    private val pendingPurchase: AtomicReference<Pair<Product, BaseSkuDetails>?> =
        AtomicReference<Pair<Product, BaseSkuDetails>?>()

    /**
     * One-shot commands to the view, starting at 0. The model emits 1 after a finished purchase,
     * recovery or receipt, 2 after an accepted purchase click, 3 from requestRecovery and 4 from
     * requestProductSelection; the view calls resetEvent to return the value to 0.
     */
    private val modelEvents: MutableLiveData<ModelEvent> =
        MutableLiveData<ModelEvent>().also { setValueCompat(it, ModelEvent(0)) }

    fun getModelEventsLive(): LiveData<ModelEvent> = modelEvents

    /**
     * 1 while any tracked step is running (-2), 0 otherwise; updateState writes it only when the
     * value changes.
     */
    private val progressLive: MutableLiveData<Int> = MutableLiveData<Int>()

    fun getProgressLive(): LiveData<Int> = progressLive

    /**
     * 0 means not throttled, 1 means loading was throttled and 2 means a purchase was throttled.
     * Timers in the throttle handlers return it to 0 once retryAfter has passed.
     */
    private val throttleState: MutableLiveData<Int> = MutableLiveData<Int>(0)

    fun getThrottleStateLive(): LiveData<Int> = throttleState

    private val loadingState: LiveData<Boolean> = MediatorLiveData<Boolean>().also { mediator ->
        mediator.addSource(progressLive) { progress ->
            val loading = when (progress) {
                0 -> false
                1 -> true
                else -> return@addSource
            }
            setValueCompat(mediator, loading)
        }
        setValueCompat(mediator, false)
    }

    /**
     * Button codes computed by updateState; the mapping from step states to codes is there.
     */
    private val buttonState: MutableLiveData<Int> = MutableLiveData<Int>()

    fun getButtonStateLive(): LiveData<Int> = buttonState

    private val dialogState: MutableLiveData<Boolean> =
        MutableLiveData<Boolean>().also { setValueCompat(it, false) }

    fun getDialogStateLive(): MutableLiveData<Boolean> = dialogState

    /**
     * Non-null only while a coupon actually changed the product set. It is passed to
     * activatePurchase with the purchase.
     */
    private val couponCodeRef: AtomicReference<String> = AtomicReference<String>()

    /**
     * State 1 means no coupon, 2 means a coupon was entered but had no effect or failed, and 3
     * means a coupon was applied. applyCouponCode sets 3 right away, and onProductGroupsLoaded
     * settles the final state.
     */
    private val couponState: MutableLiveData<CouponState> =
        MutableLiveData<CouponState>().also { setValueCompat(it, CouponState(1, "")) }

    fun getCouponState(): LiveData<CouponState> = couponState

    // Internal data references
    private val sessionRef: AtomicReference<IBillingSession?> =
        AtomicReference<IBillingSession?>()
    private val groupIdRef: AtomicReference<String?> = AtomicReference<String?>()
    /**
     * The product list from initialize. It is used instead of a server fetch only when no coupon
     * is given.
     */
    private val productsRef: AtomicReference<List<Product>?> =
        AtomicReference<List<Product>?>()
    /**
     * Base products keyed by googleProductId, never replaced by a coupon result;
     * onProductGroupsLoaded compares new results against it.
     */
    private val productMapRef: AtomicReference<Map<String, Product>?> =
        AtomicReference<Map<String, Product>?>()
    /**
     * The products currently in effect: either the base set or the set a coupon unlocked. SKU
     * details and the plan are built from this map.
     */
    private val couponProductMap: AtomicReference<Map<String, Product>?> =
        AtomicReference<Map<String, Product>?>()
    /**
     * Store details keyed by store SKU. determinePromotedPlan matches them to products through
     * googleProductId.
     */
    private val skuDetailsMapRef: AtomicReference<ConcurrentHashMap<String, BaseSkuDetails>?> =
        AtomicReference<ConcurrentHashMap<String, BaseSkuDetails>?>()

    /**
     * The plan the user has currently chosen. determinePromotedPlan starts it at the promoted
     * pair, and internalOnClickProduct replaces it.
     */
    private val selectedProduct: MutableLiveData<Pair<Product, BaseSkuDetails>> =
        MutableLiveData<Pair<Product, BaseSkuDetails>>()
    private val selectedProductLive: LiveData<Pair<Product, BaseSkuDetails>> =
        this.selectedProduct

    fun getSelectedProductLive(): LiveData<Pair<Product, BaseSkuDetails>> = selectedProductLive

    /**
     * determinePromotedPlan stores here the matched pair with the fewest months.
     */
    private val promotedProduct: MutableLiveData<Pair<Product, BaseSkuDetails>> =
        MutableLiveData<Pair<Product, BaseSkuDetails>>()
    private val promotedProductLive: LiveData<Pair<Product, BaseSkuDetails>> =
        this.promotedProduct

    fun getPromotedProductLive(): LiveData<Pair<Product, BaseSkuDetails>> = promotedProductLive

    /**
     * determinePromotedPlan stores here the matched pair with the most months.
     */
    private val secondaryProduct: MutableLiveData<Pair<Product, BaseSkuDetails>> =
        MutableLiveData<Pair<Product, BaseSkuDetails>>()
    private val secondaryProductLive: LiveData<Pair<Product, BaseSkuDetails>> =
        this.secondaryProduct
    /**
     * The display order of matched pairs, with the promoted pair placed in the middle.
     */
    private val mLiveProductList: MutableLiveData<List<Pair<Product, BaseSkuDetails>>> =
        MutableLiveData<List<Pair<Product, BaseSkuDetails>>>()

    /**
     * Backing cache: index -> LiveData
     * We cache the derived LiveData to avoid recreating it on each call.
     */
    private val productLiveByIndex: ConcurrentHashMap<Int, LiveData<Pair<Product, BaseSkuDetails>>> =
        ConcurrentHashMap<Int, LiveData<Pair<Product, BaseSkuDetails>>>()

    /**
     * Null while no list has been set; otherwise the number of pairs.
     */
    private val productListSizeLive: LiveData<Int?> =
        mLiveProductList.map { list -> list?.size }

    fun getProductListSizeLive(): LiveData<Int?> = productListSizeLive

    /**
     * Emits true when the pair at index has the same productId as the selected pair. It emits
     * nothing until both sides have a value, and after that only when the result changes. Example:
     * list [1m, 12m, 6m] with 12m selected gives true for index 1; selecting 6m then flips index 1
     * to false and index 2 to true.
     */
    fun observePrimaryProductLive(index: Int): LiveData<Boolean> {
        val mediator = MediatorLiveData<Boolean>()
        val productLive = getPrimaryProductObserver(index)
        val selectedLive = selectedProductLive
        fun update(pair: Pair<Product, BaseSkuDetails>, other: Pair<Product, BaseSkuDetails>) {
            val matches = pair.second.productId == other.second.productId
            if (matches != mediator.value) {
                setValueCompat(mediator, matches)
            }
        }
        mediator.addSource(productLive) { pair ->
            val other = selectedLive.value
            if (pair != null && other != null) {
                update(pair, other)
            }
        }
        mediator.addSource(selectedLive) { other ->
            val pair = productLive.value
            if (pair != null && other != null) {
                update(pair, other)
            }
        }
        return mediator
    }

    /**
     * Same as observePrimaryProductLive, but compares against secondaryProduct, the pair with the
     * most months, instead of the selection.
     */
    fun observeSecondaryProductLive(index: Int): LiveData<Boolean> {
        val mediator = MediatorLiveData<Boolean>()
        val productLive = getPrimaryProductObserver(index)
        val secondaryLive = secondaryProductLive
        fun update(pair: Pair<Product, BaseSkuDetails>, other: Pair<Product, BaseSkuDetails>) {
            val matches = pair.second.productId == other.second.productId
            if (matches != mediator.value) {
                setValueCompat(mediator, matches)
            }
        }
        mediator.addSource(productLive) { pair ->
            val other = secondaryLive.value
            if (pair != null && other != null) {
                update(pair, other)
            }
        }
        mediator.addSource(secondaryLive) { other ->
            val pair = productLive.value
            if (pair != null && other != null) {
                update(pair, other)
            }
        }
        return mediator
    }

    /**
     * retryAfter from the last throttled load, in the same epoch milliseconds the timer compares
     * with System.currentTimeMillis.
     */
    var lockoutUntilMillis: Long = 0
        private set

    /**
     * retryAfter from the last throttled purchase activation.
     */
    var retryUntilMillis: Long = 0
        private set

    /**
     * initialize adds this observer on every call. An observer added to a lifecycle that is
     * already past creation still receives onCreate, so a new owner subscribes again.
     */
    private val lifeCycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            logger.info.log(TAG, "onCreate")
            // Subscription errors are swallowed, so one failing updateState ends the refresh
            // stream until the next onCreate.
            disposables.add(
                refreshSignal
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .throttleLatest(500L, TimeUnit.MILLISECONDS)
                    .subscribe(refreshConsumer, { })
            )
            disposables.add(
                eventRelay
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .throttleFirst(200L, TimeUnit.MILLISECONDS)
                    .subscribe({ event -> handleModelEvent(event) }, { })
            )
            // Amazon product data and purchase results arrive on these streams rather than through
            // the Google listener.
            disposables.add(
                AmazonIapHelper.productDataResponses()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response -> onAmazonProductData(response) }, { t ->
                        logger.error.logException(TAG, t)
                    })
            )
            disposables.add(
                AmazonIapHelper.purchaseResponses()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ response -> onAmazonPurchaseResponse(response) }, { t ->
                        logger.error.logException(TAG, t)
                    })
            )
        }

        // Clears every disposable, including in-flight loads, recovery and receipt uploads, not
        // only the subscriptions made in onCreate.
        override fun onDestroy(owner: LifecycleOwner) {
            logger.info.log(TAG, "onDestroy")
            disposables.clear()
        }

        override fun onPause(owner: LifecycleOwner) {
            logger.info.log(TAG, "onPause")
        }

        override fun onResume(owner: LifecycleOwner) {
            logger.info.log(TAG, "onResume")
        }

        override fun onStart(owner: LifecycleOwner) {
            logger.info.log(TAG, "onStart")
            sendConversionEvent()
        }

        override fun onStop(owner: LifecycleOwner) {
            logger.info.log(TAG, "onStop")
        }
    }

    private val refreshConsumer: Consumer<Int> = Consumer { updateState() }

    /**
     * Google billing results go through one deferred Completable on io, and pendingPurchaseState
     * returns to -1 only after the chosen branch completes.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener = PurchasesUpdatedListener { result, _ ->
        disposables.add(
            Completable.defer {
                val responseCode = result.responseCode
                // The name only feeds the log line below; routing uses the numeric code.
                val responseName = when (responseCode) {
                    -2 -> "FEATURE_NOT_SUPPORTED"
                    -1 -> "SERVICE_DISCONNECTED"
                    0 -> "OK"
                    1 -> "USER_CANCELED"
                    2 -> "SERVICE_UNAVAILABLE"
                    3 -> "BILLING_UNAVAILABLE"
                    4 -> "ITEM_UNAVAILABLE"
                    5 -> "DEVELOPER_ERROR"
                    6 -> "ERROR"
                    7 -> "ITEM_ALREADY_OWNED"
                    8 -> "ITEM_NOT_OWNED"
                    else -> "<unknown>"
                }
                logger.debug.log(TAG, "purchases updated listener (response: $responseName)")
                // OK (0) activates the pending purchase. ERROR (6) marks the billing flow failed,
                // which gives button 8. ITEM_ALREADY_OWNED (7) offers recovery, which gives button
                // 2, unless the user rejected recovery (4). Any other code just drops the pending
                // pair.
                when (responseCode) {
                    0 -> internalProcessPurchase(false).doOnComplete { pendingPurchase.set(null) }
                    6 -> Completable.fromAction {
                        billingFlowState.set(5)
                        refreshSignal.onNext(0)
                    }
                    7 -> Completable.fromAction {
                        if (recoveryState.get() != 4) {
                            recoveryState.set(2)
                        }
                        refreshSignal.onNext(0)
                    }
                    else -> Completable.complete().doOnComplete { pendingPurchase.set(null) }
                }.doOnComplete { pendingPurchaseState.set(-1) }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    /**
     * The stop call is added only after clear, so this clear cannot dispose it.
     */
    override fun onCleared() {
        disposables.clear()
        val session = sessionRef.get()
        if (session != null) {
            disposables.add(
                session.stopSession()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ }, { })
            )
        }
    }

    /**
     * The one-time load and the stored arguments apply only on the first call. Each call still
     * attaches the lifecycle observer, so a recreated screen can pass its new lifecycle and keep
     * the loaded state.
     */
    @SuppressLint("CheckResult")
    fun initialize(
        lifecycle: Lifecycle,
        groupId: String?,
        products: List<Product>?,
        conversionSource: ConversionSource?
    ) {
        if (!started) {
            started = true
            this.conversionSource = conversionSource
            groupIdRef.set(groupId)
            productsRef.set(products)
            if (conversionSource != null) {
                mTelemetry.setConversionSource(conversionSource.value())
            }
            loadInitialData()
        }
        lifecycle.addObserver(this.lifeCycleObserver)
    }

    /**
     * A purchase (2) needs both product and details, or it is dropped. Selection (4) with either
     * part null clears the choice. Unknown ids are ignored.
     */
    private fun handleModelEvent(event: ModelEvent) {
        when (event.modelId) {
            2 -> {
                val product = event.product
                val skuDetails = event.skuDetails
                if (product != null && skuDetails != null) {
                    internalOnClickPurchase(product, skuDetails)
                }
            }
            3 -> internalRecoverPurchase(event.product, event.skuDetails, event.reset)
            4 -> internalOnClickProduct(event.product, event.skuDetails)
            5 -> showDialog()
        }
    }

    /**
     * The session start and its recoverable-purchase check run alongside product loading. SKU
     * details need both the session and the products, so they wait for the merge; the plan is
     * picked last. An error in any step is logged and skips every later step.
     */
    private fun loadInitialData() {
        disposables.add(
            Completable.merge(
                listOf(
                    internalStartBillingSession().andThen(internalHasRecoverablePurchase()),
                    internalLoadProducts("")
                )
            )
                .andThen(internalLoadSkuDetails())
                .andThen(determinePromotedPlan())
                .doOnError { t -> logger.error.logException(TAG, t) }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    /**
     * Rebuilds the plans from couponProductMap and skuDetailsMapRef. The selection and promoted
     * values are cleared first, so the view never shows pairs from an older product set.
     */
    private fun determinePromotedPlan(): Completable {
        return Completable.defer {
            logger.info.log(TAG, "determining promoted plan")
            if (!promotedPlanState.compareAndSet(-1, -2)) {
                return@defer Completable.complete()
            }
            refreshSignal.onNext(0)
            setValueCompat(selectedProduct, null)
            setValueCompat(promotedProduct, null)
            val products = couponProductMap.get()?.values?.toList() ?: emptyList()
            val skuDetailsList = skuDetailsMapRef.get()?.values?.toList() ?: emptyList()
            if (products.isNotEmpty() && skuDetailsList.isNotEmpty()) {
                val pairs = ArrayList<Pair<Product, BaseSkuDetails>>()
                for (product in products) {
                    val skuDetails = skuDetailsList.firstOrNull {
                        it.productId != null && it.productId == getProductId(product)
                    }
                    val pair = if (skuDetails != null) Pair(product, skuDetails) else null
                    if (pair != null) {
                        pairs.add(pair)
                    }
                }
                // Promoted is the first pair whose plan promo is nonzero; otherwise it is the pair
                // with the most months. Example: 1, 6 and 12 months with no promo gives 12; the
                // other pairs [1, 6] get it inserted at index 2 / 2 = 1, giving [1, 12, 6].
                var promoted: Pair<Product, BaseSkuDetails>? = pairs.firstOrNull { pair ->
                    pair.first.plan?.promo?.let { promo -> promo.toInt() != 0 } == true
                }
                val fallback = pairs.sortedWith(compareByDescending { it.first.months }).getOrNull(0)
                if (promoted == null) {
                    promoted = fallback
                }
                // Chosen by fewest months, not by price. The sort is stable, so ties keep the
                // first pair in map order.
                val cheapest = pairs.sortedWith(compareBy { it.first.months }).getOrNull(0)
                // Reached only when no product matched any store details, because fallback exists
                // whenever pairs is non-empty. updateState shows -3 as button 9.
                if (promoted == null) {
                    promotedPlanState.set(-3)
                    refreshSignal.onNext(0)
                    return@defer Completable.complete()
                }
                val productList = ArrayList<Pair<Product, BaseSkuDetails>>()
                productList.addAll(pairs.filter { it.second.productId != promoted.second.productId })
                // the promoted product is placed in the middle of the list
                productList.add(productList.size / 2, promoted)
                setValueCompat(selectedProduct, promoted)
                setValueCompat(promotedProduct, cheapest)
                setValueCompat(secondaryProduct, fallback)
                setValueCompat(mLiveProductList, productList)
                promotedPlanState.set(1)
                refreshSignal.onNext(0)
                return@defer Completable.complete()
            }
            // An empty product map or an empty details map also ends in -3.
            promotedPlanState.set(-3)
            refreshSignal.onNext(0)
            Completable.complete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    /**
     * With a blank coupon and a list from initialize, the map is built locally and no request is
     * made. Otherwise the group from initialize, or the fixed default, is fetched with the coupon.
     * A failed fetch records any throttling and drops the coupon back to state 1.
     */
    private fun internalLoadProducts(coupon: String): Completable {
        val defaultGroupId: String? = "cg_android_all_7.1"
        if (defaultGroupId != null) {
            val products = productsRef.get()
            val completable: Completable
            if (coupon.isBlank() && !products.isNullOrEmpty()) {
                completable = Completable.fromAction {
                    val group = ProductGroup("", null, products, 0)
                    val map = LinkedHashMap<String, Product>()
                    for (product in group.products.orEmpty()) {
                        val productId = getProductId(product)
                        // Products with a blank id are skipped, and for duplicate ids the first
                        // product wins, so the map keeps the list order.
                        if (!productId.isNullOrBlank() && !map.containsKey(productId)) {
                            map[productId] = product
                        }
                    }
                    productMapRef.set(map)
                    couponProductMap.set(map)
                    // 8 becomes button 14 in updateState.
                    productLoadState.set(if (map.isEmpty()) 8 else 1)
                    refreshSignal.onNext(0)
                }
            } else {
                completable = BillingViewModelUtils.fetchProductGroups(
                    context,
                    apiManager,
                    userManager,
                    dataAggregator,
                    productLoadState,
                    groupIdRef.get() ?: defaultGroupId,
                    { refreshSignal.onNext(0) },
                    { list: List<ProductGroup> -> onProductGroupsLoaded(list, coupon) },
                    { t: Throwable? ->
                        logger.error.logWithException(TAG, ThrowableFormatter.format(t), t)
                        handleLoadThrottle(t)
                        couponCodeRef.set(null)
                        setValueCompat(couponState, CouponState(1, ""))
                    },
                    logger,
                    coupon
                )
            }
            return completable
        }
        return Completable.fromAction { }
    }

    /**
     * Only the first returned group is used. A coupon counts only if its product id set differs
     * from the base map. Example: base {a, b}; a coupon that returns {a, b} gives state 2 and
     * keeps the base products, while one that returns {c, d} gives state 3, switches to {c, d} and
     * sends a coupon event.
     */
    private fun onProductGroupsLoaded(list: List<ProductGroup>, coupon: String) {
        val oldMap: Map<String, Product> = productMapRef.get() ?: emptyMap()
        val newMap = LinkedHashMap<String, Product>()
        val group = list.getOrNull(0)
        if (group != null) {
            for (product in group.products.orEmpty()) {
                val productId = getProductId(product)
                if (!productId.isNullOrBlank() && !newMap.containsKey(productId)) {
                    newMap[productId] = product
                }
            }
        }
        val oldIds = oldMap.values.mapNotNull { getProductId(it) }.toSet()
        val newIds = newMap.values.mapNotNull { getProductId(it) }.toSet()
        val hasProducts = newMap.isNotEmpty()
        val hasCoupon = !coupon.isBlank()
        if (hasProducts && !hasCoupon) {
            productMapRef.set(newMap)
            couponProductMap.set(newMap)
            couponCodeRef.set(null)
            setValueCompat(couponState, CouponState(1, ""))
        } else if (hasProducts && hasCoupon) {
            if (oldIds != newIds) {
                disposables.add(
                    kibana.send(KibanaEventFactory.createCouponEvent(coupon)).subscribe({ }, { })
                )
                couponProductMap.set(newMap)
                couponCodeRef.set(coupon)
                setValueCompat(couponState, CouponState(3, coupon))
            } else {
                couponProductMap.set(oldMap)
                couponCodeRef.set(null)
                setValueCompat(couponState, CouponState(2, coupon))
            }
        } else if (!hasProducts && !hasCoupon) {
            // A plain load that returned nothing marks products as empty, which gives button 14.
            productLoadState.set(8)
            couponProductMap.set(oldMap)
            couponCodeRef.set(null)
            setValueCompat(couponState, CouponState(1, ""))
        } else if (!hasProducts && hasCoupon) {
            couponProductMap.set(oldMap)
            couponCodeRef.set(null)
            setValueCompat(couponState, CouponState(2, coupon))
        }
    }

    /**
     * The product list is read through a lambda, so the helper sees couponProductMap as it is when
     * the fetch runs, not when this Completable is built. Each details entry gets its months from
     * the product with the same id.
     */
    private fun internalLoadSkuDetails(): Completable {
        return BillingViewModelUtils.fetchSkuDetails(
            logger,
            billingManager,
            { sessionRef.get() },
            { couponProductMap.get()?.values?.toList() ?: emptyList() },
            skuDetailsState,
            { refreshSignal.onNext(0) },
            { skuList: List<SkuDetails> ->
                val map = ConcurrentHashMap<String, BaseSkuDetails>()
                map.putAll(skuList.map { details ->
                    Pair(
                        details.sku,
                        GoogleSkuDetails(details, couponProductMap.get()?.get(details.sku)?.months, stringHelper)
                    )
                })
                skuDetailsMapRef.set(map)
            },
            { t: Throwable? -> logger.error.logException(TAG, t) }
        )
    }

    /**
     * A found purchase sets recovery to 2 and none sets -1. An empty result also resets to -1.
     * State 4 (recovery rejected) is never overwritten.
     */
    private fun internalHasRecoverablePurchase(): Completable {
        return BillingViewModelUtils.hasRecoverablePurchases(context, billingManager, logger, { sessionRef.get() })
            .doOnSuccess { hasRecoverable ->
                if (recoveryState.get() != 4) {
                    recoveryState.set(if (hasRecoverable) 2 else -1)
                }
            }
            .doOnComplete {
                if (recoveryState.get() != 4) {
                    recoveryState.set(-1)
                }
            }
            .ignoreElement()
    }

    /**
     * Purchase clicks do nothing unless initialize received a conversion source. Only one click
     * can claim the pending slot. ModelEvent(2) tells the view a purchase is pending;
     * launchBillingFlow later reads the stored pair.
     */
    private fun internalOnClickPurchase(product: Product, skuDetails: BaseSkuDetails) {
        if (conversionSource == null) {
            return
        }
        disposables.add(
            kibana.send(KibanaEventFactory.createConversionClickEvent(conversionSource?.value() ?: ""))
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        )
        if (pendingPurchaseState.compareAndSet(-1, -2)) {
            pendingPurchase.set(Pair(product, skuDetails))
            setValueCompat(modelEvents, ModelEvent(2))
        }
    }

    private fun internalOnClickProduct(product: Product?, skuDetails: BaseSkuDetails?) {
        logger.info.log(TAG, "internalOnClickProduct")
        if (product != null && skuDetails != null) {
            setValueCompat(selectedProduct, Pair(product, skuDetails))
        } else {
            setValueCompat(selectedProduct, null)
        }
    }

    /**
     * Recovery is skipped without a billing service. Only Google details are passed to the helper;
     * for any other details both product and details go as null. On success the pending pair is
     * dropped, ModelEvent(1) is emitted once and a user reload is scheduled. On failure recovery
     * becomes 3 unless it was rejected.
     */
    private fun internalRecoverPurchase(product: Product?, skuDetails: BaseSkuDetails?, isReset: Boolean) {
        if (!billingManager.hasBillingService()) {
            return
        }
        val recoverProduct: Product?
        val details: SkuDetails?
        if (skuDetails is GoogleSkuDetails) {
            details = skuDetails.skuDetails
            recoverProduct = product
        } else {
            recoverProduct = null
            details = null
        }
        resetState.set(-1)
        disposables.add(
            BillingViewModelUtils.recoverPurchase(
                logger,
                context,
                apiManager,
                userManager,
                billingManager,
                tracker,
                mTelemetry,
                { sessionRef.get() },
                isReset,
                resetState,
                recoveryRef,
                recoverProduct,
                details,
                { refreshSignal.onNext(0) },
                {
                    pendingPurchase.set(null)
                    resetState.set(-1)
                    val event = modelEvents.value
                    if (!(event != null && event.modelId == 1)) {
                        setValueCompat(modelEvents, ModelEvent(1))
                    }
                    cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
                },
                {
                    pendingPurchase.set(null)
                    resetState.set(-1)
                    if (recoveryState.get() != 4) {
                        recoveryState.set(3)
                    }
                    refreshSignal.onNext(0)
                },
                { _: Throwable? -> refreshSignal.onNext(0) }
            ).subscribe({ }, { })
        )
    }

    private fun showDialog() {
        setValueCompat(dialogState, true)
    }

    fun dismissDialog() {
        setValueCompat(dialogState, false)
    }

    private fun resetThrottle() {
        setValueCompat(throttleState, 0)
    }

    /**
     * The timer waits until retryAfter, clamped at 0: a retryAfter 30 000 ms ahead clears the
     * throttle after 30 s, and one already past clears it at once. It clears only if the state is
     * still 2, so a load throttle set in the meantime stays.
     */
    @SuppressLint("CheckResult")
    private fun handlePurchaseThrottle(t: Throwable) {
        if (t is ThrottlingException) {
            retryUntilMillis = t.retryAfter
            setValueCompat(throttleState, 2)
            Completable.timer(
                Math.max(0L, t.retryAfter - System.currentTimeMillis()),
                TimeUnit.MILLISECONDS
            )
                .doOnComplete {
                    if (throttleState.value == 2) {
                        resetThrottle()
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        }
    }

    /**
     * Same as handlePurchaseThrottle, but for loading, with state 1 and lockoutUntilMillis.
     */
    @SuppressLint("CheckResult")
    private fun handleLoadThrottle(t: Throwable?) {
        if (t is ThrottlingException) {
            lockoutUntilMillis = t.retryAfter
            setValueCompat(throttleState, 1)
            Completable.timer(
                Math.max(0L, t.retryAfter - System.currentTimeMillis()),
                TimeUnit.MILLISECONDS
            )
                .doOnComplete {
                    if (throttleState.value == 1) {
                        resetThrottle()
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({ }, { })
        }
    }

    /**
     * The session is stored through the callback, and Google purchase results reach
     * purchasesUpdatedListener.
     */
    private fun internalStartBillingSession(): Completable {
        return BillingViewModelUtils.setupBillingSession(
            logger,
            billingManager,
            billingSessionState,
            purchasesUpdatedListener,
            { refreshSignal.onNext(0) },
            { session: IBillingSession -> sessionRef.set(session) }
        )
    }

    /**
     * Called from onStart; it expects conversionSource to have been set by initialize.
     */
    private fun sendConversionEvent() {
        if (!conversionSent) {
            conversionSent = true
            disposables.add(
                kibana.send(KibanaEventFactory.createConversionEvent(conversionSource!!.value()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ }, { })
            )
        }
    }

    /**
     * Skips writes that would not change the value, so observers are not woken on every refresh
     * tick.
     */
    private fun setIfChanged(live: MutableLiveData<Int>, value: Int) {
        if (live.value != value) {
            setValueCompat(live, value)
        }
    }

    /**
     * Maps the step states to progress and button codes. Checks run in priority order and stop at
     * the first match. Example: session, SKU details, products and plan all at 1 give progress 0
     * and button 5; the same with SKU details at -2 gives progress 1 and button 1.
     */
    private fun updateState() {
        val recovery = recoveryState.get()
        val session = billingSessionState.get()
        val skuDetails = skuDetailsState.get()
        val productLoad = productLoadState.get()
        val promotedPlan = promotedPlanState.get()
        val receipt = receiptState.get()
        val billingFlow = billingFlowState.get()
        val purchaseFlow = purchaseFlowState.get()
        val reset = resetState.get()
        val anyRunning: (Boolean, Int) -> Boolean = { acc, state -> acc || state == -2 }
        // A session state of 9 or 10 overrides everything and gives button 7.
        if (listOf(9, 10).contains(session)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 7)
            return
        }
        if (promotedPlan == -3) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 9)
            return
        }
        // Error codes in the reset, product or SKU states map as 3→10, 4→11, 5→12, 6→13 and 8→14,
        // and the lowest code present wins. Of the product codes checked next, only 7, 9 and 10
        // still reach button 9.
        if (listOf(reset, productLoad, skuDetails).contains(3)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 10)
            return
        }
        if (listOf(reset, productLoad, skuDetails).contains(4)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 11)
            return
        }
        if (listOf(reset, productLoad, skuDetails).contains(5)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 12)
            return
        }
        if (listOf(reset, productLoad, skuDetails).contains(6)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 13)
            return
        }
        if (listOf(reset, productLoad, skuDetails).contains(8)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 14)
            return
        }
        if (listOf(3, 4, 5, 6, 7, 8, 9, 10).contains(productLoad)) {
            setIfChanged(progressLive, 0)
            setIfChanged(buttonState, 9)
            return
        }
        // Progress shows while any step is running (-2).
        if (purchaseFlow != -2 && promotedPlan != -2 && receipt != -2 && reset != -2 &&
            !listOf(session, skuDetails, productLoad).fold(false, anyRunning)
        ) {
            setIfChanged(progressLive, 0)
        } else {
            setIfChanged(progressLive, 1)
        }
        // No button is offered (-1) while any of the session, SKU or product states is 2.
        if (promotedPlan != -3 && !listOf(session, skuDetails, productLoad).contains(2)) {
            // The billing error (8), the reset state 7 (6), an available recovery (2) and a failed
            // recovery (3) take precedence over the purchase buttons.
            if (billingFlow == 5) {
                setIfChanged(buttonState, 8)
                return
            }
            if (reset == 7) {
                setIfChanged(buttonState, 6)
                return
            }
            if (recovery == 2) {
                setIfChanged(buttonState, 2)
                return
            }
            if (recovery == 3) {
                setIfChanged(buttonState, 3)
                return
            }
            // Button 5 needs a finished plan and all three of session, SKU details and products at
            // exactly 1. Every other case falls back to button 1.
            if (promotedPlan != -1 && promotedPlan != -2) {
                if (!listOf(session, skuDetails, productLoad).fold(false, anyRunning)) {
                    if (promotedPlan == 1) {
                        if (listOf(session, skuDetails, productLoad).fold(true, allEqual(1))) {
                            setIfChanged(buttonState, 5)
                            return
                        }
                    }
                    setIfChanged(buttonState, 1)
                    return
                }
            }
            setIfChanged(buttonState, 1)
            return
        }
        setIfChanged(buttonState, -1)
    }

    /**
     * Folded from true, the result stays true only if every item equals value: fold(true,
     * allEqual(1)) over [1, 1, 1] is true, over [1, -2, 1] false.
     */
    private fun <T> allEqual(value: T): (Boolean, T) -> Boolean {
        return { acc, item -> acc && value == item }
    }

    /**
     * setValue works only on the main thread, so other threads post instead. A posted value
     * reaches the LiveData later, and several posts made before the main thread runs collapse into
     * the last one.
     */
    private fun <T> setValueCompat(live: MutableLiveData<T>, value: T?) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }

    /**
     * Both stores are matched through this id, so Amazon SKUs must equal the Google product ids
     * for the EUR price lookup and for pairing.
     */
    private fun getProductId(product: Product?): String? {
        return product?.googleProductId
    }

    /**
     * Products without a price are logged and skipped. The EUR price comes from the matching
     * product; if it is missing or cannot be parsed, 0.0 is kept. The plan is then rebuilt, which
     * runs only if promotedPlanState is -1.
     */
    internal fun onAmazonProductData(response: ProductDataResponse?) {
        if (response != null && response.requestStatus == ProductDataResponse.RequestStatus.SUCCESSFUL) {
            val map = ConcurrentHashMap<String, BaseSkuDetails>()
            val productData = response.productData
            for ((sku, product) in productData) {
                if (product.price != null) {
                    var eurPrice = 0.0
                    try {
                        val price = couponProductMap.get()?.get(sku)?.prices?.get("EUR")
                        if (price != null) {
                            eurPrice = price.toDouble()
                        }
                    } catch (t: Throwable) {
                        logger.error.logException(TAG, t)
                    }
                    map[sku] = AmazonSkuDetails(sku, eurPrice, product)
                } else {
                    logger.error.log(TAG, "missing price for product: $product")
                }
            }
            skuDetailsMapRef.set(map)
            skuDetailsState.set(1)
            disposables.add(
                determinePromotedPlan()
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { })
            )
        } else {
            skuDetailsState.set(-3)
        }
        refreshSignal.onNext(0)
    }

    /**
     * Deferred so the pending pair is read when the Completable runs. The pair must hold
     * GoogleSkuDetails, or the cast throws. A throttled activation sets the purchase throttle.
     */
    private fun internalProcessPurchase(isReset: Boolean): Completable {
        return Completable.defer {
            val pair = pendingPurchase.get()
            if (pair == null) {
                pendingPurchaseState.set(-1)
                return@defer Completable.complete()
            }
            val details = (pair.second as GoogleSkuDetails).skuDetails
            BillingViewModelUtils.activatePurchase(
                logger,
                context,
                apiManager,
                userManager,
                billingManager,
                tracker,
                mTelemetry,
                productHelper,
                { sessionRef.get() },
                { pair.first },
                { details },
                isReset,
                purchaseFlowState,
                { refreshSignal.onNext(0) },
                { setValueCompat(modelEvents, ModelEvent(1)) },
                { t: Throwable? -> if (t != null) handlePurchaseThrottle(t) },
                couponCodeRef
            )
        }
    }

    /**
     * The purchase claim is released before anything else. On success a receipt is built from the
     * pending pair and posted with an OAuth header from the current user's token, and Amazon is
     * told whether fulfilment worked. If no receipt can be built, the method returns before the
     * final refresh.
     */
    internal fun onAmazonPurchaseResponse(response: PurchaseResponse?) {
        pendingPurchaseState.set(-1)
        if (response != null && response.requestStatus == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            logger.info.log(TAG, "Amazon purchase successful")
            purchaseFlowState.set(1)
            val userInfo = userManager.getUser()
            val token = if (userInfo != null) userManager.getToken(userInfo) else null
            val oauthParams = CompatOauth.createOauthHeader(
                "YOUR_CONSUMER_KEY",
                "YOUR_CONSUMER_SECRET",
                token?.token,
                token?.tokenSecret
            )
            val product = pendingPurchase.get()?.first
            val skuDetails = pendingPurchase.get()?.second
            val receiptData = AmazonReceiptDataFactory(logger, appFunnelExperiments, kibana)
                .create(product, skuDetails, response)
            if (receiptData == null) {
                logger.info.log(TAG, "receiptData is null")
                AmazonIapHelper.notifyFulfillment(response, false)
                return
            }
            val json = gson.toJson(receiptData)
            // -2 keeps progress showing until the upload ends; the end result is 1 or -3.
            receiptState.set(-2)
            refreshSignal.onNext(0)
            disposables.add(
                apiManager.postAmazonReceipt(oauthParams, json)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ _ ->
                        receiptState.set(1)
                        refreshSignal.onNext(0)
                        logger.info.log(TAG, "Receipt successfully processed")
                        AmazonIapHelper.notifyFulfillment(response, true)
                        setValueCompat(modelEvents, ModelEvent(1))
                    }, { t ->
                        receiptState.set(-3)
                        refreshSignal.onNext(0)
                        logger.error.logException(TAG, t)
                        AmazonIapHelper.notifyFulfillment(response, false)
                    })
            )
        } else {
            purchaseFlowState.set(-3)
            logger.info.log(TAG, "Amazon purchase failed: " + response?.requestStatus.toString())
        }
        refreshSignal.onNext(0)
    }

    /**
     * Goes through the throttled relay, so a double tap opens the dialog once.
     */
    fun onClickAddCouponCode() {
        eventRelay.onNext(ModelEvent(5))
    }

    fun resetEvent() {
        setValueCompat(modelEvents, ModelEvent(0))
    }

    fun requestProductSelection() {
        setValueCompat(modelEvents, ModelEvent(4))
    }

    fun selectProduct(product: Product, skuDetails: BaseSkuDetails) {
        eventRelay.onNext(ModelEvent(4, product, skuDetails))
    }

    /**
     * If nothing is selected, both parts are null and handleModelEvent drops the purchase.
     */
    fun onPurchaseClicked() {
        val pair = selectedProduct.value
        logger.info.log(TAG, "User clicked \"Start free trial\" or \"Subscribe now\" to purchase the selected product")
        eventRelay.onNext(ModelEvent(2, pair?.first, pair?.second))
    }

    /**
     * Recovers the pending pair, not the current selection.
     */
    fun onRecoverPurchase(reset: Boolean) {
        val pair = pendingPurchase.get()
        eventRelay.onNext(ModelEvent(3, pair?.first, pair?.second, reset))
    }

    fun requestRecovery() {
        setValueCompat(modelEvents, ModelEvent(3))
    }

    /**
     * The merge subscribes its sources in list order, so the synchronous reset runs before the
     * product load. The SKU and plan states are then reset to -1, so that fetchSkuDetails and
     * determinePromotedPlan run again for the new product set. A blank code reloads the base
     * products.
     */
    fun applyCouponCode(code: String) {
        logger.info.log(TAG, "Coupon Code '$code' entered")
        disposables.add(
            Completable.merge(
                listOf(
                    Completable.fromAction {
                        couponCodeRef.set(null)
                        // Shows the coupon as applied while the request runs;
                        // onProductGroupsLoaded corrects it to 1 or 2.
                        setValueCompat(
                            couponState,
                            if (!code.isBlank()) CouponState(3, code) else CouponState(1, "")
                        )
                        productLoadState.set(-1)
                    },
                    internalLoadProducts(code)
                )
            )
                .andThen(Completable.fromAction { skuDetailsState.set(-1) })
                .andThen(internalLoadSkuDetails())
                .andThen(Completable.fromAction {
                    promotedPlanState.set(-1)
                    refreshSignal.onNext(0)
                })
                .andThen(determinePromotedPlan())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { })
        )
    }

    fun deleteCouponCode() {
        logger.info.log(TAG, "Delete coupon code clicked")
        applyCouponCode("")
    }

    /**
     * Needs a pending pair from an accepted click, or it releases the claim and returns. The pair
     * must hold GoogleSkuDetails. The activity is held weakly, so the flow does not keep a
     * finished screen alive.
     */
    fun launchBillingFlow(activity: Activity) {
        logger.info.log(TAG, "Launching billing flow")
        val pair = pendingPurchase.get()
        if (pair == null) {
            pendingPurchaseState.set(-1)
            return
        }
        val details = (pair.second as GoogleSkuDetails).skuDetails
        disposables.add(
            BillingViewModelUtils.launchBillingFlow(
                billingManager,
                { sessionRef.get() },
                { details },
                billingFlowState,
                { },
                { },
                { },
                WeakReference(activity),
                logger
            ).subscribe({ }, { })
        )
    }

    /**
     * A 12-month plan is shown as 1 with the year suffix, 1 month as 1 with the month suffix, and
     * 6 months as 6 with the months suffix. The suffix is lowercased and then gets a capital first
     * letter. The result is empty when the details belong to another product.
     */
    fun getBillingIntervalLabel(product: Product, skuDetails: BaseSkuDetails): String {
        val count = if (product.months == 12) 1 else product.months
        val resSuffix = when (product.months) {
            1 -> R.string.label_billing_interval_month_suffix
            12 -> R.string.label_billing_interval_year_suffix
            else -> R.string.label_billing_interval_months_suffix
        }
        val locale = Locale.getDefault()
        var suffix = context.getString(resSuffix).lowercase(locale)
        if (suffix.isNotEmpty()) {
            suffix = suffix[0].titlecase(locale) + suffix.substring(1)
        }
        return if (skuDetails.productId != null && getProductId(product) == skuDetails.productId) {
            String.format("%d %s", count, suffix)
        } else {
            ""
        }
    }

    /**
     * rejectRecovery sets 4, which every other recovery writer preserves. If products, SKU details
     * and plan are all done, only a refresh runs; otherwise all three are reset and the whole
     * initial load starts again.
     */
    fun setRecoverableState(rejectRecovery: Boolean) {
        this.recoveryRef.set(null)
        this.resetState.set(-1)
        this.recoveryState.set(if (rejectRecovery) 4 else -1)
        this.billingFlowState.set(-1)
        if (this.productLoadState.get() == 1 && this.skuDetailsState.get() == 1 && this.promotedPlanState.get() == 1) {
            this.refreshSignal.onNext(0)
        } else {
            this.productLoadState.set(-1)
            this.skuDetailsState.set(-1)
            this.promotedPlanState.set(-1)
            this.loadInitialData()
            this.refreshSignal.onNext(0)
        }
    }

    /**
     * One cached LiveData per index, following the list element at that index (null past the end).
     * observeForever checks for the main thread, so this must be called there. The brief no-op
     * observer makes addSource attach at once, so the list's current element is copied into the
     * LiveData as soon as it is created.
     */
    fun getPrimaryProductObserver(index: Int): LiveData<Pair<Product, BaseSkuDetails>> {
        var data = productLiveByIndex[index]
        if (data == null) {
            val mediator = MediatorLiveData<Pair<Product, BaseSkuDetails>>()
            data = mediator
            data.observeForever(noOpObserver)
            mediator.addSource(mLiveProductList) { list -> mediator.value = list?.getOrNull(index) }
            data.removeObserver(noOpObserver)
            productLiveByIndex.putIfAbsent(index, data)
        }
        return data
    }

    /**
     * Declared after the lifecycle observer and listener that use it, but those only touch it
     * inside callbacks, which run after construction; any initializer reading it directly would
     * see null. Cleared in both onDestroy and onCleared, and a cleared CompositeDisposable
     * still keeps anything added later.
     */
    private val disposables = CompositeDisposable()

    private var conversionSource: ConversionSource? = null
    private var started = false

    /**
     * state uses the codes described at couponState: 1 none, 2 no effect, 3 applied.
     */
    data class CouponState(val state: Int, val coupon: String)

    /**
     * modelId carries input actions on eventRelay (2 purchase, 3 recover, 4 select, 5 dialog) and
     * view commands on modelEvents (0 to 4).
     */
    data class ModelEvent(
        val modelId: Int,
        val product: Product? = null,
        val skuDetails: BaseSkuDetails? = null,
        val reset: Boolean = false
    )

    companion object {
        internal val TAG: String = UpgradeViewModel::class.java.simpleName

        /**
         * Shared, because getPrimaryProductObserver removes it right after adding it.
         */
        private val noOpObserver: Observer<Pair<Product, BaseSkuDetails>> = Observer { }
    }
}
