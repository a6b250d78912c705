/*
 * Gives every tab item an empty subtitle string, using one shared instance that holds no state.
 */
package de.quavera.dravelio.view.targetselection.main


class TargetSubtitleEmpty private constructor() : (TargetSelectionViewModel.TabItem) -> String {

    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = TargetSubtitleEmpty()
    }
}
