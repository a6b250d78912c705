/*
 * Lists help articles and opens the one that is clicked. onCreate gets CrmArticleListViewModel and
 * calls setup. The view model holds the list differ and the saved scroll state, so both outlive
 * the view. onCreateView restores the scroll position into a new layout manager and gives the
 * adapter the view model's differ. onViewCreated feeds the article list for the current locale
 * into that differ and reacts to navigation requests, and onDestroyView saves the scroll state
 * back.
 */
package de.quavera.dravelio.view.crm.article_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.databinding.FragmentCrmArticleListBinding
import de.quavera.dravelio.model.DeepLinkInfo
import de.quavera.dravelio.view.crm.article.CrmArticleFragment
import de.quavera.dravelio.view.CgViewModelFactory
import java.util.Locale
import javax.inject.Inject

/**
 * The help article catalog; a click opens the article screen with the article's link.
 */
class CrmArticleListFragment : Fragment() {

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    @Inject
    lateinit var logger: Logger

    lateinit var viewModel: CrmArticleListViewModel
    private lateinit var binding: FragmentCrmArticleListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        viewModel = ViewModelProvider(this, vmFactory)[CrmArticleListViewModel::class.java]
        viewModel.setup()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_crm_article_list, container, false)
        binding.toolbar.setTitle(R.string.label_article_catalog)
        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context).apply {
            // The saved state is null until a view has been destroyed once, so the first view
            // starts at the top.
            viewModel.layoutManagerState?.let { onRestoreInstanceState(it) }
        }
        binding.recyclerView.adapter = CrmArticleListAdapter(viewModel.differ)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Locale.getDefault() is read once for each view, so a locale change reaches the list only
        // when a new view is created.
        viewModel.liveArticleList(Locale.getDefault()).observe(viewLifecycleOwner, Observer {
            viewModel.differ.submitList(it)
        })
        viewModel.liveNavState.observe(viewLifecycleOwner, Observer { navState ->
            navState ?: return@Observer
            // Reset first, so the replayed last value does not open the article again when the
            // view is rebuilt.
            viewModel.resetNavState()
            // The article URI travels in a DeepLinkInfo under the same key that CrmArticleFragment
            // reads.
            val args = Bundle().apply { putParcelable("extraDeepLink", DeepLinkInfo(5, articleLink = navState.articleUri)) }
            try {
                // findNavController throws IllegalStateException when no NavController is found
                // above this fragment, and the catch below handles that case.
                NavHostFragment.findNavController(this).navigate(R.id.action_crm_article, args)
            } catch (e: IllegalStateException) {
                // outside a navigation host (the settings activity) the article opens in this screen's container
                parentFragmentManager.beginTransaction().replace(id, CrmArticleFragment().apply { arguments = args })
                    .addToBackStack(null).commit()
            }
        })
    }

    override fun onDestroyView() {
        // Stored in the view model so the next onCreateView can restore the scroll position.
        viewModel.layoutManagerState = binding.recyclerView.layoutManager?.onSaveInstanceState()
        super.onDestroyView()
    }
}
