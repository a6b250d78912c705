/*
 * Hosts a help article in a web view that the view model owns and keeps across view recreation.
 * onCreate attaches the view model with the fragment lifecycle, the deep link from the arguments
 * and whether night mode is on. Each onCreateView moves that web view into the swipe refresh
 * layout, and onDestroyView takes it out again. Pulling to refresh marks the page as loading and
 * reloads it. Title and loading LiveData drive the toolbar and the refresh spinner.
 */
package de.quavera.dravelio.view.crm.article

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentCrmArticleBinding
import de.quavera.dravelio.model.DeepLinkInfo
import de.quavera.dravelio.view.CgViewModelFactory
import javax.inject.Inject

/**
 * Shows one help article in the view model's web view; the article comes from the deep link
 * handed over under "extraDeepLink".
 */
class CrmArticleFragment : Fragment() {

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var mLogger: Logger

    lateinit var viewModel: CrmArticleViewModel
    private lateinit var binding: FragmentCrmArticleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[CrmArticleViewModel::class.java]
        // Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES counts as dark, so
        // UI_MODE_NIGHT_UNDEFINED is treated as light.
        val darkMode = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        // With no arguments, or no parcel under the key, attach receives null.
        viewModel.attach(lifecycle, arguments?.getParcelable<DeepLinkInfo>("extraDeepLink"), darkMode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_crm_article, container, false)
        viewModel.currentWebView?.let { webView ->
            (webView.parent as? ViewGroup)?.removeView(webView)
            binding.swipeRefreshLayout.addView(webView)
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Sets the loading state first, then reloads the same web view.
            viewModel.setPageStateLoading()
            viewModel.currentWebView?.reload()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.title.observe(viewLifecycleOwner, Observer { binding.tvToolbarTitle.text = it })
        // A null loading value counts as false, so the spinner stops.
        viewModel.loading.observe(viewLifecycleOwner, Observer { binding.swipeRefreshLayout.isRefreshing = it == true })
    }

    override fun onDestroyView() {
        // the web view outlives this view; it is taken out so the next view can hold it
        viewModel.currentWebView?.let { binding.swipeRefreshLayout.removeView(it) }
        super.onDestroyView()
    }
}
