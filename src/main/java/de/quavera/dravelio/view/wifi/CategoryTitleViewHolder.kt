/*
 * Wraps a category-row view binding as a RecyclerView holder, with a reassignable, nullable
 * WifiViewModel.CategoryTitleItem alongside it.
 */
package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiCategoryItemBinding

class CategoryTitleViewHolder (var item: WifiViewModel.CategoryTitleItem? = null, val binding: LayoutWifiCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
}
