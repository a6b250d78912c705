/*
 * Extends SearchView so every constructor gives it fixed Toolbar layout params: full parent width,
 * wrapped height, start and top gravity, and a private view type set by reflection. Calls to
 * setLayoutParams from outside then do nothing, so those params stay.
 */
package de.quavera.dravelio.view.components.searchview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar

class CgSearchView : SearchView {

    companion object {

        /**
         * Written into the private mViewType field by setParams().
         */
        const val EXPANDED = 2
    }

    constructor(context: Context) : super(context) {
        this.setParams()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.setParams()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.setParams()
    }

    private fun setParams() {
        // If the field lookup or write throws, the exception is dropped and no params are applied.
        try {
            val layoutParams = Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // mViewType is not public; mark the params as an expanded action view
            val viewTypeField = Toolbar.LayoutParams::class.java.getDeclaredField("mViewType")
            viewTypeField.isAccessible = true
            viewTypeField.set(layoutParams, EXPANDED)
            layoutParams.gravity = Gravity.START or Gravity.TOP
            // Calls super because this class's own override discards every params object.
            super.setLayoutParams(layoutParams)
        } catch (e: Exception) {
        }

    }

    // Layout params set from outside are ignored so the ones from setParams() are kept
    override fun setLayoutParams(params: ViewGroup.LayoutParams) {
    }
}
