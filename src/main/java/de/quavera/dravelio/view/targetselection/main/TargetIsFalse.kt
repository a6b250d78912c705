/*
 * Rejects every tab item by returning false. It is shared through one instance because it keeps no
 * state.
 */
package de.quavera.dravelio.view.targetselection.main


class TargetIsFalse private constructor() : (TargetSelectionViewModel.TabItem) -> Boolean {

    override fun invoke(it: TargetSelectionViewModel.TabItem): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        val instance = TargetIsFalse()
    }
}
