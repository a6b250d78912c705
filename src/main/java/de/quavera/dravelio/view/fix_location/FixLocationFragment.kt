/*
 * Shows a location-access screen with two status rows, for permission and location service, and
 * reacts to FixLocationViewModel. The view model's status step either requests the location
 * permissions, opens the system location settings or goes back, and its boolean flags repaint the
 * rows. The background is shared through a BackgroundViewModel scoped to the parent fragment or
 * the activity, and deep links arriving at activity scope are cleared. onCreate injects the
 * fields, builds the view models, registers the permission launcher and adds the observers, all
 * before any view exists. navController is set only in onViewCreated, and every back path falls
 * back to finishing the activity while it is null or has nothing to pop.
 */
package de.quavera.dravelio.view.fix_location

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.dravelio.logging.Logger
import com.dravelio.logging.Throwables
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.databinding.FragmentFixLocationBinding
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.model.DeepLinkInfo
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.utils.WindowAnimatorUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.BackStackViewModel
import de.quavera.dravelio.view.app.BackgroundViewModel
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.deep_link.DeepLinkViewModelV2
import de.quavera.dravelio.view.main.MainFragment
import javax.inject.Inject
import kotlin.math.max

/**
 * LiveData observers added in onCreate use the fragment as owner, so they only deliver once it is
 * started, which is after onCreateView has set binding.
 */
class FixLocationFragment : Fragment() {

    companion object {
        /**
         * Used as the log tag when no NavController can be found in onViewCreated.
         */
        private val TAG: String = FixLocationFragment::class.java.simpleName
    }

    /**
     * The injected fields are filled by the inject call at the start of onCreate and must not be
     * read before it.
     */
    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var instabugInvokeHelper: InstabugInvokeHelper

    @Inject
    lateinit var notificationCenter: INotificationCenter

    /**
     * Resolved against the parent fragment when there is one, otherwise against the activity, so
     * the background state is shared with that owner.
     */
    lateinit var backgroundViewModel: BackgroundViewModel
    private lateinit var binding: FragmentFixLocationBinding
    private lateinit var launcherRequestLocationPermissions: ActivityResultLauncher<Array<String>>
    lateinit var viewModel: FixLocationViewModel
    lateinit var deepLinkViewModel: DeepLinkViewModelV2

    /**
     * Stays null when the fragment is not inside a navigation host; each pop compares against
     * true, so null behaves like an empty back stack and finishes the activity.
     */
    private var navController: NavController? = null

    private val permissionCallback = ActivityResultCallback<Map<String, Boolean>> { onPermissionsResult(it) }

    /**
     * Any non-null deep link is consumed by resetting it, so this screen never acts on a pending
     * link; null events are ignored.
     */
    private fun onDeepLinkChanged(event: DeepLinkInfo?) {
        if (event != null) {
            deepLinkViewModel.resetDeepLink()
        }
    }

    /**
     * A colour resource of 0 means no colour is set. The drawable goes on the parent fragment's
     * view only when some ancestor is a MainFragment.
     */
    private fun onBackgroundChanged(state: BackgroundViewModel.BackgroundInfo?) {
        if (state != null) {
            if (state.backgroundColorRes != 0) {
                val color = ContextCompat.getColor(requireContext(), state.backgroundColorRes)
                binding.container.setBackgroundColor(color)
                binding.container2.setBackgroundColor(color)
            }
            if (state.backgroundDrawable != null) {
                // generateSequence starts at the direct parent and walks parentFragment until
                // null; for example parent X whose parent is a MainFragment yields X, then
                // MainFragment, so any() is true.
                if (generateSequence(parentFragment) { it.parentFragment }.any { it is MainFragment }) {
                    parentFragment?.view?.background = state.backgroundDrawable
                }
            }
        }
    }

    /**
     * Steps 1 to 3 each call resetStatus first; null and any other value do nothing.
     */
    private fun onLocationStepChanged(step: Int?) {
        when (step) {
            1 -> {
                viewModel.resetStatus()
                launcherRequestLocationPermissions.launch(
                    arrayOf(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                )
            }
            2 -> {
                viewModel.resetStatus()
                // Send the user to the settings page to enable location providers
                val locationSettings = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // startActivity throws ActivityNotFoundException when nothing handles the intent,
                // so the settings screen is opened only when at least one activity matches.
                val activities = mContext.packageManager.queryIntentActivities(locationSettings, 0)
                if (activities.isNotEmpty()) {
                    startActivity(locationSettings)
                }
            }
            3 -> {
                viewModel.resetStatus()
                // popBackStack returns false when there is nothing to pop; a null controller gives
                // null, which is also not true, so the activity finishes in both cases.
                if (navController?.popBackStack() != true) {
                    activity?.finish()
                }
            }
        }
    }

    private fun onFinishRequested(finish: Boolean) {
        // When there is no back entry to pop, or no nav controller, the step cannot go back and
        // the hosting activity is finished instead.
        if (finish && navController?.popBackStack() != true) {
            activity?.finish()
        }
    }

    /**
     * Null counts as not granted. The settings button is enabled only while permission is missing,
     * so a granted row cannot be tapped.
     */
    private fun updateLocationPermissionState(granted: Boolean?) {
        val value = granted == true
        if (value) {
            binding.tvValueLocationPermission.setText(R.string.value_granted)
            binding.tvValueLocationPermission.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            binding.ivSettingsLocationPermission.setColorFilter(
                ContextCompat.getColor(mContext, R.color.cg8_missing_permissions_gray),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.tvValueLocationPermission.setText(R.string.value_not_granted)
            binding.tvValueLocationPermission.setTextColor(ContextCompat.getColor(mContext, R.color.cg_yellow))
            binding.ivSettingsLocationPermission.setColorFilter(
                ContextCompat.getColor(mContext, R.color.cg_yellow),
                PorterDuff.Mode.SRC_IN
            )
        }
        binding.btnSettingsLocationPermission.isEnabled = !value
    }

    /**
     * Same pattern as the permission row: null counts as inactive, and the button is enabled only
     * while the service is inactive.
     */
    private fun updateActiveState(active: Boolean?) {
        val value = active == true
        if (value) {
            binding.tvValueLocationService.setText(R.string.value_active)
            binding.tvValueLocationService.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            binding.ivSettingsLocationService.setColorFilter(
                ContextCompat.getColor(mContext, R.color.cg8_missing_permissions_gray),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.tvValueLocationService.setText(R.string.value_inactive)
            binding.tvValueLocationService.setTextColor(ContextCompat.getColor(mContext, R.color.cg_yellow))
            binding.ivSettingsLocationService.setColorFilter(
                ContextCompat.getColor(mContext, R.color.cg_yellow),
                PorterDuff.Mode.SRC_IN
            )
        }
        binding.btnSettingsLocationService.isEnabled = !value
    }

    /**
     * Called with the result of the location permission request.
     *
     * @param permissions result map.
     */
    private fun onPermissionsResult(permissions: Map<String, Boolean>)
    {
        logger.info.log(
            "Permission Result",
            "permissions granted?: " + permissions.entries.joinToString(", ") { "${it.key} = ${it.value}" }
        )
        // Returns when no entry is false. That covers all granted, and also an empty map, which
        // the permission contract delivers when the request is interrupted.
        if (permissions.values.contains(false).not()) {
            return
        }
        // Fine location alone is enough: for example {coarse=false, fine=true} returns here
        // without showing a dialog.
        val fineGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION]
        if (fineGranted != null && fineGranted) {
            return
        }
        val dialog = childFragmentManager.findFragmentByTag("dialog")
        // A missing dialog, missing arguments or missing key all give type 0.
        val type = dialog?.arguments?.getInt("type", 0) ?: 0

        // keep an already shown dialog unless it is a permission dialog of another type
        if (dialog != null && dialog.isAdded &&
            (dialog !is StickyDialog || type == 16)
        ) {
            return
        }

        (dialog as? StickyDialog)?.dismiss()

        // Shown under the same "dialog" tag so the next permission result finds it with the lookup
        // above.
        StickyDialog.locationPermissionAllTheTime().show(childFragmentManager, "dialog")
    }

    /**
     * Sizes the framed_content view by orientation. In ConstraintSet a size of 0 means match
     * constraints, so portrait width and unknown orientations are left to the layout's
     * constraints.
     */
    private fun applyDialogLayout() {
        val set = ConstraintSet()
        set.clone(binding.content)

        val screenHeight = getResources().getDisplayMetrics().heightPixels.toDouble()
        val screenWidth = getResources().getDisplayMetrics().widthPixels.toDouble()
        // Portrait height is 80% of the screen but at least 552dp. For example, on a 2000px screen
        // at density 3, 1600 is below 1656, so the height is 1656px.
        val portraitHeight = max(screenHeight * 0.8, 552.0 * getResources().getDisplayMetrics().density).toInt()
        val landscapeHeight = (screenHeight * 0.8).toInt()
        // Landscape example: on a 2340x1080 screen the height is 864px and the width is 1638px.
        val landscapeWidth = (screenWidth * 0.7).toInt()

        val height = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> portraitHeight
            Configuration.ORIENTATION_LANDSCAPE -> landscapeHeight
            else -> 0
        }
        set.constrainHeight(R.id.framed_content, height)

        val width = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> landscapeWidth
            else -> 0
        }
        set.constrainWidth(R.id.framed_content, width)
        set.applyTo(binding.content)
    }

    /**
     * Injection must run first because vmFactory, logger and mContext are used by everything that
     * follows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        backgroundViewModel =
            if (parentFragment != null) {
                ViewModelProvider(
                    requireParentFragment(),
                    vmFactory
                ).get(BackgroundViewModel::class.java)
            } else {
                ViewModelProvider(
                    requireActivity(),
                    vmFactory
                ).get(BackgroundViewModel::class.java)
            }

        viewModel = ViewModelProvider(
            this,
            vmFactory
        )[FixLocationViewModel::class.java]

        // initialize the deep link view model
        deepLinkViewModel = ViewModelProvider(
            requireActivity(),
            vmFactory
        )[DeepLinkViewModelV2::class.java]
        // Observing with the fragment as owner stops delivery when the fragment is destroyed.
        deepLinkViewModel.getLiveActiveDeepLink().observe(this, this::onDeepLinkChanged)

        // listen for background changes by the view model
        backgroundViewModel.backgroundInfo.observe(
            this,
            this::onBackgroundChanged
        )
        // Hands the fragment's lifecycle to the view model.
        viewModel.attachLifecycle(lifecycle)
        // registerForActivityResult has to be called before the fragment reaches STARTED, which is
        // why the launcher is created here and not when step 1 arrives.
        launcherRequestLocationPermissions = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            permissionCallback
        )
        // Drives the permission request, settings and back actions; see onLocationStepChanged.
        viewModel.status.observe(this, this::onLocationStepChanged
        )
        // A true value pops back or finishes; false is ignored.
        viewModel.locationFixed.observe(this, this::onFinishRequested)
        viewModel.permissionGranted.observe(this, this::updateLocationPermissionState)
        viewModel.locationEnabled.observe(this, this::updateActiveState)
        // Back is bound to this fragment's lifecycle and pops the nav stack instead of leaving the
        // activity; without a nav stack (FixLocationActivity) it leaves the activity.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (navController?.popBackStack() != true) {
                    activity?.finish()
                }
            }
        })

    }

    /**
     * Returning an empty AnimatorSet means no visible transition. That happens when the window
     * width is not yet known, is zero or no destination matches.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val animatorSet = AnimatorSet()
        val screenWidth = this.activity?.window?.decorView?.width?.toFloat()
        if (screenWidth != null && screenWidth > 0) {
            val animator = if (enter) {
                // On enter the previous back stack entry decides the effect: coming from the
                // permission fragment fades in, and the valid-location or enable-location
                // fragments slide in from the end.
                when (navController?.previousBackStackEntry?.destination?.id) {
                    R.id.fixLocationPermissionFragment -> {
                        WindowAnimatorUtils.enterAnimatorFadeIn(binding, 250L, 250L)
                    }
                    R.id.fixLocationValidLocationFragment,
                    R.id.fixLocationEnableLocationFragment -> {
                        WindowAnimatorUtils.enterAnimatorTranslateFromEnd(requireContext(), screenWidth, binding, 250L, 250L)
                    }
                    else -> return animatorSet
                }
            } else {
                // On exit the current destination, the one being navigated to, picks the matching
                // fade out or slide to the end.
                when (navController?.currentDestination?.id) {
                    R.id.fixLocationPermissionFragment -> {
                        WindowAnimatorUtils.exitAnimatorFadeOut(binding, 0, 250L)
                    }
                    R.id.fixLocationValidLocationFragment,
                    R.id.fixLocationEnableLocationFragment -> {
                        WindowAnimatorUtils.exitAnimatorTranslateToEnd(requireContext(), screenWidth, binding, 0, 250L)
                    }
                    else -> return animatorSet
                }
            }
            // Only a matched branch reaches this line, so the set plays exactly one animator.
            animatorSet.play(animator)
        }
        return animatorSet
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view model is bound into the layout so its bindings can read it directly.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fix_location, container, false)
        binding.setViewModel(viewModel)
        MaterialUtils.setRippleColor(binding.btnSettingsLocationPermission, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.btnSettingsLocationService, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.materialButton, ContextCompat.getColor(mContext, R.color.gray_light))

        // Must run after binding is set, because it clones the constraints of binding.content.
        applyDialogLayout()

        // Reads the current background value right away so the first frame is painted. The
        // observer would only deliver once the fragment starts; this repeats the logic of
        // onBackgroundChanged.
        val backgroundState = backgroundViewModel.backgroundInfo.value
        if (backgroundState != null) {
            if (backgroundState.backgroundColorRes != 0) {
                val color = ContextCompat.getColor(requireContext(), backgroundState.backgroundColorRes)
                binding.container.setBackgroundColor(color)
                binding.container2.setBackgroundColor(color)
            }
            if (backgroundState.backgroundDrawable != null) {
                if (generateSequence(parentFragment) { it.parentFragment }.any { it is MainFragment }
                ) {
                    parentFragment?.view?.background = backgroundState.backgroundDrawable
                }
            }
        }
        // The description string is a format pattern, and the white-label name is filled into it.
        binding.tvScreenDescription.setText(String.format(getString(R.string.missing_permission_description), getString(R.string.whitelabel_name)))

        // A missing activity, intent or extra yields null or false and takes the else branch,
        // which shows tvToolbarTitle and hides container.
        val extra = activity?.intent?.extras?.getBoolean("extraShowToolbar", false)
        if (extra == true) {
            binding.tvToolbarTitle.visibility = View.GONE
            binding.container.visibility = View.VISIBLE
        } else {
            binding.tvToolbarTitle.visibility = View.VISIBLE
            binding.container.visibility = View.GONE
        }


        return binding.root
    }

    /**
     * Returns early without cancelling the notification or relabelling the button when there is no
     * controller or current destination.
     */
    override fun onResume() {
        super.onResume()
        val destinationId = navController?.currentDestination?.id ?: return
        backgroundViewModel.notifyDestination(destinationId, lifecycle)
        notificationCenter.cancelWifiNotification()
        // The button reads cancel when the screen below is the valid-location fragment, otherwise
        // skip.
        val skipDestId = navController?.previousBackStackEntry?.destination?.id
        binding.materialButton.text =
            getString(if (skipDestId == R.id.fixLocationValidLocationFragment) R.string.call_to_action_cancel else R.string.label_skip)
    }

    /**
     * Runs the same notification as onResume, so a normal start notifies the destination twice.
     */
    override fun onStart() {
        super.onStart()
        val destinationId = navController?.currentDestination?.id ?: return
        backgroundViewModel.notifyDestination(destinationId, lifecycle)
        notificationCenter.cancelWifiNotification()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // findNavController throws when the fragment is not hosted by a NavHostFragment. The catch
        // logs it and returns before assigning, so navController stays null and the rest is
        // skipped.
        navController = try {
            NavHostFragment.findNavController(this)
        } catch (e: Throwable) {
            logger.error.log(TAG, Throwables.getStackTraceString(e), e)
            return
        }
        // Below API 27 the fragment immediately pops itself, finishing the activity if nothing can
        // be popped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            val controller = navController ?: return
            if (!controller.popBackStack()) {
                activity?.finish()
            }
        }
        // Wraps the previous entry's store in an anonymous ViewModelStoreOwner to reach that
        // screen's BackStackViewModel and record dialogFragment as its lastDestination. Nothing is
        // written when there is no previous entry.
        navController?.previousBackStackEntry?.viewModelStore?.let { store ->
            ViewModelProvider(object : ViewModelStoreOwner {
                override val viewModelStore: ViewModelStore = store
            }, vmFactory).get(BackStackViewModel::class.java)
        }?.lastDestination = R.id.dialogFragment
    }
}
