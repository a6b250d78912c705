/*
 * Shows the account recovery form and links it to the recover account view model. Every edit of
 * the address field is sent to the view model. A keyboard send or done action submits the address.
 * The view model's screen state is then turned into the error line or the sent message. The views
 * are looked up once in onViewCreated and captured by the listeners and the observer.
 */
package de.quavera.dravelio.view.recover_account

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.BrowserHelper
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory

import javax.inject.Inject

/**
 * Account recovery by e-mail: the address goes to the recover account view model, which asks the
 * API to send the recovery mail; screen state 13 is the mail sent.
 */
class RecoverAccountFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var browserHelper: BrowserHelper
    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    lateinit var viewModel: RecoverAccountViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(RecoverAccountViewModel::class.java)
        viewModel.observeLifecycle(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_recover_with_mail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val emailInput = view.requireViewById<EditText>(R.id.email_input)
        val errorMessage = view.requireViewById<TextView>(R.id.error_message)
        val contentText = view.requireViewById<TextView>(R.id.content_text)
        emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable is sent as an empty string, so the view model always gets text.
                viewModel.setEmailText(s?.toString() ?: "")
                // a corrected address can be sent again: a refusal or failure shown gives the mail state back
                if (viewModel.screenStateData.value in 3..12) viewModel.resetStates()
            }
        })
        // Returning true consumes the send or done action; any other action returns false and
        // keeps the keyboard's default handling.
        emailInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                viewModel.onSubmitClicked()
                true
            } else false
        }
        view.requireViewById<View>(R.id.back_arrow).setOnClickListener { viewModel.onBackClicked() }
        // The observer is bound to the view lifecycle, so it ends with the view and its captured
        // views.
        viewModel.screenStateData.observe(viewLifecycleOwner) { state ->
            when (state) {
                // Once the mail is sent, the error line is cleared and the content text is
                // replaced by the sent message.
                13 -> {
                    errorMessage.text = ""
                    contentText.text = getString(R.string.message_title_recovery_mail_sent)
                }
                // These single states are matched before the 4..12 range below, so that range only
                // catches 4 to 9. For example, state 7 shows the server error text, while 11 shows
                // the invalid address message; any state outside 3 to 13 clears the error line.
                3 -> errorMessage.text = getString(R.string.dialog_no_network_message)
                10 -> errorMessage.text = getString(R.string.message_text_empty_mail_input)
                11 -> errorMessage.text = getString(R.string.message_email_invalid)
                12 -> errorMessage.text = getString(R.string.message_login_failed_not_found)
                in 4..12 -> errorMessage.text = getString(R.string.recover_message_api_server_error)
                else -> errorMessage.text = ""
            }
        }
    }
}
