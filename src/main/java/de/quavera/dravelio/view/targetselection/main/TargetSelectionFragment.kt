package de.quavera.dravelio.view.targetselection.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.dravelio.logging.Logger
import com.google.android.material.tabs.TabLayoutMediator
import de.quavera.dravelio.R
import de.quavera.dravelio.control.application.CgApp
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.helper.InstabugInvokeHelper
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.view.CgViewModelFactory
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import de.quavera.dravelio.view.targetselection.main.viewpager2.SetupViewPager2
import de.quavera.dravelio.view.targetselection.main.viewpager2.TargetSelectionTabLayout2
import de.quavera.dravelio.view.targetselection.main.viewpager2.compat.InterceptFrameLayout
import de.quavera.dravelio.view.targetselection.optionsdialog.OptionsDialog
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel
import javax.inject.Inject

/**
 * The target selection screen: a page for each tab of the target selection view model, a search
 * field that filters every page, the options dialog for a target, and a return to the previous
 * screen once a target is chosen.
 */
class TargetSelectionFragment : Fragment() {

    @Inject lateinit var mContext: Context
    @Inject lateinit var vmFactory: CgViewModelFactory
    @Inject lateinit var mCountryHelper: CountryHelper
    @Inject lateinit var mTargetSelectionRepository: TargetSelectionRepository
    @Inject lateinit var mLogger: Logger
    @Inject lateinit var instabugInvokeHelper: InstabugInvokeHelper

    private lateinit var viewModel: TargetSelectionViewModel
    private lateinit var tabLayoutMediator: TabLayoutMediator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireContext().applicationContext as CgApp).appComponent.newFragmentSubComponent().inject(this)
        // This is scoped to the fragment, so a recreated fragment gets the same view model back
        // and its tabs and state are kept.
        viewModel = ViewModelProvider(this, vmFactory).get(TargetSelectionViewModel::class.java)
        viewModel.attach(lifecycle, childFragmentManager)
        // The lists of the main tabs are kept in this fragment's scope under their tab keys, where
        // each tab's page finds them; the favorites list loads again on each star set or cleared.
        viewModel.getLiveTabs().value?.filterIsInstance<TabItem>()?.forEach { tab ->
            val tabViewModel = ViewModelProvider(this, vmFactory).get(tab.tabKey, TargetTabViewModel::class.java)
            // setup returns at once on a view model that is already set up, so a recreated
            // fragment adds no second subscription.
            tabViewModel.setup(lifecycle, tab, viewModel)
            if (tab.tabKey == "allFavorites") viewModel.getLiveFavoritesEmpty().observe(this) { tabViewModel.refreshList() }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_target_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabLayout = ViewCompat.requireViewById<TargetSelectionTabLayout2>(view, R.id.tabLayout)
        val interceptFrameLayout = ViewCompat.requireViewById<InterceptFrameLayout>(view, R.id.interceptFrameLayout)
        val viewPager = ViewCompat.requireViewById<ViewPager2>(view, R.id.viewPager2)
        val argumentViewModel = ViewModelProvider(this, vmFactory).get(ArgumentViewModel::class.java)

        val adapter = SetupViewPager2.newAdapter(lifecycle, childFragmentManager, argumentViewModel, viewModel)
        adapter.tabLayout = tabLayout
        // Kept in a field so onDestroyView can hand this view's mediator to clearUp. A new one is
        // made on each onViewCreated.
        tabLayoutMediator = SetupViewPager2.newTabLayoutMediator(requireContext(), viewModel, tabLayout, viewPager, adapter)
        SetupViewPager2.setupViewPagerWithTabs(requireContext(), viewLifecycleOwner, viewModel, tabLayout,
            interceptFrameLayout, viewPager, adapter, tabLayoutMediator, childFragmentManager, lifecycle)
        viewModel.getLiveTabs().observe(viewLifecycleOwner) { tabs -> adapter.submitTabs(tabs) }
        // The tab last chosen for the screen (a link's, by the deep link view model) shows once the tabs are in.
        viewPager.post { viewPager.setCurrentItem(mTargetSelectionRepository.lastSelectedTabIndex, false) }
        // The screen comes in without an enter animation, so its lists are shown at once.
        viewModel.onEnterAnimationFinished()

        // A null text is passed as an empty search, so the pages show their unfiltered lists.
        ViewCompat.requireViewById<EditText>(view, R.id.searchInput).doAfterTextChanged { text ->
            viewModel.onSearchTextChanged(text?.toString() ?: "")
        }

        // A tab and target posted for the options dialog open it over this screen.
        viewModel.getLiveItemPair().observe(viewLifecycleOwner) { itemPair ->
            if (itemPair != null && childFragmentManager.findFragmentByTag(OPTIONS_DIALOG_TAG) == null) {
                // The dialog is built without a Bundle, so its tab and target go through the
                // ArgumentViewModel shared in this fragment's scope. The tag check keeps a pair
                // that is delivered again from stacking a second dialog.
                argumentViewModel.optionsDialogArgs.tab = itemPair.first
                argumentViewModel.optionsDialogArgs.target = itemPair.second
                OptionsDialog().show(childFragmentManager, OPTIONS_DIALOG_TAG)
            }
        }

        // Action 2: a target was chosen, so the screen goes back to where it was opened from.
        viewModel.getLiveNavState().observe(viewLifecycleOwner) { navState ->
            if (navState.action == 2) {
                // The nav state is reset before popping. Otherwise an observer added later, which
                // is handed the latest value at once, would see action 2 and pop again.
                viewModel.resetNavState()
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        // This view's mediator is cleared before super.onDestroyView runs.
        SetupViewPager2.clearUp(tabLayoutMediator)
        super.onDestroyView()
    }

    companion object {
        private const val OPTIONS_DIALOG_TAG = "optionsDialog"
    }
}
