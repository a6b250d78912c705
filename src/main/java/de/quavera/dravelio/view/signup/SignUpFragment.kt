/*
 * Shows the sign-up form and relays its input and clicks to the sign-up view model. The view
 * model's live data decides the button state and label, the error or loading display, and the
 * navigation. The view fields are filled by a binding object in onCreateView and released in
 * onDestroyView. Text watchers send each edit to the view model and clear a shown refusal.
 */
package de.quavera.dravelio.view.signup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import butterknife.Unbinder

import com.dravelio.logging.Logger
import com.google.android.material.textfield.TextInputEditText

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.BrowserHelper
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.login.LoginFragment

import javax.inject.Inject

import pl.droidsonroids.gif.GifImageView

/**
 * The sign-up form: e-mail and password go to the sign-up view model, which checks them and
 * creates the account; a created account goes back through the launch decisions.
 */
class SignUpFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper
    @Inject lateinit var browserHelper: BrowserHelper

    @JvmField var mErrorMessage: TextView? = null
    @JvmField var mEmailInput: TextInputEditText? = null
    @JvmField var mPasswordInput: TextInputEditText? = null
    @JvmField var mConfirmPasswordInput: TextInputEditText? = null
    @JvmField var mSignUpButton: AppCompatButton? = null
    @JvmField var mSignupLoadingImage: GifImageView? = null
    @JvmField var mButtonReturn: AppCompatButton? = null
    @JvmField var mPbPasswordQuality: ProgressBar? = null
    @JvmField var cbAccept: CheckBox? = null

    private lateinit var viewModel: SignUpViewModel
    private var unbinder: Unbinder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(SignUpViewModel::class.java)
        viewModel.observeLifecycle(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_sign_up, container, false)
        // The binding object fills the view fields from the inflated view; it is kept as the
        // Unbinder so onDestroyView can release it.
        unbinder = SignUpFragment_ViewBinding(this, view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mEmailInput?.addTextChangedListener(afterChange { viewModel.onEmailChanged(it) })
        mPasswordInput?.addTextChangedListener(afterChange { viewModel.onPasswordChanged(it) })
        view.requireViewById<View>(R.id.button_existing_user).setOnClickListener { viewModel.sendExistingUserClick() }
        // A null value counts as not allowed, so the sign-up button stays disabled until the view
        // model sends true.
        viewModel.canSubmit.observe(viewLifecycleOwner) { enabled -> mSignUpButton?.isEnabled = enabled == true }
        viewModel.buttonText.observe(viewLifecycleOwner) { text -> mSignUpButton?.setText(text) }
        viewModel.uiStateLD.observe(viewLifecycleOwner) { state -> showUiState(state) }
        // Observers are bound to the view lifecycle, so a rebuilt view registers them again
        // without duplicates.
        viewModel.getNavigationEvent().observe(viewLifecycleOwner) { event -> navigate(event) }
    }

    override fun onDestroyView() {
        // The binding is released before the superclass call, and the field is nulled so the
        // fragment keeps no old binding between views.
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }

    /**
     * Ui state 2 is a running registration; 3 and 14 no network, 4, 5 and 15 a failed server lookup,
     * 6 and 16 a failed connection, 7 an unknown error; 8 an e-mail the input helper rejects, 9, 10
     * and 17 a password too short, too weak or too long, 13 an address that has an account, 18 too
     * many attempts.
     */
    private fun showUiState(state: Int?) {
        // Only the running registration shows the loading image; every other state, null included,
        // hides it.
        mSignupLoadingImage?.visibility = if (state == 2) View.VISIBLE else View.GONE
        // States with no branch here, such as 1, 2, 11 and 12, clear the error line. For example,
        // state 2 shows the loader with an empty message.
        mErrorMessage?.text = when (state) {
            3, 14 -> getString(R.string.dialog_no_network_message)
            // The white-label name is inserted as the format argument of the message.
            4, 5, 15 -> getString(R.string.message_text_dns_lookup_faild, getString(R.string.whitelabel_name))
            6, 16 -> getString(R.string.message_service_unavailable, getString(R.string.whitelabel_name))
            7 -> getString(R.string.message_text_unhandled_error)
            8 -> getString(R.string.message_email_invalid)
            9 -> getString(R.string.message_password_too_short)
            10 -> getString(R.string.message_password_too_weak)
            13 -> getString(R.string.message_email_already_registered)
            17 -> getString(R.string.message_password_too_long)
            18 -> getString(R.string.message_too_many_attempts)
            else -> ""
        }
    }

    /**
     * Navigation event 1 is back, 4 the account created, 6 an existing user who logs in instead.
     */
    private fun navigate(event: Int?) {
        when (event) {
            // Back pops the top back stack entry of the parent fragment manager.
            1 -> parentFragmentManager.popBackStack()
            4 -> {
                startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                requireActivity().finish()
            }
            // The login screen replaces this one in the same container, and the swap is not added
            // to the back stack.
            6 -> parentFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, LoginFragment())
                .commit()
        }
    }

    /**
     * The click handlers only forward to the view model; whatever follows shows up only through
     * the live data observed in onViewCreated.
     */
    fun onClickSignUpButton() {
        viewModel.sendRegisterClick()
    }

    fun onClickReturnButton() {
        viewModel.sendBackClick()
    }

    fun onClickCookiePolicyLink() {
        viewModel.sendPoliciesClick()
    }

    fun onClickPrivacyPolicyLink() {
        viewModel.sendPrivacyPolicyClick()
    }

    fun onClickTermsAndConditionsLink() {
        viewModel.sendTermsClick()
    }

    /**
     * The sign-up view model takes no acceptance; the box only shows the user's choice.
     */
    fun onAcceptCheckedChanged(checked: Boolean) {
        // The choice is only logged; no state here or in the view model changes.
        logger.debug().log(TAG, "terms accepted: $checked")
    }

    /**
     * This builds a watcher that sends the text after each change and may reset the shown state;
     * it is used for both the e-mail and the password fields.
     */
    private fun afterChange(onChange: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // A null Editable is sent as an empty string.
            onChange(s?.toString() ?: "")
            // a corrected field clears the refusal shown; a running sign-up (2) and the rate limit
            // (18, which the view model clears when it ends) stay
            if (viewModel.uiStateLD.value !in listOf(null, 1, 2, 18)) viewModel.resetState()
        }
    }

    companion object {
        /**
         * The class's simple name serves as the log tag.
         */
        private val TAG = SignUpFragment::class.java.simpleName
    }
}
