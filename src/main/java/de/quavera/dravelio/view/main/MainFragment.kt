/*
 * Drives the home screen. onCreate injects the dependencies, gets a fragment-scoped HomeViewModel,
 * attaches it to the lifecycle and to the activity-scoped AppViewModel, and takes its
 * BrandingLogicMain, which builds the layout and draws each VPN status. The view observes the
 * visible state to swap the control panel, the VPN status and the CRM tooltip to redraw the
 * button, a view state for navigation, and the rating prompt. Between onStart and onStop the
 * fragment also listens for the VPN manager's user-info events and shows their dialogs.
 */
package de.quavera.dravelio.view.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger
import com.google.gson.Gson

import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.AppViewModel
import de.quavera.dravelio.view.components.rateme.RateMeDialog
import de.quavera.dravelio.view.components.stickydialog.CgBottomSheetDialog
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.settings.SettingsActivity
import de.quavera.dravelio.view.targetselection.main.TargetSelectionFragment
import de.quavera.dravelio.view.upgrade.UpgradeActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.Locale

import javax.inject.Inject

/**
 * The home screen: the connection button and the main layout from [BrandingLogicMain] on the
 * [HomeViewModel], with the location control (disconnected) or the connection information
 * (connected) below it as [BrandingLogicMain.VisibleState] says.
 */
class MainFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mContext: Context
    @Inject lateinit var mLogger: Logger
    @Inject lateinit var tracker: ITrackingManager
    @Inject lateinit var gson: Gson
    @Inject lateinit var mTargets: TargetSelectionRepository
    @Inject lateinit var mSettingsRepository: SettingsRepository
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    lateinit var viewModel: HomeViewModel
    private lateinit var brandingLogic: BrandingLogicMain
    /**
     * Set in onCreateView and cleared in onDestroyView, so callbacks that run without a view have
     * to check it for null.
     */
    private var binding: ViewDataBinding? = null
    /**
     * Holds the user-info subscription so that onStop can dispose it.
     */
    private var userInfo: Disposable? = null

    // the system's VPN permission dialog; once granted the connect that asked for it runs again, refused it says so
    private val vpnPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) viewModel.retryLastConnection()
        else Toast.makeText(requireContext(), R.string.message_no_vpn_permission, Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Injection runs before super.onCreate here, so vmFactory is set before the model is
        // requested below.
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory).get(HomeViewModel::class.java)
        // AppViewModel comes from the activity's store, so this fragment gets the same instance as
        // any other fragment of the activity that asks for it.
        viewModel.attach(lifecycle, ViewModelProvider(requireActivity(), vmFactory).get(AppViewModel::class.java))
        brandingLogic = viewModel.brandingLogicMain
        instabugInvokeHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = brandingLogic.createBinding(this, inflater, container)
        // With a lifecycle owner set, the binding observes the LiveData used in its layout and
        // stops when the view does.
        binding.lifecycleOwner = viewLifecycleOwner
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        brandingLogic.liveVisibleState.observe(viewLifecycleOwner) { state ->
            when (state?.type) {
                2 -> showControl(LocationControlFragment())
                3 -> showControl(ConnectionInformationFragment())
                1 -> childFragmentManager.findFragmentById(R.id.control_fragment_container)?.let {
                    childFragmentManager.beginTransaction().remove(it).commit()
                }
            }
        }
        // The connection button and the panel below it follow the VPN status; while disconnected the
        // CRM button shows the help tip of the user's language.
        val tooltip = viewModel.crmManager.liveTooltip(Locale.getDefault())
        // One observer serves both the tooltip and the status streams, so a change in either
        // redraws from the latest status value. A null or unlisted status counts as disconnected,
        // and that is the only case that draws the CRM info.
        val showStatus = Observer<Any?> {
            val binding = binding ?: return@Observer
            when (viewModel.vpnStatusLiveData.value?.status) {
                ConnectionStatus.CONNECTED -> brandingLogic.displayVPNConnectedState(binding, false)
                ConnectionStatus.CONNECTING, ConnectionStatus.RECONNECTING -> brandingLogic.displayVPNConnectingState(binding, false)
                ConnectionStatus.DISCONNECTING -> brandingLogic.displayVPNDisconnectingState(binding, false)
                else -> {
                    brandingLogic.displayVPNDisconnectedState(binding, false)
                    brandingLogic.displayCrmInfo(binding, tooltip.value)
                }
            }
        }
        tooltip.observe(viewLifecycleOwner, showStatus)
        viewModel.vpnStatusLiveData.observe(viewLifecycleOwner, showStatus)
        // The location control opens the target selection, the settings click the settings screen, a
        // connect without the VPN permission asks for it, the upgrade button opens the upgrade screen,
        // the Wi-Fi button the Wi-Fi action sheet.
        view.findViewById<View>(R.id.settings)!!.setOnClickListener { viewModel.onSettingsClicked() }
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            when (state) {
                2 -> parentFragmentManager.beginTransaction().replace(R.id.fragment_container, TargetSelectionFragment()).addToBackStack(null).commit()
                4 -> startActivity(SettingsActivity.getStartIntent(requireContext()))
                // VpnService.prepare returns null when the permission is already held, and the
                // connection is then retried at once; otherwise its intent opens the system
                // dialog, and vpnPermission handles the answer.
                7 -> VpnService.prepare(requireContext())?.let { vpnPermission.launch(it) } ?: viewModel.retryLastConnection()
                8 -> startActivity(Intent(requireContext(), UpgradeActivity::class.java)
                    .putExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER, ConversionSource.MAIN_UPGRADE_BUTTON))
                9 -> CgBottomSheetDialog.wifiSettings().show(childFragmentManager, CgBottomSheetDialog.TAG)
                else -> return@observe
            }
            // Only handled states reach this reset; any other state returns early and is left in
            // the model.
            viewModel.resetViewState()
        }
        // The rating prompt the view model asks for after a connection ends.
        viewModel.showRatingPromptLiveData.observe(viewLifecycleOwner) { show ->
            if (show == true) {
                RateMeDialog().show(childFragmentManager, "rateMe")
                // Tells the model that the prompt has been shown.
                viewModel.onRatingPromptShown()
            }
        }
    }

    // While home is shown, the VPN manager's user info events that have a dialog show it.
    override fun onStart() {
        super.onStart()
        // Events are moved to the main thread before any fragment transaction runs; errors go to
        // the empty handler instead of RxJava's default handling for a missing error handler.
        userInfo = viewModel.vpnManager.observable.showUserInfo.observeOn(AndroidSchedulers.mainThread()).subscribe({ event ->
            val dialog = when (event.type) {
                4 -> StickyDialog.errorCanNotCreateTunDeviceDialog()
                6 -> StickyDialog.errorVpnClientAuthFailedDialog()
                7 -> StickyDialog.errorCertificateInvalidDialog()
                // For 11 and 13 a missing target gives null and no dialog; 21 shows a dialog in
                // every case and uses empty strings for a missing step or reason.
                11, 13 -> event.target?.let { StickyDialog.vpnTargetNotAvailable(gson.toJson(it)) }
                21 -> StickyDialog.tryVpnTargetFallbackDialog(event.step.orEmpty(), event.reason.orEmpty(), gson.toJson(event.target))
                else -> null
            } ?: return@subscribe
            dialog.show(childFragmentManager, StickyDialog.TAG)
            // The event is reset only after a dialog has been shown; an event without a dialog is
            // left as it is.
            viewModel.vpnManager.resetShowUserInfo()
        }, {})
    }

    override fun onStop() {
        // Delivery stops while the fragment is stopped, and onStart subscribes again.
        userInfo?.dispose()
        super.onStop()
    }

    private fun showControl(fragment: Fragment) {
        val current = childFragmentManager.findFragmentById(R.id.control_fragment_container)
        // Comparing classes rather than instances keeps the current panel: state 2 arriving twice
        // leaves the first LocationControlFragment in place. Type 1 removes the panel, and any
        // other type changes nothing.
        if (current == null || current.javaClass != fragment.javaClass) {
            childFragmentManager.beginTransaction()
                .replace(R.id.control_fragment_container, fragment)
                .commit()
        }
    }

    /**
     * Opens the CRM article the CRM button shows.
     */
    fun onClickCrmInfo() {
        // Nothing opens if there is no binding or the CRM info has no link.
        val link = binding?.let { brandingLogic.getCrmInfo(it) }?.link ?: return
        startActivity(Intent(Intent.ACTION_VIEW, link))
    }

    override fun onDestroyView() {
        // The branding logic releases what it holds on the binding before the field is cleared.
        binding?.let { brandingLogic.onDestroyView(it) }
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        brandingLogic.onDestroy()
        super.onDestroy()
    }
}
