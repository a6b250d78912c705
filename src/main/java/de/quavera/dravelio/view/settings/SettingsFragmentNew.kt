/*
 * Hosts the settings screen. It injects its dependencies, creates the SettingsViewModelNew, binds
 * it to the layout, and fills a tab layout and view pager from the view model's tab list.
 * Navigation and dialog events from the view model are observed with the view's lifecycle, cleared
 * as soon as they arrive, and then turned into activities, fragments or bottom sheets. When a
 * navigation host is present, it takes over part of the navigation; otherwise this fragment opens
 * screens in its own container.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.dravelio.logging.Logger
import com.google.android.material.tabs.TabLayoutMediator
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentSettingsNewBinding
import de.quavera.dravelio.helper.BrowserHelper
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.utils.ZenDeskHelpUtil
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.components.stickydialog.CgBottomSheetDialog
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.connection_checker.ConnectionCheckerActivity
import de.quavera.dravelio.view.crm.article_list.CrmArticleListFragment
import de.quavera.dravelio.view.fix_location.FixLocationActivity
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.settings.main.SettingsViewPagerAdapter
import de.quavera.dravelio.view.splittunnel_v2.SplitTunnelFragment
import de.quavera.dravelio.view.wifi.WifiActivity
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import javax.inject.Inject

/**
 * The settings screen: account header and one tab per settings list. The view model's navigation
 * and dialog events are turned into screens and bottom sheets here.
 */
class SettingsFragmentNew : Fragment() {

    companion object {
        val TAG: String = SettingsFragmentNew::class.java.simpleName
    }

    @Inject
    lateinit var browserHelper: BrowserHelper

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var instabugInvokeHelper: InstabugInvokeHelper

    @Inject
    lateinit var vpnManager: IVpnManager3

    lateinit var viewModel: SettingsViewModelNew
    private lateinit var binding: FragmentSettingsNewBinding
    private lateinit var pagerAdapter: SettingsViewPagerAdapter

    // the system's file picker for the debug report's zip; a cancelled picker hands back no document
    private val debugReportDocument = registerForActivityResult(ActivityResultContracts.CreateDocument("application/zip")) { uri ->
        uri?.let { viewModel.saveDebugReportToZipFile(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        instabugInvokeHelper.register(this)
        // settings are shared with the tabs, so the view model belongs to this fragment
        viewModel = ViewModelProvider(this, vmFactory)[SettingsViewModelNew::class.java]
        // A missing extraSource argument, or no arguments at all, passes 0.
        viewModel.init(lifecycle, arguments?.getInt("extraSource") ?: 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings_new, container, false)
        binding.setViewModel(viewModel)
        // The adapter draws on the view model's tabAdapter and is filled by submit whenever
        // tabList changes.
        pagerAdapter = SettingsViewPagerAdapter(viewModel.tabAdapter, this)
        binding.settingsViewPager.adapter = pagerAdapter
        // The title comes from tabList at the time a tab is set up; with no list yet, or a
        // position beyond its end, the tab keeps no text.
        TabLayoutMediator(binding.settingsTabLayout, binding.settingsViewPager) { tab, position ->
            viewModel.tabList.value?.getOrNull(position)?.let { tab.setText(it.resTitle) }
        }.attach()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.tabList.observe(viewLifecycleOwner, Observer { tabs -> pagerAdapter.submit(tabs) })
        viewModel.getNavEvents().observe(viewLifecycleOwner, Observer { event ->
            if (event == null || event.navId == 0) return@Observer
            // The event is cleared before it is handled, so a new observer, as after the view is
            // rebuilt, does not receive it again and open the screen twice.
            viewModel.clearNavEvent()
            onNavEvent(event)
        })
        viewModel.dialogEvents.observe(viewLifecycleOwner, Observer { dialogId ->
            if (dialogId == null || dialogId == 0) return@Observer
            // Dialogs follow the same rule: 0 means none, and the state is reset before the dialog
            // opens.
            viewModel.resetDialogState()
            onDialogEvent(dialogId)
        })
    }

    private fun onNavEvent(event: SettingsViewModelNew.NavEvent) {
        // outside a navigation host (the settings activity) the screens open in this screen's container
        val navController = try {
            NavHostFragment.findNavController(this)
        } catch (e: IllegalStateException) {
            // Without a navigation host every screen opens directly: as an activity, as a fragment
            // in this container, or as the help screen.
            when (event.navId) {
                2 -> startActivity(Intent(requireContext(), WifiActivity::class.java))
                4 -> startActivity(Intent(requireContext(), ConnectionCheckerActivity::class.java))
                6 -> show(SplitTunnelFragment())
                10 -> ZenDeskHelpUtil.showZenDeskHelpScreen(requireContext(), binding)
                12 -> StickyDialog.sendLogFileDialog().show(childFragmentManager, StickyDialog.TAG)
                13 -> show(CrmArticleListFragment())
                16 -> startActivity(Intent(requireContext(), FixLocationActivity::class.java))
                17 -> debugReportDocument.launch("debug_report.zip")
                // after a logout the launch decisions run again
                11 -> {
                    startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                    requireActivity().finish()
                }
                else -> event.intent?.let { startActivity(it) }
            }
            return
        }
        // With a navigation host, ids 2, 6 and 13 go through the navigation graph, and ids 19 and
        // 20 are handled only here.
        when (event.navId) {
            2 -> navController.navigate(R.id.action_settings_wifi)
            6 -> navController.navigate(R.id.action_settings_app_split_tunnel)
            13 -> navController.navigate(R.id.crmArticleListFragment)
            20 -> navController.navigate(R.id.appearanceFragment)
            19 -> event.intent?.let { startActivity(it) }
            4 -> startActivity(Intent(requireContext(), ConnectionCheckerActivity::class.java))
            10 -> ZenDeskHelpUtil.showZenDeskHelpScreen(requireContext(), binding)
            12 -> StickyDialog.sendLogFileDialog().show(childFragmentManager, StickyDialog.TAG)
            16 -> startActivity(Intent(requireContext(), FixLocationActivity::class.java))
            17 -> debugReportDocument.launch("debug_report.zip")
            // after a logout the launch decisions run again
            11 -> {
                startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                requireActivity().finish()
            }
            else -> logger.info.log(TAG, "navigation ${event.navId} has no screen here")
        }
    }

    private fun show(fragment: Fragment) {
        // Replaces whatever is in this fragment's container, this fragment included, and goes on
        // the back stack so that back returns to settings.
        parentFragmentManager.beginTransaction().replace(id, fragment).addToBackStack(null).commit()
    }

    private fun onDialogEvent(dialogId: Int) {
        // Ids 1 and 2 open sticky dialogs and ids 4 to 7 open bottom sheets; 3 and any other id
        // give null.
        val dialog = when (dialogId) {
            1 -> StickyDialog.confirmLogoutDialog()
            2 -> StickyDialog.selectServiceEnvironmentDialog()
            4 -> CgBottomSheetDialog.transportModeSettings()
            5 -> CgBottomSheetDialog.dedicatedIpInputDialog()
            6 -> CgBottomSheetDialog.vpnProtocolSettings()
            7 -> CgBottomSheetDialog.wifiSettings()
            else -> null
        }
        // show returns Unit, so the log runs only when no dialog was chosen; all dialogs share
        // CgBottomSheetDialog's tag.
        dialog?.show(childFragmentManager, CgBottomSheetDialog.TAG)
            ?: logger.info.log(TAG, "dialog $dialogId has no view here")
    }
}
