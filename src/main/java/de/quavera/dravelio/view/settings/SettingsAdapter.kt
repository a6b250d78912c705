/*
 * Shows a settings list in a RecyclerView, with each BaseSetting subtype drawn by its own view
 * holder and layout. New lists go to submitList, where an AsyncListDiffer works out the changes
 * and reports them through the AdapterListUpdateCallback, which holds a reference to this adapter.
 * The row type comes from each setting's viewType, which must equal one of five layout ids. Switch
 * rows also follow the VPN status LiveData while attached, so their detail text can change without
 * a rebind. Click listeners are set once per holder and read the holder's current item when
 * clicked.
 */
package de.quavera.dravelio.view.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import de.quavera.dravelio.R
import de.quavera.dravelio.control.vpn2.IVpnManager2
import de.quavera.dravelio.control.vpn2.VpnStatus
import de.quavera.dravelio.databinding.LayoutSettingsKeyValueEntryBinding
import de.quavera.dravelio.databinding.LayoutSettingsListBaseItemBinding
import de.quavera.dravelio.databinding.LayoutSettingsSingleTitleBinding
import de.quavera.dravelio.databinding.LayoutSettingsTitleDetailBinding
import de.quavera.dravelio.view.settings.SettingsViewModel.AdapterListUpdateCallback
import de.quavera.dravelio.view.settings.SettingsViewModel.BaseSetting
import de.quavera.dravelio.view.settings.SettingsViewModel.BaseSwitchSetting
import de.quavera.dravelio.view.settings.SettingsViewModel.KeyValueSetting
import de.quavera.dravelio.view.settings.SettingsViewModel.LinkSetting
import de.quavera.dravelio.view.settings.SettingsViewModel.SettingSection
import de.quavera.dravelio.view.settings.SettingsViewModel.TitleDetailSetting
import de.quavera.dravelio.databinding.LayoutSettingsListItemSwitchBinding

class SettingsAdapter(private val fragment: Fragment,
                      private val mVPNManager: IVpnManager2,
                      private val updateCallback: AdapterListUpdateCallback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in init, after the update callback has been given this adapter, so every list
     * update the differ sends reaches this instance.
     */
    private val mDiffer: AsyncListDiffer<BaseSetting>

    fun submitList(list: List<BaseSetting>) {
        // The diff runs off the main thread, so the list that getItem and getItemCount read
        // changes only when the result is committed, not when this returns.
        mDiffer.submitList(list)
    }

    fun getItem(position: Int): BaseSetting {
        // Positions refer to the differ's last committed list; an index outside it throws.
        return mDiffer.getCurrentList().get(position)
    }

    override fun getItemCount(): Int {
        return mDiffer.getCurrentList().size
    }

    override fun getItemId(position: Int): Long {
        // Stable ids are on (see init), so RecyclerView uses this id to match rows across updates;
        // it must not change for the same logical setting.
        val setting: BaseSetting = getItem(position)
        return setting.id
    }

    override fun getItemViewType(position: Int): Int {
        val setting: BaseSetting = getItem(position)
        // The returned value is compared with layout ids in onCreateViewHolder, so a setting whose
        // viewType matches none of them makes that method throw.
        return setting.viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.layout_settings_key_value_entry -> {
                val binding: LayoutSettingsKeyValueEntryBinding
                binding = DataBindingUtil.inflate(inflater, R.layout.layout_settings_key_value_entry, parent, false)
                val holder = KeyValueViewHolder(binding = binding)
                // The listener is created once per holder but reads holder.item when clicked, so a
                // recycled holder reports its current item, and a click before the first bind does
                // nothing.
                holder.binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val item: KeyValueSetting? = holder.item
                        if (item != null) {
                            item.onClick.invoke(item, false)
                        }
                    }
                })
                holder
            }
            R.layout.layout_settings_list_base_item -> {
                val binding: LayoutSettingsListBaseItemBinding
                binding = DataBindingUtil.inflate(inflater, R.layout.layout_settings_list_base_item, parent, false)
                val holder = LinkViewHolder(binding = binding)
                holder.binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val item: LinkSetting? = holder.item
                        if (item != null) {
                            item.onClick.invoke(item, false)
                        }
                    }
                })
                holder
            }
            R.layout.layout_settings_list_item_switch -> {
                val binding: LayoutSettingsListItemSwitchBinding
                binding = DataBindingUtil.inflate(inflater, R.layout.layout_settings_list_item_switch, parent, false)
                val holder = SwitchViewHolder(binding = binding)
                holder.binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val item: BaseSwitchSetting? = holder.item
                        if (item != null) {
                            // Unlike the other row types, this passes the switch widget's own
                            // checked state at click time rather than false.
                            item.onClick.invoke(item, holder.binding.settingSwitch.isChecked)
                        }
                    }
                })
                // the description is hidden while the VPN is connected
                holder.observer = object : Observer<VpnStatus> {
                    // The detail is reset to the description first, so a later status other than
                    // CONNECTED brings the text back after it was blanked.
                    override fun onChanged(vpnStatus: VpnStatus?) {
                        val item: BaseSwitchSetting? = holder.item
                        if (item != null) {
                            holder.binding.settingDetail.setText(item.description)
                            if (vpnStatus === VpnStatus.CONNECTED) {
                                holder.binding.settingDetail.setText("")
                            }
                        }
                    }
                }
                holder
            }
            R.layout.layout_settings_single_title -> {
                val binding: LayoutSettingsSingleTitleBinding
                binding = DataBindingUtil.inflate(inflater, R.layout.layout_settings_single_title, parent, false)
                val holder = SectionViewHolder(binding = binding)
                // Section headers still handle clicks, but without the click sound.
                holder.binding.root.setSoundEffectsEnabled(false)
                holder.binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val item: SettingSection? = holder.item
                        if (item != null) {
                            item.onClick.invoke(item, false)
                        }
                    }
                })
                holder
            }
            R.layout.layout_settings_title_detail -> {
                val binding: LayoutSettingsTitleDetailBinding
                binding = DataBindingUtil.inflate(inflater, R.layout.layout_settings_title_detail, parent, false)
                val holder = TitleDetailViewHolder(binding = binding)
                holder.binding.root.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val item: TitleDetailSetting? = holder.item
                        if (item != null) {
                            item.onClick.invoke(item, false)
                        }
                    }
                })
                holder
            }
            else -> throw RuntimeException()
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SwitchViewHolder) {
            if (holder.observer != null) {
                // Only rows on screen observe the VPN status, because the observer is added here
                // and removed on detach. The fragment's lifecycle also stops delivery when it is
                // no longer active, and LiveData sends the latest status to a newly active
                // observer, so the detail text is refreshed on attach.
                mVPNManager.liveVpnStatus().observe(fragment as LifecycleOwner, holder.observer!!)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is SwitchViewHolder) {
            if (holder.observer != null) {
                // Without this, recycled switch holders would stay registered and keep changing
                // text on rows that may now show other items.
                mVPNManager.liveVpnStatus().removeObserver(holder.observer!!)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: BaseSetting = getItem(position)
        // The type checks go by holder class, not by item class; each typed overload then checks
        // the item again and blanks the row if the two disagree.
        if (holder is SectionViewHolder) {
            onBindViewHolder(holder as SectionViewHolder, position, item)
        } else if (holder is KeyValueViewHolder) {
            onBindViewHolder(holder as KeyValueViewHolder, position, item)
        } else if (holder is LinkViewHolder) {
            onBindViewHolder(holder as LinkViewHolder, position, item)
        } else if (holder is TitleDetailViewHolder) {
            onBindViewHolder(holder as TitleDetailViewHolder, position, item)
        } else if (holder is SwitchViewHolder) {
            onBindViewHolder(holder as SwitchViewHolder, position, item)
        }
    }

    private fun onBindViewHolder(holder: SectionViewHolder, position: Int, item: BaseSetting) {
        // If the item does not match the holder type, the row is shown blank and not clickable
        // instead of casting; holder.item keeps its previous value in this case.
        if (item !is SettingSection) {
            holder.binding.root.setClickable(false)
            holder.binding.settingTitle.setText("")
            holder.binding.topMargin.setVisibility(View.GONE)
            holder.binding.titleDivider.setVisibility(View.GONE)
            return
        }
        holder.item = item
        holder.binding.root.setClickable(item.clickable)
        holder.binding.settingTitle.setText(item.key)
        // Only the first row of the whole list drops the top margin. Every later section gets
        // spacing above it.
        holder.binding.topMargin.setVisibility(if (position == 0) View.GONE else View.VISIBLE)
        holder.binding.titleDivider.setVisibility(View.GONE)
    }

    private fun onBindViewHolder(holder: KeyValueViewHolder, position: Int, item: BaseSetting) {
        val context: Context = holder.binding.root.context
        if (item !is KeyValueSetting) {
            holder.binding.root.setClickable(false)
            holder.binding.settingTitle.setText("")
            holder.binding.settingDetail.setText("")
            holder.binding.tileDivider.setVisibility(View.GONE)
            // The detail colour is reset to the default as well, so a highlighted colour from an
            // earlier bind does not carry over.
            holder.binding.settingDetail.setTextColor(ContextCompat.getColor(context, R.color.text_secondary_light))
            return
        }
        holder.item = item
        holder.binding.root.setClickable(item.clickable)
        holder.binding.settingTitle.setText(item.key)
        holder.binding.settingDetail.setText(item.value)
        // The value is drawn in the accent colour only when the setting is flagged as highlighted.
        holder.binding.settingDetail.setTextColor(if (item.highlight) ContextCompat.getColor(context, R.color.text_accent) else ContextCompat.getColor(context, R.color.text_secondary_light))
        // The divider is hidden after the last row and before a section header. With [Section, A,
        // B, Section, C], A at 1 shows it, B at 2 hides it, and C at 4 hides it because itemCount
        // 5 equals 4 + 1. The size check comes first, so getItem is never called past the end.
        holder.binding.tileDivider.setVisibility(if (itemCount == position + 1 || getItem(position + 1) is SettingSection) View.GONE else View.VISIBLE)
    }

    private fun onBindViewHolder(holder: LinkViewHolder, position: Int, item: BaseSetting) {
        if (item !is LinkSetting) {
            holder.binding.root.setClickable(false)
            holder.binding.settingTitle.setText("")
            holder.binding.tileDivider.setVisibility(View.GONE)
            return
        }
        holder.item = item
        holder.binding.root.setClickable(item.clickable)
        holder.binding.settingTitle.setText(item.key)
        // Same divider rule as the key-value row: hidden for the last row or when the next row is
        // a section.
        holder.binding.tileDivider.setVisibility(if (itemCount == position + 1 || getItem(position + 1) is SettingSection) View.GONE else View.VISIBLE)
    }

    private fun onBindViewHolder(holder: TitleDetailViewHolder, position: Int, item: BaseSetting) {
        if (item !is TitleDetailSetting) {
            holder.binding.root.setClickable(false)
            holder.binding.settingTitle.setText("")
            holder.binding.settingDetail.setText("")
            holder.binding.tileDivider.setVisibility(View.GONE)
            return
        }
        holder.item = item
        holder.binding.root.setClickable(item.clickable)
        holder.binding.settingTitle.setText(item.key)
        holder.binding.settingDetail.setText(item.value)
        // Same divider rule: hidden for the last row or when the next row is a SettingSection.
        holder.binding.tileDivider.setVisibility(if (itemCount == position + 1 || getItem(position + 1) is SettingSection) View.GONE else View.VISIBLE)
    }

    private fun onBindViewHolder(holder: SwitchViewHolder, position: Int, item: BaseSetting) {
        if (item !is BaseSwitchSetting) {
            holder.binding.root.setClickable(false)
            holder.binding.settingTitle.setText("")
            holder.binding.settingDetail.setText("")
            holder.binding.tileDivider.setVisibility(View.GONE)
            return
        }
        holder.item = item
        holder.binding.root.setClickable(item.clickable)
        holder.binding.settingTitle.setText(item.key)
        // This sets the plain description, even while the VPN is connected. The observer blanks it
        // again only when it next receives a status.
        holder.binding.settingDetail.setText(item.description)
        holder.binding.tileDivider.setVisibility(if (itemCount == position + 1 || getItem(position + 1) is SettingSection) View.GONE else View.VISIBLE)
        holder.binding.settingSwitch.setEnabled(item.enabled)
        // setChecked runs after the item is stored. The row's listener reads isChecked from the
        // widget, so the value sent on click comes from the latest bind.
        holder.binding.settingSwitch.setChecked(item.isOn)
    }

    class SectionViewHolder(var item: SettingSection? = null, val binding: LayoutSettingsSingleTitleBinding) : RecyclerView.ViewHolder(binding.root)

    class KeyValueViewHolder(var item: KeyValueSetting? = null, val binding: LayoutSettingsKeyValueEntryBinding) : RecyclerView.ViewHolder(binding.root)

    class LinkViewHolder(var item: LinkSetting? = null, val binding: LayoutSettingsListBaseItemBinding) : RecyclerView.ViewHolder(binding.root)

    class TitleDetailViewHolder(var item: TitleDetailSetting? = null, val binding: LayoutSettingsTitleDetailBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The observer is null until onCreateViewHolder sets it. The attach and detach hooks skip a
     * holder whose observer is null.
     */
    class SwitchViewHolder(var item: BaseSwitchSetting? = null, val binding: LayoutSettingsListItemSwitchBinding, var observer: Observer<VpnStatus>? = null) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val TAG: String = SettingsAdapter::class.java.simpleName
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<BaseSetting> = object : DiffUtil.ItemCallback<BaseSetting>() {
            override fun areItemsTheSame(oldSetting: BaseSetting, newSetting: BaseSetting): Boolean {
                // Rows are matched by id alone, the same value getItemId returns.
                return oldSetting.id == newSetting.id
            }

            override fun areContentsTheSame(oldSetting: BaseSetting, newSetting: BaseSetting): Boolean {
                // contents are always treated as changed
                return false
            }

            override fun getChangePayload(oldItem: BaseSetting, newItem: BaseSetting): Any? {
                // A non-null payload lets RecyclerView rebind the existing holder rather than
                // animating in a new one. The payload overload of onBindViewHolder is not
                // overridden, so the full bind still runs.
                return true
            }
        }
    }

    init {
        // This has to happen before the adapter is attached to a RecyclerView, since RecyclerView
        // rejects changing stable ids once the adapter has observers.
        setHasStableIds(true)
        // The callback gets this adapter before the differ exists, so the first submitList can
        // already dispatch insertions to it.
        updateCallback.setAdapter(this)
        mDiffer = AsyncListDiffer<BaseSetting>(updateCallback, AsyncDifferConfig.Builder<BaseSetting>(DIFF_CALLBACK).build())
    }
}
