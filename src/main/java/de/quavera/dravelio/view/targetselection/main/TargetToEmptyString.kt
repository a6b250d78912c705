/*
 * Converts any tab item to an empty string. A single shared instance suffices because it keeps no
 * state.
 */
package de.quavera.dravelio.view.targetselection.main


class TargetToEmptyString private constructor() : (TargetSelectionViewModel.TabItem) -> String {

    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = TargetToEmptyString()
    }
}
