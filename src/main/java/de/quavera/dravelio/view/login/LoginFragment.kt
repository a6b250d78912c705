/*
 * Runs the login form. onCreate injects the dependencies and binds a LoginViewModel to the
 * fragment lifecycle, the layout binding receives the model, and onViewCreated forwards every edit
 * of the two inputs and observes four streams. The enabled and label streams drive the login
 * button, and the ui-state stream shows an error dialog whose OK button clears the error. The
 * view-state stream opens forgot-password or sign-up on the back stack, restarts the launch after
 * a login, or closes the activity.
 */
package de.quavera.dravelio.view.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.launch.ActualLaunchActivity
import de.quavera.dravelio.view.recover_account.RecoverAccountFragment
import de.quavera.dravelio.view.signup.SignUpFragment

import javax.inject.Inject

/**
 * The log-in form: user name and password go to the login view model, which logs in and reports
 * the result; a logged-in user goes back through the launch decisions.
 */
class LoginFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var logger: Logger
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mTracker: ITrackingManager
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var binding: FragmentLoginBinding
    lateinit var viewModel: LoginViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(LoginViewModel::class.java)
        viewModel.bindLifecycle(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        // The layout's binding expressions read the model through this variable.
        binding.setViewModel(viewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each change sends the whole current text, and a null Editable is sent as an empty
        // string, so the model always receives the full field value.
        binding.loginUsernameInput.addTextChangedListener(afterChange { viewModel.sendUsernameChange(it) })
        binding.loginPasswordInput.addTextChangedListener(afterChange { viewModel.sendPasswordChange(it) })
        viewModel.getLoginEnabledLive().observe(viewLifecycleOwner) { enabled ->
            binding.buttonLogin.isEnabled = enabled == true
        }
        viewModel.loginButtonLabelData.observe(viewLifecycleOwner) { label ->
            binding.buttonLogin.setText(label)
        }
        viewModel.getUiStateLive().observe(viewLifecycleOwner) { state -> showUiState(state) }
        viewModel.getViewStateLive().observe(viewLifecycleOwner) { state -> showViewState(state) }
    }

    /**
     * Ui state 3 is no network, 4 and 5 a failed server lookup, 6 a failed connection, 7 an unknown
     * error; 8, 9 and 10 are a user name and password that are blank, invalid or wrong; 11 the user
     * import, 12 the device reset the API asks for, 13 an app the API refuses, 14 too many attempts.
     */
    private fun showUiState(state: Int?) {
        // The white-label name is read for every state and fills the format arguments of the
        // messages below; the user-import message uses it twice.
        val app = getString(R.string.whitelabel_name)
        when (state) {
            3 -> showDialog(R.string.dialog_no_network_title, getString(R.string.dialog_no_network_message))
            4, 5 -> showDialog(R.string.message_title_dns_lookup_faild, getString(R.string.message_text_dns_lookup_faild, app))
            6 -> showDialog(R.string.message_title_service_unavailable, getString(R.string.message_service_unavailable, app))
            // A state without a message passes null, so the dialog shows only its title; a state
            // not listed here, null included, shows nothing.
            7 -> showDialog(R.string.message_title_unhandled_error, null)
            8, 9, 10 -> showDialog(R.string.dialog_title_login_wrong_credentials, null)
            11 -> showDialog(R.string.message_title_auth_error, getString(R.string.dialog_user_import_required_description, app, app))
            12 -> showDialog(R.string.dialog_title_login_max_devices, getString(R.string.dialog_message_login_reset_required))
            13 -> showDialog(R.string.message_title_auth_error, getString(R.string.message_text_auth_error, app))
            14 -> showDialog(R.string.message_too_many_attempts, null)
        }
    }

    /**
     * View state 1 is forgot password, 2 sign up, 4 logged in, 6 go back.
     */
    private fun showViewState(state: Int?) {
        when (state) {
            1 -> show(RecoverAccountFragment())
            2 -> show(SignUpFragment())
            // A successful login starts ActualLaunchActivity and finishes this activity, so back
            // from the next screen does not return to the form.
            4 -> {
                startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                requireActivity().finish()
            }
            6 -> requireActivity().finish()
        }
    }

    /**
     * Only the OK button calls resetError; a dialog closed with back or with a tap outside it does
     * not.
     */
    private fun showDialog(titleRes: Int, message: String?) {
        AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.resetError() }
            .show()
    }

    /**
     * Unlike the launch screen, this adds a back-stack entry, so back from recover-account or
     * sign-up returns to this form.
     */
    private fun show(fragment: Fragment) {
        parentFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
        // the view state is taken: the login form that back returns to does not open the screen again
        viewModel.reset()
    }

    /**
     * Turns a callback into a TextWatcher that ignores the before-change and on-change hooks and
     * reports only the final text.
     */
    private fun afterChange(onChange: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            onChange(s?.toString() ?: "")
        }
    }
}
