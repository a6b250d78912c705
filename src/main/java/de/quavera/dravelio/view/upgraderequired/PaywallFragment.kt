/*
 * Runs the paywall screen. The paywall type is read from the activity's intent and passed to the
 * view model's start, together with this fragment's lifecycle. The two click methods forward to
 * the view model. The resulting steps arrive on one LiveData, which the view observes: they either
 * reopen the launch activity and finish, or open the upgrade screen carrying the view model's
 * conversion source.
 */
package de.quavera.dravelio.view.upgraderequired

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
import de.quavera.dravelio.view.upgrade.UpgradeActivity

import javax.inject.Inject

/**
 * The paywall shown when the account needs a subscription: its type comes from the activity's
 * intent; upgrading opens the upgrade screen, going back reloads the user and runs the launch
 * decisions again.
 */
class PaywallFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentPaywallBinding
    private lateinit var viewModel: PaywallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(PaywallViewModel::class.java)
        // An intent without the extra falls back to the subscription-required type.
        val type = requireActivity().intent.getIntExtra(PaywallActivity.EXTRA_PAYWALL_TYPE,
            PaywallActivity.PAYWALL_TYPE_SUBSCRIPTION_REQUIRED)
        viewModel.start(lifecycle, type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_paywall, container, false)
        // The layout receives this fragment as its parent variable.
        binding.setParent(this)
        return binding.root
    }

    /**
     * Step 1: the user was reloaded; step 2: the conversion was recorded, the upgrade screen opens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each step is reset before acting on it, so a value delivered again to a new view
        // observer matches neither branch and repeats nothing.
        viewModel.stepLive.observe(viewLifecycleOwner) { step ->
            when (step) {
                1 -> {
                    viewModel.resetStep()
                    startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                    requireActivity().finish()
                }
                // This does not finish the activity, so backing out of the upgrade screen lands on
                // the paywall again.
                2 -> {
                    viewModel.resetStep()
                    startActivity(Intent(requireContext(), UpgradeActivity::class.java)
                        .putExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER, viewModel.conversionSource))
                }
            }
        }
    }

    /**
     * Hands the press to the view model; the step it then reports is handled by the observer in
     * onViewCreated.
     */
    fun onClickUpgrade() {
        viewModel.emitTypeOne()
    }

    fun onClickReturnToLogin() {
        viewModel.emitTypeTwo()
    }
}
