/*
 * Shows each tab through a ViewNormalTabBinding stored as a tag on the tab's custom view, creating
 * the binding the first time a tab is touched. A tab's content comes from currentTabs at the same
 * position: a TabItem shows ivIcon, a CountryItem shows civFlag, and selection tints ivIcon yellow
 * or gray. The selection listener rebinds tabs as they gain or lose selection. addTab and
 * bindViewHolder work out selection from the ViewPager's current item, so they bind nothing until
 * setupWithViewPager has stored a pager. onMeasure reads TabLayout's private tab paddings by
 * reflection and forces an exact height from the first tab's custom view.
 */
package de.quavera.dravelio.view.targetselection.main.viewpager

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import de.quavera.dravelio.R
import de.quavera.dravelio.databinding.ViewNormalTabBinding
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel

class TargetSelectionTabLayout : TabLayout {
    /**
     * Indexed by tab position; every lookup uses getOrNull, so a position past the end binds a
     * null item, which leaves the tab content as it was but still applies the tint.
     */
    var currentTabs = emptyList<TargetSelectionViewModel.BaseItem>()
        set(value) {
            field = value
        }
    private var viewPager: ViewPager? = null

    constructor(context: Context) : this(context, null, R.attr.tabStyle)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, R.attr.tabStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context,
            attrs,
            defStyleAttr) {
        // Only selection changes rebind; the tab's content is redrawn from currentTabs together
        // with its new tint.
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tab?.let {
                    val binding = internalGetBinding(tab)
                    if (binding != null) {
                        internalBindViewHolder(binding,
                                currentTabs.getOrNull(tab.position),
                                true)
                    }
                }
            }

            override fun onTabUnselected(tab: Tab?) {
                tab?.let {
                    val binding = internalGetBinding(tab)
                    if (binding != null) {
                        internalBindViewHolder(binding,
                                currentTabs.getOrNull(tab.position),
                                false)
                    }
                }
            }

            override fun onTabReselected(tab: Tab) {
                // Do nothing
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // TabLayout keeps the tab paddings in private fields
        val superClass = this::class.java.superclass!!
        val tabPaddingTopField = superClass.getDeclaredField("tabPaddingTop")
        tabPaddingTopField.isAccessible = true
        val tabPaddingTopFieldObj = tabPaddingTopField.get(this)
        val tabPaddingTop = tabPaddingTopFieldObj as Int

        val tabPaddingBottomField = superClass.getDeclaredField("tabPaddingBottom")
        tabPaddingBottomField.isAccessible = true
        val tabPaddingBottomObj = tabPaddingBottomField.get(this)
        val tabPaddingBottom = tabPaddingBottomObj as Int

        var tabHeight = 0;

        // Only the first tab is measured, so every tab is assumed to have the same height; with no
        // tab or no custom view, tabHeight stays 0 and only the paddings remain.
        getTabAt(0)?.customView?.let {
            measureChild(it,
                    widthMeasureSpec,
                    ViewGroup.getChildMeasureSpec(MeasureSpec.AT_MOST,
                            paddingTop + paddingBottom,
                            MeasureSpec.getSize(heightMeasureSpec)))
            tabHeight = it.measuredHeight
        }

        // Height is fixed rather than taken from the parent spec, e.g. a 40px custom view, zero
        // own padding and tab paddings of 8 and 8 give exactly 56px.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(tabHeight + paddingTop + paddingBottom + tabPaddingTop + tabPaddingBottom,
                        MeasureSpec.EXACTLY))
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // Stored before the super call, so tabs that TabLayout adds while populating from the
        // adapter can already read the pager's current item.
        this.viewPager = viewPager
        super.setupWithViewPager(viewPager, autoRefresh)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        // Binding before super.addTab makes sure the tab already carries its custom view when its
        // tab view is built.
        val binding = internalGetBinding(tab)
        val currentSelectedIndex = viewPager?.currentItem // null until a view pager is set up
        val currentTabItem = currentTabs.getOrNull(position)
        if (binding != null && currentSelectedIndex != null) {
            internalBindViewHolder(binding,
                    currentTabItem,
                    currentSelectedIndex == position)
        }
        super.addTab(tab, position, setSelected)
        tab.customView?.let {
            // Weight 0 with WRAP_CONTENT keeps the custom view at its own size inside the tab view
            // instead of taking a share of the spare space.
            it.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 0.0f }
        }
    }

    fun bindViewHolder(tab: Tab?, item: TargetSelectionViewModel.BaseItem?) {
        // Runs before the checks below, so it can inflate and attach a custom view even when
        // nothing is bound afterwards.
        val binding = internalGetBinding(tab)
        viewPager?.let {
            val selectedIndex = it.currentItem
            if (tab != null && item != null && binding != null) {
                internalBindViewHolder(binding, item, selectedIndex == tab.position)
            }
        }
    }

    private fun internalGetBinding(tab: Tab?): ViewNormalTabBinding? {
        tab?.let {
            // A custom view without this tag is replaced by a freshly inflated one, dropping
            // whatever view the tab held before.
            val tagHolder = it.customView?.getTag(R.id.DATABINDING)
            val binding = if (tagHolder is ViewNormalTabBinding) {
                tagHolder
            } else {
                // Inflated without a parent; the tab owns the root as its custom view, and the tag
                // lets later calls reuse the same binding.
                DataBindingUtil.inflate<ViewNormalTabBinding>(LayoutInflater.from(context),
                        R.layout.view_normal_tab,
                        null,
                        false).also { binding ->
                    it.customView = binding.root
                    it.customView?.setTag(R.id.DATABINDING, binding)
                }
            }
            return binding
        }
        return null
    }

    private fun internalBindViewHolder(binding: ViewNormalTabBinding,
            item: TargetSelectionViewModel.BaseItem?,
            selected: Boolean) {
        when (item) {
            is TargetSelectionViewModel.TabItem -> {
                binding.root.tag = item.id
                binding.title.visibility = View.GONE
                // The title is hidden and cleared in both branches, so tabs never show text from
                // this binding.
                binding.title.text = ""
                binding.ivIcon.visibility = View.VISIBLE
                binding.civFlag.visibility = View.GONE

                binding.ivIcon.setImageDrawable(item.icon)
                // Clearing the other image keeps a reused view from showing a drawable left by an
                // item of the other type.
                binding.civFlag.setImageDrawable(null)
            }

            is TargetSelectionViewModel.CountryItem -> {
                binding.root.tag = item.id
                binding.title.visibility = View.GONE
                binding.title.text = ""
                binding.ivIcon.visibility = View.GONE
                binding.civFlag.visibility = View.VISIBLE

                binding.ivIcon.setImageDrawable(null)
                binding.civFlag.setImageDrawable(item.icon)
            }
            else -> {
                // Do nothing
            }
        }
        // Runs for every item, including null and other types.
        internalSetSelected(binding, selected)
    }

    private fun internalSetSelected(binding: ViewNormalTabBinding, selected: Boolean) {
        val context = binding.root.context
        val yellowBaseColor = ContextCompat.getColor(context, R.color.yellow_base)
        val grayColor = ContextCompat.getColor(context, R.color.gray)

        // Only ivIcon is tinted; civFlag keeps its own colors whether or not the tab is selected.
        ImageViewCompat.setImageTintMode(binding.ivIcon, PorterDuff.Mode.MULTIPLY)
        if (selected) {
            ImageViewCompat.setImageTintList(binding.ivIcon, ColorStateList.valueOf(yellowBaseColor))
        } else {
            ImageViewCompat.setImageTintList(binding.ivIcon, ColorStateList.valueOf(grayColor))
        }
    }
}
