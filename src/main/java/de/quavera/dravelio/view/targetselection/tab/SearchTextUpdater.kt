/*
 * Sends a rebuilt list state to the model's filterSubject when the given search text differs from
 * the stored search. The new state copies every list from the current state, adds the current
 * default locale and carries the new search. Without a current state, nothing is sent.
 */
package de.quavera.dravelio.view.targetselection.tab

import androidx.lifecycle.MediatorLiveData
import de.quavera.dravelio.view.targetselection.tab.TargetTabViewModel.ListState
import java.util.Locale

private class SearchTextUpdater(private val listState: MediatorLiveData<ListState>,
                               private val model: TargetTabViewModel) : (String?) -> Unit {
    override fun invoke(sequence: String?) {
        listState.value?.let {listState ->
            val search = sequence?.trim()?.toString() ?: ""
            // Unchanged text sends nothing, so the same text twice emits only one state.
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
