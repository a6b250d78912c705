/*
 * Runs the VPN profile screen. The fragment registers an activity-result launcher and hands it,
 * with its lifecycle, to the view model. The button asks the view model to request the VPN
 * permission, and the result is routed back to it. When the view model's loading flag turns true,
 * the launch activity starts and this one finishes.
 */
package de.quavera.dravelio.view.vpnprofile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.launch.ActualLaunchActivity

import javax.inject.Inject

/**
 * The VPN profile screen: its button asks for the system's VPN permission through the view model;
 * once the answer is in (the loading flag) the launch decisions run again.
 */
class VpnProfileFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory

    private lateinit var viewModel: VpnProfileViewModel

    /**
     * The launcher is registered as a field, before the fragment is created, as the activity
     * result API requires. Results arrive after onCreate, so the view model is set by then.
     */
    private val vpnPermission = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.onVpnPermissionResult(result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(VpnProfileViewModel::class.java)
        // The view model keeps the launcher so that it can start the permission request itself.
        viewModel.attach(lifecycle, vpnPermission)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_vpn_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<View>(R.id.button_ok).setOnClickListener { viewModel.requestVpnPermission(this) }
        // A false value does nothing; only true leaves the screen.
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { done ->
            if (done) {
                startActivity(Intent(requireContext(), ActualLaunchActivity::class.java))
                requireActivity().finish()
            }
        }
    }
}
