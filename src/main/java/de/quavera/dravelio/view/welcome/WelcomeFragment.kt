/*
 * Runs the welcome screen for a new user. The view model is obtained after injection, observes
 * this fragment's lifecycle and is bound to the layout. One step LiveData drives navigation: step
 * 1 goes to the launch activity and finishes this one, and step 2 opens the upgrade screen with a
 * conversion source. Any other step value is ignored.
 */
package de.quavera.dravelio.view.welcome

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
import de.quavera.dravelio.databinding.FragmentWelcomeBinding
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.upgrade.UpgradeActivity

import javax.inject.Inject

/**
 * The welcome screen for a new user: start the trial or upgrade, as the welcome view model's
 * steps say.
 */
class WelcomeFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var stringHelper: StringHelper
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentWelcomeBinding
    private lateinit var viewModel: WelcomeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(WelcomeViewModel::class.java)
        // The view model gets this fragment's lifecycle rather than the view's, so it follows the
        // fragment across view recreation.
        viewModel.attachLifecycle(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, container, false)
        // Binding the view model lets the layout reach it directly.
        binding.setViewModel(viewModel)
        return binding.root
    }

    /**
     * Step 1: the user was reloaded or the trial started; step 2: upgrade.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.stepData.observe(viewLifecycleOwner) { step ->
            val target: Class<out Activity> = when (step) {
                1 -> ActualLaunchActivity::class.java
                2 -> UpgradeActivity::class.java
                else -> return@observe
            }
            // Resetting before navigating keeps a redelivered step from opening a second activity.
            viewModel.resetStep()
            val intent = Intent(requireContext(), target)
            // The conversion source is read from the WelcomeViewModel class itself, not from this
            // view model instance.
            if (step == 2) intent.putExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER, WelcomeViewModel.conversionSource)
            startActivity(intent)
            // Only step 1 finishes the activity, so backing out of the upgrade screen returns to
            // the welcome screen.
            if (step == 1) requireActivity().finish()
        }
    }
}
