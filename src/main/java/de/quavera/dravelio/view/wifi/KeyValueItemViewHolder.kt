/*
 * Wraps a key-value-row view binding as a RecyclerView holder, with a reassignable, nullable
 * WifiViewModel.KeyValueItem alongside it.
 */
package de.quavera.dravelio.view.wifi

import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.databinding.LayoutWifiKeyValueItemBinding

class KeyValueItemViewHolder (var item: WifiViewModel.KeyValueItem? = null, val binding: LayoutWifiKeyValueItemBinding) : RecyclerView.ViewHolder(binding.root) {


}
