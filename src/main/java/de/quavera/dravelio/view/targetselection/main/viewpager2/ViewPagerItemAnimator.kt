package de.quavera.dravelio.view.targetselection.main.viewpager2

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Animates the pages of the target selection pager. A changed page gets a new holder: the pager's
 * fragment adapter cannot bind a page holder that is still attached, and moves the page's
 * fragment, held by the given fragment manager, into the new one.
 */
class ViewPagerItemAnimator(fragmentManager: FragmentManager) : DefaultItemAnimator() {
    /**
     * This returns false for every change, whatever the payloads, so no change is ever bound to an
     * existing page holder in place.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = false
}
