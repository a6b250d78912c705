/*
 * Drives a trial-purchase screen: it picks the first product of the first purchase group, starts
 * or restores a Play purchase for it, and builds title strings from that product's SKU details.
 * Each purchase or restore result reaches the view directly if one is bound. If none is bound, the
 * result is queued as a task that update() runs later. resetPurchaseManager() re-initializes
 * billing and ends in update(). loadPaidTrialProduct() must run before startTrial() or the title
 * getters can see a product; until then those getters return "<?>".
 */
package de.quavera.dravelio.view.trial

import android.content.Context

import com.dravelio.logging.Logger

import dravelio.cgapi2.model.products.Product

import de.quavera.dravelio.R
import de.quavera.dravelio.control.billing.IPurchaseManager
import de.quavera.dravelio.control.user.IUserManager
import de.quavera.dravelio.helper.ErrorHelper
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.helper.Toaster
import de.quavera.dravelio.view.base.AbstractView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale
import java.util.regex.Pattern

import javax.inject.Inject

class TrialPresenter : TrialScreen.Presenter {

    /**
     * Holds only the logout subscription; purchase, restore and initialize subscriptions are not
     * added here.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Deferred UI reactions, filled while mView is null. update() runs only the first entry and
     * then drops all of them, so if several results arrive while unbound, only the earliest is
     * shown.
     */
    private val purchaseFinishedTasksList = mutableListOf<Runnable>()

    @Inject
    internal lateinit var mContext: Context

    @Inject internal lateinit var mLogger: Logger
    @Inject internal lateinit var mErrorHelper: ErrorHelper
    @Inject internal lateinit var mStringHelper: StringHelper

    @Inject
    internal lateinit var mToaster: Toaster

    @Inject internal lateinit var mPurchaseManager: IPurchaseManager

    @Inject internal lateinit var mUserManager: IUserManager

    /**
     * Null between unbindView() and the next bindView(); every UI call goes through ?. so calls
     * made while unbound are skipped.
     */
    internal var mView: TrialScreen.View? = null

    /**
     * Set only by loadPaidTrialProduct(); while null, startTrial() shows blocking progress but
     * starts no purchase.
     */
    private var paidTrialProduct: Product? = null

    /**
     * Replaced on each resetPurchaseManager() call.
     */
    private var initDisposable: Disposable? = null

    /**
     * The purchase subscription has no scheduler set here, so callbacks arrive on whatever thread
     * the purchase manager emits on.
     */
    override fun startTrial(provider: IPurchaseManager.ActivityProvider) {
        mView?.showBlockingProgress()

        paidTrialProduct?.googleProductId?.let {
            mPurchaseManager.purchase(provider, it)
                    .subscribe({ onPurchaseSuccess() }, { onPurchaseFailure(it) })
        }
    }

    override fun returnToLogin() {
        // doOnEvent fires on both completion and error, so the screen closes with OK even if
        // logout fails; the empty error handler keeps a failure from being rethrown.
        compositeDisposable.add(mUserManager.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { mView?.showProgress() }
                .doFinally { mView?.hideProgress() }
                .doOnEvent { _ -> onLogoutFinished() }
                .subscribe({ }, { }))
    }

    private fun onLogoutFinished() {
        mView?.closeWithOK()
    }

    override fun bindView(view: AbstractView?) {
        // Throws if view is null or does not implement TrialScreen.View.
        mView = view as TrialScreen.View
    }

    override fun unbindView() {
        mView = null
    }

    /**
     * Expected to run when the view is (re)bound and after billing initialization completes, so
     * queued purchase results are replayed once a view exists.
     */
    override fun update() {
        if (mPurchaseManager.hasRecoverableSubscription())
            mView?.showRestoreButton()

        if (purchaseFinishedTasksList.isNotEmpty()) {
            purchaseFinishedTasksList[0].run()
            purchaseFinishedTasksList.clear()
        }
    }

    override fun onGoBackClicked() {
        mView?.closeWithCancel()
    }

    override fun onRetryClicked() {
        resetPurchaseManager()
    }

    override fun onOpenPlayStoreClicked() {
        mView?.openPlayStore()
    }

    override fun onReturnedFromPlayStore() {
        resetPurchaseManager()
    }

    override fun onRestorePurchaseClicked() {
        mView?.showBlockingProgress()

        mPurchaseManager.recover(false)
                .subscribe({ onRecoverSuccess() }, { onRecoverFailure(it) })
    }

    private fun onRecoverSuccess() {
        mToaster.toastRecoverySuccess()

        // Both branches do the same work; the queued Runnable re-reads mView when it runs, so it
        // targets whichever view is bound at that time.
        if (mView != null) {
            mView?.hideBlockingProgress()
            mView?.closeWithOK()
        } else
            purchaseFinishedTasksList.add(Runnable { mView?.hideBlockingProgress(); mView?.closeWithOK() })
    }

    private fun onRecoverFailure(t: Throwable) {
        mLogger.error.log(TAG, "onRecoverFailure: ${t.message}")

        if (mView != null) {
            mView?.hideBlockingProgress()
            mView?.showCouldNotRecoverError()
        } else
            purchaseFinishedTasksList.add(Runnable { mView?.hideBlockingProgress(); mView?.showCouldNotRecoverError() })
    }

    private fun onPurchaseSuccess() {
        if (mView != null) {
            mView?.hideBlockingProgress()
            mView?.closeWithOK()
        } else
            purchaseFinishedTasksList.add(Runnable { mView?.hideBlockingProgress(); mView?.closeWithOK() })
    }

    private fun onPurchaseFailure(t: Throwable) {
        mLogger.error.log(TAG, "onPurchaseFailure: ${t.message}")

        if (mView != null) {
            mView?.hideBlockingProgress()
            // The response code is read from the purchase manager rather than from the throwable.
            // In the queued case it is read only when update() runs the task.
            handleError(mPurchaseManager.getCurrentResponseCode())
        } else
            purchaseFinishedTasksList.add(Runnable { mView?.hideBlockingProgress(); handleError(mPurchaseManager.getCurrentResponseCode()) })
    }

    // code is a Play billing response code
    private fun handleError(code: Int) {
        // Branch order matters: 6 and 7 are checked before the code > 3 range, so only 4, 5 and
        // codes of 8 or more reach the unknown-error branch, e.g. 5 shows the name returned by
        // getBillingResponseName(5). Codes 0 and 1 fall into the empty else and show nothing.
        when {
            code == 3 ||
                    code == 2 -> mView?.showGooglePlayCommunicationError()
            code == 7 -> mView?.showRecoveryAvailableMessage()
            code == 6 -> mView?.showPurchaseFailedMessage()
            code > 3 || code < 0 -> mView?.showUnknownBillingError(mPurchaseManager.getBillingResponseName(code))
            else -> {
            }
        }
    }

    /**
     * Shuts billing down before initializing it again, so a retry or a return from the Play Store
     * starts from a fresh connection.
     */
    private fun resetPurchaseManager() {
        mPurchaseManager.shutDown()

        // Each progress emission re-shows blocking progress; the error handler maps the error kind
        // to a message, with not-found and service errors checked before network and timeout
        // errors; completion hides progress and calls update() to show the restore button and
        // replay any queued result.
        initDisposable = mPurchaseManager.initialize().subscribe( { progress ->
            if (mView != null)
                mView?.showBlockingProgress()
        },{ e ->
            mView?.hideBlockingProgress()

            if (mView != null) {
                if (mErrorHelper.isNotFound(e) ||
                        mErrorHelper.isServiceError(e))
                    mView?.showNoProductsAvailableError()
                else if (mErrorHelper.isNoNetwork(e) ||
                        mErrorHelper.isTimeout(e))
                    mView?.showNoNetworkError()
                else mView?.showUnknownBillingError(e.message!!)
            }
        },{
            mView?.hideBlockingProgress()
            update()
        })
    }

    /**
     * If groups is null or empty, or the first group has no products, paidTrialProduct keeps its
     * previous value.
     */
    override fun loadPaidTrialProduct() {
        val groups = mPurchaseManager.getGroups(true) ?: return
        if (!groups.isEmpty())
            groups[0]?.let {
                if (!it.products.isNullOrEmpty()) {
                    paidTrialProduct = it.products[0]
                }
            }
    }

    /**
     * The main title describes the free-trial length of the SKU.
     */
    override fun getMainTitleText(): String {
        val skuDetail = paidTrialProduct?.googleProductId?.let { mPurchaseManager.getSkuDetail(it) }

        var isPeriodSet = false
        var periodAmount: Int? = null
        var isDaySet = false
        var isWeekSet = false
        var isMonthSet = false
        var isYearSet = false
        var freeTrialPeriod: String? = null
        if (skuDetail != null) {
            freeTrialPeriod = skuDetail.freeTrialPeriod
            // matches() needs the whole lowercased period to fit, e.g. "P7D" becomes "p7d", giving
            // amount 7 and unit "d"; "P1M2D" does not match, so every flag stays false.
            val p = Pattern.compile("p([0-9]+)([dwmy])")
            val m = p.matcher(freeTrialPeriod.lowercase(Locale.ENGLISH))
            isPeriodSet = m.matches()
            if (isPeriodSet) {
                try {
                    // A digit run too large for Int makes toInt() throw; the exception is
                    // swallowed and periodAmount stays null.
                    periodAmount = m.group(1)?.toInt()
                } catch (e: Exception) {
                }
            }

            isDaySet = isPeriodSet && m.group(2) == "d"
            isWeekSet = isPeriodSet && m.group(2) == "w"
            isMonthSet = isPeriodSet && m.group(2) == "m"
            isYearSet = isPeriodSet && m.group(2) == "y"

            // Weeks are expressed as days: "P2W" becomes amount 14 with isDaySet true, so it uses
            // the multiple-days string.
            if (isWeekSet && periodAmount != null) {
                isDaySet = true
                periodAmount *= 7
            }
        }

        return when {

            isPeriodSet && isDaySet && periodAmount != null && periodAmount == 1 -> mContext.getString(R.string.paid_trial_title_plan_first_day_free)

            // Reached for any day count other than 1, including a null amount, which is passed to
            // String.format as null.
            isPeriodSet && isDaySet && (periodAmount == null || periodAmount != 1) -> String.format(mContext.getString(R.string.paid_trial_title_plan_multiple_days_free), periodAmount)

            isPeriodSet && isMonthSet -> "<error: months>"

            isPeriodSet && isYearSet -> "<error: years"

            else -> "<?>"
        }
    }

    /**
     * Uses the subscription period rather than the trial period. Only 1 week, 1, 3 or 6 months,
     * and 1 year have strings; e.g. "P2W" or any day period returns "<?>".
     */
    override fun getFirstTitleText(): String {
        val skuDetail = paidTrialProduct?.googleProductId?.let { mPurchaseManager.getSkuDetail(it) }

        var isPeriodSet = false
        var periodAmount: Int? = null
        var isWeekSet = false
        var isMonthSet = false
        var isYearSet = false
        var subscriptionPeriod: String? = null
        if (skuDetail != null) {
            subscriptionPeriod = skuDetail.subscriptionPeriod
            val p = Pattern.compile("p([0-9]+)([dwmy])")
            val m = p.matcher(subscriptionPeriod.lowercase(Locale.ENGLISH))
            isPeriodSet = m.matches()
            if (isPeriodSet) {
                try {
                    periodAmount = m.group(1)?.toInt()
                } catch (e: Exception) {
                }
            }

            isWeekSet = isPeriodSet && m.group(2) == "w"
            isMonthSet = isPeriodSet && m.group(2) == "m"
            isYearSet = isPeriodSet && m.group(2) == "y"
        }

        return when {

            isPeriodSet && isWeekSet && periodAmount != null && periodAmount == 1 -> mContext.getString(R.string.paid_trial_entry_title_top_security_plan_one_week)

            isPeriodSet && isMonthSet && periodAmount != null && periodAmount == 1 -> mContext.getString(R.string.paid_trial_entry_title_top_security_plan_one_month)

            isPeriodSet && isMonthSet && periodAmount != null && periodAmount == 3 -> mContext.getString(R.string.paid_trial_entry_title_top_security_plan_three_months)

            isPeriodSet && isMonthSet && periodAmount != null && periodAmount == 6 -> mContext.getString(R.string.paid_trial_entry_title_top_security_plan_six_months)

            isPeriodSet && isYearSet && periodAmount != null && periodAmount == 1 -> mContext.getString(R.string.paid_trial_entry_title_top_security_plan_one_year)

            else -> "<?>"
        }
    }

    /**
     * Same period parsing and supported set as getFirstTitleText(), with the price formatted into
     * the chosen string.
     */
    override fun getFourthTitleText(): String {
        val skuDetail = paidTrialProduct?.googleProductId?.let { mPurchaseManager.getSkuDetail(it) }

        var isPeriodSet = false
        var periodAmount: Int? = null
        var isWeekSet = false
        var isMonthSet = false
        var isYearSet = false
        var subscriptionPeriod: String? = null

        // The price is computed before the period is parsed; with no SKU details it is "<?>", and
        // the final else returns "<?>" anyway.
        val price: String = if (skuDetail != null) {
            if (skuDetail.priceAmountMicros != 0L &&
                    skuDetail.priceCurrencyCode != null &&
                    skuDetail.priceCurrencyCode.isNotEmpty()) {
                // Micros to units, e.g. 4990000 micros gives 4.99, which is then localized with
                // the currency code. A zero amount or a missing or empty currency code uses the
                // store's preformatted price string instead.
                val priceValue = skuDetail.priceAmountMicros.toDouble() / 1000000.0
                mStringHelper.getLocalizedCurrencyString(priceValue, skuDetail.priceCurrencyCode)
            } else {
                skuDetail.price
            }

        } else {
            "<?>"
        }

        if (skuDetail != null) {
            subscriptionPeriod = skuDetail.subscriptionPeriod
            val p = Pattern.compile("p([0-9]+)([dwmy])")
            val m = p.matcher(subscriptionPeriod.lowercase(Locale.ENGLISH))
            isPeriodSet = m.matches()
            if (isPeriodSet) {
                try {
                    periodAmount = m.group(1)?.toInt()
                } catch (e: Exception) {
                }
            }

            isWeekSet = isPeriodSet && m.group(2) == "w"
            isMonthSet = isPeriodSet && m.group(2) == "m"
            isYearSet = isPeriodSet && m.group(2) == "y"
        }

        return when {
            isPeriodSet && isWeekSet && periodAmount != null && periodAmount == 1 -> String.format(mContext.getString(R.string.paid_trial_entry_title_pricing_per_period_one_week), price)

            isPeriodSet && isMonthSet && periodAmount != null && periodAmount == 1 -> String.format(mContext.getString(R.string.paid_trial_entry_title_pricing_per_period_one_month), price)

            isPeriodSet && isMonthSet && periodAmount != null && periodAmount == 3 -> String.format(mContext.getString(R.string.paid_trial_entry_title_pricing_per_period_three_months), price)

            isPeriodSet && isMonthSet && periodAmount != null && periodAmount == 6 -> String.format(mContext.getString(R.string.paid_trial_entry_title_pricing_per_period_six_months), price)

            isPeriodSet && isYearSet && periodAmount != null && periodAmount == 1 -> String.format(mContext.getString(R.string.paid_trial_entry_title_pricing_per_period_one_year), price)

            else -> "<?>"
        }
    }

    companion object {
        /**
         * Log tag used by the purchase and restore failure logs.
         */
        private val TAG = TrialPresenter::class.java.simpleName
    }
}
