package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiInformationItemBinding

/**
 * The item constructor argument is neither stored nor used; only the binding's root is kept.
 */
class InformationItemViewHolder (item: WifiViewModel.InformationItem? = null, val binding: LayoutWifiInformationItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Currently a no-op, so calling it leaves the bound layout unchanged.
     */
    fun setItem(item: WifiViewModel.InformationItem?) {
    }
}
