package de.quavera.dravelio.view.targetselection.main.viewpager2

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Animates the pages of the target selection pager. A changed page is rebound in place: its
 * fragment, held by the given fragment manager, stays the same, so no second page fades in.
 */
class ViewPagerItemAnimator(fragmentManager: FragmentManager) : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
