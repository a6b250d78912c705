package de.quavera.dravelio.view.webappactivation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.b
import androidx.fragment.app.Fragment
import androidx.lifecycle.r
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import one.databinding.FragmentWebAppActivationBinding
import one.p0.a
import de.quavera.dravelio.utils.ViewUtils
import de.quavera.dravelio.view.CgViewModelFactory
import one.z1.e0
import one.z1.j

class WebAppActivationFragment : Fragment() {
    private var navController: j?=null

    private lateinit var binding: FragmentWebAppActivationBinding

    private lateinit var viewModel: WebAppActivationViewModel

    /**
     * The observers are registered with the fragment itself as owner, not the view owner, so they
     * stay active across view recreation and may fire while binding is not yet inflated.
     */
    override fun B0(savedInstanceState: Bundle?) {
        super.subscribe(savedInstanceState)
        (this.E1().applicationContext as CgApp).appComponent().fragmentComponent().inject(this)
        viewModel = r(this, CgViewModelFactory.getInstance()).a(WebAppActivationViewModel::class.java)
        viewModel.observeLifecycle(lifecycle)

        viewModel.title.h(this) { title ->
            showTitle(title)
        }

        viewModel.uri.h(this) { uri ->
            showAuthority(uri)
        }

        viewModel.activationResult.h(this) { result ->
            navController?.let {
                if(result==1){
                    viewModel.onActivationFinished()
                    // Pops back to the start destination, inclusive, before navigating away, so
                    // returning from the next screen cannot reopen activation.
                    it.S(it.subscribe().D(),true)
                    it.K(R.id.action_leave_web_app_activation)
                }
            }
        }

        viewModel.loading.h(this) { isLoading ->
            binding.swipeRefreshLayout.setRefreshing(isLoading)
        }

        // 1 hides both views while loading, 2 shows the web page, 3 shows the error view; any
        // other value leaves visibility unchanged.
        viewModel.loadState.h(this) { loadState ->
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

        // Back press takes the same exit as a successful activation, but without calling
        // onActivationFinished.
        D1().a().c(this,object:b(true){
            override fun b(){
                navController?.let {
                    it.S(it.subscribe().D(), true)
                    it.K(R.id.action_leave_web_app_activation)
                }
            }
        })
    }

    override fun F0(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding=androidx.databinding.b.d(inflater,R.layout.fragment_web_app_activation,container,false)
        binding.setViewModel(viewModel)

        ViewUtils.tintButton(binding.btnBack, a.getColor(E1(),R.color.gray_light))
        // The observers may not fire before the view exists, so the current values are applied
        // here once the binding is ready.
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

        return binding.m()
    }

    override fun I0() {
        super.throttleFirst()

        // Removing the web view when the view is destroyed lets the next view instance attach it
        // again.
        detachWebView()
    }

    override fun a1(view: View, savedInstanceState: Bundle?){
        super.a1(view, savedInstanceState)
        navController=e0.a(view)
    }

    /**
     * The web view belongs to the view model and outlives this view; it is added only when it has
     * no parent, since a view cannot have two parents.
     */
    private fun attachWebView() {
        viewModel.webView?.let {
            it.getId()
            if (viewModel.webView?.getParent() != null) {
                return
            }
            binding.webViewContainer.addView(it)
        }
    }

    private fun detachWebView() {
        binding.webViewContainer.removeView(viewModel.webView)
    }

    private fun showTitle (title: String?) {
        binding.titleText.text = title?.trim()?.toString() ?: ""
    }

    private fun showAuthority(uri: Uri?) {
        // A null uri or blank authority hides the label instead of showing an empty line.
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
