/*
 * Wraps a wifi-row view binding as a RecyclerView holder, with a reassignable, nullable
 * WifiViewModel.WifiItem alongside it.
 */
package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiItemBinding

class WifiItemViewHolder (var item: WifiViewModel.WifiItem? = null, val binding: LayoutWifiItemBinding) : RecyclerView.ViewHolder(binding.root) {

}
