/*
 * Runs an intro upgrade screen. It connects a billing session and loads the product list, fetches
 * store details for those products, pairs each product with its details, and exposes the pairs,
 * the featured choices and the current selection as LiveData for the UI. User actions such as
 * picking a product, entering a coupon, tapping a conversion button or quitting write the
 * selection and push plain integer navigation events. Purchase results from the billing listener
 * flow back into verifyPurchase. Several AtomicInteger state fields, where -2 means an operation
 * is running, are shared with PurchaseFlowHelper and read by updateBusy. All lateinit fields must
 * be set before startFlow, which attaches the lifecycle observer and starts the session flow.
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
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import one.config.AppConfig
import one.listeners.PurchaseUpdateListener
import one.logging.ThrowableFormatter
import one.network.RetryAfterException
import one.purchase.PurchaseFlowHelper
import one.settings.AppFunnelExperiments
import one.settings.ExperimentsSettingsRepository
import one.settings.FunnelFeatures
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.tracking.TrackingDataAggregator
import de.quavera.dravelio.kibana.KibanaManager
import one.work.CgWorkManager
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.math.min

class IntroFlowUpgradeViewModel : ViewModel() {
    /**
     * Equality and hash cover both fields, so CouponState(3, "X") equals any other CouponState(3,
     * "X") and the two can be swapped freely.
     */
    class CouponState(val state: Int, val coupon: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CouponState) return false
            return this.state == other.state && this.coupon == other.coupon
        }

        override fun hashCode(): Int {
            // Uses the usual 31-multiplier mix of both fields so that it stays consistent with
            // equals.
            return this.state * 31 + coupon.hashCode()
        }

        override fun toString(): String {
            return "CouponState(state=" + this.state + ", coupon=" + coupon + ")"
        }
    }

    companion object {
        private val TAG: String = IntroFlowUpgradeViewModel::class.java.simpleName
        /**
         * One shared observer with an empty body, attached only for a moment in getPairLiveData.
         */
        private val noOpPairObserver = Observer<Pair<Product, SkuDetails>> { }
    }

    /**
     * Everything from here to stringHelper is assigned from outside after construction; touching
     * any of them before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    lateinit var appConfig: AppConfig
    lateinit var logger: Logger
    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository
    lateinit var userManager: IUserManager2
    lateinit var apiManager: IApi2Manager
    lateinit var billingManager: IBilling2Manager
    lateinit var kibana: KibanaManager
    lateinit var mTelemetry: TelemetryRepository
    lateinit var funnelFeatures: FunnelFeatures
    lateinit var appFunnelExperiments: AppFunnelExperiments
    lateinit var cgWorkManager: CgWorkManager
    lateinit var dataAggregator: TrackingDataAggregator
    lateinit var stringHelper: StringHelper

    /**
     * Holds the retryAt value of the last RetryAfterException from product loading. The countdown
     * subtracts System.currentTimeMillis() from it, so it is a wall-clock instant, not a duration.
     */
    var secondaryRetryAfterMillis: Long = 0L
        private set
    /**
     * Holds the same kind of instant, but taken from the last purchase-completion failure.
     */
    var retryAfterMillis: Long = 0L
        private set

    /**
     * A plain var that only trackSignupFlowOnce reads and writes. It survives lifecycle restarts,
     * so the signup event is sent at most once per ViewModel.
     */
    private var signupFlowTracked: Boolean = false
    /**
     * The loadSkuDetails callback replaces this map as a whole; combineProducts reads it, keyed by
     * sku.
     */
    private val skuDetailsById = AtomicReference<ConcurrentHashMap<String, SkuDetails>>()
    private val session = AtomicReference<IBillingSession>()
    /**
     * Holds the last product set loaded without a coupon. loadProducts compares a coupon load's
     * ids against it.
     */
    private val groupProductsById = AtomicReference<Map<String, Product>>()
    /**
     * The product set currently offered. It may come from a coupon load, and it is what
     * loadSkuDetails and combineProducts work from.
     */
    private val productsById = AtomicReference<Map<String, Product>>()
    /**
     * Set by selectProduct. startPurchase and verifyPurchase read it, and handlePurchaseResult
     * clears it on OK and on unhandled codes.
     */
    private val selectedPurchase = AtomicReference<Pair<Product, SkuDetails>>()
    /**
     * Each operation state starts at -1, the idle value. -2 marks the operation as running, which
     * updateBusy turns into busy. Code in this class also sets upgradeState to 1 or -3,
     * restoreState to 2 and purchaseStatusState to 5.
     */
    private val restoreState = AtomicInteger(-1)
    private val sessionLoadState = AtomicInteger(-1)
    private val purchaseState = AtomicInteger(-1)
    private val purchaseStatusState = AtomicInteger(-1)
    private val productLoadState = AtomicInteger(-1)
    private val couponState = AtomicInteger(-1)
    private val subscribeState = AtomicInteger(-1)
    private val upgradeState = AtomicInteger(-1)
    private val trialState = AtomicInteger(-1)
    private val navigationEvents = MutableLiveData<Int>()
    private val productPairs = MutableLiveData<List<Pair<Product, SkuDetails>>>()
    /**
     * Caches one mediator per index so that repeated getPairLiveData calls with the same index
     * share a LiveData.
     */
    private val pairLiveDataByIndex = ConcurrentHashMap<Int, LiveData<Pair<Product, SkuDetails>>>()
    /**
     * Yields null while productPairs holds null; otherwise it is the number of matched pairs.
     */
    val productCount: LiveData<Int?> = Transformations.map(productPairs) { list -> list?.size }
    /**
     * primaryPair is the featured product, secondaryPair the shortest-term baseline used for
     * savings, and selectedPair the product the UI shows as chosen. combineProducts sets all
     * three.
     */
    private val primaryPair = MutableLiveData<Pair<Product, SkuDetails>>()
    private val secondaryPair = MutableLiveData<Pair<Product, SkuDetails>>()
    private val selectedPair = MutableLiveData<Pair<Product, SkuDetails>>()
    private val stepData = MutableLiveData(0)
    val step: LiveData<Int> = stepData
    /**
     * 0 means no countdown, 1 a product-load countdown and 2 a purchase countdown. These values
     * are written by the two startRetryCountdown methods and by resetRetryState.
     */
    private val retryStateData = MutableLiveData(0)
    val retryState: LiveData<Int> = retryStateData
    /**
     * Non-null only while an entered coupon actually changed the offered products; it is passed
     * into completePurchase.
     */
    private val couponCodeRef = AtomicReference<String>()

    // state 1: no coupon, 2: coupon without effect, 3: coupon applied
    private val couponStateData = MutableLiveData<CouponState>().also { updateLiveData(it, CouponState(1, "")) }
    /**
     * State 1 is written for blank codes and failed loads, state 2 when a coupon left the product
     * ids unchanged or loaded nothing, and state 3 when it changed them.
     */
    val couponStateLive: LiveData<CouponState> = couponStateData
    private val busyData = MutableLiveData(false)
    val busy: LiveData<Boolean> = busyData
    /**
     * Every stream started here is registered through disposables.a; onDestroy and onCleared call
     * d() on the whole container.
     */
    private val disposables = one.sf.b()
    /**
     * The Int sent with e(0) is never read. Each send only triggers updateBusy through the chain
     * that onCreate builds.
     */
    private val retrySubject: one.lg.b<Int> = one.lg.b.U0()
    /**
     * Passed to connectBilling. For every billing result it runs handlePurchaseResult inside a
     * chain registered with disposables, and both callbacks given to B are empty.
     */
    private val purchaseUpdateListener = PurchaseUpdateListener { result, _ ->
        disposables.a(
            one.pf.a.j { handlePurchaseResult(result) }
                .D(one.kg.a.c())
                .w(one.kg.a.c())
                .B({ }, { })
        )
    }
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // Busy is only recomputed once this chain exists, so it depends on the observed
            // lifecycle reaching onCreate. The chain is limited by K0 with 500 ms before
            // updateBusy runs.
            disposables.a(
                retrySubject.F0(one.kg.a.c()).n0(one.kg.a.c()).K0(500L, TimeUnit.MILLISECONDS).B0(
                    { updateBusy() },
                    { }
                )
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Calling d() here also drops any product, detail or purchase chains still held by
            // disposables, not just the retry chain.
            disposables.d()
        }

        override fun onResume(owner: LifecycleOwner) {
            // Each resume sends a signal so that busy is recomputed from the current states.
            refresh()
        }

        override fun onStart(owner: LifecycleOwner) {
            trackSignupFlowOnce()
        }
    }

    /**
     * Turns a billing response into follow-up work. The code name is used only for the log line.
     * Every branch ends with the trailing n block, which puts purchaseState back to -1. For
     * example, code 1 takes the else branch: the selection is cleared and nothing else happens.
     */
    private fun handlePurchaseResult(result: BillingResult): one.pf.e {
        val responseCode = result.responseCode
        // The numbers match the BillingClient.BillingResponseCode constants; any other code is
        // logged as "<unknown>".
        val codeName = when (responseCode) {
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
        logger.info.log(TAG, "purchases updated listener (response: $codeName)")
        return when (responseCode) {
            // On OK the purchase is verified with isReset false, and the selection is cleared
            // afterward.
            0 -> verifyPurchase(false).n { selectedPurchase.set(null) }
            6 -> one.pf.a.u {
                // Code 6 keeps the selection, marks purchaseStatusState as 5 and sends a busy
                // refresh.
                purchaseStatusState.set(5)
                retrySubject.e(0)
            }
            7 -> one.pf.a.u {
                // Code 7 moves restoreState to 2 unless it already holds 4, so a value of 4 is
                // never overwritten here.
                if (restoreState.get() != 4) {
                    restoreState.set(2)
                }
                retrySubject.e(0)
            }
            else -> one.pf.a.h().n { selectedPurchase.set(null) }
        }.n { purchaseState.set(-1) }
    }

    /**
     * Lazily builds a mediator that mirrors productPairs[index]. getOrNull makes an out-of-range
     * index yield null: with two pairs loaded, index 2 carries null.
     */
    fun getPairLiveData(index: Int): LiveData<Pair<Product, SkuDetails>> {
        var pairLiveData = this.pairLiveDataByIndex[index]
        if (pairLiveData == null) {
            val mediator = MediatorLiveData<Pair<Product, SkuDetails>>()
            pairLiveData = mediator
            // briefly observed so the source is attached right away
            mediator.observeForever(noOpPairObserver)
            mediator.addSource(this.productPairs) { pairs -> mediator.value = pairs?.getOrNull(index) }
            mediator.removeObserver(noOpPairObserver)
            this.pairLiveDataByIndex.putIfAbsent(index, mediator)
        }
        return pairLiveData
    }

    fun onPageShown() {}

    /**
     * Sends the conversion_1 event, then selects a product depending on introFlowVariant. Variants
     * 5, 7 and 9 select the first pair. Variants 6, 8, 11 and 12 select whichever of the first two
     * pairs is yearly while the other is monthly. Other variants only send the event.
     */
    fun trackConversionOne() {
        kibana.send(KibanaEventFactory.createConversionClickEvent("conversion_1")).A()

        when (experimentsSettingsRepository.introFlowVariant) {
            5, 7, 9 -> {
                // The pair comes from the cached mediator's current value; if no pair has reached
                // it yet, nothing is selected.
                val pair = this.getPairLiveData(0).value
                if (pair != null) {
                    this.selectProduct(pair.first, pair.second)
                }
            }
            6, 8, 11, 12 -> {
                val p1 = this.getPairLiveData(0).value
                val p2 = this.getPairLiveData(1).value
                if (p1 != null && p2 != null) {
                    val locale = Locale.getDefault()
                    // Subscription periods are ISO 8601 strings, uppercased here so the match
                    // ignores case. With p1 "P1Y" and p2 "P1M", p1IsYearly is true and p1 is
                    // selected. If both periods are equal, or neither is P1M or P1Y, neither flag
                    // is true and nothing is selected.
                    val p1IsYearly = p2.second.subscriptionPeriod.uppercase(locale) == "P1M" &&
                            p1.second.subscriptionPeriod.uppercase(locale) == "P1Y"
                    val p2IsYearly = p1.second.subscriptionPeriod.uppercase(locale) == "P1M" &&
                            p2.second.subscriptionPeriod.uppercase(locale) == "P1Y"
                    if (p1IsYearly) {
                        this.selectProduct(p1.first, p1.second)
                    } else if (p2IsYearly) {
                        this.selectProduct(p2.first, p2.second)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Emits true when the pair at index has the same sku as primaryPair. Either source can change,
     * so both are observed, and nothing is emitted until both are non-null.
     */
    fun isPrimaryProduct(index: Int): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        fun update(pair: Pair<Product, SkuDetails>, other: Pair<Product, SkuDetails>) {
            val same = pair.second.sku == other.second.sku
            // Writes only when the answer changes. The first comparison always writes because
            // result starts out null.
            if (same != result.value) {
                updateLiveData(result, same)
            }
        }
        val pairLiveData = this.getPairLiveData(index)
        val productPair1 = this.primaryPair
        result.addSource(pairLiveData) { pair ->
            val other = productPair1.value
            if (pair != null && other != null) update(pair, other)
        }
        result.addSource(productPair1) { other ->
            val pair = pairLiveData.value
            if (pair != null && other != null) update(pair, other)
        }
        return result
    }

    /**
     * Mirrors trackConversionOne but selects the monthly pair of the first two. With p1 "P1Y" and
     * p2 "P1M", p2 is selected. The branch for 6 and the branch for 8, 11 and 12 behave the same;
     * other variants only send conversion_2.
     */
    fun trackConversionTwo() {
        kibana.send(KibanaEventFactory.createConversionClickEvent("conversion_2")).A()
        when (experimentsSettingsRepository.introFlowVariant) {
            6 -> {
                val p1 = this.getPairLiveData(0).value
                val p2 = this.getPairLiveData(1).value
                if (p1 != null && p2 != null) {
                    val locale = Locale.getDefault()
                    val p1IsYearly = p2.second.subscriptionPeriod.uppercase(locale) == "P1M" &&
                            p1.second.subscriptionPeriod.uppercase(locale) == "P1Y"
                    val p2IsYearly = p1.second.subscriptionPeriod.uppercase(locale) == "P1M" &&
                            p2.second.subscriptionPeriod.uppercase(locale) == "P1Y"
                    if (p1IsYearly) {
                        this.selectProduct(p2.first, p2.second)
                    } else if (p2IsYearly) {
                        this.selectProduct(p1.first, p1.second)
                    }
                }
            }
            8, 11, 12 -> {
                val p1 = this.getPairLiveData(0).value
                val p2 = this.getPairLiveData(1).value
                if (p1 != null && p2 != null) {
                    val locale = Locale.getDefault()
                    val p1IsYearly = p2.second.subscriptionPeriod.uppercase(locale) == "P1M" &&
                            p1.second.subscriptionPeriod.uppercase(locale) == "P1Y"
                    val p2IsYearly = p1.second.subscriptionPeriod.uppercase(locale) == "P1M" &&
                            p2.second.subscriptionPeriod.uppercase(locale) == "P1Y"
                    if (p1IsYearly) {
                        this.selectProduct(p2.first, p2.second)
                    } else if (p2IsYearly) {
                        this.selectProduct(p1.first, p1.second)
                    }
                }
            }
        }
    }

    /**
     * Navigation events are plain integers read through getNavigationEventsLive;
     * clearNavigationEvent writes 0.
     */
    fun emitNavigateNext() {
        updateLiveData(navigationEvents, 3)
    }

    fun emitNavigateBack() {
        updateLiveData(navigationEvents, 6)
    }

    /**
     * Reloads products for a coupon and rebuilds the pairs. The list passed to one.pf.a.v resets
     * the coupon state and runs loadProducts(code). The chain then clears subscribeState, reloads
     * store details, clears upgradeState and sends a signal, and finally runs combineProducts.
     * combineProducts proceeds only when upgradeState is -1, so without the reset a second coupon
     * would leave the pairs from the earlier run, which had left it at 1 or -3.
     */
    fun applyCoupon(code: String) {
        logger.userAction.log(TAG, "Coupon Code '" + code + "' entered")
        disposables.a(
            one.pf.a.v(
                listOf(
                    one.pf.a.u {
                        couponCodeRef.set(null)
                        // This state is provisional: a non-blank code shows state 3 at once, and
                        // the loadProducts callback later writes the final state.
                        updateLiveData(couponStateData, if (!code.isBlank()) CouponState(3, code) else CouponState(1, ""))
                        // Puts couponState back to -1, the value updateBusy treats as not running.
                        couponState.set(-1)
                    },
                    loadProducts(code)
                )
            )
                .d(one.pf.a.u { subscribeState.set(-1) })
                .d(loadSkuDetails())
                .d(one.pf.a.u {
                    upgradeState.set(-1)
                    retrySubject.e(0)
                })
                .d(combineProducts())
                .D(one.kg.a.c())
                .w(one.kg.a.c())
                .B({ }, { })
        )
    }

    /**
     * Works the same way as isPrimaryProduct, but compares against selectedPair, so it emits true
     * for the index of the chosen product.
     */
    fun getPairLiveDataFor(index: Int): LiveData<Boolean> {
        val result = MediatorLiveData<Boolean>()
        fun update(pair: Pair<Product, SkuDetails>, other: Pair<Product, SkuDetails>) {
            val same = pair.second.sku == other.second.sku
            if (same != result.value) {
                updateLiveData(result, same)
            }
        }
        val pairLiveData = this.getPairLiveData(index)
        val productPair2 = this.selectedPair
        result.addSource(pairLiveData) { pair ->
            val other = productPair2.value
            if (pair != null && other != null) update(pair, other)
        }
        result.addSource(productPair2) { other ->
            val pair = pairLiveData.value
            if (pair != null && other != null) update(pair, other)
        }
        return result
    }

    fun getNavigationEventsLive(): LiveData<Int> {
        return this.navigationEvents
    }

    /**
     * A blank code takes the coupon-free path, which shows state 1 and reloads the plain product
     * set.
     */
    fun clearCoupon() {
        logger.userAction.log(TAG, "Delete coupon code clicked")
        this.applyCoupon("")
    }

    fun logError(t: Throwable) {
        logger.warn.logThrowable(TAG, t)
    }

    /**
     * Builds a plan label from the month count. A 12-month product is shown as 1 with the year
     * suffix; for example, months 6 gives "6" plus the months suffix, followed by the plan string.
     * The suffix is lowercased and then its first character is titlecased. Returns an empty string
     * when the sku is null or does not match googleProductId.
     */
    fun formatPlanLabel(product: Product, skuDetails: SkuDetails): String {
        val months = if (product.months == 12) 1 else product.months
        val suffixRes = when (product.months) {
            1 -> R.string.label_billing_interval_month_suffix
            12 -> R.string.label_billing_interval_year_suffix
            else -> R.string.label_billing_interval_months_suffix
        }
        val suffix = context.getString(suffixRes)
        val locale = Locale.getDefault()
        val unitRaw = suffix.lowercase(locale)
        val unitLower = if (unitRaw.isNotEmpty()) unitRaw.replaceFirstChar { it.titlecase(locale) } else unitRaw
        val planLabel =
            if (skuDetails.sku != null && product.googleProductId == skuDetails.sku) {
                String.format("%d %s", months, unitLower) + " " + context.getString(R.string.label_plan)
            } else {
                ""
            }
        return planLabel
    }

    /**
     * Returns an empty string when e() is 0 or the currency code is null or blank; otherwise
     * stringHelper formats e() using the product's own months and the requested months.
     */
    fun formatPrice(pair: Pair<Product, SkuDetails>, months: Int): String {
        if (pair.second.e() != 0L) {
            val currency: String? = pair.second.priceCurrencyCode
            if (!currency.isNullOrBlank()) {
                return stringHelper.formatPrice(
                    pair.second.e(),
                    pair.second.priceCurrencyCode,
                    pair.first.months,
                    months
                )
            }
        }
        return ""
    }

    /**
     * Compares the per-month value e()/1E06/months of the given pair against the baseline in
     * secondaryPair. For example, a selected value of 60,000,000 over 12 months gives 5.0, and a
     * baseline of 10,000,000 over 1 month gives 10.0. The ratio is 50%, so the label reads "50%".
     * The baseline product itself gets an empty string.
     */
    fun formatSavings(pair: Pair<Product, SkuDetails>): String {
        val selectedProduct = pair.first
        val selectedDetails = pair.second
        var savings = ""
        // Requires a sku that matches googleProductId and a non-zero e(); otherwise the result is
        // an empty string.
        if (selectedDetails.sku != null && selectedProduct.googleProductId == selectedDetails.sku && selectedDetails.e() != 0L) {
            val selectedCurrency: String = selectedDetails.priceCurrencyCode
            if (!selectedCurrency.isBlank()) {
                val selectedMonthly = selectedDetails.e() / 1E06 / selectedProduct.months
                val baseline = this.secondaryPair.value
                val baselineProduct = baseline?.first
                val baselineDetails = baseline?.second
                val baselineMonthly = if (baselineProduct != null && baselineDetails != null) {
                    baselineDetails.e() / 1E06 / baselineProduct.months
                } else {
                    null
                }
                // The ratio is clamped to 0..100, so a pair that costs more per month than the
                // baseline shows 0. toInt truncates, so 66.7 becomes 66. A baseline whose e() is 0
                // makes the ratio infinite, which is clamped to 100 and shows 0.
                val savingsPercentage = if (baselineMonthly != null) {
                    (100.0 - max(min(selectedMonthly / baselineMonthly * 100, 100.0), 0.0)).toInt()
                } else {
                    null
                }
                val micros = pair.second.e()
                val currency = pair.second.priceCurrencyCode
                val baselineSku: String? = baseline?.second?.sku
                // the baseline product itself gets no savings label
                if (selectedDetails.sku != baselineSku) {
                    // Without a baseline pair, the result falls back to the formatted per-month
                    // price instead of a percentage.
                    savings = if (savingsPercentage != null) {
                        context.getString(R.string.intro_flow_upgrade_save_insert).format(
                            Locale.ENGLISH,
                            "$savingsPercentage%"
                        )
                    } else {
                        stringHelper.formatPrice(
                            micros,
                            currency,
                            selectedProduct.months,
                            1
                        )
                    }
                }
                return savings
            }
        }
        return ""
    }

    /**
     * Sets the step back to 0, writing only when the current step is something else.
     */
    fun onResumeSetStep() {
        val current = stepData.value
        if (current == null || current != 0) {
            updateLiveData(stepData, 0)
        }
    }

    fun clearNavigationEvent() {
        updateLiveData(navigationEvents, 0)
    }

    /**
     * Each call adds the lifecycle observer and starts a new session flow.
     */
    fun startFlow(lifecycle: Lifecycle) {
        lifecycle.addObserver(this.lifecycleObserver)
        this.createSessionFlow()
    }

    /**
     * After d(), the billing session, if any, gets a disconnect chain, which is added back to the
     * same disposables container.
     */
    override fun onCleared() {
        this.disposables.d()
        val currentSession = session.get()
        if (currentSession != null) {
            disposables.a(
                currentSession.disconnect()
                    .z(one.kg.a.c())
                    .s(one.kg.a.c())
                    .x({ }, { })
            )
        }
    }

    /**
     * Does nothing but reset purchaseState when no product is selected. The selection is captured
     * at call time. The activity is held only weakly, so this chain does not keep it alive.
     */
    fun startPurchase(activity: Activity) {
        val selectedPurchaseValue = this.selectedPurchase.get()
        if (selectedPurchaseValue == null) {
            purchaseState.set(-1)
            return
        }

        this.disposables.a(
            PurchaseFlowHelper.launchBillingFlow(
                billingManager,
                { session.get() },
                { selectedPurchaseValue },
                purchaseStatusState,
                { },
                { },
                { },
                WeakReference(activity),
                logger
            ).B({ }, { })
        )
    }

    fun quitFlow() {
        kibana.send(KibanaEventFactory.createConversionClickEvent("conversion_close")).A()

        // The closed flag is stored before event 4 is sent.
        experimentsSettingsRepository.markIntroFlowClosed(true)
        updateLiveData(navigationEvents, 4)
    }

    /**
     * Step 0 stays at 0; any other step, or null, becomes 1.
     */
    fun startSignupStep() {
        val currentStep = stepData.value
        if (currentStep == null || currentStep != 0) {
            updateLiveData(stepData, 1)
        }
    }

    fun loadTrialState() {
        // The compareAndSet from -1 to -2 lets only one activation run at a time. The lambda given
        // to o sends navigation event 7, and the one given to s puts trialState back to -1 so that
        // a later call can start again.
        if (trialState.compareAndSet(-1, -2)) {
            this.disposables.a(
                userManager.activateTrial(true).w(one.kg.a.c()).D(one.kg.a.c())
                    .o {
                        updateLiveData(navigationEvents, 7)
                    }
                    .s {
                        trialState.set(-1)
                    }
                    .B({ }, { })
            )
        }
    }

    /**
     * Works the same as formatPrice but is based on b() instead of e().
     */
    fun formatAlternativePrice(pair: Pair<Product, SkuDetails>, months: Int): String {
        if (pair.second.b() != 0L) {
            val currency: String? = pair.second.priceCurrencyCode
            if (!currency.isNullOrBlank()) {
                return stringHelper.formatPrice(
                    pair.second.b(),
                    pair.second.priceCurrencyCode,
                    pair.first.months,
                    months
                )
            }
        }
        return ""
    }

    /**
     * Moves to step 2, writing only when the step is not 2 already.
     */
    fun showStepTwo() {
        val currentStep = stepData.value
        if (currentStep == null || currentStep != 2) {
            updateLiveData(stepData, 2)
        }
    }

    fun emitNavigationStepTwo() {
        updateLiveData(navigationEvents, 2)
    }

    /**
     * When index is given, sends a 1-based conversion event, so index 0 sends "conversion_1". The
     * atomic selection feeds startPurchase, the LiveData feeds the UI, and event 5 is sent every
     * time.
     */
    fun selectProduct(product: Product, skuDetails: SkuDetails, index: Int? = null) {
        if (index != null) {
            kibana.send(KibanaEventFactory.createConversionClickEvent("conversion_" + (index + 1))).A()
        }
        selectedPurchase.set(Pair(product, skuDetails))
        updateLiveData(selectedPair, Pair(product, skuDetails))
        updateLiveData(navigationEvents, 5)
    }

    /**
     * The selection is read inside the lambda given to one.pf.a.j, not when verifyPurchase is
     * called. With no selection, purchaseState is reset and one.pf.a.h() is returned. Otherwise
     * completePurchase receives the states, callbacks, coupon ref and variant owned by this class.
     */
    private fun verifyPurchase(isReset: Boolean): one.pf.a {
        return one.pf.a.j {
            val pair = selectedPurchase.get()
            if (pair == null) {
                purchaseState.set(-1)
                one.pf.a.h()
            } else {
                PurchaseFlowHelper.completePurchase(
                    logger,
                    apiManager,
                    userManager,
                    billingManager,
                    kibana,
                    mTelemetry,
                    appFunnelExperiments,
                    { refresh() },
                    { pair.first },
                    { pair.second },
                    isReset,
                    productLoadState,
                    { session.get() },
                    { navigation: Int -> updateLiveData(navigationEvents, navigation) },
                    { t: Throwable -> startRetryCountdownForPurchase(t) },
                    couponCodeRef,
                    experimentsSettingsRepository.introFlowVariant
                )
            }
        }
    }

    /**
     * Many helper calls receive this as their refresh callback; it only triggers a new busy
     * calculation.
     */
    private fun refresh() {
        retrySubject.e(0)
    }

    // pairs the loaded products with their store details and picks the featured ones
    private fun combineProducts(): one.pf.a {
        // Matches each product to the store detail whose sku equals its googleProductId and drops
        // products without one. The main pair is the first promo product, or else the product with
        // the most months; the baseline is the product with the fewest months. For example,
        // 1-month and 12-month products without a promo give a 12-month primary and a 1-month
        // secondary.
        return one.pf.a.j {
            // Runs only from -1. A finished run leaves 1 or -3, so later calls return at once
            // until applyCoupon resets the state.
            if (!upgradeState.compareAndSet(-1, -2)) {
                return@j one.pf.a.h()
            }
            retrySubject.e(0)
            updateLiveData(secondaryPair, null)
            updateLiveData(primaryPair, null)
            val products: List<Product> = productsById.get()?.values?.toList() ?: emptyList()
            val skuDetails: List<SkuDetails> = skuDetailsById.get()?.values?.toList() ?: emptyList()
            // -3 marks that no products or no store details are available.
            if (products.isEmpty() || skuDetails.isEmpty()) {
                upgradeState.set(-3)
                retrySubject.e(0)
                return@j one.pf.a.h()
            }
            val pairs = products.mapNotNull { product ->
                val details = skuDetails.firstOrNull { it.sku == product.googleProductId }
                if (details != null) Pair(product, details) else null
            }
            // A missing plan or promo counts as 0, which means no promo.
            val promoPair = pairs.firstOrNull { (it.first.plan?.promo ?: 0) != 0 }
            val defaultPair = pairs.sortedByDescending { it.first.months }.getOrNull(0)
            val baselinePair = pairs.sortedBy { it.first.months }.getOrNull(0)
            val mainPair = promoPair ?: defaultPair
            // mainPair is null when no product matched any sku, even if both lists were non-empty.
            if (mainPair == null) {
                upgradeState.set(-3)
                retrySubject.e(0)
                return@j one.pf.a.h()
            }
            updateLiveData(primaryPair, mainPair)
            updateLiveData(secondaryPair, baselinePair)
            // pairs.first() cannot throw here, because a non-null mainPair means pairs is not
            // empty.
            updateLiveData(selectedPair, pairs.first())
            updateLiveData(productPairs, pairs)
            upgradeState.set(1)
            retrySubject.e(0)
            one.pf.a.h()
        }.D(one.kg.a.c()).w(one.kg.a.c())
    }

    private fun loadProducts(coupon: String): one.pf.a {
        // Variant 9 with a known non-premium user loads the paid-trial flow; every other case uses
        // the default flow.
        val userInfo = userManager.userInfo
        val flowName = if (experimentsSettingsRepository.introFlowVariant == 9 && userInfo != null && !userManager.isPremium(userInfo)) {
            "cg_android_onboarding_flow9_paid_trial_7.1"
        } else {
            "cg_android_onboarding_7.1"
        }
        return PurchaseFlowHelper.loadProducts(
            context,
            apiManager,
            userManager,
            dataAggregator,
            couponState,
            flowName,
            { refresh() },
            { list: List<ProductGroup> ->
                val previous: Map<String, Product> = groupProductsById.get() ?: emptyMap()
                // LinkedHashMap keeps the server order. Blank or null ids are skipped, and the
                // first product wins when ids repeat.
                val loaded = LinkedHashMap<String, Product>()
                val group = list.getOrNull(0)
                if (group != null) {
                    for (product in group.products) {
                        val googleProductId = product.googleProductId
                        if (!googleProductId.isNullOrBlank() && !loaded.containsKey(googleProductId)) {
                            loaded[googleProductId] = product
                        }
                    }
                }
                // Comparing id sets means that a reordered list with the same ids counts as
                // unchanged.
                val previousIds = previous.values.mapNotNull { it.googleProductId }.toSet()
                val loadedIds = loaded.values.mapNotNull { it.googleProductId }.toSet()
                val hasProducts = loaded.isNotEmpty()
                val hasCoupon = !coupon.isBlank()
                // Only a coupon-free load updates groupProductsById, the baseline for later coupon
                // comparisons.
                if (hasProducts && !hasCoupon) {
                    groupProductsById.set(loaded)
                    productsById.set(loaded)
                    couponCodeRef.set(null)
                    updateLiveData(couponStateData, CouponState(1, ""))
                } else if (hasProducts && hasCoupon) {
                    // the coupon only counts if it changes the offered products
                    if (previousIds != loadedIds) {
                        disposables.a(kibana.send(KibanaEventFactory.createCouponEvent(coupon)).B({ }, { }))
                        productsById.set(loaded)
                        couponCodeRef.set(coupon)
                        updateLiveData(couponStateData, CouponState(3, coupon))
                    } else {
                        productsById.set(previous)
                        couponCodeRef.set(null)
                        updateLiveData(couponStateData, CouponState(2, coupon))
                    }
                } else if (!hasProducts && !hasCoupon) {
                    productsById.set(previous)
                    couponCodeRef.set(null)
                    updateLiveData(couponStateData, CouponState(1, ""))
                } else if (!hasProducts && hasCoupon) {
                    productsById.set(previous)
                    couponCodeRef.set(null)
                    updateLiveData(couponStateData, CouponState(2, coupon))
                }
            },
            { t: Throwable ->
                logger.error.logWithThrowable(TAG, ThrowableFormatter.describe(t), t)
                // Starts a product countdown only for a RetryAfterException; in every failure the
                // coupon is dropped and state 1 is shown.
                startRetryCountdownForProducts(t)
                couponCodeRef.set(null)
                updateLiveData(couponStateData, CouponState(1, ""))
            },
            logger,
            coupon,
            experimentsSettingsRepository.introFlowVariant
        )
    }

    private fun resetRetryState() {
        updateLiveData(retryStateData, 0)
    }

    private fun loadSkuDetails(): one.pf.a {
        // The product list is passed as a supplier, so the helper reads whatever productsById
        // holds at that moment.
        return PurchaseFlowHelper.loadSkuDetails(
            logger,
            billingManager,
            { session.get() },
            { productsById.get()?.values?.toList() ?: emptyList() },
            subscribeState,
            { refresh() },
            { skuList: List<SkuDetails> ->
                val map = ConcurrentHashMap<String, SkuDetails>()
                // Keyed by sku; if two details share a sku, putAll keeps the last one.
                map.putAll(skuList.map { Pair(it.sku, it) })
                skuDetailsById.set(map)
            },
            { t: Throwable ->
                logger.error.logThrowable(TAG, t)
            }
        )
    }

    /**
     * Connects billing and loads the coupon-free products, then loads store details, which need
     * both the session and productsById, and finally combines them into pairs.
     */
    private fun createSessionFlow() {
        this.disposables.a(
            one.pf.a.v(
                listOf(
                    connectBilling().D(one.kg.a.c()).w(one.kg.a.c()),
                    loadProducts("").D(one.kg.a.c()).w(one.kg.a.c())
                )
            )
                .d(loadSkuDetails())
                .d(combineProducts())
                .D(one.kg.a.c())
                .B({ }, { })
        )
    }

    @SuppressLint("CheckResult")
    private fun startRetryCountdownForPurchase(error: Throwable) {
        // Only a RetryAfterException starts a countdown. The delay is retryAt minus now, floored
        // at 0: a retryAt 5 s ahead waits 5000 ms, and a past one waits 0.
        if (error is RetryAfterException) {
            retryAfterMillis = error.retryAt
            updateLiveData(retryStateData, 2)
            one.pf.a.E(
                max(0L, error.retryAt - System.currentTimeMillis()),
                TimeUnit.MILLISECONDS
            ).n {
                val current = retryStateData.value
                // Resets only while the state is still 2, so a product countdown that set it to 1
                // in the meantime is left alone.
                if (current != null && current == 2) {
                    resetRetryState()
                }
            }.D(one.kg.a.c()).B({ }, { })
        }
    }

    private fun connectBilling(): one.pf.a {
        // The listener is registered with the helper, and the session it produces is stored for
        // later purchases, disconnect and store detail loads.
        return PurchaseFlowHelper.connectBilling(
            logger,
            billingManager,
            sessionLoadState,
            purchaseUpdateListener,
            { refresh() },
            { billingSession: IBillingSession -> session.set(billingSession) }
        )
    }

    private fun trackSignupFlowOnce() {
        if (!signupFlowTracked) {
            signupFlowTracked = true
            disposables.a(
                kibana.send(KibanaEventFactory.createConversionClickEvent(ConversionSource.PURCHASE_SIGNUP_FLOW.value()))
                    .D(one.kg.a.c())
                    .w(one.kg.a.c())
                    .B({ }, { })
            )
        }
    }

    @SuppressLint("CheckResult")
    private fun startRetryCountdownForProducts(error: Throwable) {
        // Works the same as the purchase countdown, but records secondaryRetryAfterMillis and
        // state 1, and resets only while the state is still 1.
        if (error is RetryAfterException) {
            secondaryRetryAfterMillis = error.retryAt
            updateLiveData(retryStateData, 1)
            one.pf.a.E(
                max(0L, error.retryAt - System.currentTimeMillis()),
                TimeUnit.MILLISECONDS
            ).n {
                val current = retryStateData.value
                if (current != null && current == 1) {
                    resetRetryState()
                }
            }.D(one.kg.a.c()).B({ }, { })
        }
    }

    // busy while any of the operations is running (-2)
    private fun updateBusy() {
        // For example, trialState at -2 with all other states at -1 gives true. The values -3, 1,
        // 2, 4 and 5 do not count as busy.
        val isBusy = listOf(
            restoreState.get(),
            sessionLoadState.get(),
            purchaseState.get(),
            purchaseStatusState.get(),
            productLoadState.get(),
            couponState.get(),
            subscribeState.get(),
            upgradeState.get(),
            trialState.get()
        ).contains(-2)
        updateLiveData(busyData, isBusy)
    }

    // sets the value directly on the main thread, posts it otherwise
    private fun <T> updateLiveData(liveData: MutableLiveData<T>, value: T?) {
        // LiveData.setValue throws off the main thread, so other threads use postValue. A posted
        // value arrives later, and a read right after it may still see the old one.
        if (Looper.getMainLooper().thread == Thread.currentThread())
            liveData.value = value
        else
            liveData.postValue(value)
    }
}
