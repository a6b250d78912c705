/*
 * Runs the trial countdown screen. onCreate injects the fragment, gets CountDownViewModel and
 * attaches the fragment lifecycle to it, and the layout is bound to the view model. When
 * countdownStage reaches a known stage, the fragment resets the stage, starts the matching
 * activity and finishes its own. Both known stages lead away, so the countdown is not left
 * underneath the next screen.
 */
package de.quavera.dravelio.view.countdown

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
import de.quavera.dravelio.databinding.FragmentCountdownBinding
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.app.AppActivity
import de.quavera.dravelio.view.upgrade.UpgradeActivity

import javax.inject.Inject

/**
 * The trial countdown: the countdown view model counts the trial down; continuing the trial runs
 * the launch decisions again, an ended trial opens the upgrade screen.
 */
class CountDownFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var stringHelper: StringHelper
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentCountdownBinding
    private lateinit var viewModel: CountDownViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(CountDownViewModel::class.java)
        // Gets the fragment lifecycle, which outlives each view.
        viewModel.attachLifecycle(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_countdown, container, false)
        binding.setViewModel(viewModel)
        return binding.root
    }

    /**
     * Stage 1: activation pending, the trial goes on; stage 2: the trial ended.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.countdownStage.observe(viewLifecycleOwner) { stage ->
            val target: Class<out Activity> = when (stage) {
                1 -> AppActivity::class.java
                2 -> UpgradeActivity::class.java
                else -> return@observe
            }
            // Reset before starting the activity because LiveData replays its last value to a new
            // observer. Any other stage has already returned without a reset.
            viewModel.resetCountdownStage()
            val intent = Intent(requireContext(), target)
            // Stage 2 sends the conversion source to the upgrade screen; stage 1 opens AppActivity
            // with no extras.
            if (stage == 2) intent.putExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER, CountDownViewModel.conversionSource)
            startActivity(intent)
            // Both stages finish this activity, unlike the confirm account screen, which stays
            // below the upgrade screen.
            requireActivity().finish()
        }
    }
}
