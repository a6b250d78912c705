/*
 * Runs the launch-recording step before the launch screen. onCreate injects the dependencies, gets
 * an InitialLaunchViewModel scoped to this fragment and lets it follow the fragment's lifecycle.
 * The view, which uses the same layout as the launch screen, watches the model's state, and state
 * 1 makes this fragment replace itself in the shared container with LaunchFragment.
 */
package de.quavera.dravelio.view.launch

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
import de.quavera.dravelio.view.CgViewModelFactory

import javax.inject.Inject

/**
 * First screen of a process: records the app launch through its view model and, once that has
 * run (state 1), hands over to the launch screen.
 */
class ActualLaunchFragment : Fragment() {

    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var logger: Logger

    private lateinit var viewModel: InitialLaunchViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // Injection has to come first because the factory used here is an injected field; the
        // provider returns the same model after a configuration change, and setup is then called
        // on that instance again.
        viewModel = ViewModelProvider(this, vmFactory).get(InitialLaunchViewModel::class.java)
        viewModel.setup(lifecycle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentLaunchBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_launch, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.state.observe(viewLifecycleOwner) { state ->
            if (state == 1 && isAdded) {
                logger.info().log(TAG, "launch recorded, show launch screen")
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container, LaunchFragment())
                    .commit()
            }
        }
    }

    companion object {
        private val TAG = ActualLaunchFragment::class.java.simpleName
    }
}
