/*
 * Feeds one tab of the target selection screen: a RecyclerView adapter that reads its rows from a
 * shared differ, inflates a headline or an entry layout per row, and forwards clicks, long clicks
 * and favorite toggles to the parent view model together with the tab item it belongs to. Each
 * entry row observes its item's favorite LiveData, and outside the favorites tab a favorites-empty
 * LiveData, under the fragment's lifecycle, and pushes the value into its star checkbox. Attached
 * entry bindings are tracked so that, as a TabLayout listener, the adapter can make its rows
 * focusable only while its own tab is the selected one.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape
import android.graphics.drawable.shapes.Shape
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.utils.MaterialUtils
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel

/**
 * The position argument is this tab's index in the TabLayout. It is compared with tab positions in
 * the listener callbacks and with the repository's last selected tab index when binding.
 */
class TargetTabRecyclerListAdapter(
    private val fragment: TargetTabFragment,
    private val context: Context,
    internal val parentViewModel: TargetSelectionViewModel,
    internal val tabItem: TargetSelectionViewModel.BaseItem,
    private val position: Int,
    private val differ: MyDiffer<TargetSelectionViewModel.BaseItem>,
    private val targetSelectionRepository: TargetSelectionRepository
) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        TabLayout.OnTabSelectedListener {
    /**
     * Bindings of entry rows currently attached to the window. They are added in
     * onViewAttachedToWindow and removed in onViewDetachedFromWindow, and only these get their
     * focusability changed when tabs switch.
     */
    private val entries = arrayListOf<LayoutTargetSelectionListitemSimpleBinding>()

    /**
     * Stable ids require getItemId to return the same id for the same item across list updates,
     * which it does by using the item's own id.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Points the differ's update callback at this adapter before every read or submit, so updates
     * computed by the differ are dispatched here rather than to whichever adapter set it last. The
     * comparison is by identity, so it writes only when the reference differs.
     */
    private fun updateDiffer() {
        if (differ.updateCallback.adapter.get() !== this) {
            differ.updateCallback.adapter.set(this)
        }
    }

    /**
     * The differ computes the changes against the current list and notifies this adapter through
     * its update callback.
     */
    fun submitList(list: List<TargetSelectionViewModel.BaseItem>) {
        updateDiffer()
        differ.submitList(list)
    }

    /**
     * Returns null instead of throwing when the position is outside the current list; the callers
     * below fall back on that null.
     */
    private fun getItem(position: Int): TargetSelectionViewModel.BaseItem? {
        updateDiffer()
        return differ.currentList.getOrNull(position)
    }

    override fun getItemCount(): Int {
        updateDiffer()
        return differ.currentList.size
    }

    /**
     * Uses the item's id when the position has an item. Otherwise it builds a fallback from the
     * class hash in the upper 32 bits and the position in the lower 32. For example, position 5
     * gives the shifted class hash with 5 in the low word, so fallback ids differ per position.
     */
    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        if (item != null) {
            return item.id
        }
        // position cannot be > int
        return (TargetTabRecyclerListAdapter::class.java.hashCode().toLong() shl 32) or (position.toLong() and 0xffffffffL)
    }

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder inflates viewType
     * directly. A missing item is treated as a simple entry.
     */
    @LayoutRes
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        if (item != null) {
            return item.layoutId
        }
        return R.layout.layout_target_selection_listitem_simple
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.layout_target_selection_listitem_headline -> HeadLineViewHolder(
                    binding = DataBindingUtil.inflate(inflater, viewType, parent, false)
            )
            R.layout.layout_target_selection_listitem_simple -> {
                EntryViewHolder(
                        binding = DataBindingUtil.inflate(inflater, viewType, parent, false)
                ).apply {
                    // Converted from dp to pixels for the current density. For example, at density
                    // 2.0, 4dp becomes 8 px and 16dp becomes 32 px; these are the horizontal and
                    // vertical insets of the oval pressed background around the favorite star.
                    val favoriteInsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4f,
                            context.resources.displayMetrics
                    ).toInt()
                    val favoriteInsetXReverse = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            context.resources.displayMetrics
                    ).toInt()
                    val favoriteInsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            16f,
                            context.resources.displayMetrics
                    ).toInt()
                    // The row gets an uninset rectangular pressed background, and the favorite
                    // frame gets an oval one shrunk by the insets above.
                    binding.root.background = newBackgroundDrawable(RectShape(),
                            0, 0)
                    binding.flFavorite.background = newBackgroundDrawable(OvalShape(),
                            favoriteInsetX, favoriteInsetY)

                    binding.ivPeople.setImageDrawable(VectorDrawableCompat.create(
                            context.resources, R.drawable.people, context.theme)!!.apply {
                                setColorFilter(PorterDuffColorFilter(
                                        ContextCompat.getColor(context,
                                                R.color.cg8_icon_color),
                                        PorterDuff.Mode.SRC_IN))
                            }
                    )
                    binding.btnMore.icon = ContextCompat.getDrawable(context, R.drawable.navigate_next)!!.apply {
                        DrawableCompat.setAutoMirrored(this, true)
                        colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context,
                                R.color.cg8_target_selection_icon_gray),
                                PorterDuff.Mode.SRC_IN)
                    }

                    binding.addToFavorite.buttonDrawable = newFavoriteCheckBoxDrawable()

                    // Clicks that arrive while the holder is cleared, or while its item is
                    // temporarily nulled, see a null item and are ignored.
                    binding.root.setOnClickListener {
                        val item = item
                        if (item != null) {
                            parentViewModel.onItemClick(tabItem, item)
                        }
                    }
                    binding.btnMore.setOnClickListener {
                        val item = item
                        if (item != null) {
                            parentViewModel.onClickListItemMore(tabItem, item)
                        }
                    }
                    binding.flFavorite.setOnClickListener {
                        // Toggling fires the checked-change listener below, which reports the new
                        // state to the view model.
                        binding.addToFavorite.toggle()    // force onCheckedChanged()
                    }
                    // Reports every checked change with the current item. Code that sets isChecked
                    // programmatically clears holder.item first, so this listener sees null and
                    // reports nothing for those updates.
                    binding.addToFavorite.setOnCheckedChangeListener { _, isChecked ->
                        val item = item
                        if (item != null) {
                            parentViewModel.onFavoriteClick(tabItem, item, isChecked)
                        }
                    }
                    // The long click passes the inverted favorite state, which is the value a
                    // toggle would produce. It always consumes the event, so no click follows.
                    binding.root.setOnLongClickListener {
                        val item = item
                        if (item != null) {
                            parentViewModel.onItemLongClick(
                                    tabItem,
                                    item,
                                    !binding.addToFavorite.isChecked
                            )
                        }
                        true
                    }
                    MaterialUtils.setRippleColor(
                            binding.btnMore,
                            ContextCompat.getColor(context, R.color.gray_light)
                    )
                    // A long press on the more button behaves like a click on it and consumes the
                    // event.
                    binding.btnMore.setOnLongClickListener {
                        val item = item
                        if (item != null) {
                            parentViewModel.onClickListItemMore(tabItem, item)
                        }
                        true
                    }
                    // Reports the opposite of the current checked state without toggling the
                    // checkbox here. The checkbox is later updated from the item through
                    // favoriteObserver.
                    binding.flFavorite.setOnLongClickListener {
                        val item = item
                        if (item != null) {
                            parentViewModel.onFavoriteClick(
                                    tabItem,
                                    item,
                                    !binding.addToFavorite.isChecked
                            )
                        }
                        true
                    }
                    // cancel the touch while the list is scrolling
                    binding.root.setOnTouchListener { view, event ->
                        if (parentViewModel.isActionBlocked()) {
                            // While the view model blocks actions, a copy of the event with its
                            // action set to ACTION_CANCEL is fed to the row, which drops any
                            // pressed state or pending click. Masking with 0xff00 keeps the
                            // pointer index bits and replaces only the low action byte; for
                            // example, 0x0105 (pointer 1 down) becomes 0x0103. Returning true then
                            // consumes the original event, while false lets normal handling run.
                            val childView = binding.root
                            val ev = MotionEvent.obtainNoHistory(event)
                            ev.action = ev.action and 0xff00 or MotionEvent.ACTION_CANCEL
                            childView.onTouchEvent(ev)
                        }
                        parentViewModel.isActionBlocked()
                    }
                    // Applies the same cancellation as the row, here for the more button.
                    binding.btnMore.setOnTouchListener { view, event ->
                        if (parentViewModel.isActionBlocked()) {
                            val childView = binding.btnMore
                            val ev = MotionEvent.obtainNoHistory(event)
                            ev.action = ev.action and 0xff00 or MotionEvent.ACTION_CANCEL
                            childView.onTouchEvent(ev)
                        }
                        parentViewModel.isActionBlocked()
                    }
                    // The observer ignores the emitted value and re-reads isFavorite from the
                    // holder's current item. holder.item is nulled while isChecked is set, so the
                    // checked-change listener does not echo the update back to the view model. A
                    // null item leaves the star unchecked.
                    favoriteObserver = Observer {
                        val item = item
                        this.item = null
                        binding.addToFavorite.isChecked = item?.isFavorite ?: false
                        this.item = item
                    }
                }
            }
            else -> throw RuntimeException()
        }
    }

    /**
     * Outside the allFavorites tab, entry holders with an observer start observing the
     * favorites-empty LiveData, and any other holder returns early. In the allFavorites tab this
     * step is skipped. Entry holders are then tracked in entries, and their checkbox is resynced
     * with isFavorite, again with the item nulled so no favorite click is reported.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (tabItem !is TargetSelectionViewModel.TabItem || tabItem.tabKey != "allFavorites") {
            (holder as? EntryViewHolder)?.favoriteObserver?.let {
                parentViewModel.getLiveFavoritesEmpty().observe(fragment, it)
            } ?: return
        }
        if (holder is EntryViewHolder) {
            entries.add(holder.binding)
            val item = holder.item
            holder.item = null
            holder.binding.addToFavorite.isChecked = item?.isFavorite ?: false
            holder.item = item
        }
    }

    /**
     * Keeps entries limited to attached rows, so tab changes only touch views on screen.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder is EntryViewHolder) {
            entries.remove(holder.binding)
        }
    }

    /**
     * Dispatches to a typed bind by holder class and item class. A mismatch, such as a headline
     * holder given a non-header item or a null item past the end of the list, clears the holder
     * instead.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when {
            holder is HeadLineViewHolder && item is TargetSelectionViewModel.SectionHeaderItem -> onBindViewHolder(
                holder,
                position,
                item
            )
            holder is EntryViewHolder && item is TargetSelectionViewModel.MessageItem -> onBindViewHolder(
                holder,
                position,
                item
            )
            holder is EntryViewHolder && item is TargetSelectionViewModel.CountryItem -> onBindViewHolder(
                holder,
                position,
                item
            )
            holder is EntryViewHolder && item is TargetSelectionViewModel.ServerItem -> onBindViewHolder(
                holder,
                position,
                item
            )
            holder is EntryViewHolder && item is TargetSelectionViewModel.DedicatedIpItem -> onBindViewHolder(
                holder,
                position,
                item
            )
            // unhandled state
            else -> when (holder) {
                is HeadLineViewHolder -> clearViewHolder(holder)
                is EntryViewHolder -> clearViewHolder(holder)
            }
        }
    }

    /**
     * Headers without a title collapse their text view instead of showing empty space.
     */
    private fun onBindViewHolder(
        holder: HeadLineViewHolder,
        position: Int,
        item: TargetSelectionViewModel.SectionHeaderItem
    ) {
        holder.item = item
        holder.binding.also {
            if (item.hasTitle()) {
                it.tvHeadline.visibility = View.VISIBLE
                it.tvHeadline.text = item.title
            } else {
                it.tvHeadline.visibility = View.GONE
                it.tvHeadline.text = ""
            }
        }
    }

    /**
     * Sets visibility, alpha, focus order and checkbox state explicitly on each bind, because
     * holders are recycled across item kinds. At the end, server, dedicated IP and country items
     * have their liveIsFavorite observed by the holder's favorite observer under the fragment's
     * lifecycle.
     */
    private fun onBindViewHolder(
        holder: EntryViewHolder,
        position: Int,
        item: TargetSelectionViewModel.BaseItem
    ) {
        holder.item = item
        // A message item whose description is one of the two reload call-to-action strings is
        // shown with a reload icon. Every other item gives false.
        val doShowReload = (item as? TargetSelectionViewModel.MessageItem)?.let {
            it.resDescription == R.string.call_to_action_empty_list_reload ||
                    it.resDescription == R.string.call_to_action_empty_list_reload_tv
        } ?: false
        holder.binding.also {
            if (item.hasIcon()) {
                it.ivIconContainer.visibility = View.VISIBLE
                it.ivIcon.setImageDrawable(item.icon)
            } else if (doShowReload) {
                it.ivIconContainer.visibility = View.VISIBLE

                // The tint is applied to the newly created drawable. If creation returns null, the
                // icon is cleared.
                VectorDrawableCompat.create(context.resources,
                        R.drawable.auto_renew, context.theme)?.also {
                    it.setTint(ContextCompat.getColor(context, R.color.cg_textColorAccent_targetSelection))
                }.let { drawable ->
                    it.ivIcon.setImageDrawable(drawable)
                }
            } else {
                it.ivIconContainer.visibility = View.GONE
                it.ivIcon.setImageDrawable(null)
            }
            if (item.hasTitle()) {
                it.tvTitle.visibility = View.VISIBLE
                it.tvTitle.text = item.title
            } else {
                it.tvTitle.visibility = View.GONE
                it.tvTitle.text = ""
            }
            // Streaming country items show their info line in italics. Passing the current
            // typeface keeps its family and changes only the style.
            if (item is TargetSelectionViewModel.CountryItem && item.isStreaming()) {
                it.tvInfo.setTypeface(it.tvInfo.typeface, Typeface.ITALIC)
            } else {
                it.tvInfo.setTypeface(it.tvInfo.typeface, Typeface.NORMAL)
            }
            // In the favorites tab, servers and non-streaming countries hide the info line.
            // Elsewhere a description is shown when present, and server, dedicated IP and country
            // rows are limited to two lines.
            if (tabItem is TargetSelectionViewModel.TabItem &&
                    tabItem.tabKey == "allFavorites" &&
                    ((item is TargetSelectionViewModel.ServerItem) || (item is TargetSelectionViewModel.CountryItem && !item.isStreaming()))) {
                it.tvInfo.visibility = View.GONE
                it.tvInfo.text = ""
            } else if (item.hasDescription()) {
                if (item is TargetSelectionViewModel.ServerItem || item is TargetSelectionViewModel.DedicatedIpItem || item is TargetSelectionViewModel.CountryItem) {
                    it.tvInfo.maxLines = 2
                }
                it.tvInfo.visibility = View.VISIBLE
                it.tvInfo.text = item.description
            } else {
                it.tvInfo.visibility = View.GONE
                it.tvInfo.text = ""
            }
            // The people icon shows only in the allCountries tab or in a tab whose item is a
            // country, and never for reload messages or dedicated IP rows. For example, a server
            // row shows it in allCountries but hides it in allStreaming.
            it.ivPeople.visibility =
                    if ((doShowReload || item is TargetSelectionViewModel.DedicatedIpItem)
                            || !((tabItem is TargetSelectionViewModel.TabItem && tabItem.tabKey == "allCountries")
                                    || tabItem is TargetSelectionViewModel.CountryItem)
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            it.btnMore.visibility = if (item is TargetSelectionViewModel.MessageItem) View.GONE else View.VISIBLE
            // Both favorite views start hidden. The branches below show them again only for rows
            // that are neither full nor messages.
            it.flFavorite.visibility = View.GONE
            it.addToFavorite.visibility = View.GONE
            // Uses the same null guard as the observer, so the checkbox is synced without
            // reporting a favorite click.
            holder.item = null
            it.addToFavorite.isChecked = item.isFavorite
            holder.item = item
            // A divider separates this row from the next one unless it is the last row or the next
            // row is a section header. For example, with 5 rows, position 4 has no divider, and
            // position 1 has none if position 2 is a header.
            it.divider.visibility =
                    if (position < itemCount - 1 && getItem(position + 1) !is TargetSelectionViewModel.SectionHeaderItem) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

            // Up navigation from the first row of a tab, or from the first two rows in favorites,
            // goes to that tab's TabLayout entry. Other rows use default focus search.
            var nextUp = View.NO_ID
            if (tabItem is TargetSelectionViewModel.TabItem) {
                nextUp = when {
                    tabItem.tabKey == "allCountries" && position == 0 -> R.id.TAB_COUNTRIES
                    tabItem.tabKey == "allStreaming" && position == 0 -> R.id.TAB_STREAMING
                    tabItem.tabKey == "allFavorites" && (position == 0 || position == 1) -> R.id.TAB_FAVORITES
                    else -> View.NO_ID
                }
            }
            it.content.nextFocusUpId = nextUp
            it.btnMore.nextFocusUpId = nextUp
            // Full countries and servers are dimmed to half opacity, show the full label and lose
            // the favorite and more buttons. Horizontal and forward focus stay on the content.
            if (item is TargetSelectionViewModel.CountryItem && item.isFull || item is TargetSelectionViewModel.ServerItem && item.isFull) {
                it.ivIconContainer.alpha = .5f
                it.tvTitle.alpha = .5f
                it.tvInfo.alpha = .5f
                it.btnMore.alpha = .5f
                it.tvFull.alpha = .5f
                it.addToFavorite.alpha = .5f
                it.tvFull.visibility = View.VISIBLE
                it.flFavorite.visibility = View.GONE
                it.content.nextFocusLeftId = R.id.content
                it.content.nextFocusRightId = R.id.content
                it.content.nextFocusForwardId = R.id.content
                it.btnMore.visibility = View.GONE
                it.addToFavorite.visibility = View.GONE
            } else if (item is TargetSelectionViewModel.MessageItem) {
                it.content.nextFocusLeftId = R.id.content
                it.content.nextFocusRightId = R.id.content
                it.content.nextFocusForwardId = R.id.content
                it.tvFull.visibility = View.GONE
                it.flFavorite.visibility = View.GONE
                it.addToFavorite.visibility = View.GONE
                it.btnMore.visibility = View.GONE
                it.content.nextFocusRightId = it.content.id
            } else {
                // Selectable rows get full opacity back. Non-streaming countries chain focus from
                // content to favorite to more; other rows chain content to favorite, with the more
                // button hidden.
                it.ivIconContainer.alpha = 1f
                it.tvTitle.alpha = 1f
                it.tvInfo.alpha = 1f
                it.btnMore.alpha = 1f
                it.tvFull.alpha = 1f
                it.addToFavorite.alpha = 1f
                it.tvFull.visibility = View.GONE
                it.flFavorite.visibility = View.VISIBLE
                it.content.nextFocusLeftId = R.id.content
                if (item is TargetSelectionViewModel.CountryItem && !item.isStreaming()) {
                    it.content.nextFocusRightId = R.id.flFavorite
                    it.content.nextFocusForwardId = R.id.flFavorite
                    it.btnMore.visibility = View.VISIBLE
                    it.flFavorite.nextFocusRightId = R.id.btnMore
                    it.flFavorite.nextFocusForwardId = R.id.btnMore
                    it.btnMore.nextFocusLeftId = R.id.flFavorite
                    it.addToFavorite.visibility = View.VISIBLE
                } else {
                    it.content.nextFocusRightId = R.id.flFavorite
                    it.content.nextFocusForwardId = R.id.flFavorite
                    it.btnMore.visibility = View.GONE
                    it.addToFavorite.visibility = View.VISIBLE
                }
            }

            // Only rows of the tab the repository last recorded as selected can take focus. This
            // matches what onTabSelected and onTabUnselected apply to attached rows.
            val enable = targetSelectionRepository.lastSelectedTabIndex == this.position
            it.content.isFocusable = enable
            it.btnMore.isFocusable = enable
        }

        (holder.favoriteObserver)?.let { observer ->
            (when (item) {
                is TargetSelectionViewModel.ServerItem -> item.liveIsFavorite
                is TargetSelectionViewModel.DedicatedIpItem -> item.liveIsFavorite
                is TargetSelectionViewModel.CountryItem -> item.liveIsFavorite
                else -> null
            })?.observe(fragment, observer)
        }
    }

    private fun clearViewHolder(holder: HeadLineViewHolder) {
        holder.item = null
        holder.binding.also {
            it.tvHeadline.text = ""
        }
    }

    /**
     * Hides the content views and empties the texts of a row with no matching item. With item
     * null, the row's listeners ignore input.
     */
    private fun clearViewHolder(holder: EntryViewHolder) {
        holder.item = null
        holder.binding.also {
            it.root.isClickable = false
            it.ivIconContainer.visibility = View.GONE
            it.tvTitle.visibility = View.GONE
            it.tvInfo.visibility = View.GONE
            it.btnMore.visibility = View.GONE
            it.divider.visibility = View.GONE
            it.ivIcon.setImageDrawable(null)
            it.tvTitle.text = ""
            it.tvInfo.text = ""
        }
    }

    /**
     * On Lollipop and later, the background is a gray_light ripple bounded by the shape mask;
     * earlier versions get a state list that draws the shape only while pressed. Either is wrapped
     * in a single-layer LayerDrawable, so the insets shrink the drawn area on each side.
     */
    private fun newBackgroundDrawable(shape: Shape, insetX: Int, insetY: Int): Drawable {
        val color = ContextCompat.getColor(context, R.color.gray_light)
        val maskDrawable = ShapeDrawable(shape)
        val drawable: Drawable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable(ColorStateList.valueOf(color), null, maskDrawable.apply {
                paint.color = Color.BLACK
            })
        } else {
            StateListDrawable().apply {
                addState(intArrayOf(android.R.attr.state_pressed), maskDrawable.apply {
                    // Keeps the RGB of gray_light and sets the alpha to 0x44, about 27% opacity.
                    // For example, 0xFFDDDDDD becomes 0x44DDDDDD.
                    paint.color = color and 0xffffff or 0x44000000
                })
            }
        }
        return LayerDrawable(arrayOf(drawable)).apply {
            setLayerInset(0, insetX, insetY, insetX, insetY)
        }
    }

    /**
     * StateListDrawable picks the first matching state set: unchecked shows the outline star,
     * checked shows the solid star, and the empty set is the fallback for any other state. The
     * color filter paints whichever star is drawn in the accent color.
     */
    private fun newFavoriteCheckBoxDrawable(): Drawable {
        val color = ContextCompat.getColor(context, R.color.colorAccent)
        val drawableOff = VectorDrawableCompat.create(context.resources, R.drawable.ic_favorite_star_border, context.theme)
        val drawableOn = VectorDrawableCompat.create(context.resources, R.drawable.ic_favorite_star_solid, context.theme)
        val drawable = StateListDrawable().apply {
            addState(intArrayOf(-android.R.attr.state_checked), drawableOff)
            addState(intArrayOf(android.R.attr.state_checked), drawableOn)
            addState(intArrayOf(), drawableOff)
        }
        drawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        return drawable
    }

    /**
     * Reacts only when the tab leaving selection is this adapter's tab, and makes its attached
     * rows unfocusable.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        if (tab?.position == position && entries.isNotEmpty()) {
            entries.forEach {
                it.content.isFocusable = false
                it.btnMore.isFocusable = false
            }
        }
    }

    /**
     * Makes attached rows focusable again when this adapter's tab is selected. Rows bound later
     * take their focusability from the repository check in bind.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab?.position == this.position) {
            if (entries.isNotEmpty()) {
                entries.forEach {
                    it.content.isFocusable = true
                    it.btnMore.isFocusable = true
                }
            }
            val position = position
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    /**
     * Holds the bound header item, which is set on bind and cleared when the holder is cleared.
     */
    private class HeadLineViewHolder constructor(
            var item: TargetSelectionViewModel.SectionHeaderItem? = null,
            val binding: LayoutTargetSelectionListitemHeadlineBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * item is the row's current item and is read by listeners at event time. It is set to null
     * temporarily whenever code sets the checkbox, so the checked-change listener stays silent.
     * favoriteObserver is created once per holder in onCreateViewHolder.
     */
    private class EntryViewHolder constructor(
            var item: TargetSelectionViewModel.BaseItem? = null,
            val binding: LayoutTargetSelectionListitemSimpleBinding,
            var favoriteObserver: Observer<Boolean>? = null
    ) : RecyclerView.ViewHolder(binding.root)

    companion object {
        /**
         * Items match by id, but contents are never considered equal, so every retained item is
         * reported as changed and rebound on each submitted list. The non-null payload marks these
         * as partial changes, which lets RecyclerView's default animator reuse the same holder for
         * the update.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TargetSelectionViewModel.BaseItem>() {
            override fun areItemsTheSame(
                    oldItem: TargetSelectionViewModel.BaseItem,
                    newItem: TargetSelectionViewModel.BaseItem
            ) = oldItem.id == newItem.id

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(
                    oldItem: TargetSelectionViewModel.BaseItem,
                    newItem: TargetSelectionViewModel.BaseItem
            ) = false

            override fun getChangePayload(
                    oldItem: TargetSelectionViewModel.BaseItem,
                    newItem: TargetSelectionViewModel.BaseItem
            ) = true    // always do partial update
        }
    }
}
