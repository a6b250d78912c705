package de.quavera.dravelio.view.settings.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.settings.SettingsAdapterNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import javax.inject.Inject

/**
 * One settings tab: the list of the tab whose id is handed over under "tabId", from the settings
 * screen's view model.
 */
class SettingsTabFragment : Fragment() {

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var vpnManager: IVpnManager3

    private lateinit var viewModel: SettingsViewModelNew
    private lateinit var adapter: SettingsAdapterNew
    /**
     * Without arguments, or without the key, this is tab 0.
     */
    private val tabId: Int get() = arguments?.getInt("tabId") ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // The view model is taken from the parent, so this tab must be a child of the settings
        // fragment and shares its one instance. The tab's list must already exist there, or
        // creating the adapter throws.
        viewModel = ViewModelProvider(requireParentFragment(), vmFactory)[SettingsViewModelNew::class.java]
        // each tab's list differ is kept by the view model, so a tab page rebuilt by the pager
        // shows the list at once
        adapter = SettingsAdapterNew(this, vpnManager, viewModel.getTabPagedList(tabId)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            // The adapter is made once in onCreate and reused by every view the pager builds.
            adapter = this@SettingsTabFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the tab has no live list, nothing is observed and the list stays as the adapter
        // received it.
        viewModel.getPagedListForTab(tabId)
            ?.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })
    }
}
