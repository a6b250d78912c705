/*
 * Connects a ViewPager2 to a custom tab layout for target selection. It builds the pager adapter
 * and a TabLayoutMediator, then configures the pager and the tabs, and makes a touch listener that
 * moves pages through fake drags and setCurrentItem. Callers make the adapter and mediator first,
 * pass them to setupViewPagerWithTabs, and later call clearUp with the same mediator. Each tab's
 * view is inflated once and cached in a view tag. All tabs are rebound whenever the view model's
 * live tab position changes, and the tab whose item equals the list entry at that position is
 * coloured as selected. The adapter, the tab binding and the fling paging all read the same
 * viewModel.tabDiffer list.
 */
package de.quavera.dravelio.view.targetselection.main.viewpager2

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.ViewNormalTabBinding
import de.quavera.dravelio.view.targetselection.ArgumentViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel
import com.google.android.material.tabs.TabLayoutMediator
import de.quavera.dravelio.view.targetselection.main.viewpager2.compat.InterceptFrameLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sign

/**
 * Holds no state of its own; all state lives in the objects passed in and in the listener objects
 * it creates.
 */
object SetupViewPager2 {

    fun newTabLayoutMediator(
        context: Context,
        viewModel: TargetSelectionViewModel,
        tabLayout: TargetSelectionTabLayout2,
        viewPager: ViewPager2,
        adapter: TargetSelectionViewPagerAdapter2
    ): TabLayoutMediator {
        // The lambda runs for each tab the mediator creates once attached, so tabs get their
        // custom view and colours from onConfigureTab.
        return TabLayoutMediator(
            tabLayout,
            viewPager
        ) { tab, position ->
            onConfigureTab(context, viewModel, adapter, tab, position, viewPager)
        }
    }

    fun newAdapter(
        lifecycle: Lifecycle,
        fragmentManager: FragmentManager,
        argumentViewModel: ArgumentViewModel,
        viewModel: TargetSelectionViewModel
    ): TargetSelectionViewPagerAdapter2 {
        // The adapter gets the view model's tabDiffer, so its pages follow the same list that
        // onConfigureTab and onFling index into.
        return TargetSelectionViewPagerAdapter2(
            argumentViewModel,
            viewModel.tabDiffer,
            fragmentManager,
            lifecycle
        )
    }

    /**
     * Expects the mediator to be built for this same tabLayout and viewPager, and expects to be
     * called once per view; a second call would register every listener again.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupViewPagerWithTabs(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        viewModel: TargetSelectionViewModel,
        tabLayout: TargetSelectionTabLayout2,
        interceptFrameLayout: InterceptFrameLayout,
        viewPager: ViewPager2,
        adapter: TargetSelectionViewPagerAdapter2,
        tabLayoutMediator: TabLayoutMediator,
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) {
        interceptFrameLayout.visibility = View.VISIBLE
        tabLayout.visibility = View.VISIBLE

        tabLayout.viewPager = viewPager
        viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // ViewPager2 keeps up to two pages on each side of the current one created, so
            // neighbouring pages are ready while being dragged.
            offscreenPageLimit = 2
        }

        tabLayout.apply {
            setSelectedTabIndicatorGravity(TabLayout.INDICATOR_GRAVITY_CENTER)
            setSelectedTabIndicator(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.tab_indicator
                )
            )
        }
        // The inner RecyclerView is read by reflection; if that fails the block is skipped and the
        // pager keeps its default focusability and item animator.
        internalGetRecyclerView(viewPager)?.apply {
            isFocusable = false
            itemAnimator = ViewPagerItemAnimator(fragmentManager)
        }

        // rebind all tabs whenever the active tab changes
        viewModel.getLiveTabPosition().observe(lifecycleOwner, Observer { _ ->
            for (position in 0 until tabLayout.tabCount) {
                // getTabAt can return null while the mediator is rebuilding tabs, so missing tabs
                // are skipped rather than failing.
                tabLayout.getTabAt(position)?.let { tab ->
                    onConfigureTab(context, viewModel, adapter, tab, position, viewPager)
                }
            }
        }
        )

        viewPager.run {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Every page change, including those made by setCurrentItem from the focus and
                    // fling handlers, is reported to the view model.
                    viewModel.onTabSelected(position)
                }
            })
            // With user input disabled, ViewPager2 ignores swipes itself, so pages move only
            // through the fake drags and setCurrentItem calls made by the touch listener and tab
            // focus.
            isUserInputEnabled = false
        }
        // Tapping the tab shown again (a country's servers) leads back to the main tabs.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Only reselection is forwarded; a plain tab selection reaches the view model through
            // the mediator moving the pager and onPageSelected firing.
            override fun onTabReselected(tab: TabLayout.Tab?) = viewModel.onTabReselected()
        })
        interceptFrameLayout.apply {
            // Gives the frame layout the gesture listener built below, which is the path by which
            // horizontal swipes move the pager.
            dispatchTouchEventListener =
                internalScrollFlingDetection(
                    context,
                    viewModel,
                    viewPager
                )
        }
        // The adapter must be set before attach(), because TabLayoutMediator.attach throws an
        // IllegalStateException when the pager has no adapter.
        viewPager.adapter = adapter
        tabLayoutMediator.attach()
    }

    fun clearUp(
        tabLayoutMediator: TabLayoutMediator
    ) {
        // Removes the mediator's listeners; the LiveData observer from setup ends with its
        // lifecycle owner.
        tabLayoutMediator.detach()
    }

    //region Tab Binding
    internal fun onConfigureTab(
        context: Context,
        model: TargetSelectionViewModel,
        adapter: TargetSelectionViewPagerAdapter2,
        tab: TabLayout.Tab,
        i: Int,
        pager: ViewPager2
    ) {
        // The item for this tab index; it is null if the adapter has no item there.
        val item = adapter.getItem(i)
        val binding = internalGetBinding(context, tab, i,pager)
        // Looks up the list entry at the live tab position; getOrNull gives null instead of
        // throwing when the position is unset or past the end of the list.
        val selectedItem =
            model.getLiveTabPosition().value?.let { model.tabDiffer.currentList.getOrNull(it) }
        // Three columns means each tab is a third of the screen width.
        internalBindViewHolder(tab, context, binding, item, selectedItem, i, 3)
    }

    internal fun internalGetBinding(
        context: Context,
        tab: TabLayout.Tab,
        i: Int,
        pager: ViewPager2
    ): ViewNormalTabBinding {
        // Reuses the binding stored in the custom view's tag, so rebinding on each position change
        // does not inflate again; only the first call inflates and installs the custom view.
        val binding = (tab.customView?.getTag(R.id.DATABINDING) as? ViewNormalTabBinding)
            ?: DataBindingUtil.inflate<ViewNormalTabBinding>(
                LayoutInflater.from(context),
                R.layout.view_normal_tab,
                null,
                false
            ).also {
                tab.customView = it.root
                tab.customView?.setTag(R.id.DATABINDING, it)
            }
        // Removes the tab view's own padding so the custom view's fixed size decides the tab's
        // size.
        ViewCompat.setPaddingRelative(tab.view, 0, 0, 0, 0)

        binding.root.apply {
            (parent as? View)?.apply {
                // The root's parent is the tab's own view once the custom view is set. Focus
                // landing on it, for example from a keyboard or D-pad, calls setCurrentItem twice
                // for index i, first without and then with smooth scrolling. Each rebind replaces
                // the previous listener, because a view holds only one focus listener.
                setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            pager.setCurrentItem(i,false)
                            pager.setCurrentItem(i)
                        }
                    }
                })
            }
        }

        binding.root.viewTreeObserver?.addOnGlobalFocusChangeListener(object : ViewTreeObserver.OnGlobalFocusChangeListener{
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {

            }
        })

        return binding
    }

    internal fun internalBindViewHolder(
        tab: TabLayout.Tab,
        context: Context,
        binding: ViewNormalTabBinding,
        item: TargetSelectionViewModel.BaseItem?,
        selectedItem: TargetSelectionViewModel.BaseItem?,
        position: Int,
        columns: Int
    ) {
        // A 48dp tab height in pixels, for example 96 px at density 2.0.
        val heightPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            48f,
            context.resources.displayMetrics
        ).toInt()

        val widthPxMin = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            64f,
            context.resources.displayMetrics
        ).toInt()

        // Integer division of the screen width, for example 1080 px / 3 = 360 px per tab.
        val widthPx = context.resources.displayMetrics.widthPixels / columns
        // The two branches differ only in item type. Any other item, including null, keeps the
        // view's current text and size but is still coloured below.
        when (item) {
            is TargetSelectionViewModel.TabItem -> {
                binding.root.run {
                    // The item id is stored as the root view's tag.
                    tag = item.id
                }
                binding.run {
                    title.visibility = View.VISIBLE
                    title.text = item.title
                    metaTabSize.apply {
                        val lp: ConstraintLayout.LayoutParams =
                            metaTabSize.layoutParams as ConstraintLayout.LayoutParams
                        lp.width = widthPx
                        lp.height = heightPx
                        layoutParams = lp
                    }
                }
            }
            is TargetSelectionViewModel.CountryItem -> {
                binding.root.run {
                    tag = item.id
                }
                binding.run {
                    title.visibility = View.VISIBLE
                    title.text = item.title
                    metaTabSize.apply {
                        val lp: ConstraintLayout.LayoutParams =
                            metaTabSize.layoutParams as ConstraintLayout.LayoutParams
                        lp.width = widthPx
                        lp.height = heightPx
                        layoutParams = lp
                    }
                }
            }
        }

        // Compares with BaseItem equality, so when both the item and the selected item are null
        // the tab is coloured as selected.
        if (selectedItem == item) {
            internalSetSelected(context, binding, true)
        } else {
            internalSetSelected(context, binding, false)
        }
        // Asks the tab's view to lay out again so the new width and height take effect.
        binding.root.parent.requestLayout()
    }

    private fun internalSetSelected(
        context: Context,
        binding: ViewNormalTabBinding,
        selected: Boolean
    ) {
        val colorDisabled: Int =
            ContextCompat.getColor(context, R.color.text_primary_dark)
        val colorEnabled: Int =
            ContextCompat.getColor(context, R.color.cg_textColorPrimary_targetSelection)

        // A selected tab uses R.color.text_primary_dark and any other tab uses
        // R.color.cg_textColorPrimary_targetSelection.
        when {
            selected -> {
                binding.title.setTextColor(colorDisabled)
            }
            selected.not() -> {
                binding.title.setTextColor(colorEnabled)
            }
        }
    }
    //endregion

    // manual scroll detection
    //region Scroll Fling Detection
    private fun internalScrollFlingDetection(
        context: Context,
        model: TargetSelectionViewModel,
        pager: ViewPager2
    ): View.OnTouchListener {
        // The returned listener keeps per-gesture state in its fields. This covers the accumulated
        // scroll distances in pixels and the ignoreScroll flag, and all of it is reset on
        // ACTION_UP and when a fake drag starts or ends.
        return object : View.OnTouchListener {
            private val detector: GestureDetectorCompat
            private val mLayoutManager: LinearLayoutManager? =
                try {
                    ViewPager2::class.java.getDeclaredField("mLayoutManager").let {
                        it.isAccessible = true
                        it.get(pager) as? LinearLayoutManager
                    }
                } catch (ignore: Throwable) {
                    null
                }
            var deltaDistanceX: Double = 0.0
            var deltaDistanceY: Double = 0.0
            /**
             * Once set by too much vertical travel, it makes onScroll ignore the rest of the
             * gesture until ACTION_UP clears it.
             */
            var ignoreScroll: Boolean = false

            init {
                detector =
                    GestureDetectorCompat(
                        context,
                        object : GestureDetector.SimpleOnGestureListener() {

                            private fun isRTL(): Boolean {
                                return ViewCompat.getLayoutDirection(pager) ==
                                        ViewCompat.LAYOUT_DIRECTION_RTL
                            }

                            private fun dpToPx(dp: Double): Double {
                                val resources = context.resources
                                // Converts dp to pixels, for example 50dp at density 3.0 is 150
                                // px.
                                return dp * resources.displayMetrics.density
                            }

                            override fun onScroll(
                                e1: MotionEvent?,
                                e2: MotionEvent,
                                distanceX: Float,
                                distanceY: Float
                            ): Boolean {
                                // Returning false leaves the remaining scroll events of this
                                // gesture unhandled.
                                if (ignoreScroll) return false

                                // Blocks actions in the view model while a scroll is in progress;
                                // onFling and ACTION_UP unblock them.
                                model.setActionBlocked(true)
                                if (pager.isFakeDragging.not()) {
                                    // distanceY is the previous position minus the current one, so
                                    // the running sum is the vertical travel since the gesture
                                    // began or the state was last reset. More than 50dp of
                                    // vertical travel drops the gesture before any horizontal
                                    // check.
                                    deltaDistanceY += distanceY
                                    if (abs(deltaDistanceY) > dpToPx(10.0 * 5)) {
                                        ignoreScroll = true
                                        deltaDistanceY = 0.0
                                        deltaDistanceX = 0.0
                                        return false
                                    }
                                    // Negated so that a positive sum means the finger moved right.
                                    // For example, at density 2.0 the 100dp threshold is 200 px,
                                    // so seven moves of 30 px reach 210 px. The fake drag then
                                    // starts and jumps by the full 210 px, so the page catches up
                                    // with the finger.
                                    deltaDistanceX += -distanceX
                                    if (abs(deltaDistanceX) < dpToPx(10.0 * 10)) {
                                        ignoreScroll = false
                                    } else {
                                        val dragDistance = deltaDistanceX
                                        ignoreScroll = false
                                        deltaDistanceY = 0.0
                                        deltaDistanceX = 0.0

                                        pager.beginFakeDrag()
                                        pager.fakeDragBy(dragDistance.toFloat())
                                    }
                                } else {
                                    // While a fake drag is running, each scroll event moves the
                                    // pager directly by the finger's horizontal motion, and the
                                    // sums stay at zero.
                                    ignoreScroll = false
                                    deltaDistanceY = 0.0
                                    deltaDistanceX = 0.0
                                    pager.fakeDragBy(-distanceX)
                                    return true
                                }
                                return true
                            }

                            override fun onFling(
                                e1: MotionEvent?,
                                e2: MotionEvent,
                                velocityX: Float,
                                velocityY: Float
                            ): Boolean {
                                val x1 = e1?.x
                                val x2 = e2?.x
                                val y1 = e1?.y
                                val y2 = e2?.y

                                // e1 can be null when the detector did not see the down event, and
                                // then the fling changes nothing.
                                if (x1 != null && x2 != null && y1 != null && y2 != null) {
                                    // Counts as a horizontal fling only when total vertical travel
                                    // is under 50dp and horizontal travel is over 50dp. Otherwise
                                    // any fake drag continues until ACTION_UP ends it.
                                    if (abs(y1 - y2) < dpToPx(10.0 * 5) &&
                                        abs(x1 - x2) > dpToPx(10.0 * 5)
                                    ) {
                                        model.setActionBlocked(false)

                                        // Ends the fake drag before paging, so the pager is no
                                        // longer being dragged when setCurrentItem runs.
                                        if (pager.isFakeDragging) {
                                            ignoreScroll = false
                                            deltaDistanceY = 0.0
                                            deltaDistanceX = 0.0
                                            pager.endFakeDrag()
                                        }

                                        // Moves one page, clamped to the list. In left-to-right
                                        // layouts, negative velocity (finger moving left) goes to
                                        // the next page, and right-to-left layouts are mirrored.
                                        // For example, with 5 items and currentItem 4, a left
                                        // fling gives min(5, 4) = 4 and stays put. Zero velocity
                                        // matches no branch.
                                        val dataItemCount = model.tabDiffer.currentList.size
                                        val currentItem: Int = pager.currentItem
                                        if (sign(velocityX) < 0 && isRTL().not()) {
                                            pager.setCurrentItem(
                                                min(
                                                    currentItem + 1,
                                                    dataItemCount - 1
                                                ),
                                                true
                                            )
                                        } else if (sign(
                                                velocityX
                                            ) > 0 && isRTL().not()
                                        ) {
                                            pager.setCurrentItem(max(currentItem - 1, 0), true)
                                        } else if (sign(
                                                velocityX
                                            ) < 0 && isRTL()
                                        ) {
                                            pager.setCurrentItem(max(currentItem - 1, 0), true)
                                        } else if (sign(
                                                velocityX
                                            ) > 0 && isRTL()
                                        ) {
                                            pager.setCurrentItem(
                                                min(
                                                    currentItem + 1,
                                                    dataItemCount - 1
                                                ),
                                                true
                                            )
                                        }
                                        return true
                                    }
                                }
                                return true
                            }
                        }
                    )
            }

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Every event goes to the detector first, so onScroll or onFling for this event
                // runs before the ACTION_UP reset below.
                event?.let { detector.onTouchEvent(it) }
                when {
                    // Finger up clears the gesture state and unblocks actions. If a fake drag is
                    // still running because no qualifying fling ended it, endFakeDrag lets
                    // ViewPager2 settle on a page.
                    event?.actionMasked == MotionEvent.ACTION_UP -> {
                        ignoreScroll = false
                        deltaDistanceY = 0.0
                        deltaDistanceX = 0.0
                        model.setActionBlocked(false)

                        if (pager.isFakeDragging.not()) return true
                        else pager.endFakeDrag()
                    }
                }
                // Returns true for every event, whatever the detector did with it.
                return true
            }
        }
    }

    private fun internalGetRecyclerView(pager: ViewPager2): RecyclerView? {
        var view: RecyclerView? = null
        try {
            // Reads ViewPager2's private mRecyclerView field. Any failure, such as a missing
            // field, denied access or a failed cast, is caught and leaves the result null.
            view = ViewPager2::class.java.getDeclaredField("mRecyclerView").let {
                it.isAccessible = true
                it.get(pager) as RecyclerView
            }
        } catch (ignore: Throwable) {
        }
        return view
    }
    //endregion


}
