/*
 * Shows the outdated-client screen and sends the user to this app's store listing from its public
 * click handler. onCreate injects the fields and then gets the view model, which needs the
 * injected factory; onCreateView inflates the data-bound layout and hands it this fragment.
 */
package de.quavera.dravelio.view.outdated

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory

import javax.inject.Inject

/**
 * Shown when the API requires a newer client: the only way on is the app's store page.
 */
class OutdatedFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentOutdatedBinding
    private lateinit var viewModel: OutdatedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // This must follow the injection above, because vmFactory is unset until then; the view
        // model is scoped to this fragment and outlives configuration changes.
        viewModel = ViewModelProvider(this, vmFactory).get(OutdatedViewModel::class.java)
        viewModel.bindLifecycle(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The last argument is false because the fragment manager attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_outdated, container, false)
        // Hands this fragment to the layout's binding, so the layout's expressions can reach it.
        binding.setParent(this)
        return binding.root
    }

    fun onClickOpenPlayStore() {
        val packageName = requireContext().packageName
        try {
            // The market scheme is handled only by an installed store app; when no activity can
            // take the intent, startActivity throws ActivityNotFoundException.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: android.content.ActivityNotFoundException) {
            // The failure is only logged, so the user stays on this screen with nothing opened.
            logger.warn.log(TAG, "no store app: ${e.message}")
        }
    }

    companion object {
        private val TAG = OutdatedFragment::class.java.simpleName
    }
}
