/*
 * Builds the list that one target selection tab shows and keeps it filtered by the screen's search
 * text. setup stores the tab item and subscribes filterSubject to applyListState, so every state
 * pushed into the subject is filtered and then posted to liveListState. refreshList loads the
 * tab's targets on an io thread and pushes them into filterSubject. The search observer pushes the
 * last posted state again with the new text, so typing refilters without a reload. setup must run
 * before refreshList and the helpers, because tabItem and liveSearch are lateinit and first
 * assigned there.
 */
package de.quavera.dravelio.view.targetselection.tab

import android.content.Context
import android.os.Looper
import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.dravelio.logging.Logger
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.City
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.cgapi2.util.CompatOauth
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.BaseItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.CountryItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.DedicatedIpItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.MessageItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.ServerItem
import de.quavera.dravelio.view.targetselection.main.TargetSelectionViewModel.TabItem
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Locale

/**
 * The list of one target selection tab: loads the tab's targets, filters them by the search text
 * of the target selection screen and hands the result to the tab's list.
 */
class TargetTabViewModel : ViewModel() {

    /**
     * Each of these must be assigned before setup or refreshList runs; they are lateinit and are
     * read whenever a list is loaded or an item is built.
     */
    lateinit var context: Context
    lateinit var logger: Logger
    lateinit var userManager: IUserManager2
    lateinit var api2Manager: IApi2Manager
    lateinit var targetSelectionRepository: TargetSelectionRepository
    lateinit var settingsRepository: SettingsRepository
    lateinit var dipRepository: DedicatedIpInfoRepository

    /**
     * The lists a tab is built from, the items built from them (entryList), the items shown
     * (buildList) and the search they were filtered with.
     */
    class ListState(
        val locale: Locale,
        val entryList: List<BaseItem>?,
        val dedicatedCountry: List<DedicatedIPInfo>?,
        val countriesList: List<Country>?,
        val streamingList: List<Country>?,
        val citiesList: List<City>?,
        val serversList: List<Server>?,
        val buildList: List<BaseItem>?,
        val search: String
    )

    val differ = MyDiffer(TargetTabRecyclerListAdapter.DIFF_CALLBACK)
    /**
     * Every state passes through here, whether it was just loaded or searched again.
     * PublishSubject keeps no value, so a state pushed before setup subscribes would be lost.
     */
    val filterSubject: PublishSubject<ListState> = PublishSubject.create()
    /**
     * This is the last posted state, and the search observer reads it. Until the first load or
     * error posts something, a search change does nothing.
     */
    val mLiveListState = MutableLiveData<ListState>()
    val liveListState: LiveData<ListState> = mLiveListState
    private val mLiveListLoading = MutableLiveData(false)
    val liveListLoading: LiveData<Boolean> = mLiveListLoading
    lateinit var liveSearch: LiveData<String>
    var animationDone = false
    var layoutManagerState: Parcelable? = null

    private lateinit var tabItem: BaseItem
    private val disposables = CompositeDisposable()
    /**
     * Keeps the last state's entries and swaps in the trimmed search; a null search becomes "".
     * For example, " Ber " gives copyState(state, "Ber"), which applyListState then filters.
     */
    private val searchObserver = Observer<String> { search ->
        mLiveListState.value?.let { filterSubject.onNext(copyState(it, search?.trim() ?: "")) }
    }

    /**
     * Ties this list to its tab and to the search text of the screen; the list is loaded now and
     * refiltered whenever the search text changes.
     */
    fun setup(lifecycle: Lifecycle, tabItem: BaseItem, parentViewModel: TargetSelectionViewModel) {
        // A view model kept across a recreated fragment loads its list once; the search is observed per fragment.
        val firstSetup = !this::tabItem.isInitialized
        if (firstSetup) {
            this.tabItem = tabItem
            liveSearch = parentViewModel.getLiveSearchText()
            // onNext runs on the caller's thread: an io thread after a load, or the main thread
            // from the search observer. postState therefore chooses setValue or postValue. A null
            // from applyListState posts nothing.
            disposables.add(filterSubject.subscribe { state -> applyListState(state)?.let { postState(mLiveListState, it) } })
        }
        // observeForever is tied to no lifecycle, so the observer is removed in the given
        // lifecycle's onDestroy and again in onCleared.
        liveSearch.observeForever(searchObserver)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                liveSearch.removeObserver(searchObserver)
            }
        })
        // The load comes last, after filterSubject already has its subscriber.
        if (firstSetup) refreshList()
    }

    /**
     * Loads the tab's targets again: all countries, the streaming countries, the favorites, or
     * the servers of the country the tab shows.
     */
    fun refreshList() {
        // The property is copied to a local because Kotlin cannot smart cast a var property; the
        // local lets the branches below use tab.tabKey and tab.country.
        val tab = tabItem
        // The flag is cleared in doFinally, after both success and error.
        postState(mLiveListLoading, true)
        val language = Locale.getDefault().language
        // The branches are checked in order, so the two keyed TabItem cases must stay above the
        // plain TabItem case, which fetches all countries. A tab that is neither a TabItem nor a
        // CountryItem gets an empty entry list, and applyListState shows that as the empty
        // message.
        val load: Single<ListState> = when {
            tab is TabItem && tab.tabKey == "allStreaming" ->
                api2Manager.fetchAllStreaming(oauthHeader(), language).map { streaming ->
                    newState(streaming.map { CountryItem(context, it, targetSelectionRepository) }, streamingList = streaming)
                }
            // fromCallable delays the repository reads until subscription, so they run on the io
            // scheduler like the network loads.
            tab is TabItem && tab.tabKey == "allFavorites" -> Single.fromCallable { favoritesState() }
            tab is TabItem ->
                api2Manager.fetchAllCountries(oauthHeader(), language).map { countries ->
                    newState(countries.map { CountryItem(context, it, targetSelectionRepository) }, countriesList = countries)
                }
            // A country without a code is requested with an empty string.
            tab is CountryItem ->
                api2Manager.fetchAllServers(oauthHeader(), tab.country.countryCode ?: "", language).map { servers ->
                    newState(servers.map { ServerItem(context, it, targetSelectionRepository) }, serversList = servers)
                }
            else -> Single.just(newState(emptyList()))
        }
        // subscribeOn puts the request and the building of items on io, and results enter
        // filterSubject from there. Keeping the Disposable in disposables lets onCleared cancel a
        // load still running.
        disposables.add(
            load.subscribeOn(Schedulers.io())
                .doFinally { postState(mLiveListLoading, false) }
                .subscribe({ filterSubject.onNext(it) }, { error ->
                    logger.warn.log(TAG, "tab list not loaded: $error")
                    val reload = MessageItem(context, R.string.no_items_for_this_collection, R.string.call_to_action_empty_list_reload)
                    // An error posts a state with an empty entry list and the reload message as
                    // the shown list. A later search change refilters that empty list, so the
                    // reload row is then replaced by the empty-list message.
                    postState(mLiveListState, ListState(Locale.getDefault(), emptyList(), null, null, null, null, null, listOf(reload), currentSearch()))
                })
        )
    }

    /**
     * The entries that match the state's search; with none, one message item says the list is
     * empty.
     */
    fun applyListState(state: ListState): ListState? {
        // A state with no entry list yields null, so nothing is posted for it.
        val entries = state.entryList ?: return null
        val matching = entries.filter { it.matchesSearch(state.search) }
        // Every state returned here has at least one row. For example, entries [A, B] with no
        // match show a single MessageItem.
        val shown = if (matching.isEmpty()) listOf(MessageItem(context, R.string.no_items_for_this_collection, R.string.empty)) else matching
        // entryList stays unfiltered in the copy, so the next search filters the full list, not
        // the previous result.
        return copyState(state, state.search, shown)
    }

    // setValue on the main thread, postValue on any other thread
    fun <T> postState(live: MutableLiveData<T>, value: T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.value = value
        } else {
            // postValue delivers later on the main thread. Several posts before that delivery keep
            // only the last value.
            live.postValue(value)
        }
    }

    override fun onCleared() {
        // setup may never have run, and reading an uninitialized lateinit would throw.
        if (this::liveSearch.isInitialized) liveSearch.removeObserver(searchObserver)
        // Disposes the subscription to filterSubject and any load still running.
        disposables.clear()
    }

    private fun favoritesState(): ListState {
        // Null countries and servers are dropped; streaming and dedicated lists are used as
        // returned.
        val countries = targetSelectionRepository.favoriteCountryList.filterNotNull()
        val streaming = targetSelectionRepository.favoriteStreamingList
        val servers = targetSelectionRepository.favoriteServerList.filterNotNull()
        val dedicated = targetSelectionRepository.favoriteDedicatedServerList
        // The list order follows this concatenation (countries, streaming, servers, dedicated
        // IPs), and filtering keeps that order.
        val entries = countries.map { CountryItem(context, it, targetSelectionRepository) } +
            streaming.map { CountryItem(context, it, targetSelectionRepository) } +
            servers.map { ServerItem(context, it, targetSelectionRepository) } +
            dedicated.map { DedicatedIpItem(context, it, targetSelectionRepository) }
        // The arguments are positional and match newState's dedicated, countriesList,
        // streamingList, serversList.
        return newState(entries, dedicated, countries, streaming, servers)
    }

    /**
     * citiesList and buildList are always null here. The search is read when the state is built,
     * so a list that arrives while the user types is filtered by the current text.
     */
    private fun newState(
        entries: List<BaseItem>,
        dedicated: List<DedicatedIPInfo>? = null,
        countriesList: List<Country>? = null,
        streamingList: List<Country>? = null,
        serversList: List<Server>? = null
    ) = ListState(Locale.getDefault(), entries, dedicated, countriesList, streamingList, null, serversList, null, currentSearch())

    /**
     * By default the copy keeps the state's buildList. The locale is always taken afresh from the
     * current default.
     */
    private fun copyState(state: ListState, search: String, buildList: List<BaseItem>? = state.buildList) =
        ListState(Locale.getDefault(), state.entryList, state.dedicatedCountry, state.countriesList,
            state.streamingList, state.citiesList, state.serversList, buildList, search)

    /**
     * A null search value becomes "", and other values lose surrounding whitespace.
     */
    private fun currentSearch() = liveSearch.value?.trim() ?: ""

    /**
     * The header is built for the current user's token. With no token, null token and secret are
     * passed to createOauthHeader.
     */
    private fun oauthHeader(): Map<String, String> {
        val token = userManager.getToken(userManager.getUser())
        return CompatOauth.createOauthHeader(CONSUMER_KEY, CONSUMER_SECRET, token?.token, token?.tokenSecret)
    }

    companion object {
        private val TAG = TargetTabViewModel::class.java.simpleName

        private const val CONSUMER_KEY = "YOUR_CONSUMER_KEY"
        private const val CONSUMER_SECRET = "YOUR_CONSUMER_SECRET"
    }
}
