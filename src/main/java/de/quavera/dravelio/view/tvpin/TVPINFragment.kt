/*
 * Shows a TV login PIN and reacts to the login states of TvLoginViewModel. onCreate injects
 * dependencies, obtains the view model and hands it this fragment's lifecycle, which starts the
 * PIN fetch. The view then mirrors three LiveData streams: the PIN text, the state and the
 * navigation requests. Reaching the logged-in state leaves for the launch activity, and a
 * navigation request swaps in the regular login.
 */
package de.quavera.dravelio.view.tvpin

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
import de.quavera.dravelio.view.login.LoginFragment

import javax.inject.Inject

/**
 * TV log-in by PIN: shows the PIN the TV login view model fetched; validating logs in once the
 * PIN was used on another device.
 */
class TVPINFragment : Fragment() {

    /**
     * These are filled by the injection call in onCreate. Reading any of them earlier throws,
     * because they are lateinit.
     */
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentTvpinBinding
    lateinit var viewModel: TvLoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // The injection just before this line has to run first, since it is what sets vmFactory.
        viewModel = ViewModelProvider(this, vmFactory).get(TvLoginViewModel::class.java)
        // The view model's lifecycle observer fetches a PIN once this lifecycle reaches created.
        // So each new fragment instance, for example after recreation, asks for a fresh PIN.
        viewModel.setup(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tvpin, container, false)
        // Giving the layout the view model lets its bindings reach the view model directly.
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.pinLive.observe(viewLifecycleOwner) { pin -> binding.tvPin.text = pin }
        // The spinner shows only while a call runs (state 1). Every other state hides it, and
        // states other than 3 and 4 also clear the indicator text.
        viewModel.stateLive.observe(viewLifecycleOwner) { state ->
            binding.progressbarLoading.visibility = if (state == 1) View.VISIBLE else View.GONE
            // 3 is a PIN not used yet or refused, 4 no PIN fetched
            binding.tvIndicator.text = when (state) {
                3 -> getString(R.string.message_tv_pin_not_used)
                4 -> getString(R.string.message_tv_pin_unavailable)
                else -> ""
            }
            // State 2 means the login succeeded. The launch activity opens, and this activity
            // finishes so that back does not return to the PIN.
            if (state == 2) {
                startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                requireActivity().finish()
            }
        }
        viewModel.navigationLive.observe(viewLifecycleOwner) { navigation ->
            if (navigation == 1) {
                // Adding to the back stack lets back return from the regular login to this PIN
                // screen.
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, LoginFragment())
                    .addToBackStack(null)
                    .commit()
            }
        }
    }
}
