/*
 * A ViewModel for a trial purchase screen. It sets up a billing session, loads the product to
 * offer (the one passed in, or the first product of a fetched product group, optionally priced
 * through a coupon), fetches its SkuDetails and then activates or recovers purchases through
 * BillingViewModelUtils. Progress and failures of each step are kept in AtomicInteger state flags
 * that start at -1; updateDialogState maps a snapshot of them to a MODEL_STATE code, which reaches
 * couponCodeData through a throttled subject. UI events go through actionSubject and are handled
 * on an io thread once the lifecycle observer's onCreate has subscribed, so all lateinit
 * dependencies must be set and initialize called before any event handler.
 */
package de.quavera.dravelio.view.trial

import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.helper.ProductHelper
import de.quavera.dravelio.control.notification.INotificationCenter
import com.android.billingclient.api.PurchasesUpdatedListener
import io.reactivex.subjects.PublishSubject

import io.reactivex.schedulers.Schedulers

import io.reactivex.disposables.CompositeDisposable

import io.reactivex.Completable

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import dravelio.cgapi2.model.products.Product
import dravelio.cgapi2.model.products.ProductGroup
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.kibana.KibanaEventFactory
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import dravelio.cgapi2.control.IApi2Manager
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import io.reactivex.subjects.Subject
import androidx.lifecycle.LifecycleOwner
import de.quavera.dravelio.utils.BillingViewModelUtils
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import androidx.lifecycle.MutableLiveData
import de.quavera.dravelio.tracking.TrackingDataAggregator
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.helper.ThrowableFormatter
import de.quavera.dravelio.control.work.CgWorkManager

/**
 * Reading any lateinit property below before it is assigned throws
 * UninitializedPropertyAccessException, and every billing, coupon and lifecycle path reads several
 * of them.
 */
class TrialViewModel : ViewModel() {

    lateinit var notificationCenter: INotificationCenter

    lateinit var productHelper: ProductHelper

    lateinit var tracker: ITrackingManager


    lateinit var logger: Logger
    lateinit var context: Context
    lateinit var apiManager: IApi2Manager
    lateinit var userManager: IUserManager2
    lateinit var billingManager: IBilling2Manager
    lateinit var kibana: KibanaClient
    lateinit var cgWorkManager: CgWorkManager
    lateinit var dataAggregator: TrackingDataAggregator
    lateinit var telemetryRepository: TelemetryRepository

    /**
     * Guards the one-time work in initialize; later calls only register the lifecycle observer.
     */
    private var initialized = false
    /**
     * Ensures the trial conversion event is sent once per ViewModel, even though onStart runs on
     * every start.
     */
    private var trackingStarted = false
    /**
     * Taken from the first initialize call only; a null groupId falls back to the default in
     * createCouponCompletable.
     */
    private var groupId: String? = null
    private var product: Product? = null

    /**
     * Null until setupBillingSession reports a session; read through suppliers so each utility
     * call sees the current session.
     */
    private val session = AtomicReference<IBillingSession>()

    /**
     * Every state flag starts at -1; BillingViewModelUtils writes most values, while this class
     * sets activatePurchaseState 1, recoverPurchaseState -3 and logoutState -2 itself.
     */
    private val setupBillingState = AtomicInteger(-1)
    private val fetchSkuDetailsState = AtomicInteger(-1)
    private val fetchProductGroupsState = AtomicInteger(-1)
    private val pendingPurchaseState = AtomicInteger(-1)
    private val activatePurchaseState = AtomicInteger(-1)
    private val recoverPurchaseState = AtomicInteger(-1)
    private val logoutState = AtomicInteger(-1)

    /**
     * The product offered for purchase, which may be a coupon product.
     */
    private val currentProduct = AtomicReference<Product?>()
    /**
     * The product loaded without a coupon, restored into currentProduct when a coupon yields no
     * product or the same googleProductId.
     */
    private val originalProduct = AtomicReference<Product?>()

    private val skuDetailsLive = MutableLiveData<SkuDetails?>().apply {
        MutableLiveData(null)
    }
    private val couponEnabledLive = MutableLiveData<Boolean?>()
    val couponEnabled: LiveData<Boolean?> = couponEnabledLive

    /**
     * Holds the coupon only while currentProduct came from it; every other outcome sets it to
     * null.
     */
    private val pendingCouponCode = AtomicReference<String>()
    /**
     * Starts at CouponState(1, "") before any product is loaded.
     */
    private val couponStateLive = MutableLiveData<CouponState>().apply {
        postLiveValue(this, CouponState(1, ""))
    }

    val couponState: LiveData<CouponState> = couponStateLive
    /**
     * Starts at MODEL_STATE_IDLE; elsewhere it receives the literals 1, 2 and 3.
     */
    private val dialogStateLive = MutableLiveData<Int?>().apply {
        postLiveValue(this, MODEL_STATE_IDLE)
    }

    /**
     * Serialized because onNext is called from io threads and from the main thread.
     */
    private val dialogStateSubject: Subject<Int> = PublishSubject.create<Int>().toSerialized()
    private val stateLive = MutableLiveData<Int>()

    /**
     * Receives the MODEL_STATE codes from dialogStateSubject; clearDialogEvent sets it to null.
     */
    private var couponCodeLive = MutableLiveData<Int?>()

    val dialogState: LiveData<Int?> = dialogStateLive

    val skuDetails: LiveData<SkuDetails?> = skuDetailsLive

    val couponCodeData: LiveData<Int?> = couponCodeLive

    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject keeps no history, so actions emitted before onCreate subscribes are lost.
     */
    private val actionSubject: PublishSubject<Int> = PublishSubject.create()

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // throttleFirst keeps the first action in each 200 ms window, so a double tap runs its
            // handler once.
            disposables.add(actionSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe({
                        when (it) {
                            MODEL_ACTION_COUPON_ENTERED -> setDialogStateConfirmed()
                            MODEL_ACTION_USER_LOGOUT -> logoutUser()
                            MODEL_ACTION_SESSION_FETCH -> fetchSession()
                            MODEL_ACTION_COUPON_ADD -> requestAddCoupon()
                        }
                    }, { }))

            // throttleLatest emits the first code, then at most the newest one per 500 ms, so
            // bursts of state changes collapse into the last code.
            disposables.add(dialogStateSubject
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .throttleLatest(500, TimeUnit.MILLISECONDS)
                    .subscribe({ postLiveValue(couponCodeLive, it) }, { }))

            updateCouponEnabled()
        }

        override fun onStart(owner: LifecycleOwner) {
            sendTrialConversion()
            updateCouponEnabled()
        }

        override fun onResume(owner: LifecycleOwner) {
            updateCouponEnabled()
        }

        // clear keeps the CompositeDisposable usable, so a later onCreate can subscribe again.
        override fun onDestroy(owner: LifecycleOwner) {
            disposables.clear()
        }

    }

    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, _ ->
        val responseCode = billingResult.responseCode
        // The text is used only in the log line below.
        val billingResponseText = when (responseCode) {
            0 -> "OK"
            -1 -> "SERVICE_DISCONNECTED"
            2 -> "SERVICE_UNAVAILABLE"
            3 -> "BILLING_UNAVAILABLE"
            7 -> "ITEM_ALREADY_OWNED"
            8 -> "ITEM_NOT_OWNED"
            4 -> "ITEM_UNAVAILABLE"
            -2 -> "FEATURE_NOT_SUPPORTED"
            5 -> "DEVELOPER_ERROR"
            6 -> "ERROR"
            1 -> "USER_CANCELED"
            else -> "<unknown>"
        }
        logger.debug().log(tag, "purchases updated listener (response: $billingResponseText)")
        // OK starts purchase activation without a reset; ERROR sets activatePurchaseState 1, which
        // updateDialogState maps to MODEL_STATE_BILLING_ERROR when no earlier branch matches;
        // other codes are only logged.
        when (responseCode) {
            0 -> {
                disposables.add(createFetchProductsCompletable(false)
                        .subscribe({ }, { }))
            }
            6 -> {
                activatePurchaseState.set(1)
                invalidateDialogState()
            }
        }
    }

    //region Lifecycle
    private fun sendTrialConversion() {
        if (!trackingStarted) {
            trackingStarted = true
            // The event is sent on an io thread and its result is ignored.
            disposables.add(kibana
                    .send(KibanaEventFactory.createConversionEvent(ConversionSource.TRIAL.value()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ }, { }))
        }
    }

    override fun onCleared() {
        disposables.clear()
        // The stop call is started after the clear above, so clearing does not dispose it.
        val session = session.get()
        session?.let {
            disposables.add(it.stopSession()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ }, { }))
        }
    }
    //endregion

    //region Initialization

    fun initialize(lifecycle: Lifecycle,
                   groupId: String?,
                   product: Product?) {
        // Registered on every call, so a new lifecycle from a recreated screen also drives the
        // observer.
        lifecycle.addObserver(lifecycleObserver)
        if (!initialized) {
            initialized = true
            this.groupId = groupId
            this.product = product
            // Session setup and the coupon-free product load run in parallel; the deferred check
            // reads setupBillingState only after both complete, and an error from either skips the
            // sku step.
            disposables.add(Completable.merge(listOf(createSessionLoadCompletable(), createCouponCompletable("")))
                    .andThen(Completable.defer {
                        // sku details can only be fetched once billing is set up
                        if (setupBillingState.get() == 1) createSkuDetailsCompletable() else Completable.complete()
                    })
                    .subscribe({ }, { }))
            // Runs once, synchronously, before any async result arrives, so at this point most
            // flags still read -1.
            updateCouponEnabled()
            updateDialogState()
        }
    }

    private fun createSessionLoadCompletable(): Completable {
        // setupBillingState is updated inside the utility; the last lambda stores the session that
        // later suppliers return.
        return BillingViewModelUtils.setupBillingSession(logger,
                billingManager,
                setupBillingState,
                purchasesUpdatedListener,
                { },
                { billingSession ->
                    session.set(billingSession)
                })
    }

    private fun createSessionCompletable(isReset: Boolean): Completable {
        // isReset is true for restore clicks and for a confirmed device reset, false for a
        // canceled coupon dialog.
        return BillingViewModelUtils.recoverPurchase(logger,
                context,
                apiManager,
                userManager,
                billingManager,
                tracker,
                telemetryRepository,
                { session.get() },
                isReset,
                recoverPurchaseState,
                invalidateUiState = this::invalidateDialogState,
                onRecoverSuccess = {
                    postLiveValue(dialogStateLive, 1)
                    cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
                },
                onRecoverComplete = { },
                onRecoverFailed = {
                    if (it is BillingViewModelUtils.InternalBillingException) {
                        // Only a reset attempt failing with errorCode 7 is forced to -3, which
                        // updateDialogState maps to MODEL_STATE_RECOVERY_FAILED; without a reset,
                        // a recoverPurchaseState of 7 maps to MODEL_STATE_MAX_DEVICES_REACHED.
                        if (it.errorCode == 7) {
                            if (isReset) {
                                recoverPurchaseState.set(-3)
                            }
                        }
                    }
                })
    }
    //endregion

    //region Event Handlers
    fun onGotCouponClicked() {
        logger.info().log(tag, "Got coupon? clicked")
        // Goes through the throttled action queue and ends in requestAddCoupon.
        actionSubject.onNext(MODEL_ACTION_COUPON_ADD)
    }

    fun onRestorePurchaseClicked() {
        // Subscribed directly, so unlike the coupon dialog actions it is not throttled.
        disposables.add(createSessionCompletable(true).subscribe({ }, { }))
    }

    fun submitCoupon(code: String) {
        logger.info().log(tag, "Coupon Code $code entered")
        // createCouponCompletable(code) is built while the list is created, so its timestamp is
        // set and its group id chosen before the reset action runs.
        disposables.add(Completable.merge(listOf(Completable.fromAction {
                pendingCouponCode.set(null)
                // Shows the entered code as state 3 at once; the product load then overwrites it
                // with the real outcome.
                postLiveValue(couponStateLive, if (code.isNotBlank()) CouponState(3, code)
                        else CouponState(1, ""))
                // Clears an earlier product-group error so updateDialogState no longer reports it.
                fetchProductGroupsState.set(-1)
            }, createCouponCompletable(code)))
            .andThen(Completable.defer {
                // Sku details are fetched again, because currentProduct may now be the coupon
                // product.
                if (setupBillingState.get() == 1) createSkuDetailsCompletable() else Completable.complete()
            })
            .subscribe({ }, { }))
        updateCouponEnabled()
    }

    fun onDeleteCouponClicked() {
        logger.info().log(tag, "Delete coupon code clicked")
        // Reuses submitCoupon, so removing a coupon follows the same reload path as entering one.
        submitCoupon(context.getString(R.string.empty))
    }

    fun onCouponDismissed() {
        // Dismissing the coupon dialog logs the user out.
        actionSubject.onNext(MODEL_ACTION_USER_LOGOUT)
    }

    fun onCouponCanceled() {
        // Canceling the coupon dialog recovers purchases without a device reset.
        actionSubject.onNext(MODEL_ACTION_SESSION_FETCH)
    }

    fun onCouponEntered() {
        // Ends in setDialogStateConfirmed, which posts 2 unless dialogStateLive already holds 2.
        actionSubject.onNext(MODEL_ACTION_COUPON_ENTERED)
    }

    fun onLoginClicked() {
        // Posted directly, bypassing the action queue and its throttle.
        postLiveValue(dialogStateLive, 3)
    }

    /**
     * Continuing after the could-not-recover dialog clears the failed states.
     */
    fun onStoreSelectionSaved() {
        resetAllStates()
    }

    /**
     * The maximum devices dialog: continuing recovers the purchase with a device reset, cancelling
     * clears the states.
     */
    fun onDeviceResettingComplete(resetDevices: Boolean) {
        if (resetDevices) onRestorePurchaseClicked() else resetAllStates()
    }
    //endregion

    //region Billing State
    private fun createFetchProductsCompletable(isReset: Boolean): Completable {
        // Products, sku details and session are passed as suppliers, so they are read when
        // activation runs, not when the completable is built.
        return BillingViewModelUtils.activatePurchase(logger,
            context,
            apiManager,
            userManager,
            billingManager,
            tracker,
            telemetryRepository,
            productHelper,
            { session.get() },
            currentProduct::get,
            { skuDetailsLive.value },
            isReset,
            activatePurchaseState,
            this::invalidateDialogState,
            {
                // Skipping an equal value avoids notifying observers a second time.
                if (dialogStateLive.value != 1) {
                    postLiveValue(dialogStateLive, 1)
                }
                cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
            },
            { },
            pendingCouponCode)
    }

    private fun createSkuDetailsCompletable(): Completable {
        // The product list is empty while currentProduct is null.
        return BillingViewModelUtils.fetchSkuDetails(logger, billingManager,
            { session.get() },
            { listOfNotNull(currentProduct.get()) },
            fetchSkuDetailsState,
            { invalidateDialogState() },
            { skuList: List<SkuDetails> ->
                val skuDetails = skuList.getOrNull(0) ?: return@fetchSkuDetails
                postLiveValue(skuDetailsLive, skuDetails)
            },
            { t: Throwable? ->
                logger.error().logThrowable(tag, "Error while fetching sku details: "
                        + ThrowableFormatter.describe(t), t)
            })
    }

    private fun createCouponCompletable(coupon: String): Completable {
        // Recorded when the completable is built, which can be earlier than its subscription.
        telemetryRepository.trialProductsFetch = System.currentTimeMillis()
        var groupIdUsed = groupId
        if (groupIdUsed == null) {
            // The group id is the argument, else a fixed default, so a fetch always has a group id.
            groupIdUsed = "cg_android_onboarding_7.1"
        }

        // Looks only at the first product of the first group. Example: originalProduct has id "a";
        // if the coupon returns "b", the coupon is accepted as state 3; if it returns "a" again,
        // currentProduct reverts and the state is 2. With a null originalProduct, any loaded id
        // differs, so the coupon is accepted.
        val apProductLoaded: (List<ProductGroup>) -> Unit = { productGroups ->
            val originalProductLocal = originalProduct.get()
            val productLoaded = productGroups.getOrNull(0)?.products?.getOrNull(0)
            val hasCoupon = coupon.isNotBlank()
            if (productLoaded != null && !hasCoupon) {
                // With no coupon, the loaded product becomes the new baseline for later coupon
                // comparisons.
                currentProduct.set(productLoaded)
                originalProduct.set(productLoaded)
                pendingCouponCode.set(null)
                postLiveValue(couponStateLive, CouponState(1, ""))
            } else if (productLoaded != null && hasCoupon) {
                if (productLoaded.googleProductId != originalProductLocal?.googleProductId) {
                    disposables.add(kibana.send(KibanaEventFactory.createCouponEvent(coupon))
                        .subscribe({ }, { }))
                    currentProduct.set(productLoaded)
                    pendingCouponCode.set(coupon)
                    postLiveValue(couponStateLive, CouponState(3, coupon))
                } else {
                    // The coupon changed nothing, so the baseline stays offered and no coupon is
                    // kept pending.
                    currentProduct.set(originalProductLocal)
                    pendingCouponCode.set(null)
                    postLiveValue(couponStateLive, CouponState(2, coupon))
                }
            } else if (productLoaded == null && !hasCoupon) {
                currentProduct.set(originalProductLocal)
                pendingCouponCode.set(null)
                postLiveValue(couponStateLive, CouponState(1, ""))
            } else if (productLoaded == null && hasCoupon) {
                currentProduct.set(originalProductLocal)
                pendingCouponCode.set(null)
                postLiveValue(couponStateLive, CouponState(2, coupon))
            }
        }
        // On a fetch error, currentProduct is left unchanged, and the coupon state resets to 1
        // even if a coupon was entered.
        val apOnProductListError: (Throwable?) -> Unit = { t ->
            logger.error().logThrowable(tag, ThrowableFormatter.describe(t), t)
            pendingCouponCode.set(null)
            postLiveValue(couponStateLive, CouponState(1, ""))
        }
        val productByCouponCompletable: Completable = when {
            // A product passed to initialize skips the network only without a coupon; any coupon
            // always fetches the product group.
            product != null && coupon.isBlank() -> {
                Completable.fromAction {
                    currentProduct.set(product)
                    originalProduct.set(product)
                }
            }
            else -> {
                BillingViewModelUtils.fetchProductGroups(
                    context,
                    apiManager,
                    userManager,
                    dataAggregator,
                    fetchProductGroupsState,
                    groupIdUsed,
                    { invalidateDialogState() },
                    apProductLoaded,
                    apOnProductListError,
                    logger,
                    coupon
                )
            }
        }
        return productByCouponCompletable
    }
    //endregion

    //region Main Loop
    private fun updateCouponEnabled() {
        // Coupons are offered only while billing is available and the sku fetch state is not 2.
        postLiveValue(couponEnabledLive, billingManager.hasBillingService() && (fetchSkuDetailsState.get() != 2))
        // Only invalidates; it does not call updateDialogState, so the call from there does not
        // recurse.
        invalidateDialogState()
    }

    /**
     * The first matching branch wins. Example: recoverPurchaseState 3 and fetchProductGroupsState
     * 6 give MODEL_STATE_ERROR_NO_INTERNET, because code 3 is checked before code 6.
     */
    private fun updateDialogState() {
        logger.info().log(tag, "update dialog state")
        val stateSetupBilling: Int = setupBillingState.get()
        val staterecoverPurchase: Int = recoverPurchaseState.get()
        val stateFetchProductGroups: Int = fetchProductGroupsState.get()
        val stateFetchSkuDetails: Int = fetchSkuDetailsState.get()
        val stateActivatePurchase: Int = activatePurchaseState.get()
        val stateLogoutCall: Int = logoutState.get()
        logger.info().log(tag, "stateSetupBilling: $stateSetupBilling")
        logger.info().log(tag, "stateRecoverPurchase: $staterecoverPurchase")
        logger.info().log(tag, "stateFetchProductGroups: $stateFetchProductGroups")
        logger.info().log(tag, "stateFetchSkuDetails: $stateFetchSkuDetails")
        logger.info().log(tag, "stateActivatePurchase: $stateActivatePurchase")
        logger.info().log(tag, "stateLogoutCall: $stateLogoutCall")

        // Order of setentries is important !!!!!!!!!!!!!!!
        when {
            // A setupBillingState of 9 or 10 overrides every other flag; only a running logout
            // (-2) turns it into loading.
            listOf(9, 10)
                .contains(stateSetupBilling) -> {
                if (stateLogoutCall == -2) {
                    dialogStateSubject.onNext(MODEL_STATE_LOADING)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_LOADING")
                } else {
                    dialogStateSubject.onNext(MODEL_STATE_IDLE)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_IDLE")
                }
            }
                // Also refreshes couponEnabled, which turns false for this state.
                stateFetchSkuDetails == 2 -> {
                    dialogStateSubject.onNext(MODEL_STATE_ERROR_STORE_API_NOT_REACHABLE)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_ERROR_STORE_API_NOT_REACHABLE")
                    updateCouponEnabled()
                }

                // The next five branches check recovery and product-group flags together, in
                // order: codes 3, 4, 5, 6, then 8.
                listOf(staterecoverPurchase, stateFetchProductGroups)
                    .contains(3) -> {
                    dialogStateSubject.onNext(MODEL_STATE_ERROR_NO_INTERNET)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_ERROR_NO_INTERNET")
                }
                listOf(staterecoverPurchase, stateFetchProductGroups)
                    .contains(4) -> {
                    dialogStateSubject.onNext(MODEL_STATE_ERROR_DNS_TIMEOUT)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_ERROR_DNS_TIMEOUT")
                }
                listOf(staterecoverPurchase, stateFetchProductGroups)
                    .contains(5) -> {
                    dialogStateSubject.onNext(MODEL_STATE_ERROR_DNS_LOOKUP_FAILED)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_ERROR_DNS_LOOKUP_FAILED")
                }
                listOf(staterecoverPurchase, stateFetchProductGroups)
                    .contains(6) -> {
                    dialogStateSubject.onNext(MODEL_STATE_ERROR_API_NOT_REACHABLE)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_ERROR_API_NOT_REACHABLE")
                }
                listOf(staterecoverPurchase, stateFetchProductGroups)
                    .contains(8) -> {
                    dialogStateSubject.onNext(MODEL_STATE_ERROR_UNKNOWN)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_ERROR_UNKNOWN")
                }

                (staterecoverPurchase == -1
                        &&
                        (stateFetchSkuDetails == -1
                                ||
                                stateFetchSkuDetails == 1)
                        &&
                        stateActivatePurchase == -1
                        &&
                        stateLogoutCall == -1) -> {
                    // Reached only when recovery, activation and logout are -1 and the sku state
                    // is -1 or 1.
                    dialogStateSubject.onNext(MODEL_STATE_IDLE)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_IDLE")
                }

                (staterecoverPurchase != -2
                        &&
                        stateFetchSkuDetails != -2
                                &&
                                stateActivatePurchase != -2
                                &&
                                stateLogoutCall != -2) -> {

                    // With none of the three conditions below true, nothing is emitted and
                    // couponCodeData keeps its last code.
                    if (stateActivatePurchase == 1) {
                        dialogStateSubject.onNext(MODEL_STATE_BILLING_ERROR)
                        logger.info().log(tag, "set dialog state to MODEL_STATE_BILLING_ERROR")
                    } else if (staterecoverPurchase == -3) {
                        dialogStateSubject.onNext(MODEL_STATE_RECOVERY_FAILED)
                        logger.info().log(tag, "set dialog state to MODEL_STATE_RECOVERY_FAILED")
                    } else if (staterecoverPurchase == 7) {
                        dialogStateSubject.onNext(MODEL_STATE_MAX_DEVICES_REACHED)
                        logger.info().log(tag, "set dialog state to MODEL_STATE_MAX_DEVICES_REACHED")
                    }
                }

                else -> {
                    // Reached when any of recovery, sku, activation or logout is -2.
                    dialogStateSubject.onNext(MODEL_STATE_LOADING)
                    logger.info().log(tag, "set dialog state to MODEL_STATE_LOADING")
                }
            }
    }

    private fun setDialogStateConfirmed() {
        // Posting only on change prevents observers from reacting to the same confirmation twice.
        if (dialogStateLive.value != 2) {
            postLiveValue(dialogStateLive, 2)
        }
    }

    private fun fetchSession() {
        // Without a reset, errorCode 7 does not force recoverPurchaseState to -3.
        disposables.add(createSessionCompletable(false).subscribe({ }, { }))
    }

    private fun requestAddCoupon() {
        logger.info().log(tag, "internalOnClickAddCouponCode")
        // Sent through dialogStateSubject, so it reaches couponCodeData under the same 500 ms
        // throttle as the state codes.
        dialogStateSubject.onNext(MODEL_STATE_ADD_COUPON)
    }

    private fun invalidateDialogState() {
        // Only posts 0 to stateLive; the dialog state codes are not recomputed here.
        postLiveValue(stateLive, 0)
    }

    private fun logoutUser() {
        // compareAndSet starts one logout at a time; logoutState stays -2 until resetAllStates,
        // which keeps updateDialogState on its loading branches.
        if (logoutState.compareAndSet(-1, -2)) {
            invalidateDialogState()
            disposables.add(userManager
                    .logout(true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnComplete { postLiveValue(dialogStateLive, 1) }
                    .subscribe({ }, { }))
        }
    }
    //endregion

    //region Helper
    fun resetAllStates() {
        // setupBillingState is left as is, so the billing session is not set up again.
        fetchSkuDetailsState.set(-1)
        pendingPurchaseState.set(-1)
        fetchProductGroupsState.set(-1)
        activatePurchaseState.set(-1)
        recoverPurchaseState.set(-1)
        logoutState.set(-1)
        invalidateDialogState()
    }

    fun resetDialogState() {
        // Resets only dialogStateLive; couponCodeData keeps its last code.
        postLiveValue(this.dialogStateLive, MODEL_STATE_IDLE)
    }

    /**
     * Drops the current dialog event once its dialog is shown, so a returning observer does not
     * show it again.
     */
    fun clearDialogEvent() {
        postLiveValue(couponCodeLive, null)
    }

    // setValue on the main thread, postValue from any other thread
    private fun <T> postLiveValue(live: MutableLiveData<T>, value: T) {
        // postValue delivers later on the main thread, and several posts before delivery yield
        // only the last value.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            live.setValue(value)
        } else {
            live.postValue(value)
        }
    }

    fun launchBillingFlow(activity: Activity) {
        // The Activity is held weakly, and the session and sku details are read through suppliers
        // when the flow starts.
        disposables.add(BillingViewModelUtils.launchBillingFlow(billingManager,
            { session.get() },
            { skuDetailsLive.value },
            pendingPurchaseState,
            this::invalidateDialogState,
            { },
            { },
            WeakReference(activity),
            logger
        ).subscribe({ }, { }))
    }

    //endregion

    data class CouponState(val state: Int, val coupon: String)

    /**
     * MODEL_STATE codes are what couponCodeData carries; MODEL_ACTION codes stay inside
     * actionSubject.
     */
    companion object {
        private val tag = TrialViewModel::class.java.simpleName

        private const val MODEL_STATE_IDLE = 0
        private const val MODEL_STATE_LOADING = 1
        private const val MODEL_STATE_ERROR_NO_INTERNET = 2
        private const val MODEL_STATE_ERROR_DNS_TIMEOUT = 3
        private const val MODEL_STATE_ERROR_DNS_LOOKUP_FAILED = 4
        private const val MODEL_STATE_ERROR_API_NOT_REACHABLE = 5
        private const val MODEL_STATE_RECOVERY_FAILED = 6
        private const val MODEL_STATE_MAX_DEVICES_REACHED = 7
        private const val MODEL_STATE_BILLING_ERROR = 8
        private const val MODEL_STATE_ERROR_STORE_API_NOT_REACHABLE = 9
        private const val MODEL_STATE_ADD_COUPON = 10
        private const val MODEL_STATE_ERROR_UNKNOWN = 11

        /**
         * Dispatched by the actionSubject subscription in onCreate; any other value is ignored.
         */
        private const val MODEL_ACTION_COUPON_ENTERED = 1
        private const val MODEL_ACTION_USER_LOGOUT = 2
        private const val MODEL_ACTION_SESSION_FETCH = 3
        private const val MODEL_ACTION_COUPON_ADD = 4
    }

}
