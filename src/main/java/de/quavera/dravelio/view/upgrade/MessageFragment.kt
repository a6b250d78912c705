/*
 * Shows one message with up to two buttons for the upgrade flow, chosen by an integer state code
 * held in an UpgradeViewModel that this fragment shares with its parent fragment. onCreate injects
 * dependencies, gets the view model and observes the code, rewriting the message text and the
 * labels and visibility of both buttons on each change. onCreateView inflates the data-binding
 * layout and hands it this fragment, so the layout can reach onClickOk and onClickCancel, which
 * pass the user's choice back to the view model. Injection must run before vmFactory or mContext
 * is read, and the binding must exist before the observer or the animator touch it.
 */
package de.quavera.dravelio.view.upgrade

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentUpgradeMessageBinding
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.utils.WindowAnimatorUtils
import de.quavera.dravelio.view.CgViewModelFactory
import javax.inject.Inject

class MessageFragment : Fragment() {

    @Inject
    lateinit var mContext: Context

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    private lateinit var binding: FragmentUpgradeMessageBinding
    private lateinit var viewModel: UpgradeViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Scoping to the parent fragment gives every child of that parent the same
        // UpgradeViewModel instance; requireParentFragment throws IllegalStateException if this
        // fragment is not nested in another fragment.
        viewModel = ViewModelProvider(requireParentFragment(), vmFactory)[UpgradeViewModel::class.java]
        // the ui state codes are set by UpgradeViewModel
        viewModel.getButtonStateLive().observe(this, Observer {
            // A code with no branch here, such as 1, 4 or 5, leaves whatever text and buttons were
            // shown before.
            when {
                it == 7 -> {
                    // String.format puts the app's white-label name into the message's
                    // placeholder; codes 10 to 13 do the same with their own messages.
                    binding.messageText.text = String.format(getString(R.string.message_google_play_communication_error), getString(R.string.whitelabel_name))
                    binding.messageButtonNegative.visibility = View.GONE
                    // Hidden buttons also lose their label so a text from an earlier state is not
                    // kept on them.
                    binding.messageButtonNegative.text = null
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_ok)
                }
                // For code 2, the positive button leads to onRecoverPurchase(false) in onClickOk,
                // and the negative button leads to setRecoverableState(true) in onClickCancel.
                it == 2 -> {
                    binding.messageText.setText(R.string.message_recover_question)
                    binding.messageButtonNegative.visibility = View.VISIBLE
                    binding.messageButtonNegative.setText(R.string.call_to_action_upgrade_now)
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.label_recover_account)
                }
                it == 3 -> {
                    binding.messageText.setText(R.string.message_no_purchase_activatable)
                    binding.messageButtonNegative.visibility = View.VISIBLE
                    binding.messageButtonNegative.setText(R.string.call_to_action_continue)
                    binding.messageButtonPositive.visibility = View.GONE
                    binding.messageButtonPositive.setText(null)
                }
                it == 8 -> {
                    binding.messageText.setText(R.string.message_text_purchase_failed)
                    binding.messageButtonNegative.visibility = View.VISIBLE
                    binding.messageButtonNegative.setText(R.string.call_to_action_continue)
                    binding.messageButtonPositive.visibility = View.GONE
                    binding.messageButtonPositive.setText(null)
                }
                // Code 6 offers a device reset; its positive button leads to
                // onRecoverPurchase(true) in onClickOk.
                it == 6 -> {
                    binding.messageText.setText(R.string.message_on_recover_fail_reset_required)
                    binding.messageButtonNegative.visibility = View.VISIBLE
                    binding.messageButtonNegative.setText(R.string.call_to_action_continue)
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_reset_active_devices)
                }
                it == 9 -> {
                    binding.messageText.setText(R.string.message_failed_to_load_products)
                    binding.messageButtonNegative.visibility = View.GONE
                    binding.messageButtonNegative.setText(null)
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_reload)
                }
                it == 10 -> {
                    binding.messageText.text = String.format(getString(R.string.message_text_not_connected_to_internet), getString(R.string.whitelabel_name))
                    binding.messageButtonNegative.visibility = View.GONE
                    binding.messageButtonNegative.text = null
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_reload)
                }
                // Codes 11 and 12 show the same message and both reload through
                // setRecoverableState(false).
                it == 11 || it == 12 -> {
                    binding.messageText.text = String.format(getString(R.string.message_text_dns_lookup_faild), getString(R.string.whitelabel_name))
                    binding.messageButtonNegative.visibility = View.GONE
                    binding.messageButtonNegative.text = null
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_reload)
                }
                it == 13 -> {
                    binding.messageText.text = String.format(getString(R.string.message_service_unavailable), getString(R.string.whitelabel_name))
                    binding.messageButtonNegative.visibility = View.GONE
                    binding.messageButtonNegative.text = null
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_reload)
                }
                it == 14 -> {
                    binding.messageText.text = getString(R.string.message_text_unhandled_error)
                    binding.messageButtonNegative.visibility = View.GONE
                    binding.messageButtonNegative.text = null
                    binding.messageButtonPositive.visibility = View.VISIBLE
                    binding.messageButtonPositive.setText(R.string.call_to_action_reload)
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_upgrade_message, container, false)
        // Gives the layout's fragment variable a reference to this instance; onDestroyView clears
        // it again.
        binding.setFragment(this)

        // Both buttons get the same light-gray ripple, resolved from the injected context.
        MaterialUtils.setRippleColor(binding.messageButtonNegative, ContextCompat.getColor(mContext, R.color.gray_light))
        MaterialUtils.setRippleColor(binding.messageButtonPositive, ContextCompat.getColor(mContext, R.color.gray_light))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the layout's reference so the binding no longer points at this fragment once its
        // view is gone.
        binding.setFragment(null)
    }

    /**
     * Both animators take binding, so this relies on onCreateView having run; enter passes 250,
     * 250 and exit passes 0, 250 to the helpers.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int) = AnimatorSet().apply {
        if (enter) this.play(WindowAnimatorUtils.enterAnimatorFadeIn(binding, 250, 250))
        else this.play(WindowAnimatorUtils.exitAnimatorFadeOut(binding, 0, 250))
    }

    fun onClickOk() {
        // If the code is still null, the click does nothing; codes 3 and 8 have no branch because
        // the positive button is hidden for them.
        viewModel.getButtonStateLive().value?.let {
            when {
                // Code 7 leaves the screen through the activity's back handling instead of
                // changing the view model state.
                it == 7 -> this@MessageFragment.activity?.onBackPressed()
                // Codes 9 to 14 are the reload cases and all call setRecoverableState(false).
                it == 9 -> viewModel.setRecoverableState(false)
                it == 10 -> viewModel.setRecoverableState(false)
                it == 11 -> viewModel.setRecoverableState(false)
                it == 12 -> viewModel.setRecoverableState(false)
                it == 13 -> viewModel.setRecoverableState(false)
                it == 14 -> viewModel.setRecoverableState(false)
                it == 2 -> viewModel.onRecoverPurchase(false)
                it == 6 -> viewModel.onRecoverPurchase(true)
            }
        }
    }

    /**
     * Ignores the current code, so whichever of codes 2, 3, 6 or 8 shows the negative button, the
     * result is setRecoverableState(true).
     */
    fun onClickCancel() = viewModel.setRecoverableState(true)
}
