/*
 * Holds the state behind a tabbed target-selection screen: the tab lists, search text and flags, a
 * merged error code, navigation requests and the favorite state of countries, cities, servers and
 * dedicated IPs. Public on-methods turn UI input into ClickEvents on three PublishSubjects.
 * Subscriptions made in the lifecycle observer's onCreate throttle those events on the io
 * scheduler and route them through the dispatch methods to connect, toggleFavorite or
 * showTargetDetails, which write to the repository and to LiveData. attach needs context set
 * beforehand, and events sent before onCreate have no subscriber and are lost. Because handlers
 * run off the main thread, they write LiveData through setLiveValue. The nested item classes wrap
 * API models as list rows with equality, hashing and search matching.
 */
package de.quavera.dravelio.view.targetselection.main

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Looper
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import com.dravelio.logging.Logger
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.servers.City
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.model.VpnTarget
import de.quavera.dravelio.R
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.view.targetselection.MyAdapterListUpdateCallback
import de.quavera.dravelio.view.targetselection.main.viewpager2.TargetSelectionViewPagerAdapter2
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.control.shortcut.IShortcutManager
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.tracking.ITrackingManager
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.kibana.KibanaEventFactory
import java.util.Collections
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import dravelio.cgapi2.exceptions.ThrottlingException

/**
 * Its lateinit dependencies are assigned from outside before use. Its LiveData fields are exposed
 * read-only through getters, except getLiveTabPositionChange and getLiveVpnTarget, which hand out
 * the mutable instances.
 */
class TargetSelectionViewModel : ViewModel() {

    companion object {
        private val TAG: String = TargetSelectionViewModel::class.java.simpleName

        /**
         * True only for a TabItem whose key is allCountries, allLocations or allCities. Null, sub
         * tabs such as CountryItem, and other keys give false. getAnimationState uses it so those
         * three tabs share the main animation slot.
         */
        fun isCountryTab(tabItem: BaseItem?): Boolean {
            return tabItem is TabItem && listOf("allCountries", "allLocations", "allCities").contains(tabItem.tabKey)
        }
    }

    /**
     * These are assigned from outside; reading any of them before that throws
     * UninitializedPropertyAccessException. attach reads context, and connect and toggleFavorite
     * read targetSelectionRepository.
     */
    lateinit var context: Context
    lateinit var targetSelectionRepository: TargetSelectionRepository
    lateinit var notificationCenter: INotificationCenter
    lateinit var tracker: ITrackingManager
    lateinit var kibana: KibanaClient
    lateinit var logger: Logger
    lateinit var vpnManager: IVpnManager3
    lateinit var mShortcutManager: IShortcutManager
    lateinit var telemetry: TelemetryRepository

    /**
     * These are built once in attach from context, and each TabItem's title and icon are resolved
     * from it on every read.
     */
    private lateinit var tabItemAllCountries: TabItem
    private lateinit var tabItemAllLocations: TabItem
    private lateinit var tabItemAllCities: TabItem
    private lateinit var tabItemAllStreaming: TabItem
    private lateinit var tabItemFavorites: TabItem

    /**
     * Default tab list, assigned once in attach. attach and handleClickEvent compare tabsState
     * against it with list equality, so TabItem.equals decides whether a reset is needed.
     */
    private lateinit var listTabsMain: List<BaseItem>

    /**
     * Guards the one-time tab setup in attach; later attach calls only register the lifecycle
     * observer.
     */
    private var firstStart = true

    /**
     * Only handed out through getDisposableContainer; nothing in this class adds to it.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Holds the throttling retry timer and the kibana sends. onCleared disposes it, which cancels
     * a pending timer.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the four event subscriptions. onDestroy clears it, which disposes them but leaves the
     * container usable for a later onCreate. onCleared disposes it for good.
     */
    private val eventDisposables = CompositeDisposable()
    /**
     * Stores an item position per tab, keyed by the tab's equals and hashCode. It is synchronized
     * because showTargetDetails writes it from the io thread while the UI may read it.
     */
    private val tabPositions: MutableMap<BaseItem, Int> = Collections.synchronizedMap(mutableMapOf())

    /**
     * Carries only tab re-selection events (clickId 1), sent by onTabReselected.
     */
    private val clickEvents = PublishSubject.create<ClickEvent>()
    /**
     * Carries favorite toggles (4) from onFavoriteClick, target-detail requests (5) from
     * showTargetDetails and target-info events (6). Unlike item clicks, none of these is checked
     * against the action-blocked flag.
     */
    private val actionEvents = PublishSubject.create<ClickEvent>()
    /**
     * Carries item clicks (2) and expand clicks (3). Each send is made only when isActionBlocked()
     * is false.
     */
    private val selectionEvents = PublishSubject.create<ClickEvent>()
    /**
     * Starts false and becomes true through onEnterAnimationFinished, or directly in attach when
     * animators are disabled. It is read through getLiveIsReady.
     */
    private val retryState = MutableLiveData(false)
    private val isReadyLive: LiveData<Boolean> = retryState
    /**
     * Starts false. The differ's first insert sets it to true, and resetLoadingState sets it back
     * to false.
     */
    private val isLoadingLiveState = MutableLiveData<Boolean>().apply { setLiveValue(this, false) }
    private val isLoadingLive: LiveData<Boolean> = isLoadingLiveState
    private val isSearchingState = MutableLiveData(false)
    private val isSearchingLive: LiveData<Boolean> = isSearchingState
    private val showCitiesState = MutableLiveData(false)
    private val showServersState = MutableLiveData(false)
    private val showFavoritesState = MutableLiveData(false)
    private val showCitiesLive: LiveData<Boolean> = showCitiesState
    private val showServersLive: LiveData<Boolean> = showServersState
    private val showFavoritesLive: LiveData<Boolean> = showFavoritesState
    /**
     * Carries raw search text. The subscription made in onCreate throttles it into
     * searchTextState.
     */
    private val searchTextSubject = PublishSubject.create<String>()
    /**
     * Kept apart from isActionBlockedFlag. startSearch and stopSearch set only this LiveData,
     * while the item methods check only the flag.
     */
    private val actionBlocked = MutableLiveData(false)
    private val actionBlockedLive: LiveData<Boolean> = actionBlocked
    private val searchTextState = MutableLiveData<String>()
    /**
     * Animation slots keyed main, second, third, allStreaming and allFavorites. A missing key
     * reads as 1 in getAnimationState, and the code only ever stores 1.
     */
    private val mPlayListAnimationState: MutableMap<String, Int> = Collections.synchronizedMap(mutableMapOf())
    private val tabsState = MutableLiveData<List<BaseItem>>()
    private val tabsLive: LiveData<List<BaseItem>> = tabsState
    /**
     * Atomic because it is set from UI calls and from onResume, and read before each event is
     * sent.
     */
    private val isActionBlockedFlag = AtomicBoolean(false)
    private val countriesEmptyState = MutableLiveData<Boolean>()
    private val countriesEmptyLive: LiveData<Boolean> = countriesEmptyState
    private val streamingEmptyState = MutableLiveData<Boolean>()
    private val streamingEmptyLive: LiveData<Boolean> = streamingEmptyState
    /**
     * toggleFavorite sets it to the VpnTarget it just changed, and clearVpnTarget sets it back to
     * null.
     */
    private val vpnTargetState = MutableLiveData<VpnTarget?>()
    private val vpnTargetLive = vpnTargetState
    private val favoritesEmptyState = MutableLiveData<Boolean>()
    private val favoritesEmptyLive: LiveData<Boolean> = favoritesEmptyState
    /**
     * Diffs the pager's tab list on the background with the adapter's DIFF_CALLBACK and without
     * move detection. onTabSelected reads positions from its currentList, not from tabsState.
     */
    private val tabItemState = MyDiffer<BaseItem>(
        TargetSelectionViewPagerAdapter2.DIFF_CALLBACK,
        detectMoves = false,
        updateCallback = object : MyAdapterListUpdateCallback() {
            // Lives inside this single callback, so only the first insert over the ViewModel's
            // whole life raises the loading flag.
            private val firstInsertHandled = AtomicBoolean(false)

            override fun onInserted(
                position: Int,
                count: Int,
            ) {
                // compareAndSet lets exactly one caller win even with concurrent inserts. The
                // super call still runs for every insert, so the adapter is notified either way.
                if (firstInsertHandled.compareAndSet(false, true)) setLiveValue(isLoadingLiveState, true)
                super.onInserted(position, count)
            }
        }
    )
    /**
     * Each slot holds the latest code/throwable pair from one tab's error source, registered by
     * addErrorSource. A slot is null until its source first emits, and updateErrorState merges all
     * four.
     */
    private val errorAllCountries = AtomicReference<Pair<Int, Throwable?>>()
    private val errorAllStreaming = AtomicReference<Pair<Int, Throwable?>>()
    private val errorAllFavorites = AtomicReference<Pair<Int, Throwable?>>()
    private val errorServers = AtomicReference<Pair<Int, Throwable?>>()
    /**
     * Publishes the merged error. As a MediatorLiveData it only observes its sources while it has
     * an active observer, so slot updates stop while nothing watches getLiveErrorState.
     */
    private val errorLiveRef = MediatorLiveData<Pair<Int, Throwable?>>()
    /**
     * Ensures at most one throttling retry timer is pending. The flag is freed when the timer
     * completes or when the delay is rejected.
     */
    private val retryScheduled = AtomicBoolean(false)
    /**
     * Epoch milliseconds of the pending retry, or -1 when none. It is read through getRetryTime.
     */
    private var lastRetryTime = -1L
    private val errorState: LiveData<Pair<Int, Throwable?>> = errorLiveRef
    /**
     * Starts at action 0. connect sets 2, requestNavigation sets 4, and resetNavState returns it
     * to 0; each setter skips the write when the action already matches.
     */
    private val navState = MutableLiveData<NavState>().apply { setLiveValue(this, NavState(0)) }
    /**
     * Set only by onTabSelected. It is the position source for tabItemLive and onTabReselected.
     */
    private val tabPositionLiveRef = MutableLiveData<Int>()

    // follows the tab at the selected position
    private val tabItemLive = MediatorLiveData<BaseItem>().apply {
        // When the position changes, it looks the tab up in the current list. A position outside
        // the list, or a list not yet set, leaves the value unchanged.
        addSource(tabPositionLiveRef) { position ->
            if (position == null) return@addSource
            tabsState.value?.getOrNull(position)?.let { tabItem ->
                if (value != tabItem) {
                    setLiveValue(this, tabItem)
                }
            }
        }
        // When the list changes, it re-resolves the stored position, so replacing tabs updates the
        // item without a new selection. Example: position 1 with tabs [A, B] followed by [A, C]
        // moves the value from B to C.
        addSource(tabsLive) { tabs ->
            val position = tabPositionLiveRef.value ?: return@addSource
            tabs?.getOrNull(position)?.let { tabItem ->
                if (value != tabItem) {
                    setLiveValue(this, tabItem)
                }
            }
        }
    }
    /**
     * Holds the tab and item pair set by onClickListItemMore, and null after clearItemPair.
     */
    private val tabsLiveState = MutableLiveData<ItemPair?>()
    /**
     * connect posts 0 here when the clicked target is full and nothing is connected.
     */
    private val tabPositionChangeLive = MutableLiveData<Int>()

    /**
     * Each event stream is wired up in onCreate, and each subscription is kept in eventDisposables. The
     * error handlers are empty, so a failing handler does not surface here.
     */
    private val lifecycleObserver =
            object : DefaultLifecycleObserver {
                // Runs once per lifecycle and subscribes all four subjects. Events emitted before
                // this point, or after onDestroy, are dropped because PublishSubject does not
                // replay.
                override fun onCreate(owner: LifecycleOwner) {
                    // throttleLatest passes the first text at once, then at most one per 500 ms
                    // window, choosing the newest. The last keystroke of a burst therefore still
                    // arrives, at most about 500 ms late.
                    eventDisposables.add(
                        searchTextSubject
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .throttleLatest(500L, TimeUnit.MILLISECONDS)
                            .subscribe({ applySearchText(it) }, { })
                    )
                    // throttleFirst keeps the first event and drops all others for 100 ms, so a
                    // double tap on a tab reselects only once.
                    eventDisposables.add(
                        clickEvents
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .throttleFirst(100L, TimeUnit.MILLISECONDS)
                            .subscribe({ handleClickEvent(it) }, { })
                    )
                    eventDisposables.add(
                        actionEvents
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .throttleFirst(100L, TimeUnit.MILLISECONDS)
                            .subscribe({ handleActionEvent(it) }, { })
                    )
                    // The 500 ms window spans all item and expand clicks together. A second click
                    // on any row within half a second of the first is dropped, not just a repeat
                    // on the same row.
                    eventDisposables.add(
                        selectionEvents
                            .observeOn(Schedulers.io())
                            .subscribeOn(Schedulers.io())
                            .throttleFirst(500L, TimeUnit.MILLISECONDS)
                            .subscribe({ handleSelectionEvent(it) }, { })
                    )
                }

                // Each resume clears the flag, whichever call set it, so items become clickable
                // again after returning to the screen.
                override fun onResume(owner: LifecycleOwner) {
                    setActionBlocked(false)
                }

                override fun onDestroy(owner: LifecycleOwner) {
                    // clear rather than dispose, so a later onCreate can subscribe into the same
                    // container again.
                    eventDisposables.clear()
                }
            }

    /**
     * Runs on the io scheduler, so the value is posted rather than set and reaches observers on a
     * later main-thread pass.
     */
    private fun applySearchText(search: String) {
        setLiveValue(searchTextState, search)
    }

    /**
     * Only clickId 1 is handled. A reselected TabItem, or a list already equal to the main tabs,
     * changes nothing.
     */
    private fun handleClickEvent(event: ClickEvent) {
        // re-selecting a sub tab leads back to the main tabs
        if (event.clickId == 1 && event.tab !is TabItem && tabsState.value != listTabsMain) {
            // Written before the list is posted, so an observer reacting to the new list already
            // reads slot 1 for main.
            mPlayListAnimationState["main"] = 1
            setLiveValue(tabsState, listTabsMain)
        }
    }

    /**
     * Runs on io. clickId 4 toggles a favorite, clickId 5 rebuilds the tab list, and any other id,
     * including 6, does nothing here.
     */
    private fun handleActionEvent(event: ClickEvent) {
        when (event.clickId) {
            4 -> {
                val tab = event.tab ?: return
                val item = event.item ?: return
                // A missing newIsFavorite counts as false, so the item is unfavorited.
                toggleFavorite(tab, item, event.newIsFavorite ?: false)
            }
            5 -> {
                // the target is shown as an additional tab
                val target = event.tab ?: return
                // A country target is shown as the only tab (the pager takes a country tab at
                // position 0 only); re-selecting it leads back to the main tabs. A city target
                // replaces any existing city tab and keeps the tabs before it. Any other target
                // type is ignored.
                val tabs = when (target) {
                    is CountryItem -> listOf(target)
                    is CityItem -> tabsState.value.orEmpty().filter { it !is CityItem } + target
                    else -> return
                }
                // The equality check skips a post when nothing changed. Example: tabs [country X]
                // and a city target Y give [X, Y]; a later target Z gives [X, Z].
                if (tabsState.value != tabs) {
                    setLiveValue(tabsState, tabs)
                }
            }
        }
    }

    /**
     * Events missing a tab or an item are ignored. clickId 3 additionally needs a position, and a
     * null isLongClick counts as a short click.
     */
    private fun handleSelectionEvent(event: ClickEvent) {
        val tab = event.tab ?: return
        val item = event.item ?: return
        val isLongClick = event.isLongClick == true
        when (event.clickId) {
            // A short click connects. A long click passes newIsFavorite on to the favorite
            // handlers, which treat null as false.
            2 -> if (isLongClick) dispatchFavoriteToggle(tab, item, event.newIsFavorite) else dispatchClick(tab, item)
            3 -> {
                // The position is sent by onItemExpandClick and onItemExpandLongClick, and
                // showTargetDetails later stores it under the tab.
                val position = event.position ?: return
                if (isLongClick) dispatchExpandLongClick(tab, item, position) else dispatchExpandClick(tab, item, position)
            }
        }
    }

    /**
     * Routing depends on the tab first: favorites, then streaming, then any other TabItem, then
     * sub tabs such as a country or city. BaseItem types not listed for a tab do nothing.
     */
    private fun dispatchClick(tab: BaseItem, item: BaseItem) {
        // A message row is handled before the tab-key checks, so it behaves the same on every
        // TabItem.
        if (tab is TabItem && item is MessageItem) {
            onMessageClick(tab, item)
        } else if (tab is TabItem && tab.tabKey == "allFavorites") {
            when (item) {
                is CityItem -> onFavoriteCityClick(tab, item)
                is CountryItem -> if (item.isStreaming()) onFavoriteStreamingCountryClick(tab, item) else onFavoriteCountryClick(tab, item)
                is DedicatedIpItem -> onFavoriteDedicatedIpClick(tab, item)
                is ServerItem -> onFavoriteServerClick(tab, item)
            }
        } else if (tab is TabItem && tab.tabKey == "allStreaming") {
            if (item is CountryItem) onStreamingCountryClick(tab, item)
        } else if (tab is TabItem) {
            when (item) {
                is CountryItem -> onCountryClick(tab, item)
                is DedicatedIpItem -> onDedicatedIpClick(tab, item)
            }
        } else {
            when (item) {
                is CityItem -> onCityClick(tab, item)
                is ServerItem -> onServerClick(tab, item)
            }
        }
    }

    /**
     * Follows the same routing as dispatchClick, but on long press. A message row gets
     * onMessageLongClick, and a server in a sub tab reaches the no-op onServerFavoriteToggle.
     */
    private fun dispatchFavoriteToggle(tab: BaseItem, item: BaseItem, newIsFavorite: Boolean?) {
        if (tab is TabItem && item is MessageItem) {
            onMessageLongClick(tab, item)
        } else if (tab is TabItem && tab.tabKey == "allFavorites") {
            when (item) {
                is CityItem -> onFavoriteCityFavoriteToggle(tab, item, newIsFavorite)
                is CountryItem -> if (item.isStreaming()) onFavoriteStreamingCountryFavoriteToggle(tab, item, newIsFavorite) else onFavoriteCountryFavoriteToggle(tab, item, newIsFavorite)
                is DedicatedIpItem -> onFavoriteDedicatedIpFavoriteToggle(tab, item, newIsFavorite)
                is ServerItem -> onFavoriteServerFavoriteToggle(tab, item, newIsFavorite)
            }
        } else if (tab is TabItem && tab.tabKey == "allStreaming") {
            if (item is CountryItem) onStreamingCountryFavoriteToggle(tab, item, newIsFavorite)
        } else if (tab is TabItem) {
            when (item) {
                is CountryItem -> onCountryFavoriteToggle(tab, item, newIsFavorite)
                is DedicatedIpItem -> onDedicatedIpFavoriteToggle(tab, item, newIsFavorite)
            }
        } else {
            when (item) {
                is CityItem -> onCityFavoriteToggle(tab, item, newIsFavorite)
                is ServerItem -> onServerFavoriteToggle(tab, item, newIsFavorite)
            }
        }
    }

    /**
     * Has no message branch, so an expand click on a MessageItem does nothing. The favorites tab
     * also has no CityItem branch here.
     */
    private fun dispatchExpandClick(tab: BaseItem, item: BaseItem, position: Int) {
        if (tab is TabItem && tab.tabKey == "allFavorites") {
            when (item) {
                is CountryItem -> if (item.isStreaming()) onFavoriteStreamingCountryExpandClick(tab, item, position) else onFavoriteCountryExpandClick(tab, item, position)
                is DedicatedIpItem -> onFavoriteDedicatedIpExpandClick(tab, item, position)
                is ServerItem -> onFavoriteServerExpandClick(tab, item, position)
            }
        } else if (tab is TabItem && tab.tabKey == "allStreaming") {
            if (item is CountryItem) onStreamingCountryExpandClick(tab, item, position)
        } else if (tab is TabItem) {
            when (item) {
                is CountryItem -> onCountryExpandClick(tab, item, position)
                is DedicatedIpItem -> onDedicatedIpExpandClick(tab, item, position)
            }
        } else {
            when (item) {
                is CityItem -> onCityExpandClick(tab, item, position)
                is ServerItem -> onServerExpandClick(tab, item, position)
            }
        }
    }

    /**
     * Uses the same routing as dispatchExpandClick. Most favorites and streaming handlers reached
     * from here are no-ops.
     */
    private fun dispatchExpandLongClick(tab: BaseItem, item: BaseItem, position: Int) {
        if (tab is TabItem && tab.tabKey == "allFavorites") {
            when (item) {
                is CountryItem -> if (item.isStreaming()) onFavoriteStreamingCountryExpandLongClick(tab, item, position) else onFavoriteCountryExpandLongClick(tab, item, position)
                is DedicatedIpItem -> onFavoriteDedicatedIpExpandLongClick(tab, item, position)
                is ServerItem -> onFavoriteServerExpandLongClick(tab, item, position)
            }
        } else if (tab is TabItem && tab.tabKey == "allStreaming") {
            if (item is CountryItem) onStreamingCountryExpandLongClick(tab, item, position)
        } else if (tab is TabItem) {
            when (item) {
                is CountryItem -> onCountryExpandLongClick(tab, item, position)
                is DedicatedIpItem -> onDedicatedIpExpandLongClick(tab, item, position)
            }
        } else {
            when (item) {
                is CityItem -> onCityExpandLongClick(tab, item, position)
                is ServerItem -> onServerExpandLongClick(tab, item, position)
            }
        }
    }

    // setValue on the main thread, postValue on any other thread
    private fun <T> setLiveValue(live: MutableLiveData<T>, value: T) {
        // postValue hands the value to the main thread later, and several posts before it runs
        // keep only the last one. Reading value right after a call from an io thread can still
        // return the old value.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            live.value = value
        } else {
            live.postValue(value)
        }
    }

    /**
     * Also serves country rows in the allLocations and allCities tabs, since dispatchClick does
     * not tell TabItem keys apart beyond favorites and streaming.
     */
    private fun onCountryClick(
        tabItem: TabItem,
        connectionSource: CountryItem,
        ) = connect(tabItem, connectionSource, ConnectionSource.ALL_COUNTRIES_TABLE)

    private fun onFavoriteCityClick(
        tabItem: TabItem,
        connectionSource: CityItem
    ) = connect(tabItem, connectionSource, ConnectionSource.FAVORITE_SERVERS_TABLE)

    private fun onStreamingCountryClick(tabItem: TabItem, item: CountryItem) = connect(tabItem, item, ConnectionSource.STREAMING_COUNTRIES_TABLE)

    private fun onFavoriteCountryExpandLongClick(
        tabItem: TabItem,
        item: CountryItem,
        position: Int,
        ) = Unit

    private fun onFavoriteDedicatedIpExpandLongClick(
        tabItem: TabItem,
        item: DedicatedIpItem,
        position: Int,
        ) = Unit

    /**
     * A dedicated IP opened from a main tab is reported with the same connection source as a
     * country.
     */
    private fun onDedicatedIpClick(
        tabItem: TabItem,
        connectionSource: DedicatedIpItem,
        ) {
        connect(tabItem, connectionSource, ConnectionSource.ALL_COUNTRIES_TABLE)
    }

    private fun onStreamingCountryExpandClick(
        tabItem: TabItem,
        connectionSource: CountryItem,
        position: Int,
        ) = Unit

    /**
     * Only the reload call-to-action message acts: it sets the empty flag of the tab family to
     * true. allFavorites itself is caught earlier in dispatchClick only for non-message items, so
     * its messages also land here.
     */
    private fun onMessageClick(
        tabItem: TabItem,
        item: MessageItem,
    ) {
        if (item.resDescription == R.string.call_to_action_empty_list_reload) {
            when (tabItem.tabKey) {
                "allCountries", "allCities", "allLocations" -> setLiveValue(countriesEmptyState, true)
                "allStreaming" -> setLiveValue(streamingEmptyState, true)
                "allFavorites" -> setLiveValue(favoritesEmptyState, true)
            }
        }
    }

    /**
     * Opens the city's details by way of showTargetDetails, which adds or replaces the city tab.
     */
    private fun onCityExpandClick(
        tabItem: BaseItem,
        connectionSource: CityItem,
        position: Int,
    ) = showTargetDetails(tabItem, connectionSource, position)

    private fun onFavoriteServerExpandLongClick(
        tabItem: TabItem,
        item: ServerItem,
        position: Int,
    ) = Unit

    /**
     * Only allCountries matches among the country keys, so a long press on the reload message in
     * allLocations or allCities does nothing.
     */
    private fun onMessageLongClick(
        tabItem: TabItem,
        item: MessageItem,
    ) {
        if (item.resDescription == R.string.call_to_action_empty_list_reload) {
            when (tabItem.tabKey) {
                "allCountries" -> setLiveValue(countriesEmptyState, true)
                "allStreaming" -> setLiveValue(streamingEmptyState, true)
                "allFavorites" -> setLiveValue(favoritesEmptyState, true)
            }
        }
    }

    private fun onFavoriteStreamingCountryExpandClick(
        tabItem: TabItem,
        item: CountryItem,
        position: Int,
    ) = Unit

    private fun onFavoriteCountryExpandClick(
        tabItem: TabItem,
        item: CountryItem,
        position: Int,
    ) = Unit

    private fun onDedicatedIpExpandLongClick(
        tabItem: TabItem,
        item: DedicatedIpItem,
        position: Int,
    ) = Unit

    private fun onFavoriteStreamingCountryExpandLongClick(
        tabItem: TabItem,
        connectionSource: CountryItem,
        position: Int,
    ) = Unit

    /**
     * A city reached from a sub tab such as a country tab is reported with ALL_CITIES_TABLE.
     */
    private fun onCityClick(
        tabItem: BaseItem,
        connectionSource: CityItem,
    ) {
        connect(tabItem, connectionSource, ConnectionSource.ALL_CITIES_TABLE)
    }

    private fun onFavoriteCountryFavoriteToggle(tabItem: TabItem, item: CountryItem, newIsFavorite: Boolean?) =
        toggleFavorite(tabItem, item, newIsFavorite ?: false)

    /**
     * Streaming countries get no details tab; only regular countries open one.
     */
    private fun onCountryExpandLongClick(
        tabItem: TabItem,
        item: CountryItem,
        position: Int,
        ) {
        if (!item.isStreaming()) showTargetDetails(tabItem, item, position)
    }

    private fun onFavoriteCountryClick(
        tabItem: TabItem,
        item: CountryItem,
    ) = connect(tabItem, item, ConnectionSource.FAVORITE_SERVERS_TABLE)

    private fun onFavoriteServerClick(
        tabItem: TabItem,
        item: ServerItem,
    ) = connect(tabItem, item, ConnectionSource.FAVORITE_SERVERS_TABLE)

    private fun onFavoriteStreamingCountryClick(
        tabItem: TabItem,
        item: CountryItem,
    ) = connect(tabItem, item, ConnectionSource.FAVORITE_SERVERS_TABLE)

    private fun onServerExpandClick(
        tabItem: BaseItem,
        item: ServerItem,
        position: Int,
        ) = Unit

    private fun onDedicatedIpExpandClick(
        tabItem: TabItem,
        connectionSource: DedicatedIpItem,
        position: Int,
    ) = Unit

    private fun onStreamingCountryExpandLongClick(
        tabItem: TabItem,
        item: CountryItem,
        position: Int,
        ) = Unit

    private fun onFavoriteServerExpandClick(tabItem: TabItem, item: ServerItem, position: Int) = Unit

    private fun onFavoriteStreamingCountryFavoriteToggle(
        tabItem: TabItem,
        connectionSource: CountryItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, connectionSource, newIsFavorite ?: false)

    private fun onFavoriteDedicatedIpExpandClick(
        tabItem: TabItem,
        connectionSource: DedicatedIpItem,
        position: Int,
    ) = Unit

    private fun onCountryFavoriteToggle(
        tabItem: TabItem,
        item: CountryItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    private fun onFavoriteCountryFavoriteToggleAlias(
        tabItem: TabItem,
        item: CountryItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    private fun onFavoriteDedicatedIpFavoriteToggle(
        tabItem: TabItem,
        item: DedicatedIpItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    private fun onCityFavoriteToggle(
        tabItem: BaseItem,
        item: CityItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    private fun onStreamingCountryFavoriteToggle(
        tabItem: TabItem,
        item: CountryItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    /**
     * Streaming countries are skipped, so expanding a streaming row in a main tab does nothing.
     */
    private fun onCountryExpandClick(
        tabItem: BaseItem,
        connectionSource: CountryItem,
        position: Int,
    ) {
        if (!connectionSource.isStreaming()) showTargetDetails(tabItem, connectionSource, position)
    }

    private fun onCityExpandLongClick(
        tabItem: BaseItem,
        connectionSource: CityItem,
        position: Int,
        ) = showTargetDetails(tabItem, connectionSource, position)

    /**
     * A long press on a server row in a sub tab changes no favorite; the favorites tab routes
     * servers to onFavoriteServerFavoriteToggle instead.
     */
    private fun onServerFavoriteToggle(
        tabItem: BaseItem,
        item: ServerItem,
        newIsFavorite: Boolean?,
        ) = Unit

    private fun onServerExpandLongClick(
        tabItem: BaseItem,
        item: ServerItem,
        position: Int,
    ) = Unit

    /**
     * Merges the four slot pairs into one code and publishes it. On a throttling error it may
     * schedule a retry timer, and it returns early without publishing while a timer is already
     * pending.
     */
    private fun updateErrorState() {
        // Unset slots are dropped. Slots holding -1 from resetErrors stay in the list but match no
        // code below.
        val possibleValues =
            listOfNotNull(
                errorAllCountries.get(),
                errorAllStreaming.get(),
                errorAllFavorites.get(),
                errorServers.get()
            )
        val possibleErrors = possibleValues.map { it.first }
        // A code 6 counts only with a throwable attached. The first such pair in slot order
        // (countries, streaming, favorites, servers) is kept as is.
        val sslErrors = possibleValues.filter { it.first == 6 && it.second != null }
        val originalValue = errorLiveRef.value
        // After 6, the priority is 7, 2, 3, 4, 5, 10, 8, 9 and then 11, and every code except 11
        // drops its throwable. Example: slots holding 4 and 2 give 2 to null. A 6 without a
        // throwable and any unlisted code give -1 to null.
        val value: Pair<Int, Throwable?> =
            when {
                possibleValues.isEmpty() -> -1 to null
                sslErrors.isNotEmpty() -> sslErrors[0]
                possibleErrors.contains(7) -> 7 to null
                possibleErrors.contains(2) -> 2 to null
                possibleErrors.contains(3) -> 3 to null
                possibleErrors.contains(4) -> 4 to null
                possibleErrors.contains(5) -> 5 to null
                possibleErrors.contains(10) -> 10 to null
                possibleErrors.contains(8) -> 8 to null
                possibleErrors.contains(9) -> 9 to null
                // Code 11 keeps the first source pair so the ThrottlingException it carries reaches
                // the retry handling below.
                possibleErrors.contains(11) ->
                    possibleValues.firstOrNull { it.first == 11 } ?: (11 to null)
                else -> -1 to null
            }
        // Only a code 11 whose throwable is a ThrottlingException enters the retry block; a code
        // 11 with any other throwable is just published.
        val error = value.second
        // rate limited: keep the retry time until it has passed
        if (value.first == 11 && error is ThrottlingException) {
            // While another timer is pending, this returns before the publish, so errorLiveRef
            // keeps its previous value even though the slots changed.
            if (!retryScheduled.compareAndSet(false, true)) {
                return
            }
            val retryEpoch = error.retryAfter
            // retryAfter and currentTimeMillis are both epoch milliseconds. A retryAfter 30000 ms
            // ahead gives a delay of 30000.
            val delayMillis = retryEpoch - System.currentTimeMillis()
            // Rejects a retry time already passed, a zero delay and delays above Int.MAX_VALUE. It
            // frees the flag so a later call can try again, and returns without publishing.
            if (delayMillis !in 1L..Int.MAX_VALUE.toLong()) {
                lastRetryTime = -1L
                retryScheduled.set(false)
                return
            }
            // Set before the timer starts, so getRetryTime reports the epoch time for the whole
            // wait.
            lastRetryTime = retryEpoch
            // The timer runs on io and is kept in disposables, so onCleared cancels it. On
            // completion it only resets the two fields and does not call updateErrorState again.
            disposables.add(
                    Completable.timer(delayMillis, TimeUnit.MILLISECONDS)
                            .doOnComplete {
                                lastRetryTime = -1L
                                retryScheduled.set(false)
                            }
                            .subscribeOn(Schedulers.io())
                            .subscribe({}, {})
            )
        }
        // Pair equality compares both code and throwable, so a new throwable instance with the
        // same code is published again.
        if (originalValue != value) setLiveValue(errorLiveRef, value)
    }

    private fun onDedicatedIpFavoriteToggle(
        tabItem: TabItem,
        item: DedicatedIpItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    private fun onFavoriteServerFavoriteToggle(
        tabItem: TabItem,
        item: ServerItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    private fun onFavoriteCityFavoriteToggle(
        tabItem: TabItem,
        item: CityItem,
        newIsFavorite: Boolean?,
        ) = toggleFavorite(tabItem, item, newIsFavorite ?: false)

    /**
     * Builds a VpnTarget for the item type, stores the favorite in the repository, updates the
     * item's liveIsFavorite, and then publishes. Unlisted item types return before any write.
     */
    private fun toggleFavorite(tabItem: BaseItem, target: BaseItem, newIsFavorite: Boolean) {
        val vpnTarget: VpnTarget
        // A non-streaming country whose code is AB fails this branch and the streaming one, so it
        // falls to the final else and nothing is written.
        if (target is CountryItem && !target.isStreaming() && target.countryCode.uppercase(Locale.ENGLISH) != "AB") {
            vpnTarget = VpnTarget(VpnTarget.Type.COUNTRY, target.country, null, null, null, null, null, null, false, false)
            targetSelectionRepository.setFavoriteCountry(target.country, newIsFavorite)
        } else if (target is CountryItem && target.isStreaming()) {
            vpnTarget = VpnTarget(VpnTarget.Type.STREAMING_COUNTRY, target.country, null, null, null, null, null, null, false, false)
            targetSelectionRepository.setFavoriteStreaming(target.country, newIsFavorite)
        } else if (target is CityItem) {
            vpnTarget = VpnTarget(VpnTarget.Type.CITY, null, target.city, null, null, null, null, null, false, false)
            targetSelectionRepository.setCityFavorite(target.city, newIsFavorite)
        } else if (target is DedicatedIpItem) {
            vpnTarget = VpnTarget(VpnTarget.Type.DEDICATED_IP_SERVER, null, null, null, null, target.dipInfo, null, null, false, false)
            targetSelectionRepository.setFavoriteDedicated(target.dipInfo, newIsFavorite)
        } else if (target is ServerItem) {
            vpnTarget = VpnTarget(VpnTarget.Type.SERVER, null, null, target.server, null, null, null, null, false, false)
            targetSelectionRepository.setFavoriteServer(target.server, newIsFavorite)
        } else {
            return
        }
        // The item's own LiveData is updated after the repository write, so a row observing it
        // reflects the new state without a reload.
        when (target) {
            is CountryItem -> setLiveValue(target.liveIsFavorite, newIsFavorite)
            is ServerItem -> setLiveValue(target.liveIsFavorite, newIsFavorite)
            is CityItem -> setLiveValue(target.liveIsFavorite, newIsFavorite)
            is DedicatedIpItem -> setLiveValue(target.liveIsFavorite, newIsFavorite)
        }
        // Set to true after every successful toggle, whether the item was added or removed.
        setLiveValue(favoritesEmptyState, true)
        setLiveValue(vpnTargetState, vpnTarget)
    }

        /**
         * The first call builds the five tabs and the main list [allCountries, allStreaming,
         * allFavorites]; allLocations and allCities are built but left out of it. Every call
         * registers the lifecycle observer with the given lifecycle.
         */
        fun attach(lifecycle: Lifecycle, fm: FragmentManager) {
        if (firstStart) {
            firstStart = false
            tabItemAllCountries =
                TabItem(
                    context,
                    "allCountries",
                    R.string.label_all_countries,
                    R.drawable.ic_internet
                )
            tabItemAllLocations =
                TabItem(
                    context,
                    "allLocations",
                    R.string.label_all_countries_plus_cities,
                    R.drawable.ic_internet
                )
            tabItemAllCities =
                TabItem(
                    context,
                    "allCities",
                    R.string.label_all_cities,
                    R.drawable.ic_internet
                )
            tabItemAllStreaming =
                TabItem(context, "allStreaming", R.string.label_streaming_friendly, R.drawable.ic_tv)
            tabItemFavorites = TabItem(context, "allFavorites", R.string.label_favorites, R.drawable.ic_favorites)
            listTabsMain =
                listOf(
                    tabItemAllCountries,
                    tabItemAllStreaming,
                    tabItemFavorites
                )

            // tabsState is still unset on the first start, so the list is always posted here, with
            // the main animation slot reset first.
            if (tabsState.value != listTabsMain) {
                mPlayListAnimationState["main"] = 1
                setLiveValue(tabsState, listTabsMain)
            }

            // When the system has animators turned off, ready is set here instead of waiting for
            // onEnterAnimationFinished.
            if (!ValueAnimator.areAnimatorsEnabled()) setLiveValue(retryState, true)
        }

        lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Streaming and favorites tabs have their own slots, the three country-list keys share main,
     * and CountryItem and CityItem sub tabs use second and third. Unknown items and unset slots
     * return 1.
     */
    fun getAnimationState(tabItem: BaseItem): Int {
        return if (tabItem is TabItem && "allStreaming" == tabItem.tabKey) {
            mPlayListAnimationState["allStreaming"] ?: 1
        } else if (tabItem is TabItem && "allFavorites" == tabItem.tabKey) {
            mPlayListAnimationState["allFavorites"] ?: 1
        } else if (isCountryTab(tabItem)) {
            mPlayListAnimationState["main"] ?: 1
        } else if (tabItem is CountryItem) {
            mPlayListAnimationState["second"] ?: 1
        } else if (tabItem is CityItem) {
            mPlayListAnimationState["third"] ?: 1
        } else {
            1
        }
    }

    /**
     * Drops the position that showTargetDetails stored for this tab. Lookups use the tab's equals
     * and hashCode.
     */
    fun removeTabPosition(tabItem: BaseItem) {
        tabPositions.remove(tabItem)
    }

    /**
     * Returns the item position that showTargetDetails stored for this tab, or null when none is
     * stored.
     */
    fun getTabPosition(tabItem: BaseItem): Int? {
        return tabPositions[tabItem]
    }

    fun getLiveTabs(): LiveData<List<BaseItem>> {
        return tabsLive
    }

    fun getDisposableContainer(): CompositeDisposable {
        return compositeDisposable
    }

    fun getLiveTabPosition(): LiveData<Int> {
        return tabPositionLiveRef
    }

    fun getLiveItemPair(): LiveData<ItemPair?> {
        return tabsLiveState
    }

    fun getLiveActionBlocked(): LiveData<Boolean> {
        return actionBlockedLive
    }

    fun getLiveIsSearching(): LiveData<Boolean> {
        return isSearchingLive
    }

    /**
     * Either stores the target in the repository and requests navigation, or, for a full target
     * outside favorites, only signals a tab-position change.
     */
    private fun connect(
        tabItem: BaseItem,
        target: BaseItem,
        connectionSource: ConnectionSource?,
    ) {
        // && binds tighter than ||, so this passes for the favorites tab, for a country, city or
        // server that is not full, or for any dedicated IP. Example: a full country clicked in
        // allCountries fails every clause, while the same country in allFavorites passes.
        if (tabItem is TabItem && tabItem.tabKey == "allFavorites" ||
            target is CountryItem && !target.isFull ||
            target is CityItem && !target.isFull ||
            target is ServerItem && !target.isFull ||
            target is DedicatedIpItem
        ) {
            if (target is CountryItem && !target.isStreaming()) {
                targetSelectionRepository.setVpnTargetCountry(target.country)
            } else if (target is CountryItem && target.isStreaming()) {
                targetSelectionRepository.setVpnTargetStreaming(target.country)
            } else if (target is DedicatedIpItem) {
                targetSelectionRepository.setVpnTargetDedicatedIpServer(target.dipInfo)
            } else if (target is CityItem) {
                targetSelectionRepository.selectCity(target.city)
            } else if (target is ServerItem) {
                targetSelectionRepository.setVpnTargetServer(target.server)
            } else {
                return
            }
            // Runs only after a target was stored, because the else branch returns first.
            mShortcutManager.updateShortcuts()
            // Posts action 2 only when it is not already 2, so repeated clicks emit once.
            // resetNavState must bring it back to 0 before another connect can navigate.
            if (navState.value?.action != 2) setLiveValue(navState, NavState(2, connectionSource))
        } else {
            // Nothing is connected in this branch; observers of getLiveTabPositionChange get 0.
            setLiveValue(tabPositionChangeLive, 0)
        }
    }

    private fun onServerClick(
        tabItem: BaseItem,
        item: ServerItem,
    ) {
        connect(tabItem, item, ConnectionSource.ALL_SERVERS_TABLE)
    }

    private fun onFavoriteDedicatedIpClick(
        tabItem: TabItem,
        connectionSource: DedicatedIpItem,
    ) {
        connect(tabItem, connectionSource, ConnectionSource.FAVORITE_SERVERS_TABLE)
    }

    fun getLiveIsReady(): LiveData<Boolean> {
        return isReadyLive
    }

    /** The screen's enter animation has finished: the tab lists are shown from now on. */
    fun onEnterAnimationFinished() {
        setLiveValue(retryState, true)
    }

    fun getLiveErrorState(): LiveData<Pair<Int, Throwable?>> {
        return errorState
    }

    /**
     * Removes the source from the mediator but leaves its slot value in place, so updateErrorState
     * still counts it on the next merge.
     */
    fun removeErrorSource(errorState: MutableLiveData<Pair<Int, Throwable?>>) {
        errorLiveRef.removeSource(errorState)
    }

    /**
     * Goes through the 500 ms throttle. Text sent before onCreate or after onDestroy is lost.
     */
    fun onSearchTextChanged(search: String) {
        searchTextSubject.onNext(search)
    }

    /**
     * Skips the write when the flag is already true.
     */
    fun enableSearching() {
        if (isSearchingState.value != true) {
            setLiveValue(isSearchingState, true)
        }
    }

    /**
     * Clears searching and the blocked LiveData at once. The empty text reaches searchTextState
     * only through the throttled subject, so it arrives slightly later.
     */
    fun stopSearch() {
        setLiveValue(isSearchingState, false)
        setLiveValue(actionBlocked, false)
        searchTextSubject.onNext("")
    }

    fun getLiveShowServers(): LiveData<Boolean> {
        return showServersLive
    }

    /**
     * Checked by onItemClick, onItemLongClick, onItemExpandClick, onItemExpandLongClick and
     * onClickListItemMore. onFavoriteClick and onTargetInfoClick ignore it.
     */
    fun isActionBlocked(): Boolean {
        return isActionBlockedFlag.get()
    }

    fun setActionBlocked(value: Boolean) {
        isActionBlockedFlag.set(value)
    }

    fun getLiveShowFavorites(): LiveData<Boolean> {
        return showFavoritesLive
    }

    /**
     * Sends clickId 3 as a short click with the row position, so it is handled later on io.
     */
    fun onItemExpandClick(tabItem: BaseItem, connectionSource: BaseItem, position: Int) {
        if (!isActionBlocked()) selectionEvents.onNext(ClickEvent(3, false, position, tabItem, connectionSource))
    }

    fun onItemClick(tabItem: BaseItem, connectionSource: BaseItem) {
        if (!isActionBlocked()) selectionEvents.onNext(ClickEvent(2, false, null, tabItem, connectionSource))
    }

    fun onItemLongClick(tabItem: BaseItem, connectionSource: BaseItem, newIsFavorite: Boolean) {
        if (!isActionBlocked()) selectionEvents.onNext(ClickEvent(2, true, null, tabItem, connectionSource, newIsFavorite))
    }

    fun getLiveFavoritesEmpty(): LiveData<Boolean> {
        return favoritesEmptyLive
    }

    /**
     * Sent even while actions are blocked, and throttled to one per 100 ms across all action
     * events.
     */
    fun onFavoriteClick(tabItem: BaseItem, connectionSource: BaseItem, newIsFavorite: Boolean) {
        actionEvents.onNext(ClickEvent(4, null, null, tabItem, connectionSource, newIsFavorite))
    }

    fun getLiveTabPositionChange(): MutableLiveData<Int> {
        return tabPositionChangeLive
    }

    fun getLiveIsLoading(): LiveData<Boolean> {
        return isLoadingLive
    }

    fun getLiveShowCities(): LiveData<Boolean> {
        return showCitiesLive
    }

    fun onItemExpandLongClick(tabItem: BaseItem, connectionSource: BaseItem, position: Int) {
        if (!isActionBlocked()) selectionEvents.onNext(ClickEvent(3, true, position, tabItem, connectionSource))
    }

    fun getLiveSearchText(): LiveData<String> {
        return searchTextState
    }

    fun getLiveNavState(): LiveData<NavState> {
        return navState
    }

    /**
     * Exposes the differ the pager feeds. onTabSelected resolves positions through its
     * currentList.
     */
    val tabDiffer: MyDiffer<BaseItem>
        get() = tabItemState

    fun getRetryTime(): Long {
        return lastRetryTime
    }

    fun onTargetInfoClick(connectionSource: BaseItem) {
        actionEvents.onNext(ClickEvent(6, item = connectionSource))
    }

    /**
     * Uses the same tab-to-slot mapping as getAnimationState and sets the slot to 1. Other item
     * types change nothing.
     */
    fun resetAnimationState(tabItem: BaseItem) {
        if (tabItem is TabItem && "allStreaming" == tabItem.tabKey) {
            mPlayListAnimationState["allStreaming"] = 1
        } else if (tabItem is TabItem && "allFavorites" == tabItem.tabKey) {
            mPlayListAnimationState["allFavorites"] = 1
        } else if (tabItem is TabItem && listOf("allCountries", "allLocations", "allCities").contains(tabItem.tabKey)) {
            mPlayListAnimationState["main"] = 1
        } else if (tabItem is CountryItem) {
            mPlayListAnimationState["second"] = 1
        } else if (tabItem is CityItem) {
            mPlayListAnimationState["third"] = 1
        }
    }

    fun resetLoadingState() {
        setLiveValue(isLoadingLiveState, false)
    }

    /**
     * Reads the current values of position and tab list on the calling thread, so a position or
     * list still being posted is not seen yet. handleClickEvent then returns to the main tabs when
     * the reselected tab is a sub tab.
     */
    fun onTabReselected() {
        val pos = getLiveTabPosition().value
        if (pos != null) {
            getLiveTabs().value?.getOrNull(pos)?.let { tabItem ->
                clickEvents.onNext(ClickEvent(1, null, pos, tabItem))
            }
        }
    }

    /**
     * Remembers the row position under the current tab, then asks for the target to be shown as a
     * tab. The request runs later on io through handleActionEvent.
     */
    fun showTargetDetails(
        tabItem: BaseItem,
        connectionSource: BaseItem,
        position: Int,
    ) {
        // Written synchronously, so the position is stored before the new tab list is posted.
        tabPositions[tabItem] = position
        actionEvents.onNext(ClickEvent(5, tab = connectionSource))
    }

    fun clearVpnTarget() {
        setLiveValue(vpnTargetState, null)
    }

    fun getLiveVpnTarget(): MutableLiveData<VpnTarget?> {
        return vpnTargetLive
    }

    fun getLiveCountriesEmpty(): LiveData<Boolean> {
        return countriesEmptyLive
    }

    /**
     * Sets searchTextState to empty at once and also pushes empty text through the throttle, which
     * writes it again later.
     */
    fun startSearch() {
        setLiveValue(actionBlocked, true)
        setLiveValue(searchTextState, "")
        searchTextSubject.onNext("")
    }

    /**
     * Skips the write when action 4 is already pending.
     */
    fun requestNavigation(connectionSource: ConnectionSource?) {
        if (navState.value?.action != 4) setLiveValue(navState, NavState(4, connectionSource))
    }

    /**
     * Returns the state to action 0, which lets a later connect or requestNavigation post again.
     */
    fun resetNavState() {
        if (navState.value?.action != 0) setLiveValue(navState, NavState(0))
    }

    fun getLiveStreamingEmpty(): LiveData<Boolean> {
        return streamingEmptyLive
    }

    /**
     * Writes value directly, so it must be called on the main thread; LiveData.setValue throws on
     * other threads. The same holds for setShowServers and setShowFavorites.
     */
    fun setShowCities(newValue: Boolean) {
        showCitiesState.value = newValue
    }

    fun setShowServers(newValue: Boolean) {
        showServersState.value = newValue
    }

    /**
     * Only allCountries, allStreaming and allFavorites TabItems and CountryItem tabs get a slot;
     * allLocations, allCities and other items return without registering. Each call passes a new
     * lambda, so adding the same LiveData twice makes MediatorLiveData.addSource throw.
     */
    fun addErrorSource(tabItem: BaseItem, liveErrorState: MutableLiveData<Pair<Int, Throwable?>>) {
        val atomicRef = when {
            tabItem is TabItem && tabItem.tabKey == "allCountries" -> errorAllCountries
            tabItem is TabItem && tabItem.tabKey == "allStreaming" -> errorAllStreaming
            tabItem is TabItem && tabItem.tabKey == "allFavorites" -> errorAllFavorites
            tabItem is CountryItem -> errorServers
            else -> return
        }
        // Each value from the source overwrites its slot and then re-runs the merge, so the
        // published error always reflects the latest value from every slot.
        errorLiveRef.addSource(liveErrorState) { error ->
            atomicRef.set(error)
            updateErrorState()
        }
    }

    fun setShowFavorites(newValue: Boolean) {
        showFavoritesState.value = newValue
    }

    /**
     * Publishes -1 directly without going through updateErrorState, so a pending retry timer and
     * lastRetryTime are left as they are.
     */
    fun resetErrors() {
        val value = Pair<Int, Throwable?>(-1, null)
        errorAllCountries.set(value)
        errorAllStreaming.set(value)
        errorAllFavorites.set(value)
        errorServers.set(value)
        setLiveValue(errorLiveRef, value)
    }

    /**
     * Reads the tab from the differ's current list. allCountries sends a kibana click event;
     * allStreaming, allFavorites and regular CountryItem tabs do nothing extra; anything else,
     * including CityItem tabs and the allLocations and allCities tabs, is logged as unexpected.
     */
    fun onTabSelected(position: Int) {
        val tabItem = tabItemState.currentList.getOrNull(position)
        if (tabItem is TabItem && tabItem.tabKey == "allCountries") {
            // The send is kept in disposables and subscribed with empty handlers, so its result
            // and any failure are dropped.
            disposables.add(
                kibana
                    .send(KibanaEventFactory.createClickEvent("Country selection expanded"))
                    .subscribe({}, {})
            )
        } else if (!(tabItem is TabItem && tabItem.tabKey == "allStreaming") &&
            !(tabItem is TabItem && tabItem.tabKey == "allFavorites")
        ) {
            // True for any non-country item and for streaming countries; only these three cases
            // are logged.
            if (tabItem !is CountryItem || tabItem.isStreaming()) {
                if (tabItem is CountryItem && tabItem.isStreaming()) {
                    logger
                        .warn
                        .log(
                            TAG,
                            "tab (position: $position): unexpected tab item (streaming country)"
                        )
                } else if (tabItem == null) {
                    logger
                        .warn
                        .log(
                            TAG,
                            "tab (position: $position): tab item is null"
                        )
                } else {
                    logger
                        .warn
                        .log(
                            TAG,
                            "tab (position: $position): unexpected tab item (class: '${tabItem::class.java.simpleName}')"
                        )
                }
            }
        }
        // Posts only when the position changed, so reselecting the same index does not re-trigger
        // tabItemLive.
        val tabPosition = tabPositionLiveRef.value
        if (tabPosition == null || tabPosition != position) {
            setLiveValue(tabPositionLiveRef, position)
        }
    }

    // The tab and target the options dialog is opened for.
    fun onClickListItemMore(tabItem: BaseItem, item: BaseItem) {
        if (!isActionBlocked()) setLiveValue(tabsLiveState, ItemPair(tabItem, item))
    }

    fun clearItemPair() {
        setLiveValue(tabsLiveState, null)
    }

    /**
     * Disposing, not clearing, ends both containers for good, and the pending retry timer and
     * kibana sends are cancelled with them.
     */
    override fun onCleared() {
        eventDisposables.dispose()
        disposables.dispose()
        super.onCleared()
    }

    /**
     * BaseItem content comes from lambdas that are evaluated on every read, so title, favorite state
     * and the like always reflect current data. The has-flags gate title, description and icon,
     * which then read as empty or null.
     */
    abstract class BaseItem(
            private val hasTitle: Boolean = false,
            private val hasDescription: Boolean = false,
            private val hasIcon: Boolean = false,
            private val funId: () -> Long,
            private val funTitle: () -> String = { "" },
            private val funDescription: (BaseItem) -> String = { "" },
            private val funTextLocation: (BaseItem) -> String = { "" },
            private val funTextIp: () -> String = { "" },
            private val funIcon: () -> Drawable? = { null },
            private val funIsFavorite: (BaseItem) -> Boolean = { false },
    ) {

        // Row layout for the adapter; every subclass overrides it.
        abstract val layoutId: Int

        // Evaluated on every read. ItemPair equality relies on it, so an item whose model changes
        // can get a different id.
        val id: Long
            get() = funId()

        val title: String
            get() = if (hasTitle) funTitle() else ""

        val description: String
            get() =
                if (hasDescription) {
                    // Passes the item itself so the lambda can read the concrete subclass.
                    funDescription(this)
                } else {
                    ""
                }

        // Items without an override match every text, including blank text.
        open fun matchesSearch(text: String): Boolean {
            return true
        }

        val textLocation: String
            get() = funTextLocation(this)

        val textIp: String
            get() = funTextIp()

        // Asks the lambda on every read, which the subclasses route to the repository. It is
        // separate from each subclass's liveIsFavorite, which only toggleFavorite updates.
        val isFavorite: Boolean
            get() = funIsFavorite(this)

        val icon: Drawable?
            get() = if (hasIcon) funIcon() else null

        fun hasTitle(): Boolean {
            return hasTitle
        }

        fun hasDescription(): Boolean {
            return hasDescription
        }

        fun hasIcon(): Boolean {
            return hasIcon
        }
    }

    /**
     * Wraps a City for list rows. Equality and hashing ignore context, repository and
     * liveIsFavorite.
     */
    class CityItem : BaseItem {

        private val context: Context
        val city: City
        private val targetSelectionRepository: TargetSelectionRepository
        val liveIsFavorite: MutableLiveData<Boolean>

        /**
         * Creates a fresh liveIsFavorite with no value.
         */
        constructor(
            context: Context,
            city: City,
            targetSelectionRepository: TargetSelectionRepository,
        ) : this(context, city, targetSelectionRepository, MutableLiveData())

        /**
         * hasDescription is true only when both user counts are known, but the description lambda
         * returns an empty string either way. A null city name becomes an empty string for the id
         * and the title.
         */
        constructor(
            context: Context,
            city: City,
            targetSelectionRepository: TargetSelectionRepository,
            liveIsFavorite: MutableLiveData<Boolean>,
        ) : super(
            hasTitle = true,
            hasDescription = city.totalUsers != null && city.maxUsers != null,
            hasIcon = true,
            funId = { (city.city ?: "").hashCode().toLong() },
            funTitle = { city.city?.trim() ?: "" },
            funDescription = { "" },
            funTextLocation = { CountryHelper(context).getCountryStub(city.countryCode ?: "").name },
            funTextIp = { "" },
            funIcon = { null },
            funIsFavorite = { item -> targetSelectionRepository.isCityFavorite((item as CityItem).city) }
        ) {

            this.context = context
            this.city = city
            this.targetSelectionRepository = targetSelectionRepository
            this.liveIsFavorite = liveIsFavorite
        }

        override val layoutId: Int
            get() = R.layout.layout_target_selection_listitem_simple

        /**
         * The name is lowercased in English. Example: city name Paris gives city.paris, and a null
         * name gives city.
         */
        val cityKey: String
            get() = "city." + (city.city ?: "").lowercase(Locale.ENGLISH)

        val countryCode: String
            get() = city.countryCode ?: ""

        /**
         * An unknown full state counts as not full, so connect treats the city as available.
         */
        val isFull: Boolean
            get() = city.full ?: false

        /**
         * The names compare case- and whitespace-insensitively, but the title compares exactly.
         * Example: Paris and paris with a trailing space match on name, yet their titles Paris and
         * paris differ, so the items are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CityItem) return false
            return (city.city ?: "").lowercase(Locale.ENGLISH).trim() == (other.city.city ?: "").lowercase(Locale.ENGLISH).trim() &&
                  title == other.title &&
                  city.totalUsers == other.city.totalUsers &&
                  city.maxUsers == other.city.maxUsers &&
                  city.countryCode == other.city.countryCode
        }

        /**
         * XORs the hashes of the same fields equals uses, substituting fixed Long constants for
         * missing values, so equal items hash alike. Long values hash by folding their high and
         * low 32 bits.
         */
        override fun hashCode(): Int {
            val values = listOf<Number>(
                CityItem::class.java.hashCode(),
                (city.city ?: "").lowercase(Locale.ENGLISH).trim().hashCode(),
                title.hashCode(),
                city.totalUsers ?: 1163289464L,
                city.maxUsers ?: 1064036453L,
                city.countryCode?.hashCode() ?: -27549674411L
            )
            var hash = 0
            for (value in values) {
                hash = hash xor value.hashCode()
            }
            return hash
        }

        override fun toString(): String =
            "CityItem(context=$context, city=$city, targetSelectionRepository=$targetSelectionRepository, liveIsFavorite=$liveIsFavorite)"

        /**
         * Checks, in order: blank text, a missing or non-two-letter code (both match everything),
         * a prefix of the code, a prefix of the ISO3 code, a prefix of the country name, and a
         * prefix of the city title. Example: code FR matches fr and fra.
         */
        override fun matchesSearch(text: String): Boolean {
            if (text.isBlank()) return true
            val code = city.countryCode
            // A code that is not two letters makes every search match, so such rows are never
            // filtered out.
            if (code == null || code.length != 2) return true
            val englishText = text.lowercase(Locale.ENGLISH)
            if (code.lowercase(Locale.ENGLISH).startsWith(englishText)) return true
            var iso3 = ""
            if (code.uppercase(Locale.ENGLISH) != "AB") {
                try {
                    // isO3Country throws MissingResourceException when no three-letter code
                    // exists. The catch leaves iso3 empty, and the length check below then skips
                    // it.
                    iso3 = Locale("", code.uppercase(Locale.ENGLISH)).isO3Country.lowercase(Locale.ENGLISH)
                } catch (e: Throwable) {}
            }
            if (iso3.length == 3 && iso3.startsWith(englishText)) return true
            val locale = Locale.getDefault()
            val localText = text.lowercase(locale)
            // The country name is lowercased in English but compared with text lowercased in the
            // default locale.
            val local = CountryHelper(context).getCountryStub(code).name.lowercase(Locale.ENGLISH)
            if (!local.isBlank() && local.startsWith(localText)) return true
            val localTitle = title.lowercase(locale)
            return !localTitle.isBlank() && localTitle.startsWith(localText)
        }
    }

    /**
     * Ids used by the senders: 1 tab reselect, 2 item click, 3 expand, 4 favorite toggle, 5 show
     * target, 6 target info. Fields an id does not use stay null.
     */
    class ClickEvent(
        val clickId: Int,
        val isLongClick: Boolean? = null,
        val position: Int? = null,
        val tab: BaseItem? = null,
        val item: BaseItem? = null,
        val newIsFavorite: Boolean? = null,
    )

    /**
     * Wraps a Country. It counts as streaming exactly when contentId is set, which switches its
     * favorite calls, key and load.
     */
    class CountryItem : BaseItem {

        private val context: Context
        val country: Country
        var cityCount: Long
            private set
        private val targetSelectionRepository: TargetSelectionRepository
        val liveIsFavorite: MutableLiveData<Boolean>

        /**
         * Without a count, cityCount starts at 0.
         */
        constructor(
            context: Context,
            country: Country,
            targetSelectionRepository: TargetSelectionRepository,
        ) : this(context, country, 0L, targetSelectionRepository)

        constructor(
            context: Context,
            country: Country,
            cityCount: Long,
            targetSelectionRepository: TargetSelectionRepository,
        ) : this(context, country, cityCount, targetSelectionRepository, MutableLiveData())

        /**
         * The favorite lambda picks the streaming or country repository check from the item's
         * contentId. The title is the country name looked up by code, with an empty code when none
         * is set.
         */
        constructor(
            context: Context,
            country: Country,
            cityCount: Long,
            targetSelectionRepository: TargetSelectionRepository,
            liveIsFavorite: MutableLiveData<Boolean>,
        ) : super(
                hasTitle = true,
                hasDescription = true,
                hasIcon = true,
                funId = { (country.countryCode ?: "").hashCode().toLong() },
                funTitle = { CountryHelper(context).getCountryStub(country.countryCode ?: "").name },
                funDescription = { "" },
                funTextLocation = { "" },
                funTextIp = { "" },
                funIcon = { null },
                funIsFavorite = { item -> (item as CountryItem).let { if (it.isStreaming()) targetSelectionRepository.isFavoriteStreaming(it.country) else targetSelectionRepository.isFavoriteCountry(it.country) } }
            ) {

            this.context = context
            this.country = country
            this.cityCount = cityCount
            this.targetSelectionRepository = targetSelectionRepository
            this.liveIsFavorite = liveIsFavorite
        }

        override val layoutId: Int
            get() = R.layout.layout_target_selection_listitem_simple

        /**
         * The !! throws NullPointerException for a non-streaming country without a code. Streaming
         * countries give an empty key. Example: code de gives country.DE.
         */
        val countryKey: String
            get() = if (!isStreaming()) "country." + country.countryCode!!.uppercase(Locale.ENGLISH) else ""

        /**
         * Only streaming countries return a name; a null or blank name gives an empty string.
         */
        val streamingName: String
            get() = if (isStreaming()) country.name.takeIf { !it.isNullOrBlank() }?.trim() ?: "" else ""

        val countryCode: String
            get() = country.countryCode?.uppercase(Locale.ENGLISH) ?: ""

        // The key of the tab that shows this country's servers.
        val tabKey: String
            get() = "country.$countryCode"

        val totalServers: Long
            get() = country.totalServers ?: 0L

        val totalUsers: Long
            get() = country.totalUsers ?: 0L

        /**
         * Returns a percentage. Example: 50 users of 200 gives 25.0. Streaming countries and
         * missing counts give 0.0. A zero maxUsers gives Infinity, or NaN when totalUsers is also
         * zero, since the division is done in doubles.
         */
        val load: Double
            get() {
                val totalUsers = country.totalUsers
                val maxUsers = country.maxUsers
                // Streaming is checked first, so even a streaming country with both counts set has
                // a load of 0.0.
                return if (isStreaming() || totalUsers == null || maxUsers == null) {
                    0.0
                } else {
                    totalUsers.toDouble() * 100 / maxUsers
                }
            }

        val isFull: Boolean
            get() = country.full ?: false

        /**
         * Only contentId is checked; a streaming country can still carry a country code.
         */
        fun isStreaming(): Boolean {
            return country.contentId != null
        }

        /**
         * Compares contentId, code and name only. Changed user counts or a changed full state do
         * not make items unequal, unlike CityItem and ServerItem.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CountryItem) return false
            return country.contentId == other.country.contentId &&
                  country.countryCode == other.country.countryCode &&
                  country.name == other.country.name
        }

        /**
         * XORs the same three fields equals compares, with fixed constants for nulls, so equal
         * items hash alike.
         */
        override fun hashCode(): Int {
            return CountryItem::class.java.hashCode() xor
                  (country.contentId?.hashCode() ?: -2102675540) xor
                  (country.countryCode?.hashCode() ?: 2060734452) xor
                  (country.name?.hashCode() ?: 1298469137)
        }

        /**
         * Follows the same steps as CityItem up to the ISO3 check. It then tests the localized
         * title and, for streaming countries, the English-lowercased streaming name against text
         * lowercased in the default locale.
         */
        override fun matchesSearch(text: String): Boolean {
            if (text.isBlank()) return true
            val code = country.countryCode
            if (code == null || code.length != 2) return true
            val englishText = text.lowercase(Locale.ENGLISH)
            if (code.lowercase(Locale.ENGLISH).startsWith(englishText)) return true
            var iso3 = ""
            if (code.uppercase(Locale.ENGLISH) != "AB") {
                try {
                    iso3 = Locale("", code.uppercase(Locale.ENGLISH)).isO3Country.lowercase(Locale.ENGLISH)
                } catch (e: Throwable) {}
            }
            if (iso3.length == 3 && iso3.startsWith(englishText)) return true
            val locale = Locale.getDefault()
            val localText = text.lowercase(locale)
            val localTitle = title.lowercase(locale)
            if (!localTitle.isBlank() && localTitle.startsWith(localText)) return true
            val englishStreamingName = streamingName.lowercase(Locale.ENGLISH)
            // Regular countries stop at the title check, so only streaming rows match by their
            // streaming name.
            return isStreaming() && !englishStreamingName.isBlank() && englishStreamingName.startsWith(localText)
        }
    }

    /**
     * As a data class it compares action and source, so NavState(2, a) and NavState(2, b) differ.
     * The setters in the ViewModel only compare the action.
     */
    data class NavState(val action: Int, val connectionSource: ConnectionSource? = null)

    /**
     * Wraps a DedicatedIPInfo. It has no equals override, so two instances compare by identity.
     */
    class DedicatedIpItem : BaseItem {

        private val context: Context
        val dipInfo: DedicatedIPInfo
        private val targetSelectionRepository: TargetSelectionRepository
        val liveIsFavorite: MutableLiveData<Boolean>

        constructor(
            context: Context,
            dipInfo: DedicatedIPInfo,
            targetSelectionRepository: TargetSelectionRepository,
        ) : this(context, dipInfo, targetSelectionRepository, MutableLiveData())

        /**
         * By default, uses the country name for dipInfo's code as both the description and the
         * location text.
         */
        constructor(
            context: Context,
            dipInfo: DedicatedIPInfo,
            targetSelectionRepository: TargetSelectionRepository,
            liveIsFavorite: MutableLiveData<Boolean>,
        ) : this(
            context,
            dipInfo,
            targetSelectionRepository,
            liveIsFavorite,
            { CountryHelper(context).getCountryStub(dipInfo.countryCode).name }
        )

        /**
         * The favorite lambda ignores its argument and always checks the dipInfo captured here.
         * The title is the fixed dedicated-IP label.
         */
        constructor(
            context: Context,
            dipInfo: DedicatedIPInfo,
            targetSelectionRepository: TargetSelectionRepository,
            liveIsFavorite: MutableLiveData<Boolean>,
            funLocationText: (BaseItem) -> String
        ) : super(
            hasTitle = true,
            hasDescription = true,
            hasIcon = true,
            funId = { dipInfo.hashCode().toLong() },
            funTitle = { context.getString(R.string.label_dedicated_ip) },
            funDescription = funLocationText,
            funTextLocation = funLocationText,
            funTextIp = { "" },
            funIcon = { null },
            funIsFavorite = { targetSelectionRepository.isFavoriteDedicated(dipInfo) }
        ) {

            this.context = context
            this.dipInfo = dipInfo
            this.targetSelectionRepository = targetSelectionRepository
            this.liveIsFavorite = liveIsFavorite
        }

        override val layoutId: Int
            get() = R.layout.layout_target_selection_listitem_simple

        /**
         * Unlike the other items, it has no early match for odd codes: a code that is not two
         * letters just skips the code checks. The method can return false.
         */
        override fun matchesSearch(text: String): Boolean {
            if (text.isBlank()) return true
            val code = dipInfo.countryCode
            val englishText = text.lowercase(Locale.ENGLISH)
            // The code checks run only for two-letter codes; the ISO3 lookup follows the same
            // catch-and-skip pattern as the other items.
            if (code.length == 2) {
                if (code.lowercase(Locale.ENGLISH).startsWith(englishText)) return true
                var iso3 = ""
                if (code.uppercase(Locale.ENGLISH) != "AB") {
                    try {
                        iso3 = Locale("", code.uppercase(Locale.ENGLISH)).isO3Country.lowercase(Locale.ENGLISH)
                    } catch (e: Throwable) {}
                }
                if (iso3.length == 3 && iso3.startsWith(englishText)) return true
            }
            val dedicatedIpLabel = context.getString(R.string.label_dedicated_ip)
            if (!dedicatedIpLabel.isBlank() &&
                dedicatedIpLabel.lowercase(Locale.getDefault()).startsWith(text.lowercase(Locale.getDefault()))
            ) return true
            val base = textLocation
            if (!base.isBlank() &&
                base.lowercase(Locale.getDefault()).startsWith(text.lowercase(Locale.getDefault()))
            ) return true
            // Reached when neither the code, the label nor the location text starts with the
            // search text.
            return false
        }
    }

    /**
     * A header row with only a title. Its id and equality both come from the title resource.
     */
    class SectionHeaderItem : BaseItem {

        private val resTitle: Int

        constructor(context: Context, resTitle: Int) : super(
            hasTitle = true,
            funId = { resTitle.toLong() },
            funTitle = { context.getString(resTitle) }
        ) {

            this.resTitle = resTitle
        }

        override val layoutId: Int
            get() = R.layout.layout_target_selection_listitem_headline

        /**
         * Equal headers share resTitle, and hashCode XORs only that, so the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            return this === other || other is SectionHeaderItem && resTitle == other.resTitle
        }

        override fun hashCode(): Int {
            return SectionHeaderItem::class.java.hashCode() xor resTitle
        }
    }

    /**
     * Equality compares only the ids of the two items.
     */
    class ItemPair(first: BaseItem, second: BaseItem) {
        /**
         * Both fields are readable but cannot be reassigned from outside, so a pair keeps its two
         * items.
         */
        var first: BaseItem = first
            private set
        var second: BaseItem = second
            private set

        override fun equals(other: Any?): Boolean {
            if (other is ItemPair) {
                return first.id == other.first.id && second.id == other.second.id
            }
            return false
        }

        /**
         * Hashes the two ids, matching equals, which compares only ids. Pairs holding different
         * but same-id items are equal.
         */
        override fun hashCode(): Int {
            return ItemPair::class.java.hashCode() xor first.id.hashCode() xor second.id.hashCode()
        }
    }

    /**
     * Wraps a Server for list rows. Equality and hashing use server fields and the title.
     */
    class ServerItem : BaseItem {

        private val context: Context
        val server: Server
        private val targetSelectionRepository: TargetSelectionRepository
        val liveIsFavorite: MutableLiveData<Boolean>
        private val country: Country?

        constructor(
            context: Context,
            server: Server,
            targetSelectionRepository: TargetSelectionRepository,
        ) : this(context, server, targetSelectionRepository, MutableLiveData())

        constructor(
            context: Context,
            server: Server,
            targetSelectionRepository: TargetSelectionRepository,
            liveIsFavorite: MutableLiveData<Boolean>,
        ) : this(context, server, targetSelectionRepository, liveIsFavorite, null)

        /**
         * The id is server.id, and the title comes from ServerDisplayName(server). hasDescription
         * depends on both user counts, while the description lambda returns an empty string.
         */
        constructor(
            context: Context,
            server: Server,
            targetSelectionRepository: TargetSelectionRepository,
            liveIsFavorite: MutableLiveData<Boolean>,
            country: Country?,
        ) : super(
                hasTitle = true,
                hasDescription = server.totalUsers != null && server.maxUsers != null,
                hasIcon = true,
            funId = { server.id },
            funTitle = ServerDisplayName(server),
            funDescription = { "" },
            funTextLocation = { CountryHelper(context).getCountryStub(server.countryCode ?: "").name },
            funTextIp = { "" },
            funIcon = { null },
            funIsFavorite = { item -> targetSelectionRepository.isFavoriteServer((item as ServerItem).server) }
        ) {

            this.context = context
            this.server = server
            this.targetSelectionRepository = targetSelectionRepository
            this.liveIsFavorite = liveIsFavorite
            this.country = country
        }

        override val layoutId: Int
            get() = R.layout.layout_target_selection_listitem_simple

        val isFull: Boolean
            get() = server.isFull ?: false

        val totalUsers: Long
            get() = server.totalUsers ?: 0L

        /**
         * Computes the same percentage as CountryItem.load, without the streaming case. Example:
         * 30 of 120 gives 25.0. Missing counts give 0.0.
         */
        val load: Double
            get() {
                val totalUsers = server.totalUsers
                val maxUsers = server.maxUsers
                return if (totalUsers == null || maxUsers == null) {
                    0.0
                } else {
                    totalUsers.toDouble() * 100 / maxUsers
                }
            }

        /**
         * Equality rests on id, title, user counts and country code.
         */
        override fun equals(other: Any?): Boolean {
            // The title is part of the comparison, so a server whose display name changes compares
            // unequal even with the same id.
            if (this === other) return true
            if (other !is ServerItem) return false
            return server.id == other.server.id &&
                  title == other.title &&
                  server.totalUsers == other.server.totalUsers &&
                  server.maxUsers == other.server.maxUsers &&
                  server.countryCode == other.server.countryCode
        }

        /**
         * XORs the hashes of the fields equals uses, with fixed constants for missing values, so
         * equal servers hash alike.
         */
        override fun hashCode(): Int {
            val values = listOf<Number>(
                ServerItem::class.java.hashCode(),
                server.id.hashCode(),
                title.hashCode(),
                server.totalUsers ?: -1416258424L,
                server.maxUsers ?: 980149861L,
                server.countryCode?.hashCode() ?: 631335972
            )
            var hash = 0
            for (value in values) {
                hash = hash xor value.hashCode()
            }
            return hash
        }

        /**
         * Uses the same search steps as CityItem: code prefix, ISO3 prefix, country name, then
         * server title.
         */
        override fun matchesSearch(text: String): Boolean {
            if (text.isBlank()) return true
            val code = server.countryCode
            if (code == null || code.length != 2) return true
            val englishText = text.lowercase(Locale.ENGLISH)
            if (code.lowercase(Locale.ENGLISH).startsWith(englishText)) return true
            var iso3 = ""
            if (code.uppercase(Locale.ENGLISH) != "AB") {
                try {
                    iso3 = Locale("", code.uppercase(Locale.ENGLISH)).isO3Country.lowercase(Locale.ENGLISH)
                } catch (e: Throwable) {}
            }
            if (iso3.length == 3 && iso3.startsWith(englishText)) return true
            val locale = Locale.getDefault()
            val localText = text.lowercase(locale)
            val local = CountryHelper(context).getCountryStub(code).name.lowercase(Locale.ENGLISH)
            if (!local.isBlank() && local.startsWith(localText)) return true
            val localTitle = title.lowercase(locale)
            return !localTitle.isBlank() && localTitle.startsWith(localText)
        }
    }

    /**
     * A top-level tab. The id comes from the title resource, and the icon drawable is loaded from
     * context on every read.
     */
    class TabItem : BaseItem {

        val tabKey: String
        private val resTitle: Int
        private val resIcon: Int

        constructor(context: Context, tabKey: String, resTitle: Int, resIcon: Int) : super(
            hasTitle = true,
            hasIcon = true,
            funId = { resTitle.toLong() },
            funTitle = { context.getString(resTitle) },
            funIcon = { context.getDrawable(resIcon) }
        ) {

            this.tabKey = tabKey
            this.resTitle = resTitle
            this.resIcon = resIcon
        }

        override val layoutId: Int
            get() = R.layout.view_normal_tab

        /**
         * tabKey, title and icon together decide equality, which drives the tabsState comparisons
         * with listTabsMain.
         */
        override fun equals(other: Any?): Boolean {
            return this === other ||
                  other is TabItem &&
                  tabKey == other.tabKey &&
                  resTitle == other.resTitle &&
                  resIcon == other.resIcon
        }

        /**
         * XORs the key hash with the two resource ids, matching the fields equals compares.
         */
        override fun hashCode(): Int {
            return TabItem::class.java.hashCode() xor
                  tabKey.hashCode() xor
                  resTitle xor
                  resIcon
        }
    }

    /**
     * A row showing a text message. onMessageClick acts on it only when resDescription is the
     * reload call to action.
     */
    class MessageItem : BaseItem {
        private val resTitle: Int
        val resDescription: Int

        constructor(context: Context, resTitle: Int, resDescription: Int) : super(
                hasTitle = true,
                hasDescription = true,
                funId = { resTitle.toLong() },
                funTitle = { context.getString(resTitle) },
                funDescription = { context.getString(resDescription) }
        ) {
            this.resTitle = resTitle
            this.resDescription = resDescription
        }

        override val layoutId: Int
            get() = R.layout.layout_target_selection_listitem_simple

        override fun equals(other: Any?): Boolean {
            return this === other ||
                  other is MessageItem && resTitle == other.resTitle && resDescription == other.resDescription
        }

        /**
         * Only resTitle is hashed; equal messages share it, so the hash stays consistent with
         * equals.
         */
        override fun hashCode(): Int {
            return MessageItem::class.java.hashCode() xor resTitle
        }
    }
}
