/*
 * Wraps an information-row view binding as a RecyclerView holder, with a reassignable, nullable
 * WifiViewModel.InformationItem alongside it.
 */
package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiInformationItemBinding

class InformationItemViewHolder (var item: WifiViewModel.InformationItem? = null, val binding: LayoutWifiInformationItemBinding) : RecyclerView.ViewHolder(binding.root) {
}
