/*
 * Routes the user away from the launch screen. onCreate injects the dependencies and ties a
 * LaunchViewModel to the fragment lifecycle, and onViewCreated observes two streams from it. The
 * screen-state stream toggles the progress bar and shows an error dialog, and the number on the
 * navigation stream picks the next destination. A destination is either a fragment swapped into
 * the shared container or an activity, and starting an activity also finishes the host activity,
 * so back does not return to the launch.
 */
package de.quavera.dravelio.view.launch

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.utils.DeviceInfoUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.confirmaccount.ConfirmAccountActivity
import de.quavera.dravelio.view.countdown.CountDownActivity
import de.quavera.dravelio.view.login.LoginActivity
import de.quavera.dravelio.view.outdated.OutdatedFragment
import de.quavera.dravelio.view.privacy.PrivacyFragment
import de.quavera.dravelio.view.signup.SignUpFragment
import de.quavera.dravelio.view.tvpin.TVPINFragment
import de.quavera.dravelio.view.upgraderequired.PaywallActivity
import de.quavera.dravelio.view.vpnprofile.VpnProfileFragment
import de.quavera.dravelio.view.welcome.WelcomeFragment

import javax.inject.Inject

/**
 * The launch screen: shows the logo and a progress bar while the launch view model decides where
 * the user goes, then opens that screen.
 */
class LaunchFragment : Fragment() {

    @Inject lateinit var mLogger: Logger
    @Inject lateinit var settingsRepository: SettingsRepository
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var targetSelectionRepository: TargetSelectionRepository
    @Inject lateinit var telemetryRepository: TelemetryRepository
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper
    @Inject lateinit var shortcutManager: IShortcutManager
    @Inject lateinit var mVpnManger: IVpnManager3

    private lateinit var binding: FragmentLaunchBinding
    lateinit var viewModel: LaunchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // The model is scoped to this fragment, and setup receives the fragment's lifecycle rather
        // than the view's.
        viewModel = ViewModelProvider(this, vmFactory).get(LaunchViewModel::class.java)
        viewModel.setup(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_launch, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // screen state 2 is a running call; every other state hides the progress bar
        viewModel.liveScreenState.observe(viewLifecycleOwner) { state ->
            binding.progress.visibility = if (state == 2) View.VISIBLE else View.GONE
            // the launch's error dialogs (3 no network, 4 and 5 DNS, 6 service unreachable, 7 unknown), the first offering the connection checker
            when (state) {
                // Each emission of 3 to 7 shows a new dialog under the tag "dialog"; any other
                // state gives null, and the ?. call then skips show.
                3 -> StickyDialog.noInternet()
                4, 5 -> StickyDialog.noDns()
                6 -> StickyDialog.noService()
                7 -> StickyDialog.unknownError()
                else -> null
            }?.show(childFragmentManager, "dialog")
        }
        // A recreated view registers a new observer, and LiveData hands that observer the latest
        // navigation state again.
        viewModel.liveNavState.observe(viewLifecycleOwner) { navState -> navigate(navState) }
    }

    /**
     * Logs the state and then dispatches on it; several states share one destination, for example
     * 6, 15 and 17 all open the subscription-required paywall.
     */
    private fun navigate(navState: LaunchViewModel.NavState) {
        mLogger.info().log(TAG, "navigate: ${navState.state}")
        when (navState.state) {
            1 -> startAndFinish(Intent(requireContext(), LoginActivity::class.java))
            // home gets what the app was opened with (a notification's action, a shortcut's link)
            2, 3 -> startAndFinish(Intent(requireActivity().intent).setClass(requireContext(), AppActivity::class.java))
            4 -> show(WelcomeFragment())
            6, 15, 17 -> showPaywall(PaywallActivity.PAYWALL_TYPE_SUBSCRIPTION_REQUIRED)
            7 -> showPaywall(PaywallActivity.PAYWALL_TYPE_SUBSCRIPTION_REQUIRED_FOR_TRIAL)
            8 -> showPaywall(PaywallActivity.PAYWALL_TYPE_SUBSCRIPTION_EXPIRED)
            9 -> showPaywall(PaywallActivity.PAYWALL_TYPE_TRIAL_EXPIRED)
            // States 10 and 11 open the same activity, and EXTRA_SHOW_OPTIONAL is true only for
            // 11.
            10, 11 -> startAndFinish(Intent(requireContext(), ConfirmAccountActivity::class.java)
                .putExtra(ConfirmAccountActivity.EXTRA_SHOW_OPTIONAL, navState.state == 11))
            12 -> startAndFinish(Intent(requireContext(), CountDownActivity::class.java))
            13 -> show(OutdatedFragment())
            14 -> show(PrivacyFragment())
            // a TV's first screen without an account is the PIN login, from which login and sign-up are reached
            18 -> show(if (DeviceInfoUtils.isTV(requireContext())) TVPINFragment() else SignUpFragment())
            19 -> show(VpnProfileFragment())
            // 0 and 16 keep the launch screen up
            else -> Unit
        }
    }

    /**
     * Replaces this fragment without a back-stack entry, so back from the new screen does not
     * bring the launch screen back.
     */
    private fun show(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * Every paywall case uses the same activity and differs only in EXTRA_PAYWALL_TYPE; for
     * example, state 9 sends PAYWALL_TYPE_TRIAL_EXPIRED.
     */
    private fun showPaywall(type: Int) {
        startAndFinish(Intent(requireContext(), PaywallActivity::class.java)
            .putExtra(PaywallActivity.EXTRA_PAYWALL_TYPE, type))
    }

    /**
     * Finishing right after the start removes the host activity from the task, so back in the new
     * screen does not reopen it; requireActivity throws if the fragment is already detached.
     */
    private fun startAndFinish(intent: Intent) {
        startActivity(intent)
        requireActivity().finish()
    }

    companion object {
        private val TAG = LaunchFragment::class.java.simpleName
    }
}
