/*
 * Shows the privacy consent screen and passes the user's answer to the consent view model.
 * onCreate injects the fields and gets the view model; onViewCreated wires the two buttons and
 * watches the view model's finish signal to leave the screen.
 */
package de.quavera.dravelio.view.privacy

import android.content.Context
import android.content.Intent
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
import de.quavera.dravelio.view.launch.ActualLaunchActivity

import javax.inject.Inject

/**
 * The privacy consent screen: agreeing or opting out goes to the tracking consent view model; once
 * it is done the launch decisions run again.
 */
class PrivacyFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentPrivacyBinding
    private lateinit var viewModel: TrackingConsentViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // The factory is injected on the line above, so this line must stay after it; the view
        // model is kept per fragment.
        viewModel = ViewModelProvider(this, vmFactory).get(TrackingConsentViewModel::class.java)
        viewModel.setup(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_privacy, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons only report the click; the outcome reaches this screen solely through
        // liveFinishScreen.
        binding.buttonAgree.setOnClickListener { viewModel.onClickAgree() }
        binding.buttonOptOut.setOnClickListener { viewModel.onClickOptOut() }
        // Observing with the view lifecycle drops the observer when the view is destroyed; a null
        // or false value leaves the screen as it is.
        viewModel.liveFinishScreen.observe(viewLifecycleOwner) { finish ->
            if (finish == true) {
                // The launch activity is started before this activity finishes, so a back press
                // after finishing does not lead back to the consent screen.
                startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                requireActivity().finish()
            }
        }
    }
}
