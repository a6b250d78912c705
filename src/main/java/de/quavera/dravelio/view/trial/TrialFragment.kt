/*
 * Shows the trial offer screen. It fills its texts from the subscription SkuDetails that
 * TrialViewModel publishes and sizes its content to the window. It then turns the view model's
 * LiveData codes into progress spinners, StickyDialog instances and navigation steps. Dependencies
 * are injected in onCreate before any ViewModelProvider is built, because every provider uses the
 * injected factory. The observers registered in onCreate write to the binding created in
 * onCreateView. The NavController found in onViewCreated is what the navigation methods and the
 * destination notifications use; they do nothing while it is null.
 */
package de.quavera.dravelio.view.trial

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.SkuDetails
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.app.BackStackViewModel
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import de.quavera.dravelio.databinding.FragmentTrialBinding
import de.quavera.dravelio.model.DeepLinkInfo
import de.quavera.dravelio.view.components.loadingspinner.SpinnerAlertDialogFragment
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.utils.WindowAnimatorUtils
import de.quavera.dravelio.view.CgViewModelFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dravelio.logging.Throwables
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

/**
 * The fragment-scoped TrialViewModel drives coupon, dialog, billing and product state. The
 * activity-scoped models carry the arguments, deep links and the current destination shared with
 * other screens.
 */
class TrialFragment : Fragment() {

    /**
     * Factory passed to every ViewModelProvider here, both the activity, fragment and
     * back-stack-entry scoped ones, so it must be injected before any of them is created.
     */
    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var instabugInvokeHelper: InstabugInvokeHelper

    /**
     * Injected context used only to resolve colors for ripples and the coupon error span.
     */
    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var stringHelper: StringHelper

    /**
     * Decides in onCreateView whether the coupon button or the web app activation button is
     * visible; the two are never shown together.
     */
    @Inject
    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository

    /**
     * Assigned in onCreateView; the observers in onCreate write to it, which works because
     * LiveData delivers values only once the fragment is started, after the view exists.
     */
    private lateinit var binding: FragmentTrialBinding

    lateinit var viewModel: TrialViewModel

    /**
     * Stays null when onViewCreated cannot find a NavController, in which case both navigation
     * methods return early and onStart and onResume report no destination.
     */
    private var navController: NavController? = null

    /**
     * These three come from the activity's ViewModelStore, so the same instances are shared with
     * other fragments of that activity.
     */
    lateinit var backgroundViewModel: BackgroundViewModel
    lateinit var argumentViewModel: ArgumentViewModel
    lateinit var deepLinkViewModel: DeepLinkViewModelV2

    /**
     * Caps the size of the two meta views by copying the current constraints of binding.content,
     * changing only the max height and width, and applying the copy back; binding must already be
     * inflated.
     */
    private fun applyDialogSize() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.content)

        val windowHeightPixels = resources.displayMetrics.heightPixels.toDouble()
        val windowWidthPixels = resources.displayMetrics.widthPixels.toDouble()

        // The limit is 85% of the window, but never below a density-scaled floor. Example in
        // portrait: 2340 px high at density 2.75 gives max(1989, 1518) = 1989 px. For an undefined
        // orientation, 552 dp is used for both height and width.
        val maxHeight = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Math.max(windowHeightPixels * 0.85, resources.displayMetrics.density * 350.0)
            Configuration.ORIENTATION_PORTRAIT -> Math.max(windowHeightPixels * 0.85, resources.displayMetrics.density * 552.0)
            else -> resources.displayMetrics.density * 552.0
        }.toInt()

        // Same rule with the floors swapped: portrait, 1080 px wide at density 2.75, gives
        // max(918, 962.5), truncated by toInt to 962 px.
        val maxWidth = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Math.max(windowWidthPixels * 0.85, resources.displayMetrics.density * 552.0)
            Configuration.ORIENTATION_PORTRAIT -> Math.max(windowWidthPixels * 0.85, resources.displayMetrics.density * 350.0)
            else -> resources.displayMetrics.density * 552.0
        }.toInt()

        constraintSet.constrainMaxHeight(R.id.metaContentHeight, maxHeight)
        constraintSet.constrainMaxWidth(R.id.metaContentWidth, maxWidth)

        constraintSet.applyTo(binding.content)
    }

    /**
     * Shortens a string by cutting out its middle. Example: maxSize 9 on "ABCDEFGHIJKLMNO" gives
     * half 4 and "ABCD…LMNO". Text that already fits is returned trimmed but otherwise unchanged.
     */
    private fun truncateMiddle(src: String, maxSize: Int) : String {
        // Limits below 3 return an empty string, so a caller that passes 0 drops the coupon text
        // entirely.
        if (maxSize < 3) return ""

        val trimmed = src.trim()
        val length = trimmed.length
        // The length is never negative, so this branch is taken only when the trimmed text is
        // longer than maxSize.
        if (length !in 0..maxSize) {
            val half = maxSize / 2
            return trimmed.substring(0, half) + "…" + trimmed.substring(trimmed.length - half, trimmed.length)
        }
        return trimmed
    }

    /**
     * Maps the subscription period to a fixed plan title. For example, "P3M" becomes "p3m" and
     * selects the three-month string. Any other count/unit pair gives "<?>", and a null sku gives
     * "" through formatPeriod.
     */
    private fun getPlanTitle(sku: SkuDetails?): String {
        var period = ""
        // The subscription period supplies the billing period here, while the trial titles below read the free trial period instead.
        sku?.let {period = (sku.subscriptionPeriod?.lowercase(Locale.ENGLISH) ?: "")}

        return formatPeriod(period, sku, "", "<?>") { periodCount, periodUnit ->
            when {
                // Only these five combinations have titles; a pattern-valid period like "p2w"
                // still ends in "<?>".
                periodUnit == "w" && periodCount == 1 -> {
                    // 1 week
                    getString(R.string.paid_trial_entry_title_top_security_plan_one_week)
                }
                periodUnit == "m" && periodCount == 1 -> {
                    // 1 month
                    getString(R.string.paid_trial_entry_title_top_security_plan_one_month)
                }
                periodUnit == "m" && periodCount == 3 -> {
                    // 3 months
                    getString(R.string.paid_trial_entry_title_top_security_plan_three_months)
                }
                periodUnit == "m" && periodCount == 6 -> {
                    // 6 months
                    getString(R.string.paid_trial_entry_title_top_security_plan_six_months)
                }
                periodUnit == "y" && periodCount == 1 -> {
                    // 12 month
                    getString(R.string.paid_trial_entry_title_top_security_plan_one_year)
                }
                else -> "<?>"
            }
        }
    }

    /**
     * Validates the subscription period with the same rules and then delegates to getPlanTitle,
     * which parses it again. The two therefore show the same text: "" while loading, "<?>" when
     * the period is invalid.
     */
    private fun getBillingPeriodTitle(sku: SkuDetails?): String {
        var period = ""
        sku?.let {period = (sku.subscriptionPeriod?.lowercase(Locale.ENGLISH) ?: "")}

        return formatPeriod(period, sku, "", "<?>") { _, _ ->
            getPlanTitle(sku)
        }
    }

    /**
     * Builds the subtitle from the free trial period. A sku without a free trial gives an empty
     * period, which fails the pattern and yields the no-free-period subtitle, as month and year
     * units do.
     */
    private fun getTrialSubtitle(sku: SkuDetails?): String {
        var period = ""
        sku?.let {period = (sku.freeTrialPeriod?.lowercase(Locale.ENGLISH) ?: "")}
        return formatPeriod(period, sku, "", getString(R.string.trial_subtitle_no_free_period)) { periodCount, periodUnit ->
            if (periodUnit == "d" || periodUnit == "w") {
                // The formatted number is the count times 7; for "p2w" the subtitle is formatted
                // with 14.
                String.format(getString(R.string.trial_subtitle), periodCount * 7)
            } else {
                getString(R.string.trial_subtitle_no_free_period)
            }
        }
    }

    /**
     * Builds the main title from the free trial period. "P1D" gives the first-day-free string,
     * "P3D" formats the multiple-days string with 3, and "P1W" with 7. Months, years, a missing
     * trial or a malformed period fall back to the no-free-period title.
     */
    private fun getPaidTrialTitle(sku: SkuDetails?): String {
        var period = ""
        sku?.let { period = (sku.freeTrialPeriod?.lowercase(Locale.ENGLISH) ?: "") }
        return formatPeriod(period, sku, "", getString(R.string.paid_trial_title_no_free_period)) { periodCount, periodUnit ->
            when (periodUnit) {
                "d" -> {
                    if (periodCount == 1) {
                        getString(R.string.paid_trial_title_plan_first_day_free)
                    } else {
                        String.format(getString(R.string.paid_trial_title_plan_multiple_days_free), periodCount)
                    }
                }
                "w" -> String.format(getString(R.string.paid_trial_title_plan_multiple_days_free), periodCount * 7)
                else -> getString(R.string.paid_trial_title_no_free_period)
            }
        }
    }

    /**
     * Shared parser for all title methods. A null sku returns loadingString. Otherwise the
     * lowercase period must match PERIOD_PATTERN in full, so a single count plus unit such as
     * "p1m" passes, while combined periods like "p1w2d" return invalidString. Only a match calls
     * getPeriodString, with the parsed count and the unit letter.
     */
    private fun formatPeriod(strPeriod: String, sku: SkuDetails?, loadingString: String, invalidString: String, getPeriodString: (Int, String) -> String): String {
        if (sku == null) return loadingString
        val matcher = PERIOD_PATTERN.matcher(strPeriod)
        if (matcher.matches()) {
            // A digit run too long for an Int makes parseInt throw; the throw is caught and
            // returns invalidString rather than crashing the observer.
            val periodCount = try {
                Integer.parseInt(matcher.group(1) ?: return invalidString)
            } catch (ignore: Throwable) {
                return invalidString
            }
            val periodUnit = matcher.group(2)
            periodUnit?.let {
                if (it == "d" || it == "m" || it == "w" || it == "y") {
                    return getPeriodString(periodCount, periodUnit)
                }
            }
        }
        return invalidString
    }

    /**
     * Every fragment transition gets a fade through WindowAnimatorUtils on the binding. Entering
     * passes 250, 250 and exiting passes 0, 250; the animation resources from the navigation
     * action in nextAnim are not used.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        val animatorSet = AnimatorSet()
        if (enter) {
            animatorSet.play(WindowAnimatorUtils.enterAnimatorFadeIn(binding, 250, 250))
        } else {
            animatorSet.play(WindowAnimatorUtils.exitAnimatorFadeOut(binding, 0, 250))
        }
        return animatorSet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // inject dependencies
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // create viewModel
        val viewModelProviderActivity = ViewModelProvider(requireActivity(), vmFactory)
        // Injection above must run first, since vmFactory is null-initialised lateinit until then.
        backgroundViewModel = viewModelProviderActivity.get(BackgroundViewModel::class.java)
        argumentViewModel = viewModelProviderActivity.get(ArgumentViewModel::class.java)
        deepLinkViewModel = viewModelProviderActivity.get(DeepLinkViewModelV2::class.java)
        // Bound to the fragment's lifecycle rather than the view's, so the observer survives view
        // recreation and is removed when the fragment is destroyed.
        deepLinkViewModel.getLiveActiveDeepLink().observe(this) {
            onDeepLinkEvent(it)
        }

        val viewModelProviderFragment = ViewModelProvider(this, vmFactory)
        viewModel = viewModelProviderFragment.get(TrialViewModel::class.java)
        // Reads trialFragmentArgs from the activity-scoped ArgumentViewModel, so the arguments
        // must be stored there before this fragment is created.
        viewModel.initialize(lifecycle, argumentViewModel.trialFragmentArgs.groupId, argumentViewModel.trialFragmentArgs.product)

        // Each code selects one UI reaction. 0 and 1 only toggle the spinner. Every other handled
        // code first calls clearDialogEvent, then shows a dialog, then hides the spinner. Codes
        // without a branch are ignored.
        viewModel.couponCodeData.observe(this) { code ->
            when (code) {
                0 -> {
                    hideProgress()
                }
                1 -> {
                    showProgress()
                }
                6 -> {
                    viewModel.clearDialogEvent()
                    showErrorDialog()
                    hideProgress()
                }
                7 -> {
                    viewModel.clearDialogEvent()
                    showConfirmDialog()
                    hideProgress()
                }
                2 -> {
                    viewModel.clearDialogEvent()
                    showInfoDialog()
                    hideProgress()
                }
                // Codes 3 and 4 lead to the same dialog, and the type check in showModalDialog
                // prevents a second copy.
                3 -> {
                    viewModel.clearDialogEvent()
                    showModalDialog()
                    hideProgress()
                }
                4 -> {
                    viewModel.clearDialogEvent()
                    showModalDialog()
                    hideProgress()
                }
                // Codes 5 and 9 use two methods that both show the noService dialog with the same
                // type check.
                5 -> {
                    viewModel.clearDialogEvent()
                    showUpgradeDialog()
                    hideProgress()
                }
                9 -> {
                    viewModel.clearDialogEvent()
                    showSecondUpgradeDialog()
                    hideProgress()
                }
                8 -> {
                    viewModel.clearDialogEvent()
                    showWelcomeDialog()
                    hideProgress()
                }
                // The coupon text is read before the event is cleared; if couponState has no
                // value, the dialog is opened with an empty string.
                10 -> {
                    val currentCouponData = viewModel.couponState.value
                    val text = currentCouponData?.coupon ?: ""
                    viewModel.clearDialogEvent()
                    showMessageDialog(text)
                    hideProgress()
                }
                11 -> {
                    viewModel.clearDialogEvent()
                    showDefaultDialog()
                    hideProgress()
                }
            }
        }

        // Navigation requests: 1 opens the trial dialog, 2 starts the billing flow, 3 opens
        // checkout. The state is reset before acting, so a request is not run again when the value
        // is delivered a second time.
        viewModel.dialogState.observe(this) { code ->
            if (code == 1) {
                viewModel.resetDialogState()
                navigateToTrialDialog()
            } else if (code == 2) {
                viewModel.resetDialogState()
                // When the fragment is detached, the request has already been reset and is dropped
                // without launching billing.
                val fragmentActivity = activity ?: return@observe
                viewModel.launchBillingFlow(fragmentActivity)
            } else if (code == 3) {
                viewModel.resetDialogState()
                navigateToCheckout()
            }
        }

        // A null value while the product is loading makes all four formatters return their empty
        // loading text.
        viewModel.skuDetails.observe(this) { productDetails ->
            binding.title.text = getPaidTrialTitle(productDetails)
            binding.subTitle.text = getTrialSubtitle(productDetails)
            binding.firstFeatureTitle.text = getPlanTitle(productDetails)
            binding.costTitle.text = getBillingPeriodTitle(productDetails)
        }

        // A null value is treated like false and hides both buttons.
        viewModel.couponEnabled.observe(this) { hasBilling ->
            if (hasBilling == true) {
                binding.btnContinueTrial.visibility = View.VISIBLE
                binding.btnRestorePurchase.visibility = View.VISIBLE
            } else {
                binding.btnContinueTrial.visibility = View.GONE
                binding.btnRestorePurchase.visibility = View.GONE
            }
        }

        // State 1 or a blank coupon shows the placeholder. State 2 shows the coupon in red with
        // the first line struck through, plus a wrong-code line. State 3 shows the formatted
        // coupon. Any other state leaves the button text as it is.
        viewModel.couponState.observe(this) { couponData ->
            val placeholder = getString(R.string.add_coupon_code)
            // A blank placeholder string stops all updates, so the button keeps whatever text it
            // had.
            if (placeholder.isBlank()) return@observe
            when {
                (couponData.state == 1) || couponData.coupon.isBlank() -> {
                    binding.btnCouponCode.text = placeholder
                }
                (couponData.state == 2) -> {
                    val messageTemplate = getString(R.string.coupon_prefix)
                    val prefix = String.format(messageTemplate, "")
                    // 28 characters are shared between the template text and the coupon. Example:
                    // a prefix of 9 characters leaves 19, so a 30-character coupon becomes 9 + "…"
                    // + 9. Prefixes of 26 or more leave a limit below 3, so the coupon is dropped.
                    val limit = Math.max(28 - prefix.length, 0)

                    val newMessage = truncateMiddle(couponData.coupon, limit)
                    val coupon = getString(R.string.label_wrong_code)
                    val couponWrongMessage = String.format(messageTemplate, newMessage)
                    val fullString = "$couponWrongMessage\n$coupon"
                    val text = SpannableStringBuilder(fullString)
                    val color = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_base))
                    text.setSpan(color, 0, fullString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The red span covers both lines, but the strikethrough stops at the end of
                    // the formatted coupon line.
                    text.setSpan(StrikethroughSpan(), 0, couponWrongMessage.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.btnCouponCode.text = text
                }
                (couponData.state == 3) -> {
                    val messageTemplate = getString(R.string.coupon_prefix)
                    val prefix = String.format(messageTemplate, "")
                    val limit = Math.max(28 - prefix.length, 0)

                    val newMessage = truncateMiddle(couponData.coupon, limit)
                    binding.btnCouponCode.text = String.format(messageTemplate, newMessage)
                }
            }
        }
    }

    /**
     * Inflates the layout, styles the buttons, binds the view model and sizes the dialog. It then
     * fills the static texts and picks between the coupon and web activation buttons. It relies on
     * viewModel and mContext having been set in onCreate.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_trial, container, false)

        MaterialUtils.setRippleColor(binding.btnContinueTrial, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.btnCouponCode, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.btnLogout, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.btnRestorePurchase, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.btnWebAppActivation, ContextCompat.getColor(mContext, R.color.gray_light))

        // viewModel is available here because onCreate always runs before onCreateView.
        binding.setViewModel(viewModel)

        // Must come after inflation, since it reads and rewrites the constraints of
        // binding.content.
        applyDialogSize()

        // These formats use Locale.ENGLISH, so the fixed numbers appear with the same digits in
        // every device locale.
        binding.firstFeatureDescription.text = String.format(Locale.ENGLISH, getString(R.string.monthly_plan_sub_title), 7)
        binding.privacyPlanTitle.text = getString(R.string.privacy_plan_title)
        binding.privacySubTitle.text = String.format(Locale.ENGLISH, getString(R.string.privacy_sub_title), 6000)
        binding.trustedTitle.text = getString(R.string.trusted_title)
        binding.trustedSubTitle.text = String.format(Locale.ENGLISH, getString(R.string.trusted_sub_title), getString(R.string.whitelabel_name), 36)
        binding.costSubTitle.text = getString(R.string.cost_sub_title)

        // When true, the floating coupon input path replaces the coupon button; the two
        // visibilities below are set as opposites.
        val shouldReplaceAddCouponButtonWithFloatingCouponInput =
            experimentsSettingsRepository.isWebAppActivationEnabled()

        binding.btnCouponCode.visibility =
            if (shouldReplaceAddCouponButtonWithFloatingCouponInput) View.GONE else View.VISIBLE
        binding.btnWebAppActivation.visibility =
            if (shouldReplaceAddCouponButtonWithFloatingCouponInput) View.VISIBLE else View.GONE

        return binding.root
    }

    /**
     * The only reaction to a deep link here is to reset it in the shared view model, so a non-null
     * link is consumed and not handled again; null values are ignored.
     */
    private fun onDeepLinkEvent(url: DeepLinkInfo?) {
        url ?: return
        deepLinkViewModel.resetDeepLink()
    }

    /**
     * findNavController throws when the fragment is not hosted in a navigation graph. The error is
     * logged and navController stays null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = try {
            NavHostFragment.findNavController(this)
        } catch (ex: Throwable) {
            logger.error().log(TAG, Throwables.getStackTraceString(ex), ex)
            return
        }
    }

    /**
     * onStart and onResume both report the current destination, so BackgroundViewModel is notified
     * twice when the fragment becomes visible.
     */
    override fun onStart() {
        super.onStart()
        navController?.currentDestination?.let { backgroundViewModel.notifyDestination(it.id, lifecycle) }
    }

    override fun onResume() {
        super.onResume()
        navController?.currentDestination?.let { backgroundViewModel.notifyDestination(it.id, lifecycle) }
    }

    /**
     * code is the coupon text passed to the coupon dialog, not a dialog type.
     */
    private fun showMessageDialog(code: String) {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        // A new coupon dialog replaces the one tagged "dialog" unless the current one has type
        // 33 (the coupon dialog); this check does not look at isAdded, unlike the modal, info and
        // error dialogs.
        if (frag == null || oldCode != 33) {
            StickyDialog.addCouponCode(code)
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * The tag lookup keeps a second spinner from being added while one is registered under
     * PROGRESS_TAG.
     */
    private fun showProgress() {
        if (childFragmentManager.findFragmentByTag(PROGRESS_TAG) == null) {
            SpinnerAlertDialogFragment.newInstance(-1, "loading").show(childFragmentManager, PROGRESS_TAG)
        }
    }

    /**
     * Does nothing when no spinner is registered or when the tagged fragment is not an
     * AppCompatDialogFragment.
     */
    private fun hideProgress() {
        (childFragmentManager.findFragmentByTag(PROGRESS_TAG) as? AppCompatDialogFragment)?.dismiss()
    }

    private fun showModalDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        // The dialog is shown again when there is none, when isAdded is false for the existing one,
        // or when it has a different type; the existing StickyDialog is closed with dismiss() first so
        // that only one "dialog" is active.
        if (frag == null || !frag.isAdded || oldCode != 3) {
            (frag as? StickyDialog)?.dismiss()
            StickyDialog.noDns().show(childFragmentManager, "dialog")
        }
    }

    /**
     * Same pattern as showModalDialog, for the noInternet dialog expected to carry type 2.
     */
    private fun showInfoDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || !frag.isAdded || oldCode != 2) {
            (frag as? StickyDialog)?.dismiss()
            StickyDialog.noInternet()
                .show(childFragmentManager, "dialog")
        }
    }


    /**
     * Shows noService unless a dialog of type 4 is already attached; used for code 5.
     */
    private fun showUpgradeDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || !frag.isAdded || oldCode != 4) {
            (frag as? StickyDialog)?.dismiss()
            StickyDialog.noService()
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * Shows maxDevicesReachedDialog unless an attached dialog already has type 15.
     */
    private fun showConfirmDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || !frag.isAdded || oldCode != 15) {
            (frag as? StickyDialog)?.dismiss()
            StickyDialog.maxDevicesReachedDialog()
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * Same as showUpgradeDialog, but reached from code 9.
     */
    private fun showSecondUpgradeDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || !frag.isAdded || oldCode != 4) {
            (frag as? StickyDialog)?.dismiss()
            StickyDialog.noService()
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * Shows purchaseFailed unless the current "dialog" has type 17. Like showMessageDialog, it
     * does not check isAdded or dismiss an existing dialog.
     */
    private fun showWelcomeDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || oldCode != 17) {
            StickyDialog.purchaseFailed()
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * Shows unknownError unless the current "dialog" has type -1, again without dismissing any
     * dialog already shown.
     */
    private fun showDefaultDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || oldCode != -1) {
            StickyDialog.unknownError()
                .show(childFragmentManager, "dialog")
        }
    }

    /**
     * Same pattern as showModalDialog, for couldNotRecoverDialog with type 14.
     */
    private fun showErrorDialog() {
        val frag = childFragmentManager.findFragmentByTag("dialog")
        var oldCode = 0
        frag?.let { oldCode = it.arguments?.getInt("type", 0) ?: 0 }
        if (frag == null || !frag.isAdded || oldCode != 14) {
            (frag as? StickyDialog)?.dismiss()
            StickyDialog.couldNotRecoverDialog().show(childFragmentManager, "dialog")
        }
    }

    /**
     * Clears the back stack and opens the trial dialog, then writes this fragment's id into a view
     * model owned by the new entry.
     */
    private fun navigateToTrialDialog() {
        val navController = this.navController ?: return
        // Popping inclusive of the graph's start destination removes every entry, so after
        // navigating, the trial dialog is the only destination on the stack.
        navController.popBackStack(navController.graph.startDestination, true)
        navController.navigate(R.id.action_trialFragment_to_trialDialog)

        // The BackStackViewModel is taken from the store of the entry just opened, so the
        // destination id is kept with that entry and not with this fragment.
        val navBackStackEntry = navController.currentBackStackEntry
        val viewModelStore = navBackStackEntry?.viewModelStore
        val viewModel = if (viewModelStore != null) ViewModelProvider(
            viewModelStore, vmFactory)
                 .get(BackStackViewModel::class.java) else null

        viewModel?.lastDestination = R.id.trialFragment
    }

    /**
     * Also empties the back stack first, so checkout becomes the only destination; it stores no
     * lastDestination.
     */
    private fun navigateToCheckout() {
        val navController = this.navController ?: return
        navController.popBackStack(navController.graph.startDestination, true)
        navController.navigate(R.id.action_trialFragment_to_checkout)
    }

    companion object {
        /**
         * Log tag used when no NavController can be found.
         */
        private val TAG = TrialFragment::class.java.simpleName
        private const val PROGRESS_TAG = "progress"

        /**
         * Matched against lowercased ISO 8601 periods such as "p1m" or "p7d"; group 1 is the count
         * and group 2 the single unit letter.
         */
        private val PERIOD_PATTERN: Pattern = Pattern.compile("p([0-9]+)([dwmy])")
    }
}
