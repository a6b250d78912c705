/*
 * Shows a settings screen as a RecyclerView list whose rows come from a list differ; each setting
 * picks its row layout through its viewType, which is a layout resource id. Lists go in through
 * submitList, are read back from the differ's currentList, and each row is bound to one of five
 * holder types. Click handlers are attached once when a holder is created and read whatever
 * setting was last bound into the holder. Switch rows also watch the VPN manager's live VpnInfo,
 * but only while attached to the window, and a saved position lets keyboard or D-pad focus return
 * to a row after a rebind.
 */
package de.quavera.dravelio.view.settings

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnInfo
import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.LayoutSettingsDedicatedIpBinding
import de.quavera.dravelio.databinding.LayoutSettingsKeyValueEntryBinding
import de.quavera.dravelio.databinding.LayoutSettingsListBaseItemNewBinding
import de.quavera.dravelio.databinding.LayoutSettingsTitleDetailBinding
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.settings.SettingsViewModelNew.BaseSetting
import de.quavera.dravelio.view.settings.SettingsViewModelNew.BaseSwitchSetting
import de.quavera.dravelio.view.settings.SettingsViewModelNew.DedicatedIpSetting
import de.quavera.dravelio.view.settings.SettingsViewModelNew.FeatureSwitchSetting
import de.quavera.dravelio.view.settings.SettingsViewModelNew.KeyValueSetting
import de.quavera.dravelio.view.settings.SettingsViewModelNew.LinkSetting
import de.quavera.dravelio.view.settings.SettingsViewModelNew.TitleDetailSetting
import de.quavera.dravelio.databinding.LayoutSettingsListItemSwitchBinding

/**
 * The differ must be built with an update callback that holds an adapter reference, because the
 * init block stores this adapter there.
 */
class SettingsAdapterNew(private val fragment: Fragment,
                         private val mVPNManager: IVpnManager3,
                         private val mDiffer: MyDiffer<BaseSetting>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * Items count as the same when their ids match, but their contents are never equal. So
         * every surviving item is reported as changed on each submit and gets rebound. The
         * non-empty payload true lets the default item animator reuse the same holder instead of
         * cross-fading a copy.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BaseSetting>() {
            override fun areItemsTheSame(oldItem: BaseSetting, newItem: BaseSetting): Boolean {
                return oldItem.id == newItem.id
            }

            override fun getChangePayload(oldItem: BaseSetting, newItem: BaseSetting): Any {
                return true
            }

            override fun areContentsTheSame(oldItem: BaseSetting, newItem: BaseSetting): Boolean {
                return false
            }
        }
    }

    init {
        // Stable ids come from getItemId, so each setting id must be unique within a list;
        // duplicate ids break change tracking and animations.
        setHasStableIds(true)
        // Done before any submitList call so the differ's updates can reach this adapter.
        mDiffer.updateCallback.adapter.set(this)
    }

    /**
     * Adapter position of the row that should get focus again on its next bind; NO_POSITION means
     * none is pending.
     */
    private var restoreFocusPosition: Int = RecyclerView.NO_POSITION

    fun setRestoreFocusPosition(restoreFocusPosition: Int) {
        this.restoreFocusPosition = restoreFocusPosition
    }


    fun submitList(list: List<BaseSetting>) {
        mDiffer.submitList(list)
    }

    fun getItem(position: Int): BaseSetting {
        return mDiffer.currentList[position]
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size
    }

    /**
     * Converts the position to a setting id, which must stay the same for a setting across
     * submitted lists.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    /**
     * The view type is the layout resource id itself, which onCreateViewHolder matches against the
     * five known layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Each branch inflates its layout and attaches one click listener for the holder's
        // lifetime. A click before the first bind does nothing because holder.item is still null.
        // Non-switch rows always pass false to onClick.
        when (viewType) {
            R.layout.layout_settings_key_value_entry -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsKeyValueEntryBinding>(
                    inflater, R.layout.layout_settings_key_value_entry, parent, false
                )
                val holder = KeyValueViewHolder(
                    binding = binding
                )

                holder.binding.root.setOnClickListener {
                    holder.item?.let {
                        if (it.saveFocusPosition)
                            // adapterPosition can be NO_POSITION if the holder is being changed,
                            // in which case no later bind matches it.
                            setRestoreFocusPosition(holder.adapterPosition)

                        it.onClick.invoke(false)
                    }
                }
                return holder
            }

            R.layout.layout_settings_list_base_item_new -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsListBaseItemNewBinding>(
                    inflater, R.layout.layout_settings_list_base_item_new, parent, false
                )
                val holder = LinkViewHolder(
                    binding = binding
                )

                holder.binding.root.setOnClickListener {
                    holder.item?.let {
                        if (it.saveFocusPosition)
                            setRestoreFocusPosition(holder.adapterPosition)

                        it.onClick.invoke(false)
                    }
                }
                return holder
            }

            R.layout.layout_settings_title_detail -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsTitleDetailBinding>(
                    inflater, R.layout.layout_settings_title_detail, parent, false
                )
                val holder = TitleDetailViewHolder(
                    binding = binding
                )

                holder.binding.root.setOnClickListener {
                    holder.item?.let {
                        if (it.saveFocusPosition)
                            setRestoreFocusPosition(holder.adapterPosition)

                        it.onClick.invoke(false)
                    }
                }
                return holder
            }

            R.layout.layout_settings_list_item_switch -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsListItemSwitchBinding>(
                    inflater, R.layout.layout_settings_list_item_switch, parent, false
                )
                val holder = SwitchViewHolder(
                    binding = binding
                )

                holder.binding.root.setOnClickListener {
                    holder.item?.let {
                        if (it.saveFocusPosition)
                            setRestoreFocusPosition(holder.adapterPosition)

                        // Passes the switch's checked state as it is at the moment of the click.
                        it.onClick.invoke(holder.binding.settingSwitch.isChecked)
                    }
                }

                // feature switches hide their description while the VPN is connected
                holder.observer = Observer<VpnInfo> { info ->
                    val item = holder.item
                    // A plain BaseSwitchSetting that is not a FeatureSwitchSetting ignores VPN
                    // updates.
                    if (item !is FeatureSwitchSetting)
                        return@Observer

                    // Each emission rewrites the description first, so a non-connected status
                    // brings the text back. Only CONNECTED clears it and collapses the view.
                    holder.binding.settingDetail.text = item.description

                    if (info.status == ConnectionStatus.CONNECTED) {
                        holder.binding.settingDetail.text = ""
                        holder.binding.settingDetail.visibility = View.GONE
                    }
                }

                return holder
            }

            R.layout.layout_settings_dedicated_ip -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsDedicatedIpBinding>(
                    inflater, R.layout.layout_settings_dedicated_ip, parent, false
                )
                val holder = DedicatedIpViewHolder(
                    binding = binding
                )

                holder.binding.root.setOnClickListener {
                    holder.item?.let {
                        if (it.saveFocusPosition)
                            setRestoreFocusPosition(holder.adapterPosition)

                        it.onClick.invoke(false)
                    }
                }
                return holder
            }
            else -> throw RuntimeException()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SwitchViewHolder)
            // Observes with the fragment as lifecycle owner. LiveData hands the current value to a
            // newly active observer, so a switch row attached while CONNECTED hides its
            // description right away.
            holder.observer?.let { mVPNManager.live.vpnInfo.observe(fragment, it) }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SwitchViewHolder)
            // Removing the observer on detach stops off-screen or recycled holders from reacting
            // to VPN changes.
            holder.observer?.let { mVPNManager.live.vpnInfo.removeObserver(it) }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // In touch mode any pending focus restore is dropped. Otherwise it fires once: with
        // restoreFocusPosition 3, binding position 3 requests focus and resets the value to
        // NO_POSITION, so later rebinds of row 3 don't take focus again.
        if (holder.itemView.isInTouchMode)
            restoreFocusPosition = RecyclerView.NO_POSITION
        else {
            if (restoreFocusPosition == position) {
                // restore the saved focus once when not in touch mode
                restoreFocusPosition = RecyclerView.NO_POSITION
                holder.itemView.requestFocus()
            }
        }

        val item = getItem(position)

        // Dispatches to the private overload for the holder's class. Each overload checks that the
        // setting matches its row type before using it.
        when (holder) {
            is KeyValueViewHolder -> onBindViewHolder(holder, position, item)
            is LinkViewHolder -> onBindViewHolder(holder, position, item)
            is TitleDetailViewHolder -> onBindViewHolder(holder, position, item)
            is SwitchViewHolder -> onBindViewHolder(holder, position, item)
            is DedicatedIpViewHolder -> onBindViewHolder(holder, position, item)
        }
    }

    @SuppressLint("ResourceType")
    private fun onBindViewHolder(holder: KeyValueViewHolder, position: Int, setting: BaseSetting) {
        val context = holder.binding.root.context
        // If the setting doesn't match the holder type, the row is blanked and made unclickable
        // rather than failing.
        if (setting !is KeyValueSetting) {
            holder.binding.root.isClickable = false
            holder.binding.settingTitle.text = ""
            holder.binding.settingDetail.text = ""
            return
        }

        holder.item = setting
        holder.binding.root.isClickable = setting.clickable
        holder.binding.settingTitle.text = setting.key
        holder.binding.settingDetail.text = setting.value
        holder.binding.settingDetail.visibility = View.VISIBLE
        // The detail text takes the color the setting chooses for the current context.
        setting.getHighlightColor(context).let{ holder.binding.settingDetail.setTextColor(it) }
    }

    private fun onBindViewHolder(holder: LinkViewHolder, position: Int, setting: BaseSetting) {
        if (setting !is LinkSetting) {
            holder.binding.root.isClickable = false
            holder.binding.txtTitle.text = ""
            return
        }

        holder.item = setting

        holder.binding.root.isClickable = setting.clickable
        holder.binding.txtTitle.text = setting.key
        // The icon drawable comes straight from the setting.
        holder.binding.imgIcon.setImageDrawable(setting.icon)
    }

    private fun onBindViewHolder(holder: TitleDetailViewHolder, position: Int, setting: BaseSetting) {
        if (setting !is TitleDetailSetting) {
            holder.binding.root.isClickable = false
            holder.binding.settingTitle.text = ""
            holder.binding.settingDetail.text = ""
            return
        }

        holder.item = setting

        holder.binding.root.isClickable = setting.clickable
        holder.binding.settingTitle.text = setting.key
        holder.binding.settingDetail.text = setting.value
    }

    private fun onBindViewHolder(holder: SwitchViewHolder, position: Int, setting: BaseSetting) {
        // Switch rows accept any BaseSwitchSetting, including FeatureSwitchSetting, which the VPN
        // observer then handles as well.
        if (setting !is BaseSwitchSetting) {
            holder.binding.root.isClickable = false
            holder.binding.settingTitle.text = ""
            holder.binding.settingDetail.text = ""
            holder.binding.settingDetail.visibility = View.GONE
            return
        }

        holder.item = setting

        holder.binding.root.isClickable = setting.clickable
        holder.binding.settingTitle.text = setting.key

        // A blank description, such as an empty or whitespace-only string, collapses the detail
        // line so the row shrinks to the title.
        if (!setting.description.isBlank()) {
            holder.binding.settingDetail.text = setting.description
            holder.binding.settingDetail.visibility = View.VISIBLE
        } else {
            holder.binding.settingDetail.text = ""
            holder.binding.settingDetail.visibility = View.GONE
        }

        // enabled only controls whether the switch widget can be toggled. Clicks on the row still
        // reach onClick through the root listener.
        holder.binding.settingSwitch.isEnabled = setting.enabled
        holder.binding.settingSwitch.isChecked = setting.isOn
    }

    private fun onBindViewHolder(holder: DedicatedIpViewHolder, position: Int, setting: BaseSetting) {
        val context = holder.binding.root.context

        if (setting !is DedicatedIpSetting) {
            holder.binding.root.isClickable = false
            holder.binding.valueState.text = ""
            holder.binding.valueIp.text = ""
            return
        }

        holder.item = setting

        holder.binding.settingTitle.text = setting.token
        holder.binding.valueIp.text = setting.ip
        holder.binding.valueState.text = setting.state
        holder.binding.valueExpiresAt.text = setting.expiresAt

        // The state text color is chosen by the setting for the current context.
        holder.binding.valueState.setTextColor(setting.getStateColor(holder.binding.root.context))

        // The label and its value are hidden together; for example, an ip of "" hides both labelIp
        // and valueIp.
        holder.binding.labelIp.visibility = if (setting.ip.isBlank()) View.GONE else View.VISIBLE
        holder.binding.valueIp.visibility = if (setting.ip.isBlank()) View.GONE else View.VISIBLE

        holder.binding.labelExpiresAt.visibility = if (setting.expiresAt.isBlank()) View.GONE else View.VISIBLE
        holder.binding.valueExpiresAt.visibility = if (setting.expiresAt.isBlank()) View.GONE else View.VISIBLE
    }



    /**
     * The item field holds the last setting bound, and the click listener created in
     * onCreateViewHolder reads it.
     */
    class KeyValueViewHolder(var item: KeyValueSetting? = null, val binding: LayoutSettingsKeyValueEntryBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LinkViewHolder(var item: LinkSetting? = null, val binding: LayoutSettingsListBaseItemNewBinding) :
        RecyclerView.ViewHolder(binding.root)

    class TitleDetailViewHolder(var item: TitleDetailSetting? = null, val binding: LayoutSettingsTitleDetailBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The observer is created once per holder in onCreateViewHolder. It is registered and removed
     * around window attach and detach, and reads item at each emission.
     */
    class SwitchViewHolder(var item: BaseSwitchSetting? = null,
                           val binding: LayoutSettingsListItemSwitchBinding,
                           var observer: Observer<VpnInfo>? = null)
        : RecyclerView.ViewHolder(binding.root)

    /**
     * Unlike the other holders, item is typed as BaseSetting, although binding only stores a
     * DedicatedIpSetting into it.
     */
    class DedicatedIpViewHolder(var item: BaseSetting? = null,
                           val binding: LayoutSettingsDedicatedIpBinding)
        : RecyclerView.ViewHolder(binding.root)

}
