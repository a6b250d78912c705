package de.quavera.dravelio.view.targetselection.main

import one.dh.r

/**
 * Shared singleton subtitle mapping; every tab item gets an empty subtitle.
 */
class TargetSubtitleEmpty private constructor() : r<String>(1), (TargetSelectionViewModel.TabItem) -> String {

    override fun invoke(it: TargetSelectionViewModel.TabItem): String {
        return ""
    }

    companion object {
        @JvmStatic
        val instance = TargetSubtitleEmpty()
    }
}
