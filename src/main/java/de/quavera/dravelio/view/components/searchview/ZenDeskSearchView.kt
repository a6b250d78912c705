/*
 * A SearchView whose query field gets the app's cg_font_light typeface right after construction,
 * from each of its three constructors.
 */
package de.quavera.dravelio.view.components.searchview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.R
import androidx.appcompat.widget.SearchView

import androidx.core.content.res.ResourcesCompat

/** Set the TextView font to not use the SearchView default font. */
class ZenDeskSearchView : SearchView {
  constructor(context: Context) : super(context) {
    setup(context)
  }

  constructor(
    context: Context,
    attrs: AttributeSet?
  ) : super(context, attrs) {
    setup(context)
  }

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
  ) : super(context, attrs, defStyleAttr) {
    setup(context)
  }

  private fun setup(context: Context) {
    // search_src_text is the AppCompat id of SearchView's inner query field; the !! fails
    // construction if the layout lacks it.
    val searchText = findViewById<TextView>(R.id.search_src_text)
    searchText!!.typeface = ResourcesCompat.getFont(context, de.quavera.dravelio.R.font.cg_font_light)
  }
}
