/*
 * Sends a rebuilt list state to the model's filterSubject when the model's search text differs
 * from the stored search. The search text comes from the model's liveSearch, not from the integer
 * argument. The new state copies every list from the current state, adds the current default
 * locale and carries the new search.
 */
package de.quavera.dravelio.view.targetselection.tab

import androidx.lifecycle.MediatorLiveData
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel.ListState
import java.util.Locale

private class IntegerSearchUpdater(private val listState: MediatorLiveData<ListState>,
                           private val model: TargetTabViewModel) : (Int?) -> Unit{
    override fun invoke(integer: Int?) {
        // With no current state there is nothing to copy, so the call does nothing.
        listState.value?.let {listState ->
            val search = model.liveSearch.value?.trim()?.toString() ?: ""
            // Equal text sends nothing, so repeated calls emit no duplicate state.
            if (listState.search != search){
                model.filterSubject.onNext(
                        ListState(
                                Locale.getDefault(),
                                listState.entryList,
                                listState.dedicatedCountry,
                                listState.countriesList,
                                listState.streamingList,
                                listState.citiesList,
                                listState.serversList,
                                listState.buildList, search))
            }
        }
    }
}
