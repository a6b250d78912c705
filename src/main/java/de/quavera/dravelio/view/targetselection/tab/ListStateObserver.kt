/*
 * Hands each list state to the model's applyListState and posts a non-null result to
 * mLiveListState; a null result posts nothing.
 */
package de.quavera.dravelio.view.targetselection.tab

import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel.ListState

private class ListStateObserver(private val model: TargetTabViewModel) : (ListState) -> Unit{
    override fun invoke(srcList: ListState) {
        model.applyListState(srcList)?.let { model.postState(model.mLiveListState, it) }
    }
}
