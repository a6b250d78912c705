/*
 * Shows DebugInfo key/value pairs in a RecyclerView. ListAdapter compares each submitted list
 * against the previous one using DIFF_CALLBACK. onCreateViewHolder inflates a data-bound row, and
 * onBindViewHolder copies the key and value into its two text views.
 */
package de.quavera.dravelio.view.components.debuginfo

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.LayoutDebugItemBinding

class DebugInfoAdapter : ListAdapter<DebugInfoViewModel.DebugInfo, DebugInfoAdapter.DebugInfoViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebugInfoViewHolder {
        val binding = DataBindingUtil.inflate<LayoutDebugItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.layout_debug_item,
            parent,
            false)
        return DebugInfoViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DebugInfoViewHolder, position: Int) {
        // Both fields are written on every bind, including payload rebinds, because the default
        // payload overload falls through to this method.
        getItem(position).let { info ->
            holder.binding.infoName.text = info.key
            holder.binding.infoValue.text = info.value
        }
    }

    companion object {
        private val DIFF_CALLBACK = object:DiffUtil.ItemCallback<DebugInfoViewModel.DebugInfo>() {
                override fun areItemsTheSame(oldItem: DebugInfoViewModel.DebugInfo, newItem: DebugInfoViewModel.DebugInfo): Boolean {
                    // Identity is the key alone, so an entry whose value changed under the same
                    // key updates its row in place rather than being removed and reinserted.
                    return oldItem.key == newItem.key
                }

                override fun areContentsTheSame(oldItem: DebugInfoViewModel.DebugInfo, newItem: DebugInfoViewModel.DebugInfo): Boolean {
                    // Uses DebugInfo's equals; when it reports a difference, the row is rebound.
                    return oldItem == newItem
                }

                override fun getChangePayload(oldItem: DebugInfoViewModel.DebugInfo, newItem: DebugInfoViewModel.DebugInfo): Any? {
                    // A non-null payload lets the item animator reuse the existing holder instead
                    // of cross-fading separate old and new views.
                    return true
                }
            }
    }

    class DebugInfoViewHolder(val binding: LayoutDebugItemBinding): RecyclerView.ViewHolder(binding.root)
}
