package de.quavera.dravelio.view.contact_support.show_text_info

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class CgHorizontalScrollView(context: Context, attrs: AttributeSet) : HorizontalScrollView(context, attrs) {
  // Report the focus request as handled without passing it to a child
  override fun onRequestFocusInDescendants(
    direction: Int,
    previouslyFocusedRect: Rect?
  ): Boolean {
    // Returning true without a child taking focus keeps focus on this view.
    return true
  }

}
