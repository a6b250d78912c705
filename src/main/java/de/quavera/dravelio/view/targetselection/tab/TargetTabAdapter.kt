/*
 * Feeds a RecyclerView with the rows of one target-selection tab, using a filtered list of
 * BaseValueItem entries shown as headlines and simple rows. mFilteredList drives the item count,
 * stable ids, view types and binding. baseList, tab, search text and the focused row are kept
 * alongside it and handed to TargetSelectionUiState by saveState and read back by restoreState.
 * Binding attaches click, long-click, key and focus listeners to each simple row; these route to
 * onClickRoot and onClickMore, which choose a presenter call on targetTabFragment from the item
 * type, the tab id, the item's id and whether the item is full. setTab must run before rows are
 * clicked, or the handlers only log an error.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.content.res.ColorStateList
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dravelio.logging.Logger
import com.google.common.collect.Lists
import de.quavera.dravelio.R
import de.quavera.dravelio.repositories.contracts.TargetSelectionUiState
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.view.targetselection.TargetSelectionScreen

/**
 * page is a var because restoreState replaces it with the value read from the bundle; saveState
 * uses it as the key under which the UI state is stored.
 */
class TargetTabAdapter(
    private val targetTabFragment: TargetTabFragment,
    private val mLogger: Logger,
    private val uiState: TargetSelectionUiState,
    private var page: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only saved and restored here, never read during binding; saveState stores null as an empty
     * string.
     */
    var searchText: String? = ""
    /**
     * Stays null until setTab or restoreState sets it; while null, binding never grays icons and
     * both click handlers only log an error.
     */
    private var tab: BaseValueItem.TabItem? = null
    /**
     * Passed to uiState on save and replaced on restore; no binding or counting reads it.
     */
    private var baseList: List<BaseValueItem> = Lists.newArrayList()
    /**
     * The list actually displayed: getItemCount, getItemId, getItemViewType and both bind methods
     * all index into it.
     */
    private var mFilteredList: List<BaseValueItem> = Lists.newArrayList()
    /**
     * -1 means no row has received focus yet; the focus listeners set in onBindSimpleViewHolder
     * update it.
     */
    private var mFocusPosition = -1
    /**
     * Holds either the row root's id or the more button's id, so a saved state records which of
     * the two views had focus; 0 until any row is focused.
     */
    private var mFocusViewId = 0

    init {
        // With stable ids, getItemId must give each displayed item a distinct id, which it takes
        // from the item's own getItemID.
        setHasStableIds(true)
    }

    fun getBaseList(): List<BaseValueItem> {
        return baseList
    }

    fun getTab(): BaseValueItem.TabItem? {
        return tab
    }

    fun setTab(tab: BaseValueItem.TabItem?) {
        this.tab = tab
    }

    /**
     * Replaces only baseList; the tab argument is not stored, and the rows shown do not change,
     * because they come from mFilteredList.
     */
    fun setBaseList(tab: BaseValueItem.TabItem, baseList: List<BaseValueItem>) {
        this.baseList = baseList
    }

    /**
     * Only swaps the list reference; RecyclerView is not notified here, so the caller has to
     * trigger a refresh after this call.
     */
    fun setFilteredList(filteredList: List<BaseValueItem>) {
        this.mFilteredList = filteredList
    }

    override fun getItemId(position: Int): Long {
        // context!! throws if the fragment is detached when RecyclerView asks for an id.
        return mFilteredList[position].getItemID(targetTabFragment.context!!)
    }

    override fun getItemViewType(position: Int): Int {
        // The item decides its own layout: onCreateViewHolder builds a headline for 1 and a simple
        // row for any other value.
        return mFilteredList[position].viewHolderType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Nullable only because it is assigned inside let blocks; every branch of the when assigns
        // it, so the !! on return succeeds.
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            // headline
            1 -> {
                LayoutInflater.from(parent.context).let {
                    viewHolder = BaseViewHolder.HeadlineViewHolder(
                        DataBindingUtil.inflate(
                            it, R.layout.layout_target_selection_listitem_headline, parent, false
                        )
                    )
                }
            }
            // simple item
            else ->
                LayoutInflater.from(parent.context).let {
                    // The more button's background and icon are built here once per holder, so
                    // binding a recycled holder does not rebuild these drawables.
                    val dataBinding = DataBindingUtil.inflate<LayoutTargetSelectionListitemSimpleBinding>(
                        it, R.layout.layout_target_selection_listitem_simple, parent, false
                    )
                    val context = dataBinding.root.context
                    val backgroundColor = ContextCompat.getColor(context, R.color.gray_light)
                    val simpleViewHolder = BaseViewHolder.SimpleViewHolder(dataBinding)
                    // On API 21 and later a RippleDrawable with an oval mask limits the gray
                    // ripple to a circle; the mask's opaque paint only marks the area the ripple
                    // may draw in.
                    if (Build.VERSION.SDK_INT >= 21) {
                        val mask = ShapeDrawable(OvalShape())
                        mask.paint.color = 0xFF000000.toInt()
                        simpleViewHolder.mBinding.ivMore.background = InsetDrawable(
                            RippleDrawable(
                                ColorStateList.valueOf(backgroundColor),
                                null,
                                mask
                            ), (8 * context.resources.displayMetrics.density).toInt()
                        )
                    } else {
                        val d1 = ShapeDrawable(OvalShape())
                        // Keeps the RGB of gray_light and forces alpha to 0x44, for example
                        // 0xFFEEEEEE becomes 0x44EEEEEE, a translucent circle.
                        d1.paint.color = backgroundColor and 0xFFFFFF or 0x44000000
                        val sld = StateListDrawable()
                        // Only the pressed state has a drawable, so the circle appears while
                        // pressed and nothing is drawn otherwise.
                        sld.addState(intArrayOf(android.R.attr.state_pressed), d1)
                        simpleViewHolder.mBinding.ivMore.background = InsetDrawable(
                            sld,
                            (8 * context.resources.displayMetrics.density).toInt()
                        )
                    }
                    // The icon is inset by 16 dp, twice the background inset, so it sits inside
                    // the pressed circle.
                    simpleViewHolder.mBinding.ivMore.setImageDrawable(
                        InsetDrawable(
                            ContextCompat.getDrawable(context, R.drawable.ic_more_vert),
                            (16 * context.resources.displayMetrics.density).toInt()
                        )
                    )

                    // Lets code that only holds the row's root view get back to its holder;
                    // onViewRecycled clears it.
                    simpleViewHolder.mBinding.root.setTag(R.id.VIEW_HOLDER, simpleViewHolder)
                    viewHolder = simpleViewHolder
                }
        }
        return viewHolder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding dispatches on the holder's view type; only types 1 and 2 are bound here, so any
        // other type keeps its freshly inflated or recycled content.
        when (holder.itemViewType) {
            // headline
            1 ->
                onBindHeadlineViewHolder(holder as BaseViewHolder.HeadlineViewHolder, position)
            // simple item
            2 ->
                onBindSimpleViewHolder(holder as BaseViewHolder.SimpleViewHolder, position)
        }
    }

    /**
     * Headline rows show the item's title when it has one and always show the top margin.
     */
    private fun onBindHeadlineViewHolder(holder: BaseViewHolder.HeadlineViewHolder, position: Int) {
        val context = holder.mBinding.root.context
        val item = mFilteredList[position]
        if (item is BaseValueItem.WithTitle) {
            val itemTitle = item.getTitle(context, targetTabFragment.mCountryHelper)
            holder.mBinding.tvHeadline.text = itemTitle
        }
        holder.mBinding.topMargin.visibility = View.VISIBLE
    }

    private fun onBindSimpleViewHolder(holder: BaseViewHolder.SimpleViewHolder, position: Int) {
        val context = holder.mBinding.root.context

        // Copied into a local so the null check smart-casts, and so listeners created below keep
        // the tab that was set when this row was bound.
        val tab = this.tab
        val base = mFilteredList[position]
        val itemType = base.itemType
        // These ids are captured now so the focus listeners can record which of the two views
        // gained focus.
        val layoutId = holder.mBinding.root.id
        val ivMoreId = holder.mBinding.ivMore.id

        // special item: no entries
        if (itemType == 5) {
            val item = base as NoEntriesItem
            if (!targetTabFragment.isTV_2()) {
                holder.mBinding.root.setOnClickListener(null)
                holder.mBinding.root.setOnFocusChangeListener(null)
                holder.mBinding.root.isClickable = false
                holder.mBinding.root.isFocusable = false
            } else {
                holder.mBinding.root.isFocusable = true
                holder.mBinding.root.isClickable = true
                holder.mBinding.root.setOnClickListener(object  : View.OnClickListener {
                    override fun onClick(view: View) {
                        targetTabFragment.onRefreshClicked()
                    }
                })
            }
            holder.mBinding.root.setOnLongClickListener(null)
            holder.mBinding.root.setOnKeyListener(null)
            holder.mBinding.root.isLongClickable = false
            holder.mBinding.ivIcon.visibility = View.GONE
            holder.mBinding.tvTitle.visibility = View.VISIBLE
            holder.mBinding.tvInfo.visibility = View.VISIBLE
            holder.mBinding.tvTitle.text = item.getTitle(context, targetTabFragment.mCountryHelper)
            holder.mBinding.tvInfo.text = item.getInfo(context)
            holder.mBinding.ivMore.setOnFocusChangeListener(null)
            holder.mBinding.ivMore.setOnClickListener(null)
            holder.mBinding.ivMore.setOnLongClickListener(null)
            holder.mBinding.ivMore.setOnKeyListener(null)
            holder.mBinding.ivMore.isFocusable = false
            holder.mBinding.ivMore.isClickable = false
            holder.mBinding.ivMore.visibility = View.GONE
            holder.mBinding.divider.visibility = View.GONE
            return
        }

        // Re-enabled on every bind because a recycled holder may have been made inert as a
        // no-entries row.
        holder.mBinding.root.isFocusable = true
        holder.mBinding.root.isClickable = true
        holder.mBinding.root.isLongClickable = true

        // Records the position captured at bind time, so the saved focus position refers to where
        // the row was when it was last bound.
        holder.mBinding.root.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    mFocusPosition = position
                    mFocusViewId = layoutId
                }
            }
        }

        // A click connects, using the tab, item and type captured at bind time.
        holder.mBinding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickRoot(tab, base, itemType)
            }
        })

        // A long press opens the same menu as the more button and returns true, so no ordinary
        // click follows.
        holder.mBinding.root.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                onClickMore(holder, tab, base, itemType)
                return true
            }
        })

        // Reacts only on key-up: MENU opens the item menu, PLAY and PLAY_PAUSE connect, and every
        // other key returns false so default handling such as D-pad select still reaches the view.
        // The same listener is set on the more button.
        val onKeyListener = object : View.OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (event.action == KeyEvent.ACTION_UP) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_MENU -> {
                            onClickMore(holder, tab, base, itemType)
                            return true
                        }
                        KeyEvent.KEYCODE_MEDIA_PLAY,
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                            onClickRoot(tab, base, itemType)
                            return true
                        }
                        else -> {
                        }
                    }
                }
                return false
            }
        }
        holder.mBinding.root.setOnKeyListener(onKeyListener)


        // The icon is made visible when the item has one and hidden and cleared when it has none,
        // so a recycled view never keeps the previous item's icon.
        if (base is BaseValueItem.WithIcon) {
            holder.mBinding.ivIcon.visibility = View.VISIBLE
            holder.mBinding.ivIcon.setImageResource(base.getIcon(targetTabFragment.mCountryHelper))
        } else {
            holder.mBinding.ivIcon.visibility = View.GONE
            holder.mBinding.ivIcon.setImageDrawable(null)
        }

        if (base is BaseValueItem.WithContent) {
            // Full items are drawn in grayscale, except on the favorites tab or when no tab is
            // set; a null fullness counts as not full here, while the click handlers treat it as
            // full.
            val isFull = if (tab == null || tab.id == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                false
            } else {
                base.isFull() ?: false
            }
            holder.mBinding.ivIcon.setFullColorFilter(isFull)
        }

        if (base is BaseValueItem.WithTitle) {
            val itemTitle = base.getTitle(context, targetTabFragment.mCountryHelper)
            holder.mBinding.tvTitle.text = itemTitle
        }

        // The info line is hidden and emptied when the item has no info or an empty string, so
        // recycled rows show no stale text.
        var itemInfo: String? = null
        if (base is BaseValueItem.WithInfo) {
            itemInfo = base.getInfo(context)
        }
        if (itemInfo.isNullOrEmpty()) {
            holder.mBinding.tvInfo.text = ""
            holder.mBinding.tvInfo.visibility = View.GONE
        } else {
            holder.mBinding.tvInfo.text = itemInfo
            holder.mBinding.tvInfo.visibility = View.VISIBLE
        }

        // item type 2 has no "more" button
        if (base.itemType != 2) {
            // The more button gets focus tracking under its own view id and opens the menu on
            // click; its long click also opens the menu but returns false, leaving the event
            // unconsumed.
            holder.mBinding.ivMore.visibility = View.VISIBLE
            holder.mBinding.ivMore.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        mFocusPosition = position
                        mFocusViewId = ivMoreId
                    }
                }
            }
            holder.mBinding.ivMore.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onClickMore(holder, tab, base, itemType)
                }
            })
            holder.mBinding.ivMore.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View): Boolean {
                    onClickMore(holder, tab, base, itemType)
                    return false
                }
            })
            holder.mBinding.ivMore.setOnKeyListener(onKeyListener)
        } else {
            // Type-2 rows hide the button and drop its focus, click and key listeners.
            holder.mBinding.ivMore.visibility = View.GONE
            holder.mBinding.ivMore.onFocusChangeListener = null
            holder.mBinding.ivMore.setOnClickListener(null)
            holder.mBinding.ivMore.setOnKeyListener(null)
        }

        // hide divider on the last item, before a headline and for item type 2
        val size = mFilteredList.size
        // For example, with 5 items, position 4 is last and has no divider, and position 2 has
        // none if item 3 is a headline.
        if (position == size - 1
            || position + 1 < size && mFilteredList[position + 1].viewHolderType == 1
            || base.itemType == 2
        ) {
            holder.mBinding.divider.visibility = View.GONE
        } else {
            holder.mBinding.divider.visibility = View.VISIBLE
        }
    }

    /**
     * Saturation 0 makes the icon grayscale; setting the filter to null restores its own colors,
     * which recycled views need.
     */
    private fun ImageView.setFullColorFilter(isFull: Boolean) {
        if (isFull) {
            ColorMatrix().let {
                it.setSaturation(0f)
                colorFilter = ColorMatrixColorFilter(it)
            }
        } else {
            colorFilter = null
        }
    }

    /**
     * Picks the connect action for a tapped row. Countries need a SpecialItem tab with id
     * TAB_TYPE_COUNTRIES, streaming needs id TAB_TYPE_STREAMING, and on favorites the item's id
     * picks country (1) or streaming (3). Full items outside favorites go to the matching Full
     * call, for example a country with unknown fullness on the countries tab goes to
     * onClickConnectCountryFull.
     */
    private fun onClickRoot(tab: BaseValueItem.TabItem?, base: BaseValueItem, itemType: Int) {
        if (tab == null) {
            mLogger.error.log(TAG, "tab is not set")
            return
        }
        val tabId = tab.id
        val baseId = base.id
        when (itemType) {
            // country entry
            3 -> {
                // The fullness check is skipped on the favorites tab, so favorites always take the
                // normal connect path below.
                if (tabId != TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    val item = base as CountryItem
                    // an unknown fullness counts as full
                    if (item.isFull() != false) {
                        if (tab is SpecialItem && tabId == TargetSelectionScreen.TAB_TYPE_COUNTRIES) {
                            targetTabFragment.mPresenter.onClickConnectCountryFull(tab, item)
                            return
                        }
                        if (tabId == TargetSelectionScreen.TAB_TYPE_STREAMING) {
                            targetTabFragment.mPresenter.onClickConnectStreamingFull(tab, item)
                            return
                        }
                        if (tabId == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                            targetTabFragment.mClickedSource = ConnectionSource.FAVORITE_SERVERS_TABLE
                            if (baseId == 1) {
                                targetTabFragment.mPresenter.onClickConnectCountryFull(tab, item)
                                return
                            }
                            if (baseId == 3) {
                                targetTabFragment.mPresenter.onClickConnectStreamingFull(tab, item)
                                return
                            }
                        }
                        // A full country on a tab that matches none of the checks above is dropped
                        // without connecting.
                        return
                    }
                }
                // The click source is recorded on the fragment before each presenter call, so it
                // is in place when the presenter handles the connection.
                if (tab is SpecialItem && tabId == TargetSelectionScreen.TAB_TYPE_COUNTRIES) {
                    mLogger.info.log(TAG, "onClick (country): item")
                    targetTabFragment.mClickedSource = ConnectionSource.ALL_COUNTRIES_TABLE
                    targetTabFragment.mPresenter.onClickConnectCountry(tab, base as CountryItem)
                } else if (tabId == TargetSelectionScreen.TAB_TYPE_STREAMING) {
                    mLogger.info.log(TAG, "onClick (streaming): item")
                    targetTabFragment.mClickedSource = ConnectionSource.STREAMING_COUNTRIES_TABLE
                    targetTabFragment.mPresenter.onClickConnectStreaming(tab, base as CountryItem)
                } else if (tabId == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    targetTabFragment.mClickedSource = ConnectionSource.FAVORITE_SERVERS_TABLE
                    if (baseId == 1) {
                        mLogger.info.log(TAG, "onClick (country): item")
                        targetTabFragment.mPresenter.onClickConnectCountry(tab, base as CountryItem)
                    } else if (baseId == 3) {
                        mLogger.info.log(TAG, "onClick (streaming): item")
                        targetTabFragment.mPresenter.onClickConnectStreaming(tab, base as CountryItem)
                    } else {
                        mLogger.warn.log(TAG, "unknown TabItem type: " + tab::class.java.simpleName)
                    }
                } else {
                    mLogger.warn.log(TAG, "unknown TabItem type: " + tab::class.java.simpleName)
                }
            }
            // server entry
            4 -> {
                // A full or unknown-fullness server outside favorites goes to
                // onClickConnectServerFull, and no click source is recorded on this path.
                if (tabId != TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    val item = base as ServerItem
                    if (item.isFull() != false) {
                        targetTabFragment.mPresenter.onClickConnectServerFull(tab, item)
                        return
                    }
                }
                mLogger.info.log(TAG, "onClick (server): item")
                // Servers record ALL_COUNTRIES_TABLE as their source on every tab, the favorites
                // tab included.
                targetTabFragment.mClickedSource = ConnectionSource.ALL_COUNTRIES_TABLE
                targetTabFragment.mPresenter.onClickConnectServer(tab, base as ServerItem)
            }
            else -> {
            }
        }
    }

    /**
     * Picks the menu action for a row, in the same order as onClickRoot but with presenter menu
     * calls. Unlike onClickRoot, countries here need only the tab id, not a SpecialItem tab.
     * Servers need a CountryItem tab or the favorites tab; on any other tab nothing is called. It
     * is public, and holder is passed in but not used.
     */
    fun onClickMore(holder: RecyclerView.ViewHolder, tab: BaseValueItem.TabItem?, base: BaseValueItem, itemType: Int) {
        if (tab == null) {
            mLogger.error.log(TAG, "tab is not set")
            return
        }

        val tabId = tab.id
        val baseId = base.id
        when (itemType) {
            // country entry
            3 -> {
                if (tabId != TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    val item = base as CountryItem
                    // an unknown fullness counts as full
                    if (item.isFull() != false) {
                        if (tabId == TargetSelectionScreen.TAB_TYPE_COUNTRIES) {
                            targetTabFragment.mPresenter.onClickMoreCountryFull(tab, item)
                            return
                        }

                        if (tabId == TargetSelectionScreen.TAB_TYPE_STREAMING) {
                            targetTabFragment.mPresenter.onClickMoreStreamingFull(tab, item)
                            return
                        }

                        if (tabId == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                            if (baseId == 1) {
                                targetTabFragment.mPresenter.onClickMoreFavoriteCountryFull(tab, item)
                                return
                            }

                            if (baseId == 3) {
                                targetTabFragment.mPresenter.onClickMoreFavoriteStreamingFull(tab, item)
                                return
                            }
                        }
                        // A full country that matches none of the branches opens no menu.
                        return
                    }
                }
                if (tabId == TargetSelectionScreen.TAB_TYPE_COUNTRIES) {
                    mLogger.info.log(TAG, "onClick (country): more")
                    targetTabFragment.mPresenter.onClickMoreCountry(tab, base as CountryItem)
                } else if (tabId == TargetSelectionScreen.TAB_TYPE_STREAMING) {
                    mLogger.info.log(TAG, "onClick (streaming): more")
                    targetTabFragment.mPresenter.onClickMoreStreaming(tab, base as CountryItem)
                } else if (tabId == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    if (baseId == 1) {
                        mLogger.info.log(TAG, "onClick (country, favorite): more")
                        targetTabFragment.mPresenter.onClickMoreFavoriteCountry(tab, base as CountryItem)
                    } else if (baseId == 3) {
                        mLogger.info.log(TAG, "onClick (streaming, favorite): more")
                        targetTabFragment.mPresenter.onClickMoreFavoriteStreaming(tab, base as CountryItem)
                    } else {
                        mLogger.warn.log(TAG, "unknown TabItem type: " + tab::class.java.simpleName)
                    }
                } else {
                    // unknown TabItem
                    mLogger.warn.log(TAG, "unknown TabItem type: " + tab::class.java.simpleName)
                }
            }
            // server entry
            4 -> {
                if (tabId != TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    val item = base as ServerItem
                    if (item.isFull() != false) {
                        // A full server on a CountryItem tab gets the full-server menu; on any
                        // other tab nothing is called and the method returns.
                        if (tab is CountryItem) {
                            targetTabFragment.mPresenter.onClickMoreServerFull(tab, item)
                            return
                        }
                        if (tab.id == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                            mLogger.info.log(TAG, "onClick (server, favorite): more")
                            targetTabFragment.mPresenter.onClickMoreFavoriteServerFull(tab, item)
                        }
                        return
                    }
                }

                // Reached for servers that are not full or that sit on the favorites tab; servers
                // on any other kind of tab get no menu.
                if (tab is CountryItem) {
                    mLogger.info.log(TAG, "onClick (server): more")
                    targetTabFragment.mPresenter.onClickMoreServer(tab, base as ServerItem)
                } else if (tab.id == TargetSelectionScreen.TAB_TYPE_FAVORITES) {
                    mLogger.info.log(TAG, "onClick (server, favorite): more")
                    targetTabFragment.mPresenter.onClickMoreFavoriteServer(tab, base as ServerItem)
                }
            }
            else -> {
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Only simple rows are cleared; dropping the listeners releases the closures that hold the
        // bound item, tab and holder until the view is bound again.
        if (holder.itemViewType == 2) {
            (holder as BaseViewHolder.SimpleViewHolder).let {
                it.mBinding.root.setTag(R.id.VIEW_HOLDER, null)
                it.mBinding.root.setOnClickListener(null)
                it.mBinding.root.setOnLongClickListener(null)
                it.mBinding.root.setOnFocusChangeListener(null)
                it.mBinding.root.setOnClickListener(null)
            }
        }
    }

    /**
     * Counts the filtered list, so the list that is shown always matches the list indexed by
     * binding.
     */
    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    /**
     * The bundle gets only the page; the lists, tab, search text and focus go to uiState under
     * that page. tab!! throws if saveState runs before a tab is set.
     */
    fun saveState(
        outState: Bundle, key: String
    ) {
        outState.putString("page", page)
        uiState.save(page, tab!!, searchText ?: "", baseList, mFilteredList, mFocusPosition, mFocusViewId)
    }

    fun restoreState(
        savedInstanceState: Bundle, key: String
    ) {
        // Nothing changes unless the bundle holds a page and uiState still has an entry for it;
        // the adapter is not notified, so the caller must refresh the list.
        savedInstanceState.getString("page")?.let { page ->
            uiState.restore(page)?.let {
                this.page = page
                searchText = it.search
                tab = it.tab
                baseList = it.baseList
                mFilteredList = it.filteredList
                this.mFocusPosition = it.focusPosition
                this.mFocusViewId = it.focusViewId
            }
        }
    }

    private fun <T : Parcelable> saveList(bundle: Bundle, key: String, list: List<T>) {
        // A Bundle stores an ArrayList, so an existing ArrayList is passed as it is and any other
        // list is copied into a new one.
        val arrayList: ArrayList<T>? = if (list is ArrayList) list else ArrayList(list)
        bundle.putParcelableArrayList(key, arrayList)
    }

    private fun <T : Parcelable> restoreList(bundle: Bundle, key: String): ArrayList<T> {
        // A missing key gives a new empty list instead of null.
        return bundle.getParcelableArrayList(key) ?: Lists.newArrayList()
    }

    companion object {
        /**
         * The class's simple name, used as the tag on every log line.
         */
        private val TAG = TargetTabAdapter::class.java.simpleName
    }

    fun getItemPosition(item: BaseValueItem): Int {
        // indexOf compares with equals, so it returns the first equal entry, or -1 if the item is
        // not shown.
        return mFilteredList.indexOf(item)
    }
}
