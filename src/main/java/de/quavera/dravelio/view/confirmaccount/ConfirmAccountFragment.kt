/*
 * Drives the confirm-account screen from its view model. onCreate injects the fragment, gets
 * ConfirmAccountViewModel and starts it with the fragment lifecycle and the show-optional extra
 * from the hosting activity. The layout is data-bound to the view model. Navigation comes back
 * through stepData: each recognised step opens another activity, and the step is reset before the
 * activity starts.
 */
package de.quavera.dravelio.view.confirmaccount

import android.app.Activity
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
import de.quavera.dravelio.databinding.FragmentConfirmAccountBinding
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.helper.UserInputHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.login.LoginActivity
import de.quavera.dravelio.view.upgrade.UpgradeActivity

import javax.inject.Inject

/**
 * Asks the user to confirm the account by e-mail; the confirm account view model checks the
 * account and the screen follows its steps.
 */
class ConfirmAccountFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var stringHelper: StringHelper
    @Inject lateinit var inputHelper: UserInputHelper
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentConfirmAccountBinding
    private lateinit var viewModel: ConfirmAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(ConfirmAccountViewModel::class.java)
        // Read from the hosting activity's intent, not from the fragment arguments. A missing
        // extra gives false.
        val showOptional = requireActivity().intent.getBooleanExtra(ConfirmAccountActivity.EXTRA_SHOW_OPTIONAL, false)
        viewModel.start(lifecycle, showOptional)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_account, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    /**
     * Step 1: the account was checked or the trial activated; 2: upgrade; 3: back to the login.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData hands its latest value to every new observer, so a rebuilt view sees the
        // current step again; this is why the step is reset below before navigating.
        viewModel.stepData.observe(viewLifecycleOwner) { step ->
            val target: Class<out Activity> = when (step) {
                1 -> ActualLaunchActivity::class.java
                2 -> UpgradeActivity::class.java
                3 -> LoginActivity::class.java
                else -> return@observe
            }
            viewModel.resetStepState()
            val intent = Intent(requireContext(), target)
            // Only the upgrade target gets the conversion source extra, taken from
            // ConfirmAccountViewModel.CONVERSION_SOURCE.
            if (step == 2) intent.putExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER, ConfirmAccountViewModel.CONVERSION_SOURCE)
            startActivity(intent)
            // For step 2 this activity stays below the upgrade screen; steps 1 and 3 finish it.
            // Example: step 3 starts LoginActivity and then finishes this activity.
            if (step != 2) requireActivity().finish()
        }
    }
}
