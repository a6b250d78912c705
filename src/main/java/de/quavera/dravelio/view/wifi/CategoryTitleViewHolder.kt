package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiCategoryItemBinding

/**
 * The item constructor argument is neither stored nor used; only the binding's root becomes the
 * holder's view.
 */
class CategoryTitleViewHolder (item: WifiViewModel.CategoryTitleItem? = null, val binding: LayoutWifiCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Currently a no-op, so calling it leaves the bound layout unchanged.
     */
    fun setItem(item: WifiViewModel.CategoryTitleItem?) {
    }
}
