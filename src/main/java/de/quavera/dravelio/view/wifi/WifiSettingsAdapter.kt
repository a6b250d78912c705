/*
 * Shows a list of Wi-Fi settings rows in a RecyclerView. The rows come from an injected MyDiffer,
 * which works out changes against the last list and sends its update notifications to whichever
 * adapter its callback currently points at. Each row's viewType is a layout resource id.
 * onCreateViewHolder inflates the matching data-binding layout and attaches click listeners once
 * per holder, and these listeners read holder.item when clicked. onBindViewHolder picks one of
 * five typed overloads from the holder and item types; each overload stores the item on the holder
 * and fills or hides its views.
 */
package de.quavera.dravelio.view.wifi

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.dravelio.logging.Logger

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.LayoutWifiCategoryItemBinding
import de.quavera.dravelio.databinding.LayoutWifiInformationItemBinding
import de.quavera.dravelio.databinding.LayoutWifiItemBinding
import de.quavera.dravelio.databinding.LayoutWifiKeyValueItemBinding
import de.quavera.dravelio.databinding.LayoutWifiSwitchItemBinding
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.wifi.WifiViewModel.BaseItem
import de.quavera.dravelio.view.wifi.WifiViewModel.CategoryTitleItem
import de.quavera.dravelio.view.wifi.WifiViewModel.InformationItem
import de.quavera.dravelio.view.wifi.WifiViewModel.KeyValueItem
import de.quavera.dravelio.view.wifi.WifiViewModel.SwitchItem
import de.quavera.dravelio.view.wifi.WifiViewModel.WifiItem

/**
 * The differ is given from outside; on every read or submit, its update callback is pointed at
 * this instance, so only the adapter that last touched it gets the notifications.
 */
class WifiSettingsAdapter(
    private val differ: MyDiffer<BaseItem>,
    internal val logger: Logger
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        internal val TAG = WifiSettingsAdapter::class.java.simpleName

        /**
         * Items are matched by id alone. Because the contents check always reports a change, every
         * matched item is rebound on each submit. The non-null payload lets RecyclerView's default
         * item animator reuse the existing holder instead of running a change crossfade.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BaseItem>() {

            override fun areItemsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: BaseItem, newItem: BaseItem): Boolean {
                return false
            }

            override fun getChangePayload(oldItem: BaseItem, newItem: BaseItem): Any? {
                return true
            }
        }
    }

    init {
        // Stable ids must be switched on before any observer is registered, or RecyclerView
        // throws; init runs before the adapter can be attached. getItemId then has to keep ids
        // unique across the list.
        setHasStableIds(true)
    }

    // make sure the differ dispatches its updates to this adapter
    private fun updateDiffer() {
        // Every read path calls this first, so notifications from a differ shared with another
        // adapter are sent back here before this adapter's data is used.
        if (differ.updateCallback.adapter.get() != this) {
            differ.updateCallback.adapter.set(this)
        }
    }

    /**
     * getOrNull turns an out-of-range position into null instead of an IndexOutOfBoundsException;
     * callers decide whether null is an error.
     */
    private fun getItem(position: Int): BaseItem? {
        updateDiffer()
        return differ.currentList.getOrNull(position)
    }

    fun submitList(list: List<BaseItem>) {
        updateDiffer()
        differ.submitList(list)
    }

    /**
     * The fallback puts the class hash in the upper 32 bits and the position in the lower 32. The
     * mask stops a negative position from sign-extending over the upper half. For example,
     * position 5 gives (hash shl 32) or 5, while NO_POSITION (-1) gives a lower half of 0xffffffff
     * rather than all 64 bits set.
     */
    override fun getItemId(position: Int): Long {
        // positions without an item get an id derived from the class hash and the position
        return getItem(position)?.id
            ?: (WifiSettingsAdapter::class.java.hashCode().toLong() shl 32) or (position.toLong() and 0xffffffffL)
    }

    /**
     * The item's viewType must be one of the five layout ids handled in onCreateViewHolder. A
     * position with no item throws here. NO_POSITION falls back to the default type 0, which
     * onCreateViewHolder would reject.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position != RecyclerView.NO_POSITION) {
            (getItem(position)
                ?: throw RuntimeException("No item to display (position $position)")).viewType
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Any viewType other than the five layouts below throws. Listeners are set once per holder and
     * look up holder.item only when clicked, so a recycled holder always acts on the item most
     * recently bound to it, and clicks before the first bind do nothing.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {

            R.layout.layout_wifi_item -> {

                val binding: LayoutWifiItemBinding =
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.layout_wifi_item, parent, false
                    )

                WifiItemViewHolder(binding = binding).apply {

                    MaterialUtils.setRippleColor(
                        this.binding.itemAction, ContextCompat.getColor(
                            parent.context,
                            R.color.gray_light
                        )
                    )

                    // A click on the whole row and a click on the action view go to different item
                    // callbacks, onClick and onPerformAction. Both get the item itself.
                    this.binding.root.setOnClickListener {
                        item?.let {
                            logger.debug.log(TAG, "WiFi item clicked ${it.network.ssid}")
                            it.onClick(it)
                        }
                    }

                    this.binding.itemAction.setOnClickListener {
                        item?.let {
                            logger.debug.log(TAG,"WiFi item action icon clicked ${it.network.ssid}")
                            it.onPerformAction(it)
                        }
                    }
                }
            }

            R.layout.layout_wifi_switch_item -> {

                val binding: LayoutWifiSwitchItemBinding =
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.layout_wifi_switch_item, parent, false
                    )

                SwitchViewHolder(binding = binding).apply {

                    if (item != null && binding.itemAction.isChecked != item?.onValue) {
                        binding.itemAction.isChecked = item!!.onValue
                    }

                    // The whole row acts as the switch's click target.
                    binding.root.setOnClickListener {

                        logger.debug.log(TAG, "Switch item clicked")

                        item?.let {
                            // The switch is toggled before the callback runs, so the callback
                            // receives the new checked state. The next bind sets isChecked back
                            // from item.onValue, so the shown state follows the model once the
                            // list is resubmitted.
                            binding.itemAction.toggle()
                            it.onClick(binding.itemAction.isChecked)
                        }
                    }
                }
            }

            R.layout.layout_wifi_category_item -> {

                val binding: LayoutWifiCategoryItemBinding =
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.layout_wifi_category_item, parent, false
                    )

                // Category and information rows are display-only and get no listeners.
                CategoryTitleViewHolder(binding = binding)
            }

            R.layout.layout_wifi_key_value_item -> {

                val binding: LayoutWifiKeyValueItemBinding =
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.layout_wifi_key_value_item, parent, false
                    )

                KeyValueItemViewHolder(binding = binding).apply {

                    this.binding.root.setOnClickListener {
                        item?.let {
                            logger.debug.log(TAG, "Key Value Item clicked ${it.title}")
                            it.onClick(it)
                        }
                    }
                }
            }

            R.layout.layout_wifi_information_item -> {

                val binding: LayoutWifiInformationItemBinding =
                    DataBindingUtil.inflate(
                        inflater,
                        R.layout.layout_wifi_information_item, parent, false
                    )

                InformationItemViewHolder(binding = binding)
            }

            else -> throw RuntimeException()
        }
    }

    /**
     * Reading the count also points the differ's callback here, since RecyclerView asks for the
     * count before any other data.
     */
    override fun getItemCount(): Int {
        updateDiffer()
        return differ.currentList.size
    }

    /**
     * If the holder type and item type don't match, no branch runs and nothing is bound, so the
     * holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            (holder is WifiItemViewHolder) && (item is WifiItem) -> onBindViewHolder(holder, item)
            (holder is SwitchViewHolder) && (item is SwitchItem) -> onBindViewHolder(holder, item)
            (holder is CategoryTitleViewHolder) && (item is CategoryTitleItem) -> onBindViewHolder(holder, item)
            (holder is KeyValueItemViewHolder) && (item is KeyValueItem) -> onBindViewHolder(holder, item)
            (holder is InformationItemViewHolder) && (item is InformationItem) -> onBindViewHolder(holder, item)
        }
    }

    /**
     * Each optional text is hidden with GONE and its text cleared, so a recycled holder never
     * shows text left over from an earlier item.
     */
    private fun onBindViewHolder(holder: SwitchViewHolder, item: SwitchItem) {

        holder.item = item

        if (item.hasTitle) {
            holder.binding.itemTitle.visibility = View.VISIBLE
            holder.binding.itemTitle.text = item.title
        } else {
            holder.binding.itemTitle.visibility = View.GONE
            holder.binding.itemTitle.text = ""
        }

        if (item.hasDescription) {
            holder.binding.itemDescription.visibility = View.VISIBLE
            holder.binding.itemDescription.text = item.description
        } else {
            holder.binding.itemDescription.visibility = View.GONE
            holder.binding.itemDescription.text = ""
        }

        // The checked state is set on every bind, which overwrites any toggle the row click made
        // locally.
        holder.binding.itemAction.apply {
            visibility = View.VISIBLE
            isChecked = item.onValue
        }
    }

    /**
     * Same title and description handling as the switch row. The action view is hidden and its
     * icon removed when the item has no icon, so a recycled row doesn't keep an old icon.
     */
    private fun onBindViewHolder(holder: WifiItemViewHolder, item: WifiItem) {

        holder.item = item

        if (item.hasTitle) {
            holder.binding.itemTitle.visibility = View.VISIBLE
            holder.binding.itemTitle.text = item.title
        } else {
            holder.binding.itemTitle.visibility = View.GONE
            holder.binding.itemTitle.text = ""
        }

        if (item.hasDescription) {
            holder.binding.itemDescription.visibility = View.VISIBLE
            holder.binding.itemDescription.text = item.description
        } else {
            holder.binding.itemDescription.visibility = View.GONE
            holder.binding.itemDescription.text = ""
        }

        if (item.hasIcon) {
            holder.binding.itemAction.visibility = View.VISIBLE
            holder.binding.itemAction.setIcon(item.icon)
        } else {
            holder.binding.itemAction.visibility = View.GONE
            holder.binding.itemAction.setIcon(null)
        }
    }

    /**
     * Only a title is bound; with no title, the row keeps its size but shows nothing.
     */
    private fun onBindViewHolder(holder: CategoryTitleViewHolder, item: CategoryTitleItem) {

        holder.item = item

        if (item.hasTitle) {
            holder.binding.itemTitle.visibility = View.VISIBLE
            holder.binding.itemTitle.text = item.title
        } else {
            holder.binding.itemTitle.visibility = View.GONE
            holder.binding.itemTitle.text = ""
        }
    }

    /**
     * The title and description follow the same show-or-clear rule as the other rows.
     */
    private fun onBindViewHolder(holder: KeyValueItemViewHolder, item: KeyValueItem) {

        holder.item = item

        if (item.hasTitle) {
            holder.binding.itemTitle.visibility = View.VISIBLE
            holder.binding.itemTitle.text = item.title
        } else {
            holder.binding.itemTitle.visibility = View.GONE
            holder.binding.itemTitle.text = ""
        }

        if (item.hasDescription) {
            holder.binding.itemDescription.visibility = View.VISIBLE
            holder.binding.itemDescription.text = item.description
        } else {
            holder.binding.itemDescription.visibility = View.GONE
            holder.binding.itemDescription.text = ""
        }
    }

    /**
     * The icon is always made visible, and the item never changes it. Only the description depends
     * on the item.
     */
    private fun onBindViewHolder(holder: InformationItemViewHolder, item: InformationItem) {

        holder.item = item

        holder.binding.itemIcon.visibility = View.VISIBLE

        if (item.hasDescription) {
            holder.binding.itemDescription.visibility = View.VISIBLE
            holder.binding.itemDescription.text = item.description
        } else {
            holder.binding.itemDescription.visibility = View.GONE
            holder.binding.itemDescription.text = ""
        }
    }
}
