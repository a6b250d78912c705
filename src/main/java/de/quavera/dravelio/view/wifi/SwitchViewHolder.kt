/*
 * Wraps a switch-row view binding as a RecyclerView holder, with a reassignable, nullable
 * WifiViewModel.SwitchItem alongside it.
 */
package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiSwitchItemBinding

class SwitchViewHolder(var item: WifiViewModel.SwitchItem? = null, val binding: LayoutWifiSwitchItemBinding) : RecyclerView.ViewHolder(binding.root) {
}
