/*
 * Hosts a web view owned by WebAppActivationViewModel and mirrors its LiveData state: the page
 * title, the host of the current URI, the refresh spinner, and which of the web view or the error
 * layout is visible. Observers are registered once in onCreate. The web view is added to the
 * container in onCreateView and removed in onDestroyView, so the same instance survives view
 * recreation. Back presses and a content visibility value of 1 both run the same navigation on
 * navController, which only exists after onViewCreated.
 */
package de.quavera.dravelio.view.web_app_activation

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
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentWebAppActivationBinding
import one.r1.e0
import one.r1.j
import de.quavera.dravelio.utils.ViewUtils
import de.quavera.dravelio.view.CgViewModelFactory

class WebAppActivationFragment : Fragment() {

    private lateinit var viewModel: WebAppActivationViewModel
    private lateinit var binding: FragmentWebAppActivationBinding
    private var navController : j? = null

    private fun showTitle(title: String?) {
        // A null title shows as an empty string; surrounding whitespace is trimmed.
        binding.textTitle.text = title?.trim() ?: ""
    }

    private fun attachWebView(){
        val webView = viewModel.webView ?: return
        // Android throws if a view that still has a parent is added again, so an already attached
        // web view is left alone.
        if (webView.parent != null) return
        binding.webViewContainer.addView(webView)
    }

    private fun detachWebView(){
        // Removing it here frees the view model's web view to be attached again on the next
        // onCreateView.
        binding.webViewContainer.removeView(viewModel.webView)
    }

    private fun showHost(uri: Uri?) {
        val host = uri?.authority ?: ""
        binding.textHost.text = host
        // A null URI yields an empty host, which hides the label instead of leaving a blank line.
        binding.textHost.visibility = if(host.isNotBlank()) View.VISIBLE else View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent().viewComponent().inject(this)
        viewModel = ViewModelProvider(this, CgViewModelFactory.getInstance()).get(WebAppActivationViewModel::class.java)
        viewModel.attachLifecycle(lifecycle)
        viewModel.title.observe(this, { showTitle(it) })
        viewModel.uri.observe(this, { showHost(it) })
        viewModel.contentVisibility.observe(this, { visibility ->
            val nav = navController ?: return@observe
            // Only the value 1 acts; null or any other value leaves the screen unchanged.
            if (visibility != null && visibility == 1){
                viewModel.hideWebView()
                nav.S(nav.B().v(), true)
                nav.K(R.id.activationFragment)
            }
        })
        viewModel.loading.observe(this, { loading -> binding.swipeRefresh.isRefreshing = loading })
        viewModel.status.observe(this, {
            // 1 hides both the web view and the error layout, 2 shows only the web view and 3
            // shows only the error layout; other codes change nothing.
            when(it){
                1 -> {
                    viewModel.webView?.visibility = View.GONE
                    binding.layoutError.visibility = View.GONE
                }
                2 -> {
                    viewModel.webView?.visibility = View.VISIBLE
                    binding.layoutError.visibility = View.GONE
                }
                3 -> {
                    viewModel.webView?.visibility = View.GONE
                    binding.layoutError.visibility = View.VISIBLE
                }
            }
        })
        // Registered with the fragment as owner, so the callback is dropped when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object:OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                // Before onViewCreated has run, the back press is consumed without doing anything.
                val nav = navController ?: return
                nav.S(nav.B().v(), true)
                nav.K(R.id.activationFragment)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.web_app_activation, container, false)
        binding.viewModel = viewModel
        ViewUtils.tintButton(
                binding.btnBack,
                ContextCompat.getColor(requireContext(), R.color.gray_light)
        )

        // Set initial values on view
        viewModel.title.value?.let { showTitle(it) }
        // Observers registered in onCreate deliver only once the fragment is started, so current
        // values are copied onto the new views right away.
        viewModel.uri.value?.let { showHost(it) }
        viewModel.loading.value?.let { loading -> binding.swipeRefresh.isRefreshing = loading }


        // Adds webview to view
        attachWebView()

        // Pulling to refresh reloads the activation URL; the loading observer then clears the
        // spinner.
        binding.swipeRefresh.setOnRefreshListener { viewModel.loadActivationUrl() }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        detachWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navController = e0.a(view)
    }
}
