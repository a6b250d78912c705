/*
 * Shows one tab of the target selection as a RecyclerView list. newInstance packs a position and a
 * view model key into the arguments. onCreate uses that key to look up the tab item in a
 * parent-scoped ArgumentViewModel, pick a tab view model and build the adapter, and it observes
 * list states only once the parent view model reports ready. onCreateView inflates the list,
 * attaches the adapter built in onCreate and restores the scroll state kept in the tab view model,
 * and onDestroyView writes that state back, so scroll position outlives the view while the
 * fragment lives.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.utils.ActivityUtils
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem

import javax.inject.Inject

class TargetTabFragment : Fragment() {
    /**
     * Stays -1 when the arguments carry no view model key.
     */
    private var position: Int = -1
    private var tabItem: TargetSelectionViewModel.BaseItem? = null

    private var argViewModel: ArgumentViewModel? = null
    internal lateinit var parentViewModel: TargetSelectionViewModel
    internal lateinit var viewModel: TargetTabViewModel

    var adapter: TargetTabRecyclerListAdapter? = null
        private set

    @Inject
    lateinit var vmFactory: CgViewModelFactory

    lateinit var binding: FragmentTargetSelectionListTabBinding

    lateinit var mContext: Context

    companion object {
        private val TAG: String = TargetTabFragment::class.java.simpleName

        /**
         * Only TabItem and non-streaming CountryItem get a key. Any other item, such as a
         * streaming country, gets none, so onCreate sets nothing up and the fragment stays inert.
         */
        fun newInstance(position: Int, tabItem: TargetSelectionViewModel.BaseItem) : TargetTabFragment {
            val args = Bundle().apply {
                putInt("position", position)
                when (tabItem) {
                    is TabItem -> {
                        putString("extraViewModelKey", tabItem.tabKey)
                    }
                    is CountryItem -> {
                        if (!tabItem.isStreaming())
                            putString("extraViewModelKey", tabItem.tabKey)
                    }
                }
            }
            return TargetTabFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extraViewModelKey = arguments?.getString("extraViewModelKey", null)
        // Without a key, viewModel and parentViewModel are never assigned, which is why
        // onCreateView and onDestroyView check isInitialized before using viewModel.
        if (extraViewModelKey != null) {
            position = arguments?.getInt("position", -1) ?: -1
            (requireContext().applicationContext as CgApp).appComponent
                    .newFragmentSubComponent()
                    .inject(this)
            // The tab item comes from a map shared through the parent fragment. A missing entry
            // leaves tabItem null, so no adapter is built and list states are never observed.
            argViewModel = ViewModelProvider(requireParentFragment(), vmFactory)
                    .get(ArgumentViewModel::class.java).apply {
                        tabItem = targetTabArgs.tabItem[extraViewModelKey]
                    }
            parentViewModel = ViewModelProvider(requireParentFragment(), vmFactory)
                    .get(TargetSelectionViewModel::class.java)

            // Country keys get a view model scoped to this fragment, so each fragment instance has
            // its own. Any other key, for example "allFavorites", gets one instance per key stored
            // in the parent fragment, so its state survives this fragment being recreated.
            viewModel = when {
                extraViewModelKey.startsWith("country.") -> {
                    ViewModelProvider(this, vmFactory)
                        .get(TargetTabViewModel::class.java)
                }
                else -> {
                    ViewModelProvider(requireParentFragment(), vmFactory)
                        .get(extraViewModelKey, TargetTabViewModel::class.java)
                }
            }

            tabItem?.let {
                // setup runs only for the fragment-scoped country view model, not for keyed view
                // models fetched from the parent.
                if (extraViewModelKey.startsWith("country.")) {
                    viewModel.setup(lifecycle, it, parentViewModel)
                }

                adapter = TargetTabRecyclerListAdapter(
                        this,
                        requireActivity(),
                        parentViewModel,
                        it,
                        position,
                        viewModel.differ,
                        viewModel.targetSelectionRepository)

                // the list is observed only after the window enter animation has finished
                val observers = arrayOfNulls<Observer<Boolean>>(1)
                // The one-cell array lets the anonymous observer reach itself, so it can
                // unregister after the first true value.
                observers[0] = object : Observer<Boolean> {
                    override fun onChanged(isEnterAnimationFinished: Boolean) {
                        // A false value keeps the observer registered and waiting.
                        if (!isEnterAnimationFinished)
                            return
                        // Removing it before observing liveListState ensures the list observer is
                        // added at most once, even if the ready flag changes again.
                        observers[0]?.let { parentViewModel.getLiveIsReady().removeObserver(it) }

                        viewModel.liveListState.observe(this@TargetTabFragment, object : Observer<TargetTabViewModel.ListState> {
                            override fun onChanged(listState: TargetTabViewModel.ListState) {
                                // States without a built list are skipped entirely.
                                listState.buildList?.let { list ->
                                    if (this@TargetTabFragment::binding.isInitialized) {
                                        // animationDone lives in the view model, so the enter
                                        // animation plays for the first list only and not again
                                        // after the view is recreated. Every later list clears the
                                        // layout animation.
                                        if (!viewModel.animationDone) {
                                            viewModel.animationDone = true
                                            // Only CountryItem tabs get a layout animation. Other
                                            // tabs get none.
                                            binding.recyclerView.layoutAnimation = if (it is CountryItem) {
                                                if (ActivityUtils.isLTR(requireContext()))
                                                    AnimationUtils.loadLayoutAnimation(mContext, R.anim.la_tab_enter_end)
                                                else
                                                    AnimationUtils.loadLayoutAnimation(mContext, R.anim.la_tab_enter_end)
                                            } else {
                                                null
                                            }
                                        } else {
                                            binding.recyclerView.layoutAnimation = null
                                        }
                                    }
                                    adapter?.submitList(list)
                                }
                            }
                        })
                    }
                }

                observers.getOrNull(0)?.let { parentViewModel.getLiveIsReady().observe(this@TargetTabFragment, it) }
            }

            // A null loading value counts as not loading.
            viewModel.liveListLoading.observe(this, Observer { isLoading ->
                binding.swipeRefreshLayout.isRefreshing = isLoading == true
            })
        }
    }

    @SuppressLint("FragmentLiveDataObserve")
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_target_selection_list_tab, container, false)
        // The RecyclerView is given a fixed size and a vertical LinearLayoutManager before any
        // saved scroll state is restored into that manager.
        binding.recyclerView.setHasFixedSize(true)

        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = manager

        // The state was saved in onDestroyView of the previous view. For example, a tab scrolled
        // down keeps its position when its view is rebuilt.
        if (this::viewModel.isInitialized) viewModel.layoutManagerState?.let { manager.onRestoreInstanceState(it) }

        binding.recyclerView.setLayoutAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(a: Animation?) {}
            // Clearing the animation after it ends keeps later layout passes from replaying it.
            override fun onAnimationEnd(a: Animation?) {
                binding.recyclerView.layoutAnimation = null
            }

            override fun onAnimationStart(a: Animation?) {}
        })

        // The adapter exists only when tabItem resolved in onCreate, so tabs without an item get
        // no adapter.
        tabItem?.let {
            binding.recyclerView.adapter = adapter
            // Pull-to-refresh is turned off only for the TabItem whose key is "allFavorites".
            binding.swipeRefreshLayout.isEnabled = !(it is TabItem && it.tabKey == "allFavorites")
        }

        binding.swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.cg_itemBackground_targetSelection)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.cg_colorAccent)
        // A refresh without a view model, as in the no-key case, does nothing.
        binding.swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener { override fun onRefresh() { if (this@TargetTabFragment::viewModel.isInitialized) viewModel.refreshList() } })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager state is kept in the view model so that onCreateView can restore it
        // into the next view.
        if (this::viewModel.isInitialized) viewModel.layoutManagerState = if (binding.recyclerView.layoutManager != null) binding.recyclerView.layoutManager?.onSaveInstanceState() else null
    }
}
