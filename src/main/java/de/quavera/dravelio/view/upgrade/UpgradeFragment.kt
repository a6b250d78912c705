package de.quavera.dravelio.view.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.tracking.ConversionSource
import de.quavera.dravelio.view.components.stickydialog.StickyDialog
import de.quavera.dravelio.view.CgViewModelFactory
import javax.inject.Inject

/**
 * The upgrade screen: holds the UpgradeViewModel its plan fragments share, shows the plans and
 * starts the billing flow when the model asks for it.
 */
class UpgradeFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var logger: Logger
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    lateinit var viewModel: UpgradeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(UpgradeViewModel::class.java)

        // Null when the activity's intent has no such extra. A value of another type fails the
        // cast and throws.
        val conversionSource = activity?.intent
            ?.getSerializableExtra(UpgradeActivity.CONVERSION_SOURCE_IDENTIFIER) as ConversionSource?
        viewModel.initialize(lifecycle, null, null, conversionSource)

        viewModel.getModelEventsLive().observe(this, Observer { event ->
            when (event?.modelId) {
                // A purchase was chosen: hand it to the billing library.
                2 -> viewModel.launchBillingFlow(requireActivity())
                // The purchase went through: the screen is done.
                1 -> requireActivity().finish()
            }
        })

        // The add-coupon button asks for the coupon dialog; its buttons apply or delete the code.
        viewModel.getDialogStateLive().observe(this, Observer { show ->
            if (show == true) {
                // The model is told the request is handled before the dialog opens, so a
                // redelivered true does not stack a second dialog.
                viewModel.dismissDialog()
                // A null coupon opens the dialog without a code.
                StickyDialog.addCouponCode(viewModel.getCouponState().value?.coupon)
                    .show(childFragmentManager, "dialog")
            }
        })

        // Error and recovery states show the message screen; once they clear, the plans return.
        viewModel.getButtonStateLive().observe(this, Observer { state ->
            val current = childFragmentManager.findFragmentById(R.id.content)
            // The content is swapped only when the state moves between the message group and the
            // rest. A change within a group keeps the shown fragment and its state.
            val next = when {
                state in MESSAGE_STATES && current !is MessageFragment -> MessageFragment()
                state !in MESSAGE_STATES && current is MessageFragment -> ChoosePlanFragment()
                else -> return@Observer
            }
            // commit runs later, so findFragmentById still returns the old fragment until the
            // transaction has run.
            childFragmentManager.beginTransaction().replace(R.id.content, next).commit()
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentUpgradeBinding.inflate(inflater, container, false)
        // After recreation the fragment manager restores the child by itself. Replacing it
        // unconditionally would drop a restored MessageFragment for a fresh plan list.
        if (childFragmentManager.findFragmentById(R.id.content) == null) {
            childFragmentManager.beginTransaction().replace(R.id.content, ChoosePlanFragment()).commit()
        }
        return binding.root
    }

    companion object {
        /** The button states MessageFragment has a text and buttons for. */
        private val MESSAGE_STATES = setOf(2, 3, 6, 7, 8, 9, 10, 11, 12, 13, 14)
    }
}
