/*
 * A FrameLayout that passes each touch event to an optional outside listener before normal
 * dispatch, ignoring the listener's return value so it cannot consume events. When
 * lastIsFirstStart is set, it drops the saved state stored under R.id.viewPager2 from the restore
 * container before its children restore.
 */
package de.quavera.dravelio.view.targetselection.main.viewpager2.compat

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import de.quavera.dravelio.R

class InterceptFrameLayout : FrameLayout {
    var dispatchTouchEventListener: View.OnTouchListener? = null
    var lastIsFirstStart = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
            context,
            attrs,
            defStyleAttr
    )

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        dispatchTouchEventListener?.onTouch(this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>?) {
        // on the first start the saved state of the view pager is dropped once
        if (lastIsFirstStart) {
            // Cleared before the removal so that only the first restore drops the pager state and
            // later restores keep it.
            lastIsFirstStart = false
            container?.remove(R.id.viewPager2)
        }

        super.dispatchRestoreInstanceState(container)
    }
}
