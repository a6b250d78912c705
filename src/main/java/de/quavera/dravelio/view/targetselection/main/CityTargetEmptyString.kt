/*
 * Maps any tab item to an empty string. It is shared as one instance because it holds no state.
 */
package de.quavera.dravelio.view.targetselection.main


class CityTargetEmptyString private constructor() : (TargetSelectionViewModel.TabItem) -> String {

    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = CityTargetEmptyString()
    }
}
