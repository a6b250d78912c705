/*
 * Backs the VPN app's main screen with LiveData for connection status, byte counts, favorite
 * state, the user icon, upgrade eligibility, a rating-prompt flag and a numeric view state that
 * tells the screen where to navigate. Public click handlers push Event objects onto two serialized
 * PublishSubjects. The lifecycle observer's onCreate subscribes to both with throttling and sends
 * each event, on io threads, to connection or navigation code. attach must run first: on its first
 * call it creates the branding logic, wires the byte-count sources and the Wi-Fi callback, and
 * only then registers the observer. Async work is held in eventBus, which onDestroy and onCleared
 * clear, and setValue lets any thread update LiveData.
 */
package de.quavera.dravelio.view.main

import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.core.content.ContextCompat
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.dravelio.logging.Logger
import com.google.gson.Gson
import dravelio.cgapi2.model.servers.Country
import dravelio.cgapi2.model.servers.Server
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnInfo
import dravelio.vpnmanager.model.VpnTarget
import de.quavera.dravelio.R
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.TimeHelper
import de.quavera.dravelio.tracking.ConnectionSource
import de.quavera.dravelio.kibana.KibanaEventFactory
import de.quavera.dravelio.view.app.AppViewModel
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import de.quavera.dravelio.control.billing2.IBilling2Manager
import de.quavera.dravelio.control.billing2.IBillingSession
import one.connection.ConnectionChecker
import de.quavera.dravelio.control.crm.ICrmManager
import de.quavera.dravelio.control.database.CGDatabase
import de.quavera.dravelio.helper.StringHelper
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.control.wifi.model.CompatNetworkInfo
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.helper.CountryHelper
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.tracking.ITrackingManager
import dravelio.cgapi2.control.IApi2Manager
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import de.quavera.dravelio.control.work.CgWorkManager

class HomeViewModel : ViewModel() {

    companion object {
        /**
         * Log tag for every error this class logs.
         */
        val TAG: String = HomeViewModel::class.java.simpleName
        /**
         * Period of the interval in onCreate that re-triggers the valid-until text, starting at
         * once and then every 20 000 ms.
         */
        private val timeoutMillis = TimeUnit.SECONDS.toMillis(20)

        // events
        private const val CLICK_CONNECT = 0x01
        /**
         * CLICK_CONNECT and CLICK_CONNECTION_STATUS go through connectionLogBus to
         * handleConnectionEvent; all other ids go through clickBus to handleClickEvent.
         */
        private const val CLICK_DISCONNECT = 0x02
        private const val CLICK_SMART_LOCATION = 0x03
        private const val CLICK_CONNECT_FAVORITE = 0x04
        private const val CLICK_ACCOUNT = 0x05
        private const val CLICK_SETTINGS = 0x07
        private const val CLICK_CONNECTION_STATUS = 0x08
    }

    // Dependency injected
    lateinit var context: Context
    /**
     * Set by attach.
     */
    private var lifecycle: Lifecycle? = null
    /**
     * Each lateinit here must be assigned before attach or any lifecycle callback runs, because
     * reading an unassigned one throws UninitializedPropertyAccessException.
     */
    lateinit var vpnManager: IVpnManager3
    lateinit var userManager: IUserManager2
    lateinit var database: CGDatabase
    lateinit var billingManager: IBilling2Manager
    lateinit var crmManager: ICrmManager
    lateinit var cgWorkManager: CgWorkManager
    lateinit var kibana: KibanaClient
    lateinit var targets: TargetSelectionRepository
    lateinit var appInternals: AppInternalsRepository
    lateinit var telemetry: TelemetryRepository
    lateinit var gson: Gson
    lateinit var stringHelper: StringHelper
    lateinit var logger: Logger
    lateinit var timeHelper: TimeHelper
    lateinit var wifiRepository: WifiRepository
    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository
    lateinit var dipRepository: DedicatedIpInfoRepository
    lateinit var notificationCenter: INotificationCenter
    lateinit var tracker: ITrackingManager
    lateinit var countryHelper: CountryHelper
    lateinit var api2Manager: IApi2Manager
    lateinit var apiRepository: ApiRepository

    // coroutines support
    private val coroutineScope: CoroutineScope = CoroutineScope(Job().plus(Dispatchers.IO))
    /**
     * Held weakly so this view model does not keep the AppViewModel reachable; once it is
     * collected, getAppViewModelTime returns null and setAppTime does nothing.
     */
    private var appViewModelRef: WeakReference<AppViewModel> = WeakReference(null)

    /**
     * Both branding objects are created in the first attach call; onCreate and onDestroy read
     * brandingLogicMain, so the observer must not run before that.
     */
    lateinit var brandingLogicMain: BrandingLogicMain
    lateinit var brandingLogicStatus: BrandingLogicStatus

    // classes
    private lateinit var notificationManager: NotificationManager

    /**
     * If a session is held when the view model is cleared, onCleared stops it.
     */
    private val billingSession: AtomicReference<IBillingSession> = AtomicReference()

    /**
     * Last source passed to connect or reconnect; retryLastConnection sends it again, and if none
     * was ever set the event carries null and handleConnectionEvent drops it.
     */
    private val connectionSource: AtomicReference<ConnectionSource> = AtomicReference()

    // default live data
    private val networkAvailable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Info for the current Wi-Fi network, or null; written by the network callback and
     * updateNetworkInfo, and its ssid is what onWifiSettingChanged stores a setting for.
     */
    private val connectedState: MutableLiveData<CompatNetworkInfo?> = MutableLiveData()
    private val toastState: MutableLiveData<Int> = MutableLiveData()
    /**
     * Navigation command read by the screen: 1 account, 2 target selection, 3 best location, 4
     * settings, 5 user changed after a reload, 6 help, 7 from the connection check, 8 upgrade, 9
     * Wi-Fi settings; resetViewState sets it back to 0.
     */
    private val viewState: MutableLiveData<Int> = MutableLiveData()
    private val showRatingPrompt: MutableLiveData<Boolean> = MutableLiveData()
    private val vpnStatus: MutableLiveData<VpnInfo?> = MutableLiveData()
    val vpnStatusLiveData: LiveData<VpnInfo?> = vpnStatus
    /**
     * Starts as the free icon until onResume works out the user's icon.
     */
    private val iconResourceLive: MutableLiveData<Int> = MutableLiveData(R.drawable.icon_user_free)
    val iconResourceLiveData: LiveData<Int> = iconResourceLive
    private val billingOkLive: MutableLiveData<Boolean> = MutableLiveData()
    val billingOkLiveData: LiveData<Boolean> = billingOkLive
    /**
     * Pure trigger: resetUserInfo always writes 0, but LiveData still notifies observers on an
     * equal value, so each write re-runs pendingUpdate's source.
     */
    private val userInfoChanged: MutableLiveData<Int> = MutableLiveData()

    // combined live data
    private val pendingUpdate: MediatorLiveData<String> = MediatorLiveData<String>().also { live ->
        live.addSource(userInfoChanged) { _ ->
            val userInfo = userManager.getUser()
            // With no user the date is formatted from 0L.
            val validUntil = userInfo?.let { userManager.getValidUntil(it) } ?: 0L
            val text = stringHelper.formatDate(validUntil)
            // Emits only when the formatted text differs, so the 20 s refresh does not re-notify
            // the screen with the same date.
            if (live.value != text) {
                setValue(live, text)
            }
        }
    }
    /**
     * Trigger for targetLive; refreshTarget writes 0 to make it re-read the selected target.
     */
    private val favoriteState: MutableLiveData<Int> = MutableLiveData()
    /**
     * Re-reads targets.vpnTarget on each trigger and emits only when it differs by equals from the
     * held value.
     */
    private val targetLive: MediatorLiveData<VpnTarget> = MediatorLiveData<VpnTarget>().also { live ->
        // target change
        live.addSource(favoriteState) { _ ->
            val currentTarget = targets.vpnTarget
            if (live.value != currentTarget) {
                setValue(live, currentTarget)
            }
        }
    }
    /**
     * Fed in attach from the VPN byte counters; exposed below as the download and upload strings.
     */
    private val titleLive: MediatorLiveData<String> = MediatorLiveData<String>()
    private val subtitleLive: MediatorLiveData<String> = MediatorLiveData<String>()
    val liveByteCountDownload: LiveData<String> = titleLive
    val liveByteCountUpload: LiveData<String> = subtitleLive
    /**
     * Trigger written by refreshFavorite.
     */
    private val favoriteLive: MutableLiveData<Int> = MutableLiveData()
    /**
     * Recomputes when the target or the favorite trigger changes, but isCurrentTargetFavorite
     * reads the VPN manager's current target, not targetLive's value.
     */
    val liveIsFavorite: LiveData<Boolean> = MediatorLiveData<Boolean>().also { live ->
        live.addSource(targetLive) { _ ->
            val isFavoriteNow = isCurrentTargetFavorite()
            if (isFavoriteNow != live.value) {
                setValue(live, isFavoriteNow)
            }
        }
        live.addSource(favoriteLive) { _ ->
            val isFavoriteNow = isCurrentTargetFavorite()
            if (isFavoriteNow != live.value) {
                setValue(live, isFavoriteNow)
            }
        }
    }

    /**
     * Readable from outside, replaceable only from inside this class; the map itself stays
     * mutable.
     */
    var favoriteMap: MutableMap<Long, Boolean> = LinkedHashMap()
        private set

    // async
    private val eventBus = CompositeDisposable()
    /**
     * Serialized so onNext calls from different threads reach subscribers one at a time;
     * throttleFirst in onCreate then drops any click within 500 ms of the last one passed,
     * whatever its id, so account then settings 300 ms apart loses settings.
     */
    private val clickBus: Subject<Event> = PublishSubject.create<Event>().toSerialized()
    /**
     * Connect and retry events pass at most once per 100 ms.
     */
    private val connectionLogBus: Subject<Event> = PublishSubject.create<Event>().toSerialized()
    /**
     * Registered last in attach; ties the subscriptions and refreshes below to the screen's
     * lifecycle.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        // vpnInfo subscription, kept apart from eventBus and disposed in onDestroy.
        private var disposable: Disposable? = null

        // Each lifecycle that reaches onCreate adds its own set of subscriptions to eventBus;
        // events pushed before this runs are lost, since a PublishSubject keeps nothing for late
        // subscribers.
        override fun onCreate(owner: LifecycleOwner) {
            eventBus.add(
                connectionLogBus.throttleFirst(100L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ handleConnectionEvent(it) }, {})
            )

            // click events
            eventBus.add(
                clickBus.throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ handleClickEvent(it) }, {}, {})
            )
            // refresh the user info text periodically
            eventBus.add(
                Observable.interval(0L, timeoutMillis, TimeUnit.MILLISECONDS)
                    .doOnNext { resetUserInfo() }
                    .ignoreElements().onErrorComplete().subscribeOn(Schedulers.io())
                    .subscribe({}, {})
            )

            // A finished button animation with state 1 after a connection clears wasConnected, so
            // the checks below run once per connection.
            brandingLogicMain.liveButtonAnimationFinished.observe(owner, Observer<Int?> { state ->
                if (state == 1 && vpnManager.wasConnected) {
                    vpnManager.wasConnected = false
                    val now = timeHelper.currentTimeInMillis
                    val lastShown = appInternals.lastRateMeShown
                    // First prompt: never shown, not rated, fewer than 5 showings and at least 2
                    // successful connections; later prompts: at least 2 days (172 800 000 ms)
                    // since the last one, with abs covering a clock that went backwards.
                    if (lastShown == 0L && !appInternals.hasUserRated && appInternals.rateMeDisplayCounter < 5 &&
                        telemetry.successfulConnectionCount >= 2L
                    ) {
                        setValue(showRatingPrompt, true)
                    } else if (lastShown != 0L && !appInternals.hasUserRated && appInternals.rateMeDisplayCounter < 5 &&
                        abs(now - lastShown) >= TimeUnit.DAYS.toMillis(2L)
                    ) {
                        setValue(showRatingPrompt, true)
                    }
                }
            })
            // listener
            disposable = vpnManager.observable.vpnInfo.doOnNext { setValue(vpnStatus, it) }.subscribe({}, {})
            // Computes upgrade eligibility as soon as the screen is created.
            updateTargetState()
        }

        // onStart and onResume both reload the user, so returning to the foreground starts two
        // reloads.
        override fun onStart(owner: LifecycleOwner) {
            resetCheckRunning()
        }

        override fun onResume(owner: LifecycleOwner) {
            resetCheckRunning()
            // update icon
            val userInfo = userManager.getUser()
            // icon_user_premium applies only to a premium user, otherwise icon_user_free, which is
            // also the initial value.
            val iconRes = if (userInfo != null && userManager.isPremium(userInfo)) {
                R.drawable.icon_user_premium
            } else {
                R.drawable.icon_user_free
            }
            // Emits only on a change to avoid redrawing the same icon.
            val current = iconResourceLive.value
            if (current == null || current != iconRes) {
                setValue(iconResourceLive, iconRes)
            }
        }

        // clear disposes the subscriptions but leaves eventBus usable, so a later onCreate can add
        // new ones; the network callback stays registered until onCleared.
        override fun onDestroy(owner: LifecycleOwner) {
            brandingLogicMain.onDestroy()
            disposable?.dispose()
            eventBus.clear()
        }
    }

    /**
     * Starts true; the first attach sets it false, so the setup block in attach runs once per view
     * model.
     */
    private var networkCallbackRegistered = true

    /**
     * Registered in attach for Wi-Fi transport only; callbacks arrive off the main thread, which
     * is why they go through setValue.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // networkAvailable becomes true only when the built info reports the Wi-Fi type.
        override fun onAvailable(network: Network) {
            val net = CompatNetworkInfo.Builder(context).from(network).build()
            setValue(connectedState, net)
            setValue(networkAvailable, net.networkType == CompatNetworkInfo.NETWORK_TYPE_WIFI)
        }

        // Losing the network clears the info and marks no Wi-Fi.
        override fun onLost(network: Network) {
            setValue(connectedState, null)
            setValue(networkAvailable, false)
        }
    }

    val connectedStateLiveData: LiveData<CompatNetworkInfo?>
        get() = connectedState

    val networkAvailableLiveData: LiveData<Boolean>
        get() = networkAvailable

    val viewStateLiveData: LiveData<Int>
        get() = viewState

    val showRatingPromptLiveData: LiveData<Boolean>
        get() = showRatingPrompt

    val liveTarget: LiveData<VpnTarget>
        get() = targetLive

    val pendingUpdateLiveData: LiveData<String>
        get() = pendingUpdate

    /**
     * Events without a source are dropped; ids other than the two below are ignored.
     */
    private fun handleConnectionEvent(event: Event) {
        val source = event.connectionSource ?: return
        when (event.clickId) {
            CLICK_CONNECT -> connect(source)
            CLICK_CONNECTION_STATUS -> reconnect(source)
        }
    }

    /**
     * Runs on an io thread; ids not listed do nothing.
     */
    private fun handleClickEvent(event: Event) {
        when (event.clickId) {
            CLICK_DISCONNECT -> stopVpn()
            CLICK_SMART_LOCATION -> applyBestLocation()
            CLICK_CONNECT_FAVORITE -> selectTarget()
            CLICK_ACCOUNT -> openAccount()
            CLICK_SETTINGS -> openSettings()
        }
    }

    /**
     * Snapshots the user before reloading; doFinally refreshes every derived value whether the
     * reload succeeded or failed, and viewState 5 is set only when the user afterwards differs by
     * equals from the snapshot.
     */
    private fun resetCheckRunning() {
        val userInfo = userManager.getUser()
        eventBus.add(
            userManager.reloadUser(false, false)
                .doOnSuccess { cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER) }
                .doFinally {
                    resetUserInfo()
                    refreshTarget()
                    refreshFavorite()
                    updateTargetState()
                    updateNetworkInfo()
                    if (userInfo != userManager.getUser()) {
                        setValue(viewState, 5)
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
    }

    /**
     * Callable from any thread: on the main looper thread the value goes through setValue, on every
     * other thread through postValue.
     */
    private fun <T> setValue(liveData: MutableLiveData<T>, value: T) {
        // postValue keeps only the last value posted before the main thread runs, so two quick
        // posts produce one notification.
        if (Looper.getMainLooper().thread == Thread.currentThread()) liveData.setValue(
            value) else liveData.postValue(value)
    }

    /**
     * Launched on Main through the IO scope because a Toast must be shown on the main thread.
     */
    private fun showFeatureNotAvailableToast(): Job =
        coroutineScope.launch(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(R.string.message_text_feature_not_available),
                Toast.LENGTH_LONG
            ).show()
        }

    private fun showNoNetworkToast(): Job =
        coroutineScope.launch(Dispatchers.Main) {
            Toast.makeText(
                context,
                context.getString(R.string.message_text_not_connected_to_internet),
                Toast.LENGTH_LONG
            ).show()
        }

    /**
     * Stores the source first so a later retry can reuse it; startConnection hands
     * ConnectionChecker seven callbacks: four show the feature toast, one the no-network toast,
     * one sets viewState 7, and the last starts the VPN with the source's tracking name.
     */
    private fun connect(connectionSource: ConnectionSource, forceDisconnect: Boolean = false) {
        fun startConnection() {
            ConnectionChecker.check(
                context,
                { showFeatureNotAvailableToast() },
                { showFeatureNotAvailableToast() },
                { showFeatureNotAvailableToast() },
                { showFeatureNotAvailableToast() },
                { showNoNetworkToast() },
                {
                    if (viewState.value != 7) {
                        setValue(viewState, 7)
                    }
                },
                { eventBus.add(vpnManager.start(connectionSource.trackingName).subscribe({}, {})) }
            )
        }

        this.connectionSource.set(connectionSource)
        // A null status also counts as not disconnected, so it too goes through the stop-then-wait
        // path.
        if (forceDisconnect) {
            if (vpnManager.live.vpnInfo.value?.status != ConnectionStatus.DISCONNECTED) {
                // connect once the running connection is down
                eventBus.add(
                    vpnManager.observable.vpnInfo
                        .filter { info: VpnInfo -> info.status == ConnectionStatus.DISCONNECTED }
                        .firstElement()
                        .timeout(10L, TimeUnit.SECONDS)
                        .doOnError { t -> logger.error.log(TAG, t) }
                        .doFinally { startConnection() }
                        .subscribeOn(Schedulers.io())
                        .subscribe({}, {})
                )
                // The wait is subscribed before stop is triggered so the resulting DISCONNECTED
                // state is seen; doFinally starts the connection after that state, after the 10 s
                // timeout (logged) and also if the wait is disposed.
                eventBus.add(vpnManager.stop().subscribe({}, {}))
                return
            }
        }
        // Without a running connection to stop, the check runs directly on an io thread.
        eventBus.add(Completable.fromAction { startConnection() }.subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /**
     * Same check as startConnection but never stops a running connection first; the source is
     * stored inside the io action.
     */
    private fun reconnect(connectionSource: ConnectionSource) {
        eventBus.add(Completable.fromAction {
            this.connectionSource.set(connectionSource)
            ConnectionChecker.check(
                context,
                { showFeatureNotAvailableToast() },
                { showFeatureNotAvailableToast() },
                { showFeatureNotAvailableToast() },
                { showFeatureNotAvailableToast() },
                { showNoNetworkToast() },
                {
                    if (viewState.value != 7) {
                        setValue(viewState, 7)
                    }
                },
                { eventBus.add(vpnManager.start(connectionSource.trackingName).subscribe({}, {})) }
            )
        }.subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /**
     * refreshTarget makes targetLive re-read the newly set smart location.
     */
    private fun applyBestLocation() {
        eventBus.add(kibana.send(KibanaEventFactory.createClickEvent("Best location selected")).subscribe({}, {}))
        targets.setVpnTargetSmartLocation()
        refreshTarget()
    }

    private fun openAccount() {
        eventBus.add(kibana.send(KibanaEventFactory.createScreenEvent("account")).subscribe({}, {}))
        setValue(viewState, 1)
    }

    private fun selectTarget() {
        setValue(viewState, 2)
    }

    private fun onBestLocationSelected() {
        setValue(viewState, 3)
    }

    private fun openSettings() {
        setValue(viewState, 4)
    }

    /**
     * eventBus is cleared before the session stop is added, so that stop is not disposed by the
     * clear; unregistering throws if the callback was never registered, for example when attach
     * never ran, and that is logged instead.
     */
    override fun onCleared() {
        eventBus.clear()
        billingSession.get()?.let { session ->
            eventBus.add(session.stopSession().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({}, {}))
        }
        try {
            ContextCompat.getSystemService(context, ConnectivityManager::class.java)!!.unregisterNetworkCallback(
                networkCallback)
        } catch (t: Throwable) {
            logger.error.log(TAG, t)
        }
    }

    /**
     * Repeated calls only update the lifecycle and AppViewModel references and add the observer
     * again.
     */
    fun attach(lifecycle: Lifecycle, appViewModel: AppViewModel) {
        this.lifecycle = lifecycle
        this.appViewModelRef = WeakReference(appViewModel)
        if (networkCallbackRegistered) {
            networkCallbackRegistered = false
            notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)!!
            // Both sources read the same byteCountInfo; null info shows as "0 B".
            titleLive.addSource(vpnManager.live.byteCountInfo) { info ->
                setValue(titleLive, formatBytes(info?.byteCountDownload ?: 0L))
            }
            subtitleLive.addSource(vpnManager.live.byteCountInfo) { info ->
                setValue(subtitleLive, formatBytes(info?.byteCountUpload ?: 0L))
            }
            // wifi listener
            try {
                val cm = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
                // A failed registration is logged and attach carries on without Wi-Fi updates.
                cm?.registerNetworkCallback(NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback)
            } catch (t: Throwable) {
                logger.error.log(TAG, t)
            }
            // Created before addObserver below because onCreate and onDestroy use
            // brandingLogicMain.
            brandingLogicMain = BrandingLogicMainImpl(context, this)
            brandingLogicStatus = BrandingLogicStatusImpl(context)
            updateTargetState()
        }
        // Added last: a lifecycle already created calls onCreate at once, and it reads brandingLogicMain.
        lifecycle.addObserver(lifecycleObserver)
    }

    fun getAppViewModelTime(): Long? {
        return appViewModelRef.get()?.getLastCheckMillis()
    }

    /**
     * A null value leaves the AppViewModel's time unchanged.
     */
    fun setAppTime(nullableValue: Long?) {
        if (nullableValue != null) {
            appViewModelRef.get()?.setLastCheckMillis(nullableValue)
        }
    }

    /**
     * The source is fixed to MAIN_BUTTON; the event is pushed from an io thread and then throttled
     * by connectionLogBus.
     */
    fun onConnectClicked() {
        eventBus.add(Completable.fromAction {
            connectionLogBus.onNext(Event(CLICK_CONNECT, connectionSource = ConnectionSource.MAIN_BUTTON))
        }.observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /**
     * The other click handlers below follow the same pattern: push the event on an io thread and
     * let clickBus throttle it.
     */
    fun onDisconnectClicked() {
        eventBus.add(Completable.fromAction { clickBus.onNext(Event(CLICK_DISCONNECT)) }
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun onClickResetTarget() {
        eventBus.add(Completable.fromAction { clickBus.onNext(Event(CLICK_SMART_LOCATION)) }
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun onClickOpenTargetSelection() {
        eventBus.add(Completable.fromAction { clickBus.onNext(Event(CLICK_CONNECT_FAVORITE)) }
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun onAccountClicked() {
        eventBus.add(Completable.fromAction { clickBus.onNext(Event(CLICK_ACCOUNT)) }
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /**
     * The connection switch disconnects a running or starting connection and connects otherwise.
     */
    fun onClickConnectionSwitch() {
        // A missing VpnInfo counts as DISCONNECTED, so the switch then connects.
        if ((vpnManager.info.vpnInfo?.status ?: ConnectionStatus.DISCONNECTED) == ConnectionStatus.DISCONNECTED) {
            onConnectClicked()
        } else {
            onDisconnectClicked()
        }
    }

    fun onClickUpgrade() {
        setValue(viewState, 8)
    }

    fun onClickOpenWifiSettings() {
        setValue(viewState, 9)
    }

    fun onHelpClicked() {
        setValue(viewState, 6)
    }

    fun onSettingsClicked() {
        eventBus.add(Completable.fromAction { clickBus.onNext(Event(CLICK_SETTINGS)) }
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    fun stopVpn() {
        eventBus.add(vpnManager.stop().subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /**
     * Pushed on the caller's thread; the id leads to reconnect, so a running connection is not
     * stopped first.
     */
    fun retryLastConnection() {
        connectionLogBus.onNext(Event(CLICK_CONNECTION_STATUS, connectionSource = connectionSource.get(), isRetry = true))
    }

    /**
     * Skips both buses and their throttling; with forceDisconnect true a running connection is
     * stopped before connecting.
     */
    fun connectWith(connectionSource: ConnectionSource, forceDisconnect: Boolean) {
        connect(connectionSource, forceDisconnect)
    }

    /**
     * The Wi-Fi action picked in the bottom sheet (1 ask, 2 protect, 4 disconnect, 8 ignore) is
     * stored for the Wi-Fi network the device is on; without one nothing is stored.
     */
    fun onWifiSettingChanged(mode: Int) {
        val ssid = connectedState.value?.ssid ?: return
        eventBus.add(wifiRepository.setWifiAction(ssid, mode).subscribe({}, { t -> logger.error.log(TAG, t) }))
    }

    /**
     * Payload of both buses; handlers choose what to do by clickId.
     */
    private data class Event(val clickId: Int, val status: ConnectionStatus? = null, val server: Server? = null,
                             val connectionSource: ConnectionSource? = null, val newIsFavorite: Boolean = false,
                             val isRetry: Boolean = false)

    /**
     * checked is the state before the tap, so true removes the favorite; onFinally gets the VPN
     * manager's target (null without one) on success or failure, and defer gives each subscription
     * its own holder.
     */
    fun onClickFavorite(checked: Boolean, onFinally: (VpnTarget?) -> Unit = {}) {
        eventBus.add(Completable.defer {
            val updated = AtomicReference<VpnTarget?>()
            Completable.fromAction {
                updated.set(updateFavorite(!checked))
            }.doFinally { onFinally(updated.get()) }
        }.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({}, {}))
    }

    /**
     * The screen calls this after acting on a command so the same value is not handled again.
     */
    fun resetViewState() {
        setValue(viewState, 0)
    }

    fun onRatingPromptShown() {
        setValue(showRatingPrompt, false)
    }

    private fun resetUserInfo() {
        setValue(userInfoChanged, 0)
    }

    fun refreshTarget() {
        setValue(favoriteState, 0)
    }

    fun refreshFavorite() {
        setValue(favoriteLive, 0)
    }

    /**
     * Eligibility needs a billing service, a free user and experiment group 0 or an override; for
     * example, a free user in group 3 without override gets false, and no user gives false.
     */
    private fun updateTargetState() {
        val billingSupported = billingManager.hasBillingService()
        val canUpgrade = userManager.getUser()?.let { userManager.isFreeUser(it) } ?: false
        val experimentAllows = experimentsSettingsRepository.experimentGroup == 0 ||
                experimentsSettingsRepository.isExperimentOverridden
        val result = billingSupported && canUpgrade && experimentAllows
        setValue(billingOkLive, result)
    }

    /**
     * Reads the active network of any transport; keeps the info only when it has a non-blank SSID,
     * otherwise clears it and marks no Wi-Fi, and a null build result takes the second path.
     */
    private fun updateNetworkInfo() {
        val info = CompatNetworkInfo.Builder(context)
            .from(ContextCompat.getSystemService(context, ConnectivityManager::class.java)?.activeNetwork).build()
        if (!info?.ssid.isNullOrBlank()) {
            setValue(connectedState, info)
        } else {
            setValue(connectedState, null)
            setValue(networkAvailable, false)
        }
    }

    /**
     * Works on the VPN manager's current target; a dedicated IP comes from the target or from its
     * UUID string, and a string that is not a valid UUID yields null without a lookup.
     */
    private fun updateFavorite(newIsFavorite: Boolean): VpnTarget? {
        val target = vpnManager.live.vpnInfo.value?.target
        val country = target?.country
        val server = target?.server
        val city = target?.city
        val dipInfo = target?.dipInfo ?: target?.dipUUID?.let { dipId ->
            try {
                UUID.fromString(dipId)
            } catch (t: Throwable) {
                null
            }
        }?.let { uuid ->
            dipRepository.getInfo(uuid)
        }

        when {
            // A COUNTRY target with a content id matches no branch, so nothing is stored for it.
            target?.type == VpnTarget.Type.COUNTRY && country != null && country.contentId == null -> {
                targets.setFavoriteCountry(country, newIsFavorite)
            }
            target?.type == VpnTarget.Type.STREAMING_COUNTRY && country != null && country.contentId != null -> {
                targets.setFavoriteStreaming(country, newIsFavorite)
            }
            target?.type == VpnTarget.Type.CITY && city != null -> {
                targets.setCityFavorite(city, newIsFavorite)
            }
            target?.type == VpnTarget.Type.SERVER && server != null -> {
                targets.setFavoriteServer(server, newIsFavorite)
            }
            // A smart location is stored as a favorite country built from the server's country
            // code alone; the refresh below runs even when no branch matched.
            target?.type == VpnTarget.Type.SMART_LOCATION && server != null &&
                    !server.countryCode.isNullOrBlank() -> {
                targets.setFavoriteCountry(
                    Country(server.countryCode, null, null, null, null, null, null, null),
                    newIsFavorite
                )
            }
            target?.type == VpnTarget.Type.DEDICATED_IP_SERVER && dipInfo != null -> {
                targets.setFavoriteDedicated(dipInfo, newIsFavorite)
            }
        }
        refreshFavorite()
        return target
    }

    /**
     * Same target lookup as updateFavorite; any case not matched reports false.
     */
    private fun isCurrentTargetFavorite(): Boolean {
        val target = vpnManager.live.vpnInfo.value?.target
        val country = target?.country
        val server = target?.server
        val city = target?.city
        val dipInfo = target?.dipInfo ?: target?.dipUUID?.let { dipId ->
            try {
                UUID.fromString(dipId)
            } catch (t: Throwable) {
                null
            }
        }?.let { uuid ->
            dipRepository.getInfo(uuid)
        }

        return when {
            // Unlike updateFavorite this does not check that the country code is non-blank.
            target?.type == VpnTarget.Type.SMART_LOCATION && server != null -> {
                targets.isFavoriteCountry(Country(server.countryCode, null, null, null, null, null, null, null))
            }
            // This branch is also taken when country is null, and the inner check then returns
            // false.
            target?.type == VpnTarget.Type.COUNTRY && country?.contentId == null -> {
                // the country code "AB" is never reported as favorite
                val countryCode = country?.countryCode?.uppercase(Locale.ENGLISH)
                if (country != null && countryCode != null && countryCode != "AB") {
                    targets.isFavoriteCountry(country)
                } else {
                    false
                }
            }
            target?.type == VpnTarget.Type.STREAMING_COUNTRY && country != null && country.contentId != null -> {
                targets.isFavoriteStreaming(country)
            }
            target?.type == VpnTarget.Type.SERVER && server != null -> {
                targets.isFavoriteServer(server)
            }
            target?.type == VpnTarget.Type.CITY && city != null -> {
                targets.isCityFavorite(city)
            }
            target?.type == VpnTarget.Type.DEDICATED_IP_SERVER && dipInfo != null -> {
                targets.isFavoriteDedicated(dipInfo)
            }
            else -> false
        }
    }

    /**
     * Decimal units with integer division: 1 999 gives "1 KB", 1 500 000 gives "1 MB", and a
     * negative count is clamped to "0 B".
     */
    private fun formatBytes(bytes: Long): String {
        return when (val byteAbs: Long = kotlin.math.max(bytes, 0)) {
            in 0 until 1_000                   -> "$byteAbs B"
            in 1_000 until 1_000_000           -> "${byteAbs / 1_000} KB"
            in 1_000_000 until 1_000_000_000   -> "${byteAbs / 1_000_000} MB"
            in 1_000_000_000 until 1_000_000_000_000    -> "${byteAbs / 1_000_000_000} GB"
            else                               -> "${byteAbs / 1_000_000_000_000} TB"
        }
    }
}
