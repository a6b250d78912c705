/*
 * Shows a list of feature switch settings in a RecyclerView, with the list held by a differ that
 * works out changes and reports them through its update callback. Every read or submit first
 * points that callback at this adapter, so change notifications go to whichever adapter instance
 * touched the differ last. Each row uses the settings adapter's switch view holder. A click passes
 * the switch state to the bound setting, and an attached observer hides the detail line while the
 * connection status is connected.
 */
package de.quavera.dravelio.view.connectionfeatures

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dravelio.logging.Logger
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.dravelio.R
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.settings.SettingsAdapterNew
import de.quavera.dravelio.view.settings.SettingsViewModelNew
import de.quavera.dravelio.databinding.LayoutSettingsListItemSwitchBinding
import androidx.lifecycle.Observer

class ConnectionFeaturesAdapter(
        private val differ: MyDiffer<SettingsViewModelNew.FeatureSwitchSetting>,
        private val logger: Logger)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Sets the callback only when it refers to a different adapter, so repeated calls from
     * getItemCount and getItem do no work.
     */
    private fun updateDiffer() {
        if (differ.updateCallback.adapter.get() != this) {
            differ.updateCallback.adapter.set(this)
        }
    }
    /**
     * Returns null for a position outside the current list, such as position 3 of a three-item
     * list, instead of throwing.
     */
    private fun getItem(position: Int): SettingsViewModelNew.FeatureSwitchSetting? {
        updateDiffer()
        return differ.currentList.getOrNull(position)
    }
    fun submitList(list: List<SettingsViewModelNew.FeatureSwitchSetting>) {
        updateDiffer()
        differ.submitList(list)
    }

    init {
        setHasStableIds(true)
    }

    /**
     * Uses the setting's id, or with no item puts the class hash in the upper 32 bits and the
     * position in the lower 32, so position 5 gives a low word of 5 and no two positions share a
     * fallback id.
     */
    override fun getItemId(position: Int) =
            getItem(position)?.id ?:
            // fallback id built from the adapter class and the position
            ((ConnectionFeaturesAdapter::class.java.hashCode().toLong() shl 32) or (0xffffffffL and position.toLong()))

    override fun getItemViewType(position: Int): Int {
        // NO_POSITION is -1, so the default type is returned without looking up an item.
        if (position == RecyclerView.NO_POSITION) return super.getItemViewType(position)
        // Each setting supplies a layout id as its view type, which onCreateViewHolder matches
        // below.
        return getItem(position)?.viewType ?: throw RuntimeException("No item to display (position $position)")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(parent.context)

        // Only the switch row layout is handled; any other view type falls through to the throw at
        // the end.
        when (viewType) {
            R.layout.layout_settings_list_item_switch -> {
                val binding =
                        DataBindingUtil.inflate<LayoutSettingsListItemSwitchBinding>(mInflater,
                                R.layout.layout_settings_list_item_switch, parent, false)
                return SettingsAdapterNew.SwitchViewHolder(
                        binding = binding
                ).apply {
                    binding.root.setOnClickListener {
                        // A click before the first bind finds no item and does nothing; after that
                        // the current checked state is passed on unchanged.
                        val setting = item ?: return@setOnClickListener
                        setting.onClick(binding.settingSwitch.isChecked)
                    }
                    // hides the detail text while the VPN is connected
                    observer = Observer {
                        // The description is restored first, then cleared and hidden only when
                        // connected, so visibility on other statuses stays as the last bind left
                        // it.
                        @Suppress("NAME_SHADOWING")
                        val setting = item as? SettingsViewModelNew.FeatureSwitchSetting ?: return@Observer
                        binding.settingDetail.text = setting.description
                        if (it.status == ConnectionStatus.CONNECTED) {
                            binding.settingDetail.text = ""
                            binding.settingDetail.visibility = View.GONE
                        }
                    }
                }
            }
        }
        throw RuntimeException()
    }

    override fun getItemCount(): Int {
        updateDiffer()
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val setting = getItem(position)
        if (holder is SettingsAdapterNew.SwitchViewHolder && setting is SettingsViewModelNew.FeatureSwitchSetting) {
            onBindViewHolder(holder, position, setting)
        }
    }

    private fun onBindViewHolder(holder: SettingsAdapterNew.SwitchViewHolder, position: Int, item: SettingsViewModelNew.FeatureSwitchSetting) {
        // The item is set first so that the click listener and the observer act on the setting now
        // shown.
        holder.item = item
        holder.binding.root.isClickable = item.clickable
        holder.binding.settingTitle.text = item.key
        if (item.description.isNotBlank()) {
            holder.binding.settingDetail.text = item.description
            holder.binding.settingDetail.visibility = View.VISIBLE
        } else {
            holder.binding.settingDetail.text = ""
            holder.binding.settingDetail.visibility = View.GONE
        }
        holder.binding.settingSwitch.isEnabled = item.enabled
        holder.binding.settingSwitch.isChecked = item.isOn
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SettingsViewModelNew.FeatureSwitchSetting>() {
            override fun areItemsTheSame(oldItem: SettingsViewModelNew.FeatureSwitchSetting, newItem: SettingsViewModelNew.FeatureSwitchSetting): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: SettingsViewModelNew.FeatureSwitchSetting, newItem: SettingsViewModelNew.FeatureSwitchSetting): Boolean {
                // Returning false reports every item with a matching id as changed, so it is
                // rebound on every submit.
                return false
            }

            override fun getChangePayload(oldItem: SettingsViewModelNew.FeatureSwitchSetting, newItem: SettingsViewModelNew.FeatureSwitchSetting): Any {
                // A non-null payload marks each such change as a partial update of the same item.
                return true
            }
        }
    }
}
