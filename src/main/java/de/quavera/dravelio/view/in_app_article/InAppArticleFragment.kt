/*
 * Shows an in-app article in a WebView that InAppArticleViewModel holds, so the WebView outlives
 * this fragment's view. The fragment adds it to the container in onCreateView and removes it in
 * onDestroyView. onCreate injects dependencies, picks the view models and subscribes to their
 * LiveData, which drives navigation, dialogs, title, loading and visibility. Each time the view is
 * built, restoreState decides once whether the ASN dialog may appear. onStart then either starts
 * that dialog or sends a one-time "slow_speed" ping through SqmSession. Both one-shot flags are
 * kept in saved state; onViewCreated resolves the NavController and the TransitionViewModel that
 * onCreateAnimator reads to pick animations.
 */
package de.quavera.dravelio.view.in_app_article

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.BrowserHelper
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.in_app_webview.InAppWebViewFragment
import de.quavera.dravelio.view.main.MainFragment
import javax.inject.Inject
import one.binding.InAppArticleBinding
import one.datetime.DateTime
import one.dialog.ArticleDialogFragment
import one.helpers.AnimationHelper
import one.helpers.DeviceHelper
import one.helpers.FragmentHelper
import one.helpers.ViewStyleHelper
import one.logging.ThrowableUtils
import one.navigation.NavController
import one.navigationfragment.NavHostFragment
import one.reactive.DisposableSet
import one.repository.AppRepository
import one.repository.SettingsRepository
import one.shared.SharedViewModel
import one.sqm.session.SqmSession
import one.transition.TransitionViewModel
import one.viewmodel.ViewModelFactory
import one.vpn.VpnManager

class InAppArticleFragment : Fragment() {

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var mLogger: Logger

    @Inject
    lateinit var appRepository: AppRepository

    @Inject
    lateinit var settingsRepository: SettingsRepository

    @Inject
    lateinit var vpnManager: VpnManager

    @Inject
    lateinit var sqmSession: SqmSession

    lateinit var backgroundViewModel: BackgroundViewModel

    lateinit var sharedViewModel: SharedViewModel

    lateinit var viewModel: InAppArticleViewModel

    private var fragmentViewModel: TransitionViewModel? = null

    var navController: NavController? = null

    lateinit var binding: InAppArticleBinding

    /**
     * Tri-state: null means not decided yet, and restoreState turns it into true or false;
     * onSaveInstanceState writes null as false.
     */
    var mayShowAsnDialog: Boolean? = null
    /**
     * Keeps viewModel.showAsnDialog() to one call, including across recreation, because onCreate
     * restores it from the bundle.
     */
    private var haveTriggeredAsnDialog = false
    /**
     * Set before the VPN info is checked, so a ping that ends early for lack of a current target
     * is not tried again.
     */
    private var haveSentServiceQualityEvent = false

    /**
     * Runs at the end of onCreateView, after binding and the WebView are in place. The disabled
     * setting always wins. On a fresh start with no earlier decision, the dialog is allowed only
     * if asnDialogShownAt() is 0 and the link target is the slow-speed troubleshooter. For
     * example, state 0 with that target gives true, while any nonzero state gives false. When
     * allowed, markAsnDialogShown() is called at decision time, not when the dialog actually
     * appears.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (settingsRepository.isAsnDialogDisabled()) {
            mayShowAsnDialog = false
        } else {
            // A non-null bundle means recreation, so the stored decision is reused; a missing key
            // reads as false.
            if (savedInstanceState == null) {
                if (mayShowAsnDialog == null) {
                    // A missing argument, a value of another type or any exception all give null,
                    // which makes the comparison below false.
                    val target = try {
                        arguments?.getSerializable("LINK_TARGET_TYPE") as? BrowserHelper.LinkTarget
                    } catch (t: Throwable) {
                        null
                    }

                    val state = appRepository.asnDialogShownAt()
                    mayShowAsnDialog =
                        (state == 0L && target == BrowserHelper.LinkTarget.GO_ANDROID_TROUBLESHOOTER_SLOWSPEED)

                    if (mayShowAsnDialog == true) {
                        appRepository.markAsnDialogShown()
                    }
                }
            } else {
                mayShowAsnDialog = savedInstanceState.getBoolean("SAVE_MAY_SHOW_ASN_DIALOG", false)
            }
        }

        // web view takes the full width and wraps its content height
        viewModel.webView()?.layoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Width is fixed to the header's last measured width and height is unbounded, so the
        // container reports the full content height of the wrap-content WebView.
        binding.webViewContainer.measure(
            View.MeasureSpec.makeMeasureSpec(binding.headerImpressum.measuredWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
    }

    /**
     * Fires only for the slow-speed link target and only once per fragment, counting restored
     * state. The server id falls back to 0 and the plan id becomes a base-10 string, or null when
     * absent. The result and any error are both ignored; only the flush after completion matters.
     */
    fun sendServiceQualityEvent() {
        val linkTarget = try {
            arguments?.getSerializable("LINK_TARGET_TYPE") as? BrowserHelper.LinkTarget
        } catch (t: Throwable) {
            null
        }
        if ((linkTarget == BrowserHelper.LinkTarget.GO_ANDROID_TROUBLESHOOTER_SLOWSPEED) &&
            !haveSentServiceQualityEvent
        ) {
            haveSentServiceQualityEvent = true

            // Without a current VPN target or protocol type there is nothing to report, and the
            // flag above stays set.
            val target = vpnManager.vpnInfo().current() ?: return
            val protocol = target.target?.protocolType ?: return

            disposables.add(
                sqmSession.sendPing(
                    target.target?.server?.id ?: 0L,
                    "slow_speed",
                    protocol,
                    target.target?.server?.dataCenterPlansId?.let { planId ->
                        planId.toString(10)
                    },
                    DateTime.now()
                )
                    .doAfterTerminate {
                        // doAfterTerminate runs after success and after error alike, so queued SQM
                        // data is flushed either way.
                        sqmSession.flush()
                    }
                    .subscribe({
                        // nothing to do
                    }) { t ->
                        /* nothing to do */
                    }
            )
        }
    }

    /**
     * Holds the ping subscription; as a property initializer it already exists before any method
     * can call sendServiceQualityEvent.
     */
    private val disposables = DisposableSet()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (context?.applicationContext as CgApp).appComponent().viewComponent().inject(this)

        // Only the two one-shot flags come back here; mayShowAsnDialog is restored later by
        // restoreState.
        if (savedInstanceState != null) {
            haveTriggeredAsnDialog = savedInstanceState.getBoolean("SAVE_HAVE_TRIGGERED_ASN_DIALOG", false)
            haveSentServiceQualityEvent = savedInstanceState.getBoolean("SAVE_HAVE_SENT_SERVICE_QUALITY_EVENT", false)
        }

        // Scoped to this fragment, so the same view model and its WebView survive view recreation
        // and configuration changes.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory.getInstance()
        ).get(InAppArticleViewModel::class.java)

        val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
        // The URL argument may be null when it was not passed.
        viewModel.setup(lifecycle, isTablet, arguments?.getString("IN_APP_ARTICLE_URL", null))

        // The scope decides which screens share the background state: this fragment when nested in
        // MainFragment, the host fragment when one exists, otherwise the activity.
        backgroundViewModel = if (FragmentHelper.findParent(this, MainFragment::class.java) != null) {
            ViewModelProvider(
                this,
                ViewModelFactory.getInstance()
            ).get(BackgroundViewModel::class.java)
        } else if (FragmentHelper.hasHostFragment(this)) {
            // hasHostFragment was checked just above, so hostFragment is expected to return
            // non-null here.
            val fm = FragmentHelper.hostFragment(this)!!
            ViewModelProvider(
                fm,
                ViewModelFactory.getInstance()
            ).get(BackgroundViewModel::class.java)
        } else {
            ViewModelProvider(
                requireActivity(),
                ViewModelFactory.getInstance()
            ).get(BackgroundViewModel::class.java)
        }

        sharedViewModel = ViewModelProvider(
            requireActivity(),
            ViewModelFactory.getInstance()
        ).get(SharedViewModel::class.java)

        // Observers owned by the fragment receive values only once it is started, after
        // onCreateView has set binding. A colorRes of 0 means no color change.
        backgroundViewModel.backgroundState().observe(this) {
            it ?: return@observe

            if (it.colorRes() != 0) {
                val color = ContextCompat.getColor(requireContext(), it.colorRes())
                binding.toolbar.setBackgroundColor(color)
                binding.bottomBar.setBackgroundColor(color)
            }

            // The drawable is applied to the parent's view only when this fragment sits inside
            // MainFragment.
            if (it.background() != null && FragmentHelper.findParent(
                    this,
                    MainFragment::class.java
                ) != null
            ) {
                parentFragment?.view?.background = it.background()
            }
        }

        backgroundViewModel.titleColor().observe(this) { resColor ->
            val clr = ContextCompat.getColor(requireContext(), resColor)
            binding.headerTitle.setTextColor(clr)
        }

        // Navigation event codes: 1 pops, 2/5/6/7 open the no-connection screen with reasons
        // 1/0/2/1, 3 opens the load-failed screen, and 4 returns to fallback and opens a dialog.
        // Each branch clears the event first so a re-delivered value does not navigate twice.
        viewModel.navigationEvent().observe(this) {
            when (it) {
                1 -> {
                    viewModel.clearNavigationEvent()

                    navController?.popBackStack()
                }

                2 -> {
                    viewModel.clearNavigationEvent()

                    navController?.navigate(R.id.noConnectionFragment)
                    // After navigate, previousBackStackEntry is the entry below the new
                    // destination; its TransitionViewModel gets homeFragment as the source.
                    val transitionViewModel = navController?.previousBackStackEntry?.viewModelStore?.let {
                        ViewModelProvider(
                            { it },
                            ViewModelFactory.getInstance()
                        ).get(TransitionViewModel::class.java)
                    }
                    transitionViewModel?.setSourceDestination(R.id.homeFragment)

                    // The reason is written after navigation, through the view model's own field.
                    viewModel.noConnectionReason().set(1)
                }

                5 -> {
                    viewModel.clearNavigationEvent()

                    navController?.navigate(R.id.noConnectionFragment)
                    val transitionViewModel = navController?.previousBackStackEntry?.viewModelStore?.let {
                        ViewModelProvider(
                            { it },
                            ViewModelFactory.getInstance()
                        ).get(TransitionViewModel::class.java)
                    }
                    transitionViewModel?.setSourceDestination(R.id.homeFragment)

                    viewModel.noConnectionReason().set(0)
                }

                7 -> {
                    viewModel.clearNavigationEvent()

                    navController?.navigate(R.id.noConnectionFragment)
                    val transitionViewModel = navController?.previousBackStackEntry?.viewModelStore?.let {
                        ViewModelProvider(
                            { it },
                            ViewModelFactory.getInstance()
                        ).get(TransitionViewModel::class.java)
                    }
                    transitionViewModel?.setSourceDestination(R.id.homeFragment)

                    viewModel.noConnectionReason().set(2)
                }

                6 -> {
                    viewModel.clearNavigationEvent()

                    navController?.navigate(R.id.noConnectionFragment)
                    val transitionViewModel = navController?.previousBackStackEntry?.viewModelStore?.let {
                        ViewModelProvider(
                            { it },
                            ViewModelFactory.getInstance()
                        ).get(TransitionViewModel::class.java)
                    }
                    transitionViewModel?.setSourceDestination(R.id.homeFragment)

                    viewModel.noConnectionReason().set(1)
                }

                3 -> {
                    viewModel.clearNavigationEvent()

                    navController?.navigate(R.id.loadFailedFragment)
                    val transitionViewModel = navController?.previousBackStackEntry?.viewModelStore?.let {
                        ViewModelProvider(
                            { it },
                            ViewModelFactory.getInstance()
                        ).get(TransitionViewModel::class.java)
                    }
                    transitionViewModel?.setSourceDestination(R.id.homeFragment)
                }

                4 -> {
                    viewModel.clearNavigationEvent()

                    // Pops back to fallbackFragment but keeps it (inclusive = false), then pushes
                    // the dialog destination that fits the screen size and hosting.
                    navController?.popBackStack(R.id.fallbackFragment, false)
                    if (DeviceHelper.isLargeScreen(requireContext()) && FragmentHelper.hasHostFragment(this)) {
                        navController?.navigate(R.id.dialogFragment)
                    } else {
                        navController?.navigate(R.id.childDialogFragment)
                    }

                    viewModel.dialogState().set(1)
                }
            }
        }

        // Only code 1 shows ArticleDialogFragment under the tag "dialog", but every non-null event
        // is cleared.
        viewModel.dialogEvent().observe(this) {
            it ?: return@observe

            if (it == 1) {
                ArticleDialogFragment.newInstance()
                    .show(childFragmentManager, "dialog")
            }

            viewModel.clearDialogEvent()
        }

        viewModel.title().observe(this) {
            binding.headerTitle.text = it
        }

        viewModel.loading().observe(this) { loading ->
            loading ?: return@observe

            binding.swipeRefreshLayout.isRefreshing = loading
        }

        // View states: 1 hides both the spinner and the WebView, 2 shows only the WebView, and 3
        // shows only the spinner. Other values leave visibility unchanged.
        viewModel.viewState().observe(this) { state ->
            state ?: return@observe

            when (state) {
                1 -> {
                    binding.progressBar.visibility = View.GONE
                    viewModel.webView()?.visibility = View.GONE
                }

                2 -> {
                    binding.progressBar.visibility = View.GONE
                    viewModel.webView()?.visibility = View.VISIBLE
                }

                3 -> {
                    binding.progressBar.visibility = View.VISIBLE
                    viewModel.webView()?.visibility = View.GONE
                }
            }
        }

        backgroundViewModel.titleColor().observe(this) { resColor ->
            val tintColor = ContextCompat.getColor(requireContext(), resColor)
            binding.headerTitle.setTextColor(tintColor)
        }

        // The callback is tied to this fragment's lifecycle and stays enabled, so back is consumed
        // even when navController is null and nothing happens.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navController ?: return

                navController?.popBackStack()
            }
        })
    }

    /**
     * Returns an empty AnimatorSet, meaning no animation, while the window size is missing or not
     * positive. On enter, the source comes from fragmentViewModel, else the current destination
     * id, else 0. The source is then reset to null so the next enter falls back again. On exit,
     * the destination already navigated to decides the animation. Example: entering with the
     * source set to fallbackFragment plays the slide-in animation, which uses the window height.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator {
        val animSet = AnimatorSet()
        val width = activity?.window?.decorView?.width?.toFloat()
        val height = activity?.window?.decorView?.height?.toFloat()

        if (height == null || height <= 0f) {
            return animSet
        }

        if (width == null || width <= 0f) {
            return animSet
        }

        if (enter) {
            var connectState = fragmentViewModel?.sourceDestination()
            if (connectState == null) {
                connectState = navController?.currentBackStackEntry?.destination?.id ?: 0
            }

            // Resetting here makes a stored source apply to a single enter animation only.
            fragmentViewModel?.setSourceDestination(null)
            when (connectState) {
                R.id.connectFragment -> {
                    animSet.play(
                        AnimationHelper.createEnterAnimator(
                            binding,
                            250L,
                            250L
                        )
                    )
                }
                R.id.fallbackFragment -> {
                    animSet.play(
                        AnimationHelper.createSlideEnterAnimator(
                            height,
                            binding,
                            250L,
                            250L
                        )
                    )
                }
                R.id.mainWebViewFragment -> {
                    animSet.play(
                        AnimationHelper.createEnterAnimator(
                            binding,
                            250L,
                            250L
                        )
                    )
                }
                else -> {
                }
            }
        } else {
            // Destinations not listed get no exit animation.
            val exitToController = navController?.currentDestination?.id
            when (exitToController) {
                R.id.fallbackFragment -> {
                    animSet.play(AnimationHelper.createSlideExitAnimator(height, binding, 0L, 250L))
                }
                R.id.connectFragment,
                R.id.mainWebViewFragment,
                R.id.downloadConfigFragment -> {
                    animSet.play(AnimationHelper.createExitAnimator(binding, 0L, 250L))
                }
                else -> {
                }
            }
        }

        return animSet
    }

    @SuppressLint("SdCardPath")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads viewModel, so it relies on onCreate having run first.
        binding = DataBindingUtil.inflate<InAppArticleBinding>(inflater, R.layout.in_app_article, container, false)

        binding.viewModel = viewModel

        val webView = viewModel.webView()
        // A view that already has a parent cannot be added again, so the WebView is added only
        // when detached.
        if (webView != null && webView.parent == null) {
            binding.webViewContainer.addView(viewModel.webView())
        }

        // The pull-to-refresh gesture starts only when headerImpressum cannot scroll further up.
        binding.swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            binding.headerImpressum.canScrollVertically(-1)
        }

        (backgroundViewModel.backgroundState().value)?.let {
            if (it.colorRes() != 0) {
                val color = ContextCompat.getColor(requireContext(), it.colorRes())
                binding.toolbar.setBackgroundColor(color)
                binding.bottomBar.setBackgroundColor(color)
            }

            if (it.background() != null && FragmentHelper.findParent(
                    this@InAppArticleFragment,
                    MainFragment::class.java
                ) != null
            ) {
                parentFragment?.view?.background = it.background()
            }
        }

        // Reloads the WebView only when the view model allows it, after preparing its refresh
        // state.
        binding.swipeRefreshLayout.setOnRefreshListener {
            if (viewModel.canRefresh()) {
                viewModel.prepareRefresh()
                viewModel.webView()?.reload()
            }
        }

        // Applies the stored view state and title at once, treating a missing state as 1, so the
        // reattached WebView does not wait for an observer.
        if (viewModel.webView() != null) {
            viewModel.setWebViewAttached(true)

            when (viewModel.viewState().value ?: 1) {
                1 -> {
                    binding.progressBar.visibility = View.GONE
                    viewModel.webView()?.visibility = View.GONE
                }

                2 -> {
                    binding.progressBar.visibility = View.GONE
                    viewModel.webView()?.visibility = View.VISIBLE
                }

                3 -> {
                    binding.progressBar.visibility = View.VISIBLE
                    viewModel.webView()?.visibility = View.GONE
                }
            }

            binding.headerTitle.text = viewModel.title().value ?: requireContext().getString(R.string.empty)
        }

        ViewStyleHelper.tint(binding.btnBack, ContextCompat.getColor(binding.root.context, R.color.gray_light))

        // Must stay last: it uses binding and the WebView layout, which are set up above.
        restoreState(savedInstanceState)

        return binding.root
    }

    /**
     * Detaching lets the surviving WebView be added to the next view's container and frees it from
     * the destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (viewModel.webView() != null) {

            viewModel.setWebViewAttached(false)
            binding.webViewContainer.removeView(viewModel.webView())
        }
    }

    /**
     * Repeats the styling and destination call from onStart, so both lifecycle points apply them.
     */
    override fun onResume() {
        super.onResume()

        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireContext(), R.color.cg_screenBackground_settings)
        )
        binding.swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.cg_colorAccent
            )
        )
        backgroundViewModel.setDestination(
            R.id.homeFragment,
            lifecycle
        )
    }

    /**
     * A still-undecided mayShowAsnDialog is saved as false.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("SAVE_MAY_SHOW_ASN_DIALOG", mayShowAsnDialog ?: false)
        outState.putBoolean("SAVE_HAVE_TRIGGERED_ASN_DIALOG", haveTriggeredAsnDialog)
        outState.putBoolean("SAVE_HAVE_SENT_SERVICE_QUALITY_EVENT", haveSentServiceQualityEvent)
    }

    /**
     * The dialog takes priority: the start that triggers it skips the ping. For example, the first
     * start with mayShowAsnDialog true shows the dialog, and a later start sends the ping.
     */
    override fun onStart() {
        super.onStart()

        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(requireContext(), R.color.cg_screenBackground_settings)
        )
        binding.swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                requireActivity(),
                R.color.cg_colorAccent
            )
        )
        backgroundViewModel.setDestination(
            R.id.homeFragment,
            lifecycle
        )

        if (mayShowAsnDialog == true && !haveTriggeredAsnDialog) {
            haveTriggeredAsnDialog = true
            viewModel.showAsnDialog()
        } else if (!haveSentServiceQualityEvent) {
            Log.i(TAG, "send service quality event (on InAppArticleFragment::onStart)")
            sendServiceQualityEvent()
        }
    }

    /**
     * If the NavController cannot be found, the error is logged and the method returns, leaving
     * navController null so later navigation calls do nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            navController = NavHostFragment.findNavController(this)
        } catch (t: Throwable) {
            mLogger.error().log(TAG, ThrowableUtils.describe(t), t)
            return
        }

        // Marks this fragment's own entry with homeFragment as its source. The field is then
        // replaced by the previous entry's TransitionViewModel, which onCreateAnimator reads and
        // clears.
        fragmentViewModel = navController?.currentBackStackEntry?.viewModelStore?.let {
            ViewModelProvider(
                { it },
                ViewModelFactory.getInstance()
            ).get(TransitionViewModel::class.java)
        }
        fragmentViewModel?.setSourceDestination(R.id.homeFragment)

        fragmentViewModel = navController?.previousBackStackEntry?.viewModelStore?.let {
            ViewModelProvider(
                { it },
                ViewModelFactory.getInstance()
            ).get(TransitionViewModel::class.java)
        }
    }


    companion object {

        private val TAG: String = InAppWebViewFragment::class.java.simpleName
    }


}
