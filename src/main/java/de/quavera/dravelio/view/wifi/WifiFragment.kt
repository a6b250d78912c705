/*
 * Lists Wi-Fi networks and opens the action dialog for one of them. onCreate injects dependencies,
 * obtains WifiViewModel and builds the adapter on the view model's differ, so the adapter lives as
 * long as the fragment. The recycler, created with each view, gets that same adapter. The view
 * observes the item list and the pending dialog request, keyed by SSID.
 */
package de.quavera.dravelio.view.wifi

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentWifiBinding
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.components.stickydialog.CgBottomSheetDialog
import javax.inject.Inject

/**
 * The Wi-Fi networks screen; a network's action is chosen in the Wi-Fi action dialog, which reports
 * back to [WifiViewModel.onWifiSettingChanged].
 */
class WifiFragment : Fragment() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var instabugInvokeHelper: InstabugInvokeHelper

    lateinit var viewModel: WifiViewModel
    private lateinit var binding: FragmentWifiBinding
    private lateinit var adapter: WifiSettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Registered right after injection, which is what fills this lateinit helper.
        instabugInvokeHelper.register(this)
        viewModel = ViewModelProvider(this, vmFactory)[WifiViewModel::class.java]
        // The adapter is built once per fragment, and it is the view model that keeps the differ.
        adapter = WifiSettingsAdapter(viewModel.differ, logger)
        // setup runs once the view model and adapter exist, before any view is created.
        viewModel.setup()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_wifi, container, false)
        binding.tvToolbarTitle.setText(R.string.label_manage_wifi_networks)
        // The layout manager and adapter are set on each new recycler, since onCreateView builds a
        // fresh view every time.
        binding.wifiSettingsRecycler.layoutManager = LinearLayoutManager(inflater.context)
        binding.wifiSettingsRecycler.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new list goes to the adapter, which diffs it through the view model's differ.
        viewModel.liveItems.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
        // A null SSID means there is no request. It is also the value written back below, so it
        // does nothing.
        viewModel.liveShowActionDialog.observe(viewLifecycleOwner, Observer { ssid ->
            ssid ?: return@Observer
            // Clearing the request before showing the dialog keeps a recreated view from opening
            // the dialog again for the same SSID.
            viewModel.liveShowActionDialog.value = null
            // The dialog goes to the child fragment manager under its own tag, so it belongs to
            // this fragment.
            CgBottomSheetDialog.wifiSettings(ssid).show(childFragmentManager, CgBottomSheetDialog.TAG)
        })
    }
}
