/*
 * Shows the app split tunnel list in a RecyclerView built in code. The adapter is made once in
 * onCreate from the view model's differ and the view model itself, so it outlives view rebuilds.
 * onViewCreated then links three live data streams: list updates, a request for the mode dialog,
 * and a no-changes snackbar.
 */
package de.quavera.dravelio.view.splittunnel_v2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravelio.logging.Logger
import com.google.android.material.snackbar.Snackbar
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.MessageHelper
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.components.stickydialog.CgBottomSheetDialog
import javax.inject.Inject

/**
 * The app split tunnel screen: the mode row, the switch for new apps and the installed apps, each
 * with a check box. The list is the view model's; a mode row click opens the mode dialog.
 */
class SplitTunnelFragment : Fragment() {

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var instabugInvokeHelper: InstabugInvokeHelper

    lateinit var viewModel: SplitTunnelViewModel
    private lateinit var adapter: SplitTunnelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // The helper is registered only after injection, since the field is unset before the
        // inject call.
        instabugInvokeHelper.register(this)
        viewModel = ViewModelProvider(this, vmFactory)[SplitTunnelViewModel::class.java]
        // The adapter shares the view model's differ and reports item actions to the view model,
        // so the list state lives in the view model.
        adapter = SplitTunnelAdapter(logger, this, viewModel.differ, viewModel)
        // Setup runs only once the adapter exists, so no list update comes before there is an
        // adapter to take it.
        viewModel.setup()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new RecyclerView is built for each view, but it always reuses the adapter made in
        // onCreate.
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@SplitTunnelFragment.adapter
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null list is ignored; any other list goes to the adapter.
        viewModel.liveAppSplitTunnelList.observe(viewLifecycleOwner, Observer { list ->
            list?.let { adapter.submitList(it) }
        })
        // Each emitted value opens the mode dialog in the child fragment manager under the
        // dialog's tag; the value itself is not read.
        viewModel.liveShowDialog.observe(viewLifecycleOwner, Observer {
            CgBottomSheetDialog.appSplitTunnelModeSettings().show(childFragmentManager, CgBottomSheetDialog.TAG)
        })
        viewModel.liveShowSnackbarNoChanges.observe(viewLifecycleOwner, Observer {
            // The snackbar is anchored to the list view and styled before it is shown.
            val snackbar = Snackbar.make(view, R.string.message_disconnect_to_change_split_tunnel, Snackbar.LENGTH_LONG)
            MessageHelper.styleSnackbar(snackbar)
            snackbar.show()
        })
    }
}
