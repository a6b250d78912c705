/*
 * Presents the connection checker. onCreate injects the fragment before calling super, gets the
 * view model, hands it the fragment lifecycle and registers the fragment with the Instabug helper.
 * The view is data-bound with the view's lifecycle owner. onViewCreated connects each check's
 * LiveData to an icon and text pair through showState, and observes the button text, enabled state
 * and visibility flags. Two one-shot outputs, the result page and the message text, are acted on
 * and then reset or cleared on the view model.
 */
package de.quavera.dravelio.view.connectionchecker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentConnectionCheckerBinding
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.components.stickydialog.StickyDialog

import javax.inject.Inject

/**
 * The connection checker screen: binds [ConnectionCheckerViewModel] to the layout, shows each
 * check's state (its icon level and text) and the checker's messages.
 */
class ConnectionCheckerFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var viewModel: ConnectionCheckerViewModel
    private lateinit var binding: FragmentConnectionCheckerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, vmFactory).get(ConnectionCheckerViewModel::class.java)
        // This is the fragment's lifecycle, not viewLifecycleOwner, so it lasts longer than any
        // one view.
        viewModel.bindLifecycle(lifecycle)
        instabugInvokeHelper.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_connection_checker, container, false)
        binding.setViewModel(viewModel)
        // Lets the layout's binding expressions observe LiveData on their own, and stops them when
        // the view is destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Ten checks and recommendations, each a state LiveData paired with its icon and its text
        // view. Adding a check means adding one more such line.
        showState(viewModel.networkStateData, binding.iconNetwork, binding.textNetwork)
        showState(viewModel.internetStateData, binding.iconInternet, binding.textInternet)
        showState(viewModel.apiStateData, binding.iconApi, binding.textApi)
        showState(viewModel.mtuStateData, binding.iconMtuCheck, binding.textMtuCheck)
        showState(viewModel.openVpnUdpStateData, binding.iconOpenvpnUdp, binding.textOpenvpnUdp)
        showState(viewModel.openVpnTcpStateData, binding.iconOpenvpnTcp, binding.textOpenvpnTcp)
        showState(viewModel.wireguardStateData, binding.iconWireguard, binding.textWireguard)
        showState(viewModel.suggestionStateData, binding.iconProtocolRecommendation, binding.textProtocolRecommendation)
        showState(viewModel.mtuSuggestionData, binding.iconMtuRecommendation, binding.textMtuRecommendation)
        showState(viewModel.fallbackStateData, binding.iconFallbackRecommendation, binding.textFallbackRecommmendation)
        viewModel.ctaTextData.observe(viewLifecycleOwner) { binding.btnStartCheck.text = it }
        // The start button's enabled state follows the value of checkCompleteData directly.
        viewModel.checkCompleteData.observe(viewLifecycleOwner) { binding.btnStartCheck.isEnabled = it }
        viewModel.showRecommendationData.observe(viewLifecycleOwner) {
            // GONE rather than INVISIBLE, so a hidden button takes up no space.
            binding.btnApplyChange.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.showLoginHintData.observe(viewLifecycleOwner) {
            binding.btnLogin.visibility = if (it) View.VISIBLE else View.GONE
        }
        // Back to the screen that started the checker, or the contact support dialog.
        viewModel.resultPageData.observe(viewLifecycleOwner) { page ->
            when (page) {
                // Page 1 finishes the hosting activity; page 4 shows the dialog in the child
                // fragment manager under the tag "dialog". Any other page returns early and is
                // left as it is.
                1 -> activity?.finish()
                4 -> StickyDialog.contactSupportDialog().show(childFragmentManager, "dialog")
                else -> return@observe
            }
            // Reached only after page 1 or page 4 was handled, so a page is acted on once even
            // though LiveData replays its last value.
            viewModel.resetResultPage()
        }
        viewModel.messageTextData.observe(viewLifecycleOwner) {
            // Null and empty messages are skipped. Each message that is shown is followed by
            // clearMessage.
            if (!it.isNullOrEmpty()) {
                Toast.makeText(mContext, it, Toast.LENGTH_LONG).show()
                viewModel.clearMessage()
            }
        }
    }

    /**
     * A check's state: its icon shows the state as the image level, its text the state's text
     * (none while the text resource is 0).
     */
    private fun showState(data: LiveData<ConnectionCheckerViewModel.TestInfoState>, icon: ImageView, text: TextView) {
        // Each state change sets both the icon and the text. The observer is tied to the view's
        // lifecycle.
        data.observe(viewLifecycleOwner) { state ->
            icon.setImageLevel(state.iconState)
            // A textRes of 0 means no text, and getString would throw for resource id 0, so an
            // empty string is set instead. Otherwise args fill the format string: a format with
            // %1$d and args [1400] shows 1400.
            text.text = if (state.textRes == 0) "" else getString(state.textRes, *state.args)
        }
    }
}
