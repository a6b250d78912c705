/*
 * Holds mutable argument objects that the target selection screens share through one ViewModel
 * instance rather than through bundles. Each holder is created once with the ViewModel, and its
 * fields are read and overwritten in place.
 */
package de.quavera.dravelio.view.targetselection

import androidx.lifecycle.ViewModel
import dravelio.cgapi2.model.products.Product
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel

class ArgumentViewModel : ViewModel() {
    class TargetTabArguments {
        /**
         * Keyed by tabKey and filled by TargetSelectionViewPagerAdapter2.createFragment, where a
         * repeated key replaces the earlier item.
         */
        val tabItem = mutableMapOf<String, TargetSelectionViewModel.BaseItem>()
    }

    class OptionsDialogArguments {
        var target: TargetSelectionViewModel.BaseItem? = null
        var tab: TargetSelectionViewModel.BaseItem? = null
    }

    class UpgradeFragmentArguments {
        var groupId: String? = null
        var productList: List<Product>? = null
    }

    class TrialFragmentArguments {
        var groupId: String? = null
        var product: Product? = null
    }

    val optionsDialogArgs = OptionsDialogArguments()
    val upgradeFragmentArgs = UpgradeFragmentArguments()
    val trialFragmentArgs = TrialFragmentArguments()
    val targetTabArgs = TargetTabArguments()
}
