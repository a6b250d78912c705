/*
 * Shows split tunnel settings as a RecyclerView list of four row kinds: section titles with a
 * checkbox, key/value entries, a switch row and per-app checkbox rows. Lists come in through
 * submitList and go to a MyDiffer, and every count, view type, id and bind reads from that
 * differ's currentList. Each row's layout resource id is also its view type, so onCreateViewHolder
 * inflates the matching binding and wires a click listener that forwards to the bound item's
 * onClick. Title and switch rows follow view model LiveData only while attached, with the fragment
 * as lifecycle owner. App rows follow their own item's LiveData from one bind to the next.
 */
package de.quavera.dravelio.view.splittunnel_v2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.dravelio.logging.Logger
import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.LayoutSplittunnelAppitemBinding
import de.quavera.dravelio.databinding.LayoutSplittunnelSingleTitleBinding
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.databinding.LayoutSettingsKeyValueWithContentMenuEntryBinding
import de.quavera.dravelio.databinding.LayoutSettingsListItemSwitchBinding

class SplitTunnelAdapter(
        private val logger: Logger,
        private val fragment: SplitTunnelFragment,
        private val differ: MyDiffer<SplitTunnelViewModel.BaseItem>,
        private val viewModel: SplitTunnelViewModel
) : RecyclerView.Adapter<SplitTunnelAdapter.BaseViewHolder>() {

    /**
     * Set by submitList only; rows are read from differ.currentList, not from this field.
     */
    private var itemList: List<SplitTunnelViewModel.BaseItem> = listOf()

    companion object {
        private val TAG = SplitTunnelAdapter::class.java.simpleName

        // Items match by itemId(), but their contents are never reported equal, so every matched
        // item counts as changed and is rebound on each submit. Returning a non-null payload
        // (true) lets RecyclerView's default animator reuse the same holder for that change
        // instead of cross-fading a second one.
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SplitTunnelViewModel.BaseItem>() {
            override fun areItemsTheSame(oldItem: SplitTunnelViewModel.BaseItem, newItem: SplitTunnelViewModel.BaseItem): Boolean {
                return oldItem.itemId() == newItem.itemId()
            }
            override fun areContentsTheSame(oldItem: SplitTunnelViewModel.BaseItem, newItem: SplitTunnelViewModel.BaseItem): Boolean {
                return false
            }

            override fun getChangePayload(oldItem: SplitTunnelViewModel.BaseItem, newItem: SplitTunnelViewModel.BaseItem): Any? {
                return true
            }
        }
    }

    init {
        // Ids come from getItemId, so they must stay unique per item for RecyclerView to keep
        // holders tied to the right rows across updates.
        setHasStableIds(true)
    }

    /**
     * Points the differ's update callback at this adapter, but only when it points somewhere else.
     * It runs before each submit and each read of currentList, so the differ's change
     * notifications reach this adapter even if the callback was last set to another one.
     */
    private fun updateDiffer() {
        if (differ.updateCallback.adapter.get() != this) {
            differ.updateCallback.adapter.set(this)
        }
    }

    fun submitList(list: List<SplitTunnelViewModel.BaseItem>) {
        itemList = list
        updateDiffer()
        // The callback is redirected before the list is handed over, so the notifications from
        // this diff land on this adapter.
        differ.submitList(list)
    }

    /**
     * For example, a class hash of 0x1A2B and position 5 give 0x00001A2B00000005; a position of -1
     * keeps only its low 32 bits, 0xFFFFFFFF.
     */
    override fun getItemId(position: Int): Long {
        // without an item, the id is built from the adapter class hash (high bits) and the position (low bits)
        return getItem(position)?.itemId() ?: ((SplitTunnelAdapter::class.java.hashCode().toLong() shl 32) or (position.toLong() and 0xffffffffL))
    }

    override fun getItemViewType(position: Int): Int {
        // NO_POSITION falls back to the default type. Any other position must have an item, or
        // this throws.
        if (position == RecyclerView.NO_POSITION) return super.getItemViewType(position)
        return getItem(position)?.viewType ?: throw RuntimeException("No item to display (position $position)")
    }

    /**
     * getOrNull gives null for an index outside the list instead of throwing.
     */
    private fun getItem(position: Int): SplitTunnelViewModel.BaseItem? {
        updateDiffer()
        return differ.currentList.getOrNull(position)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // The observer is registered on each attach. LiveData then hands it the current value, so
        // a checkbox or switch catches up with state that changed while the row was off screen.
        // App holders are wired in bind instead.
        when (holder) {
            is TitleViewHolder -> {
                holder.observer?.also { viewModel.liveIsAllApplicationsChecked.observe(fragment, it) }
            }
            is SwitchViewHolder -> {
                holder.observer?.also { viewModel.liveProtectNewApps.observe(fragment, it) }
            }
            is AppViewHolder -> {}
        }
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // Removing the observer on detach stops off-screen holders from receiving updates.
        when (holder) {
            is TitleViewHolder -> {
                holder.observer?.also { viewModel.liveIsAllApplicationsChecked.removeObserver(it) }
            }
            is SwitchViewHolder -> {
                holder.observer?.also { viewModel.liveProtectNewApps.removeObserver(it) }
            }
            is AppViewHolder -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Holders start with no item. Listeners read holder.item at click time, so a click before
        // the first bind does nothing, and after a rebind the click goes to the new item.
        return when (viewType) {
            R.layout.layout_settings_key_value_with_content_menu_entry -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsKeyValueWithContentMenuEntryBinding>(inflater, R.layout.layout_settings_key_value_with_content_menu_entry, parent, false)

                KeyValueContextMenuViewHolder(
                        item = null,
                        binding = binding
                ).apply {
                    logger.debug.log(TAG, "Key Value Item clicked")
                    binding.root.setOnClickListener {
                        item?.let { it.onClick.invoke() }
                    }
                }
            }
            R.layout.layout_settings_list_item_switch -> {
                val binding = DataBindingUtil.inflate<LayoutSettingsListItemSwitchBinding>(inflater, R.layout.layout_settings_list_item_switch, parent, false)

                SwitchViewHolder(
                    binding = binding
                ).apply {
                    // Null values from the LiveData are ignored, and the switch keeps its state.
                    observer = Observer { isChecked ->
                        isChecked?.let { binding.settingSwitch.isChecked = it }
                    }

                    binding.root.setOnClickListener {
                        logger.debug.log(TAG, "Switch Item clicked")
                        // Hands the item and the switch's current checked state to the item's
                        // handler.
                        item?.let { it.onClick.invoke(it, binding.settingSwitch.isChecked) }
                    }
                }
            }
            R.layout.layout_splittunnel_appitem -> {
                val binding = DataBindingUtil.inflate<LayoutSplittunnelAppitemBinding>(inflater, R.layout.layout_splittunnel_appitem, parent, false)

                AppViewHolder(
                     binding = binding
                ).apply {
                    // The observer reads holder.item when it fires, not a captured item, so it
                    // always updates whatever app is bound now; bind moves it from one item's
                    // LiveData to the next.
                    observer = Observer { isChecked ->
                            item?.let {
                                isChecked ?: return@Observer
                                // the app's own package is never shown as checked
                                binding.checkBox.isChecked = it.info.packageName != binding.root.context.packageName && isChecked
                            }
                    }

                    // A new StateListDrawable is built for each holder, so checkboxes do not share
                    // one drawable and its state.
                    binding.checkBox.buttonDrawable = checkBoxStateList(binding.root.context)

                    binding.root.setOnClickListener {
                        logger.debug.log(TAG, "App item clicked")
                        // Passes the item, the checkbox's current state and the item's own checked
                        // LiveData.
                        item?.let { it.onClick.invoke(it, binding.checkBox.isChecked, it.liveIsAppItemChecked) }
                    }
                }
            }
            R.layout.layout_splittunnel_single_title -> {
                val binding = DataBindingUtil.inflate<LayoutSplittunnelSingleTitleBinding>(inflater, R.layout.layout_splittunnel_single_title, parent, false)

                TitleViewHolder(
                        binding = binding
                ).apply {
                    observer = Observer { isChecked ->
                        isChecked?.let { binding.checkBox.isChecked = it }
                    }

                    binding.checkBox.buttonDrawable = checkBoxStateList(binding.root.context)

                    binding.root.setOnClickListener {
                        logger.debug.log(TAG, "Title item clicked")
                        item?.let { it.onClick.invoke(it, binding.checkBox.isChecked) }
                    }
                }
            }
            else -> throw RuntimeException("Unknown view type $viewType")
        }
    }

    /**
     * Builds one image for each combination of checked and enabled. The four state sets cover
     * every case without overlap, so the order of addState calls does not change which image is
     * picked. Each vector is wrapped so that DrawableCompat tinting applies, then tinted with
     * SRC_IN, which keeps the icon's shape and paints it in the accent colour.
     */
    private fun checkBoxStateList(context: Context): StateListDrawable {
        val drawable = StateListDrawable()

        drawable.addState(
                intArrayOf(android.R.attr.state_checked, android.R.attr.state_enabled),
                VectorDrawableCompat.create(context.resources, R.drawable.check_box_checked, context.theme)?.let {
                    DrawableCompat.wrap(it).apply {
                        DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.cg_textColorAccent_settings))
                        DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
                    }
                })

        drawable.addState(
                intArrayOf(android.R.attr.state_checked, -android.R.attr.state_enabled),
                VectorDrawableCompat.create(context.resources, R.drawable.check_box_checked_disabled, context.theme)?.let {
                    DrawableCompat.wrap(it).apply {
                        DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.cg_textColorAccent_settings))
                        DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
                    }
                })

        drawable.addState(
                intArrayOf(-android.R.attr.state_checked, android.R.attr.state_enabled),
                VectorDrawableCompat.create(context.resources, R.drawable.check_box_blank, context.theme)?.let {
                    DrawableCompat.wrap(it).apply {
                        DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.cg_textColorAccent_settings))
                        DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
                    }
                })

        drawable.addState(
                intArrayOf(-android.R.attr.state_checked, -android.R.attr.state_enabled),
                VectorDrawableCompat.create(context.resources, R.drawable.check_box_blank_disabled, context.theme)?.let {
                    DrawableCompat.wrap(it).apply {
                        DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.cg_textColorAccent_settings))
                        DrawableCompat.setTintMode(this, PorterDuff.Mode.SRC_IN)
                    }
                })

        return drawable
    }

    override fun getItemCount(): Int {
        updateDiffer()
        // The count comes from currentList, the same list getItem indexes.
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        // Holder and item types must match. A mismatched pair or a missing item binds nothing, and
        // the holder keeps its previous content.
        when {
            holder is TitleViewHolder && item is SplitTunnelViewModel.TitleItem -> {
                onBindViewHolder(holder, item)
            }
            holder is KeyValueContextMenuViewHolder && item is SplitTunnelViewModel.KeyValueItem -> {
                onBindViewHolder(holder, item, position)
            }
            holder is SwitchViewHolder && item is SplitTunnelViewModel.SwitchItem -> {
                onBindViewHolder(holder, item, position)
            }
            holder is AppViewHolder && item is SplitTunnelViewModel.AppItem -> {
                onBindViewHolder(holder, item, position)
            }
        }
    }

    private fun onBindViewHolder(holder: TitleViewHolder, item: SplitTunnelViewModel.TitleItem) {
        holder.item = item

        // identityHashCode tells recycled holder instances apart in the log.
        logger.info.log(TAG, "ViewHolder - title: id = ${System.identityHashCode(holder)}")

        holder.binding.settingTitle.text = item.title(holder.binding.root.context)
        holder.binding.checkBox.isEnabled = item.isEnabled
        // The attached observer may later replace this checked state with the view model's live
        // value.
        holder.binding.checkBox.isChecked = item.isChecked
    }


    private fun onBindViewHolder(holder: KeyValueContextMenuViewHolder, item: SplitTunnelViewModel.KeyValueItem, index: Int) {
        holder.item = item

        holder.binding.settingTitle.text = item.key(holder.binding.root.context)
        holder.binding.settingDetail.text = item.value(holder.binding.root.context)
        holder.binding.tileDivider.visibility = dividerVisible(index)
        // Key/value rows are always clickable, since onClick takes no state.
        holder.itemView.isClickable = true
    }

    private fun onBindViewHolder(holder: SwitchViewHolder, item: SplitTunnelViewModel.SwitchItem, position: Int) {
        holder.item = item

        holder.binding.settingTitle.text = item.title(holder.binding.root.context)
        holder.binding.settingDetail.text = item.description(holder.binding.root.context)
        holder.binding.settingSwitch.isEnabled = item.isEnabled
        holder.binding.settingSwitch.isChecked = item.isChecked
        // A disabled switch row is made non-clickable, so taps on it never reach onClick.
        holder.itemView.isClickable = item.isEnabled
    }

    private fun onBindViewHolder(holder: AppViewHolder, item: SplitTunnelViewModel.AppItem, position: Int) {
        // The observer is first removed from the previous item's LiveData; otherwise that item's
        // updates would keep changing this recycled row.
        holder.let { holder ->
            holder.item?.let { oldItem ->
                holder.observer?.let { oldObserver ->
                    oldItem.liveIsAppItemChecked.removeObserver(oldObserver)
                }
            }

            holder.item = item
            logger.info.log(TAG, "ViewHolder - app: id = ${System.identityHashCode(holder)}; package: ${item.info?.packageName}")

            val appLabel = item.info?.appLabel(holder.binding.root.context)

            holder.binding.tvTitle.text = appLabel
            holder.binding.tvPackagename.text = item.info?.packageName
            holder.binding.ivIcon.setImageDrawable(item.info?.appIcon(holder.binding.root.context))

            // With no label, the title view is removed so the package name is the only text.
            holder.binding.tvTitle.visibility = if (appLabel != null) View.VISIBLE else View.GONE

            holder.binding.checkBox.isEnabled = item.isEnabled
            holder.binding.tileDivider.visibility = dividerVisible(position)

            // Only enabled items set the checkbox here. For disabled ones, the checked state comes
            // from the observer registered below, which LiveData calls with the current value once
            // the fragment is started.
            if (item.isEnabled) {
                val isChecked = item.isChecked
                holder.binding.checkBox.isChecked = isChecked
            }

            holder.observer?.let { newObserver ->
                item.liveIsAppItemChecked.observe(fragment, newObserver)
            }
        }
    }

    /**
     * Hides the divider under the last row and under any row followed by a TitleItem, so sections
     * have no line before their header. Indexes differ.currentList, the same list the bound
     * positions come from, so it matches the rows even while a diff is pending.
     */
    private fun dividerVisible(index: Int): Int {
        // For the list [Title, App, App, Title, App], index 2 is followed by a Title and index 4
        // is last, so both get GONE, while index 1 gets VISIBLE. Because of the short-circuit,
        // index + 1 is only read when index is not the last row.
        return if (index == differ.currentList.size - 1 || differ.currentList[index + 1] is SplitTunnelViewModel.TitleItem) View.GONE else View.VISIBLE
    }

    /**
     * Common holder type, so one adapter can serve all four row kinds; it wraps the binding's root
     * view.
     */
    open class BaseViewHolder(binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * The observer is built in onCreateViewHolder and lives as long as the holder; the attach and
     * detach callbacks register and remove it.
     */
    class TitleViewHolder(
            var item: SplitTunnelViewModel.TitleItem? = null,
            val binding: LayoutSplittunnelSingleTitleBinding,
            var observer: Observer<Boolean>? = null
    ) : BaseViewHolder(binding)

    class KeyValueContextMenuViewHolder(
            var item: SplitTunnelViewModel.KeyValueItem?,
            val binding: LayoutSettingsKeyValueWithContentMenuEntryBinding
    ) : BaseViewHolder(binding)
    class SwitchViewHolder(
            var item: SplitTunnelViewModel.SwitchItem? = null,
            val binding: LayoutSettingsListItemSwitchBinding,
            var observer: Observer<Boolean>? = null
    ) : BaseViewHolder(binding)
    /**
     * Item and observer change together in bind, which keeps the observer registered on the
     * LiveData of the item currently shown.
     */
    class AppViewHolder(
            var item: SplitTunnelViewModel.AppItem? = null,
            val binding: LayoutSplittunnelAppitemBinding,
            var observer: Observer<Boolean>? = null
    ) : BaseViewHolder(binding)
}
