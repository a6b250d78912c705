/*
 * Shows a web view owned by WebAppActivationViewModel, along with its page title, host authority,
 * a swipe-to-refresh spinner and an error view. Observers on the view model's LiveData are
 * registered in onCreate with the fragment as owner, so they fire only once the fragment is
 * started, after onCreateView has set the binding. Because the view model owns the web view, it
 * outlives the fragment's view: it is added to the container in onCreateView and removed in
 * onDestroyView. Both a back press and an activation result of 1 clear the back stack through the
 * start destination and navigate away from this screen.
 */
package de.quavera.dravelio.view.webappactivation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentWebAppActivationBinding
import de.quavera.dravelio.utils.ViewUtils
import de.quavera.dravelio.view.CgViewModelFactory

class WebAppActivationFragment : Fragment() {
    private var navController: NavController? = null

    private lateinit var binding: FragmentWebAppActivationBinding

    private lateinit var viewModel: WebAppActivationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent().fragmentComponent().inject(this)
        // The view model is scoped to this fragment, so it and its web view survive view
        // recreation.
        viewModel = ViewModelProvider(this, CgViewModelFactory.getInstance()).get(WebAppActivationViewModel::class.java)
        viewModel.observeLifecycle(lifecycle)

        viewModel.title.observe(this) { title ->
            showTitle(title)
        }

        viewModel.uri.observe(this) { uri ->
            showAuthority(uri)
        }

        // Only a result of 1 leaves the screen, and any other value is ignored. If navController
        // is still null before onViewCreated, the result is dropped.
        viewModel.activationResult.observe(this) { result ->
            navController?.let {
                if(result==1){
                    viewModel.onActivationFinished()
                    // With inclusive true, the start destination is popped too, so the leave
                    // action runs on an emptied stack.
                    it.popBackStack(it.graph.startDestination, true)
                    it.navigate(R.id.action_leave_web_app_activation)
                }
            }
        }

        viewModel.loading.observe(this) { isLoading ->
            binding.swipeRefreshLayout.setRefreshing(isLoading)
        }

        // State 1 hides both views, 2 shows only the web view and 3 shows only the error view; any
        // other value leaves visibility unchanged.
        viewModel.loadState.observe(this) { loadState ->
            when (loadState) {
                1 -> {
                    viewModel.webView?.setVisibility(View.GONE)
                    binding.errorView.setVisibility(View.GONE)
                }
                2 -> {
                    viewModel.webView?.setVisibility(View.VISIBLE)
                    binding.errorView.setVisibility(View.GONE)
                }
                3 -> {
                    viewModel.webView?.setVisibility(View.GONE)
                    binding.errorView.setVisibility(View.VISIBLE)
                }
            }
        }

        // Replaces the default back behaviour while the fragment is alive and leaves the same way
        // as a finished activation, but without calling onActivationFinished.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navController?.let {
                    it.popBackStack(it.graph.startDestination, true)
                    it.navigate(R.id.action_leave_web_app_activation)
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_app_activation, container, false)
        binding.setViewModel(viewModel)

        ViewUtils.tintButton(binding.btnBack, ContextCompat.getColor(requireContext(), R.color.gray_light))
        // Fills the new views from the current values right away instead of waiting for the
        // observers to fire when the fragment starts.
        viewModel.title.value?.let {
            showTitle(it)
        }
        viewModel.uri.value?.let {
            showAuthority(it)
        }
        viewModel.loading.value?.let {
            binding.swipeRefreshLayout.setRefreshing(it)
        }

        attachWebView()

        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        detachWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = Navigation.findNavController(view)
    }

    private fun attachWebView() {
        viewModel.webView?.let {
            it.getId()
            // A view that still has a parent cannot be added to another ViewGroup without an
            // IllegalStateException, so the web view is skipped in that case.
            if (viewModel.webView?.getParent() != null) {
                return
            }
            binding.webViewContainer.addView(it)
        }
    }

    private fun detachWebView() {
        // Detaching lets the next view's container take the same web view; otherwise the parent
        // check in attachWebView would skip it.
        binding.webViewContainer.removeView(viewModel.webView)
    }

    private fun showTitle (title: String?) {
        binding.titleText.text = title?.trim()?.toString() ?: ""
    }

    private fun showAuthority(uri: Uri?) {
        // A null uri, or one without an authority such as a data uri, gives an empty string, which
        // hides the text view.
        val authority = uri?.authority ?: ""
        if (authority.isNotBlank()) {
            binding.authorityText.text = authority
            binding.authorityText.visibility = View.VISIBLE
        } else {
            binding.authorityText.text = authority
            binding.authorityText.visibility = View.GONE
        }
    }

    private fun onRefreshRequested() {
        viewModel.reload()
    }

}
