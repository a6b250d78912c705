/*
 * Extends TabLayout with reflective access to private padding fields and the private
 * setScrollPosition and selectTab methods. Each lookup runs once per instance, and a failed lookup
 * leaves its field null. onMeasure then uses the default measure, and the reflect calls log
 * through the optional logger. Touches are swallowed while the linked ViewPager2 fake drags, and
 * custom tab views keep their content width.
 */
package de.quavera.dravelio.view.targetselection.main.viewpager2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.dravelio.logging.Logger
import com.google.android.material.tabs.TabLayout
import de.quavera.dravelio.R

class TargetSelectionTabLayout2 : TabLayout {
    private val booleanType = Boolean::class.javaPrimitiveType
    /**
     * If the field is missing or cannot be made accessible, null is stored and onMeasure measures
     * normally.
     */
    private val fieldTabPaddingTop = try {
        TabLayout::class.java.getDeclaredField("tabPaddingTop").apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }
    private val fieldTabPaddingBottom = try {
        TabLayout::class.java.getDeclaredField("tabPaddingBottom").apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }
    private val methodSetScrollPosition = try {
        TabLayout::class.java.getDeclaredMethod(
            "setScrollPosition",
            Int::class.javaPrimitiveType, Float::class.javaPrimitiveType, booleanType, booleanType
        ).apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }

    private val methodSelectTab = try {
        TabLayout::class.java.getDeclaredMethod("selectTab", Tab::class.java, booleanType).apply {
            isAccessible = true
        }
    } catch (e: Throwable) {
        null
    }

    var logger: Logger? = null

    var viewPager: ViewPager2? = null

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, R.attr.tabStyle)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Consuming the event without dispatching it keeps taps from changing the selection during
        // a fake drag.
        return if (viewPager?.isFakeDragging == true) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        // Only tabs with a custom view are changed: wrap_content with weight 0 keeps each tab at
        // its content width instead of sharing the row.
        tab.customView?.also {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.weight = 0f
            it.layoutParams = params
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Both paddings must be readable, otherwise the parent's height spec is used unchanged.
        val paddingTop = fieldTabPaddingTop?.get(this) as Int?
        val paddingBottom = fieldTabPaddingBottom?.get(this) as Int?
        if (paddingTop != null && paddingBottom != null) {
            var height = 0
            // Height is taken from the first tab's custom view alone and stays 0 with no tab or no
            // custom view.
            getTabAt(0)?.customView?.let {
                measureChild(it, widthMeasureSpec, heightMeasureSpec)
                height = it.measuredHeight
            }
            // The spec is EXACTLY, so the height is view paddings plus tab paddings plus the
            // measured height; for example, 4 + 4 + 12 + 12 + 24 gives 56.
            super.onMeasure(
                widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                    getPaddingTop() + getPaddingBottom() +
                            paddingTop + paddingBottom + height,
                    MeasureSpec.EXACTLY
                )
            )
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun reflectSetScrollPosition(
        position: Int,
        positionOffset: Float,
        updateText: Boolean,
        updateIndicator: Boolean
    ) {
        // An exception from the reflective call is swallowed and ends in the same error log as a
        // missing method, so the caller never sees it.
        methodSetScrollPosition?.let {
            try {
                it.invoke(
                    this, position, positionOffset,
                    updateText, updateIndicator
                )
                return
            } catch (e: Throwable) {
            }
        }
        logger?.error?.log(TAG, "setScrollPosition cannot be called")
    }

    /**
     * Same pattern as reflectSetScrollPosition: a missing method or a failed invoke only logs.
     */
    fun reflectSelectTab(tabAt: Tab?, updateIndicator: Boolean) {
        methodSelectTab?.let {
            try {
                it.invoke(
                    this, tabAt, updateIndicator
                )
                return
            } catch (e: Throwable) {
            }
        }
        logger?.error?.log(TAG, "methodSelectTab cannot be called")
    }

    companion object {
        private val TAG: String = TargetSelectionTabLayout2::class.java.simpleName
    }
}
