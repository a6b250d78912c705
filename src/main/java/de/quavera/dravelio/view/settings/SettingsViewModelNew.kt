/*
 * Backs a tabbed settings screen with general, VPN, Wi-Fi and a hidden debug tab. Each row is
 * built once and reads its title, state and colour from lambdas when it is drawn, so recomputeList
 * only has to post fresh lists of the same row objects after each change. The lateinit
 * collaborators must be set first, and init must run before any list is built. Clicks go through a
 * throttled PublishSubject or post straight into numbered navigation, dialog and message LiveData,
 * which the screen reads and then clears. Dialog results come back through the onDialog methods,
 * which write the settings repository, call the API, VPN and user managers, and report back
 * through the same events. The view model also sends CSI reports, writes a four-part debug zip and
 * keeps the pending choices of the advanced VPN option dialogs.
 */
package de.quavera.dravelio.view.settings

import android.annotation.SuppressLint
import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.Settings
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.dravelio.logging.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.users.UserInfo
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.R
import de.quavera.dravelio.control.api2.Feature
import de.quavera.dravelio.control.database.model.WifiNetwork
import de.quavera.dravelio.control.wifi.HotspotProtectionStatus

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import dravelio.cgapi2.control.IApi2Manager
import one.csi.CsiLogLine
import one.csi.CsiLogPage
import one.csi.CsiLogText
import one.csi.CsiManager
import dravelio.cgapi2.exceptions.ApiResponseException
import de.quavera.dravelio.iterable.IterableRepository
import de.quavera.dravelio.kibana.KibanaClient
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.control.notification.INotificationCenter
import de.quavera.dravelio.kibana.KibanaEventFactory
import de.quavera.dravelio.view.targetselection.MyAdapterListUpdateCallback
import one.quality.session.ServiceQualitySession
import de.quavera.dravelio.view.components.recyclerview.MyDiffer
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.view.settings.main.SettingsViewPagerAdapter
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.utils.DeviceInfoUtils
import one.utils.LineIdGenerator
import one.utils.LogFileReader
import one.utils.PlayStoreUtils
import de.quavera.dravelio.utils.UriUtils
import one.utils.ZendeskReportUtils
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.control.work.CgWorkManager

import java.io.BufferedOutputStream
import java.io.OutputStream
import java.nio.file.attribute.FileTime
import java.text.Collator
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import kotlin.math.max

import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Every collaborator below is a lateinit property set from outside, so init and any row getter
 * throw UninitializedPropertyAccessException until context, the managers and the repositories have
 * been assigned.
 */
class SettingsViewModelNew : ViewModel(){
    /**
     * One pager tab: either resTitle or strTitle carries the label. The id is matched by
     * getTabPagedList and getPagedListForTab to pick that tab's rows.
     */
    class TabSettingsItem(
        val id: Int,
        val resTitle: Int = 0,
        val strTitle: String? = null
    )

    /**
     * Consumed only by the throttled subscriber set up in the lifecycle observer's onCreate.
     * isChecked is read only for click ids 14 and 20; every other id ignores it.
     */
    private data class ClickEvent(val clickId: Int, val isChecked: Boolean = false)
    /**
     * navId 0 is the idle value, posted at creation and again by clearNavEvent. Only navId 19,
     * from openManageSubscription, carries an intent.
     */
    data class NavEvent(val navId: Int, val intent: Intent? = null)

    /**
     * One file of the debug zip; content is written as UTF-8 and comment becomes the zip entry
     * comment.
     */
    private class ZipReportEntry(val fileName: String, val comment: String, val content: String)

    /**
     * One row of a settings list. The view type is the row's layout; the id must be unique within
     * a list, since it is the adapter's stable id.
     */
    abstract class BaseSetting(val id: Long, val viewType: Int) {
        /**
         * Only NavigationSetting turns this on; all other rows keep false.
         */
        open val saveFocusPosition: Boolean = false
        abstract val clickable: Boolean
        /**
         * Rows that are not switches also receive a Boolean here, and every handler wired to them
         * in this class ignores it.
         */
        abstract val onClick: (Boolean) -> Unit
    }

    /** A row with a switch; the click hands on the switch's state before the click. */
    abstract class BaseSwitchSetting(id: Long) : BaseSetting(id, R.layout.layout_settings_list_item_switch) {
        abstract val key: String
        abstract val description: String
        abstract val enabled: Boolean
        abstract val isOn: Boolean
        /**
         * A disabled switch cannot be clicked. For example, the kibana switch is locked while
         * privacyConsent is 1.
         */
        override val clickable: Boolean get() = enabled
    }

    /**
     * Title and description are looked up on every read, and both state lambdas run on every read,
     * so a reused row shows the repository's value at bind time rather than at creation.
     * showDivider and isVisible are accepted but not stored.
     */
    class SwitchSetting(
        private val context: Context,
        id: Long,
        private val titleRes: Int,
        private val descriptionRes: Int,
        private val isEnabled: () -> Boolean,
        private val isChecked: () -> Boolean,
        showDivider: Boolean = true,
        isVisible: Boolean = true,
        private val onCheckedChange: (Boolean) -> Unit
    ) : BaseSwitchSetting(id) {
        /**
         * Takes titleRes as the stable id, so two switches with the same title in one list would
         * collide. The share ASN and small MTU switches are built through this constructor.
         */
        constructor(
            context: Context, titleRes: Int, descriptionRes: Int, isEnabled: () -> Boolean,
            isChecked: () -> Boolean, showDivider: Boolean = true, isVisible: Boolean = true,
            onCheckedChange: (Boolean) -> Unit
        ) : this(context, titleRes.toLong(), titleRes, descriptionRes, isEnabled, isChecked, showDivider, isVisible, onCheckedChange)

        override val key: String get() = context.getString(titleRes)
        override val description: String get() = context.getString(descriptionRes)
        override val enabled: Boolean get() = isEnabled()
        override val isOn: Boolean get() = isChecked()
        /**
         * Hands out the caller's handler unchanged; it receives the switch state from before the
         * click.
         */
        override val onClick: (Boolean) -> Unit get() = onCheckedChange
    }

    /** A switch for one feature of the user's plan; title, state and toggle come from the caller. */
    class FeatureSwitchSetting(
        val feature: Feature,
        private val getDisplayTitleFn: () -> String,
        private val getDisplaySubtitleFn: () -> String,
        private val getEnabledStateFn: () -> Boolean,
        private val getCheckedStateFn: () -> Boolean,
        val showWhenFeatureNotAssigned: Boolean,
        private val toggleCallbackFn: (Boolean) -> Unit
    ) : BaseSwitchSetting(feature.id.toLong()) {
        /**
         * Each property calls the caller's lambda on every read. The row id is the feature's id,
         * so it shares one id space with the resource-derived ids of the other rows in a list.
         * showWhenFeatureNotAssigned is only stored here.
         */
        override val key: String get() = getDisplayTitleFn()
        override val description: String get() = getDisplaySubtitleFn()
        override val enabled: Boolean get() = getEnabledStateFn()
        override val isOn: Boolean get() = getCheckedStateFn()
        override val onClick: (Boolean) -> Unit get() = toggleCallbackFn
    }

    /** A title with a value under it, in the value's own colour. */
    abstract class KeyValueSetting(id: Long) : BaseSetting(id, R.layout.layout_settings_key_value_entry) {
        abstract val key: String
        abstract val value: String
        /**
         * Takes the view's context rather than a stored one, because the colour is resolved
         * against the theme of the view being bound.
         */
        abstract fun getHighlightColor(context: Context): Int
    }

    /**
     * Uses titleRes as its id. clickable re-evaluates isEnabled on every read, so the protocol
     * row, for example, becomes unclickable as soon as the API enforces a protocol. infoProvider
     * and highlightValue are accepted but not stored.
     */
    class SelectionSetting(
        private val context: Context,
        private val titleRes: Int,
        private val valueProvider: () -> String,
        private val colorProvider: (Context) -> Int,
        infoProvider: () -> String? = { null },
        highlightValue: Boolean = false,
        private val isEnabled: () -> Boolean,
        override val onClick: (Boolean) -> Unit
    ) : KeyValueSetting(titleRes.toLong()) {
        override val key: String get() = context.getString(titleRes)
        override val value: String get() = valueProvider()
        override val clickable: Boolean get() = isEnabled()
        // Delegates to the caller's lambda, which receives the view's context, not the context
        // held by this row.
        override fun getHighlightColor(context: Context): Int = colorProvider(context)
    }

    /** A title with an icon that opens another screen or dialog. */
    abstract class LinkSetting(id: Long) : BaseSetting(id, R.layout.layout_settings_list_base_item_new) {
        abstract val key: String
        /**
         * Null means the row is drawn without an icon, as LogoutSetting does.
         */
        abstract val icon: Drawable?
    }

    /**
     * Unlike the other rows, enabled is a fixed Boolean captured at creation and never
     * re-evaluated. The id is titleRes, and showDivider is accepted but not stored.
     */
    class NavigationSetting(
        private val context: Context,
        private val titleRes: Int,
        private val iconRes: Int,
        showDivider: Boolean = false,
        private val isEnabled: Boolean,
        override val onClick: (Boolean) -> Unit
    ) : LinkSetting(titleRes.toLong()) {
        override val key: String get() = context.getString(titleRes)
        /**
         * Resolves the drawable again on every read, so each bind gets a freshly loaded Drawable.
         */
        override val icon: Drawable? get() = ContextCompat.getDrawable(context, iconRes)
        override val clickable: Boolean get() = isEnabled
        /**
         * The one row type that asks the list to keep its focus position, presumably so focus
         * returns there after coming back from the screen it opens.
         */
        override val saveFocusPosition: Boolean = true
    }

    /**
     * Its id is the logout string resource, and it is always clickable. buildGeneralSettings only
     * adds it for a logged-in user.
     */
    class LogoutSetting(private val context: Context, override val onClick: (Boolean) -> Unit) :
        LinkSetting(R.string.call_to_action_logout.toLong()) {
        override val key: String get() = context.getString(R.string.call_to_action_logout)
        override val icon: Drawable? get() = null
        override val clickable: Boolean get() = true
    }

    /** A title with a detail line. */
    abstract class TitleDetailSetting(id: Long) : BaseSetting(id, R.layout.layout_settings_title_detail) {
        abstract val key: String
        abstract val value: String
    }

    class AppVersionSetting(private val context: Context, override val onClick: (Boolean) -> Unit) :
        TitleDetailSetting(R.string.label_settings_app_version.toLong()) {
        override val key: String get() = context.getString(R.string.label_settings_app_version)
        /**
         * Reads this app's own package info on every bind and shows an empty string when
         * versionName is null.
         */
        override val value: String
            get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        override val clickable: Boolean get() = true
    }

    /**
     * Sends a CSI report; the detail line shows the last report's id, and a long row click copies
     * it. The send hands on the row's position and a callback that redraws it.
     */
    inner class CsiReportSetting(
        private val hasLastId: () -> Boolean,
        private val detailProvider: () -> String,
        private val onSend: (Int, (Int) -> Unit) -> Unit,
        val onCopy: () -> Unit
    ) : TitleDetailSetting(R.string.label_send_csi_report.toLong()) {
        /**
         * Inner class so it can read the view model's context and call recomputeList.
         */
        override val key: String get() = context.getString(R.string.label_send_csi_report)
        override val value: String get() = if (hasLastId()) detailProvider() else ""
        override val clickable: Boolean get() = true
        /**
         * Passes position -1 and a callback that ignores the position it gets and rebuilds all
         * four lists; the row's own Boolean argument is dropped. onCopy is only stored here, for
         * the view to call on a long click.
         */
        override val onClick: (Boolean) -> Unit = { onSend(-1) { recomputeList() } }
    }

    inner class DebugReportSetting(private val onSave: (Int, (Int) -> Unit) -> Unit) :
        TitleDetailSetting(R.string.label_save_debug_report.toLong()) {
        override val key: String get() = context.getString(R.string.label_save_debug_report)
        override val value: String get() = ""
        override val clickable: Boolean get() = true
        /**
         * Same wiring as the CSI row: position -1 and a callback that rebuilds all lists.
         */
        override val onClick: (Boolean) -> Unit = { onSave(-1) { recomputeList() } }
    }

    /** The dedicated IP row: token as title, its state, address and expiry. */
    class DedicatedIpSetting(
        private val tokenProvider: () -> String,
        private val stateProvider: () -> String,
        private val ipProvider: () -> String,
        private val expiresAtProvider: () -> String,
        private val isEnabled: () -> Boolean,
        override val onClick: (Boolean) -> Unit
    ) : BaseSetting(R.layout.layout_settings_dedicated_ip.toLong(), R.layout.layout_settings_dedicated_ip) {
        /**
         * Both the stable id and the view type come from the dedicated IP layout resource, so at
         * most one such row can appear in a list.
         */
        val token: String get() = tokenProvider()
        val state: String get() = stateProvider()
        val ip: String get() = ipProvider()
        val expiresAt: String get() = expiresAtProvider()
        override val clickable: Boolean get() = isEnabled()
        /**
         * Returns the same secondary colour whatever state the row shows.
         */
        fun getStateColor(context: Context): Int =
            ContextCompat.getColor(context, R.color.cg_textColorSecondary_settings)
    }

    /**
     * TAG names the log lines written by the CSI, logout, dedicated IP and Wi-Fi paths.
     */
    companion object {
        private val TAG = SettingsViewModelNew::class.java.simpleName

        val defaultTabIds = listOf(1, 2, 3)

        /**
         * The four tab ids are only used as distinct keys. updateTabs emits them, and
         * getTabPagedList and getPagedListForTab map them back to a tab's rows.
         */
        private const val TAB_ID_GENERAL = 659963
        private const val TAB_ID_VPN = 514646
        private const val TAB_ID_WIFI = 166216
        private const val TAB_ID_DEBUG = 354468

        /**
         * The service environment row shows LIVE only when all four stored hosts match these
         * values, and onClickLiveEnvironment copies them into the environment dialog's fields.
         */
        private const val LIVE_HOST_API_V1 = "api.vpnservice.example"
        private const val LIVE_HOST_API_V2 = "v2-api.vpnservice.example"
        private const val LIVE_HOST_PAYMENT = "payment.vpnservice.example"
        private const val LIVE_HOST_DIP = "dip.vpnservice.example"
    }

    /**
     * All of these must be assigned before init; every row lambda and click handler reaches them
     * without a null check.
     */
    lateinit var context: Context
    lateinit var userManager: IUserManager2
    lateinit var tracker: ITrackingManager
    lateinit var notificationCenter: INotificationCenter
    lateinit var kibana: KibanaClient
    lateinit var logger: Logger
    lateinit var repository: SettingsRepository
    lateinit var apiRepository: ApiRepository
    lateinit var wifiRepository: WifiRepository
    lateinit var targetSelectionRepository: TargetSelectionRepository
    lateinit var telemetryRepository: TelemetryRepository
    lateinit var apiManager: IApi2Manager
    lateinit var vpnManager: IVpnManager3
    lateinit var cgWorkManager: CgWorkManager
    lateinit var dipRepository: DedicatedIpInfoRepository
    lateinit var csiManager: CsiManager
    lateinit var serviceQualitySession: ServiceQualitySession
    lateinit var iterableManager: IterableRepository

    /**
     * Created once in initSettings; the build methods put these same instances into each new list,
     * and the rows read their current state when bound.
     */
    private lateinit var privacyConsentSetting: SwitchSetting
    private lateinit var appearanceSetting: NavigationSetting
    private lateinit var shareAsnInformationSetting: SwitchSetting
    private lateinit var connectionCheckerSetting: NavigationSetting
    private lateinit var sendZendeskLogSetting: NavigationSetting
    private lateinit var supportZendeskSetting: NavigationSetting
    private lateinit var crmArticleCatalogSetting: NavigationSetting
    private lateinit var termsOfUseSetting: NavigationSetting
    private lateinit var policySetting: NavigationSetting
    private lateinit var imprintSetting: NavigationSetting
    private lateinit var appVersionSetting: AppVersionSetting
    private lateinit var logoutSetting: LogoutSetting
    private lateinit var dedicatedIpSetting: DedicatedIpSetting
    private lateinit var selectVpnProtocolSetting: SelectionSetting
    private lateinit var selectTransportModeSetting: SelectionSetting
    private lateinit var useSmallMtuSetting: SwitchSetting
    private lateinit var domainFrontingSetting: SwitchSetting
    private lateinit var hapticResponseSetting: SwitchSetting
    private lateinit var useRandomPortSetting: SwitchSetting
    private lateinit var vpnDnsModeSetting: SwitchSetting
    private lateinit var appSplitTunnelSetting: NavigationSetting
    private lateinit var wiFiProtectionSetting: SwitchSetting
    private lateinit var unconfiguredWiFiSetting: SelectionSetting
    private lateinit var secureWiFiSetting: SelectionSetting
    private lateinit var unsecureWiFiSetting: SelectionSetting
    private lateinit var manageWiFiNetworksSetting: NavigationSetting
    private lateinit var limitedProtectionSetting: NavigationSetting
    private lateinit var selectServiceEnvironmentSetting: SelectionSetting
    private lateinit var kibanaSetting: SwitchSetting
    private lateinit var selectIterableEnvironmentSetting: SelectionSetting
    private lateinit var sendCsiReportSetting: CsiReportSetting
    private lateinit var saveDebugReportSetting: DebugReportSetting
    private lateinit var advancedVpnSettings: NavigationSetting

    // hands out stable ids for the lines of the csi pages and the log file
    private val logLineIds = LineIdGenerator()
    /**
     * Allows only one CSI send at a time: internalSendCsiReport sets it with compareAndSet and
     * doFinally clears it.
     */
    private val isSendingCsiReport = AtomicBoolean(false)
    /**
     * serializeNulls makes the report error JSON print absent parts, such as a missing endpoint,
     * as explicit nulls instead of dropping the keys.
     */
    private val prettyGson: Gson = GsonBuilder().setPrettyPrinting().serializeNulls().create()
    /**
     * Coroutines launched without a dispatcher run on IO; work that touches the UI switches to
     * Dispatchers.Main explicitly.
     */
    private val coroutineScope = CoroutineScope(Job() + Dispatchers.IO)
    /**
     * Cleared when the observed lifecycle reaches onDestroy. That disposes pending sends,
     * verifications and reloads, but clear leaves the composite usable for later additions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Makes the setup in init one-shot; the observer and the Wi-Fi subscription are still added on
     * every call.
     */
    private var initialized = false
    /**
     * Holds the latest list from the Wi-Fi repository and is null until the first emission, so the
     * Wi-Fi behaviour rows show "not configured" until then.
     */
    private val wifiNetworks = AtomicReference<List<WifiNetwork>>()
    /**
     * Carries navigation-style clicks to the throttled subscriber; nothing is handled until that
     * subscriber exists.
     */
    private val clickEvents = PublishSubject.create<ClickEvent>()
    private val navEvents = MutableLiveData<NavEvent>().apply { postValueSafe(NavEvent(0)) }
    /**
     * 0 means no dialog is pending; resetDialogState puts it back.
     */
    private val dialogEventState = MutableLiveData<Int>().apply { postValueSafe(0) }
    /**
     * 1 is posted after a protocol or transport change, 2 after a DNS mode change (both only while
     * a protocol is in use), and 3 after an API response error. clearMessageEvent puts back 0.
     */
    private val messageEventState = MutableLiveData<Int>().apply { postValueSafe(0) }

    // counts clicks on the app version; the debug tab is shown while it is between 10 and 19
    private val tabItems = AtomicLong(0L)
    /**
     * Rewritten by updateTabs only when the debug tab's visibility must change.
     */
    private val tabs = MutableLiveData<List<TabSettingsItem>>()
    val tabList: LiveData<List<TabSettingsItem>> = tabs
    private val isTvState = MutableLiveData(false)
    val isTv: LiveData<Boolean> = isTvState
    /**
     * True once tabAdapter sees its first insertion; resetTabsInserted sets it back to false, and
     * it never turns true again after that.
     */
    private val tabsInsertedState = MutableLiveData<Boolean>().apply { postValueSafe(false) }
    val tabsInserted: LiveData<Boolean> = tabsInsertedState

    /**
     * One list per tab, returned by getPagedListForTab and rebuilt together by recomputeList.
     */
    private val generalItems = MutableLiveData<List<BaseSetting>>()
    private val vpnItems = MutableLiveData<List<BaseSetting>>()
    private val wifiItems = MutableLiveData<List<BaseSetting>>()
    private val debugItems = MutableLiveData<List<BaseSetting>>()

    /**
     * Holds the HTTP code of the last API response error seen by handleError and keeps it until
     * the next one.
     */
    private var lastErrorCode: Long = 0

    /**
     * These are written with setValue in the setters below, so the setters must be called on the
     * main thread.
     */
    private val logoutDialogVisibleState = MutableLiveData(false)
    private val protocolDialogVisibleState = MutableLiveData(false)
    private val transportDialogVisibleState = MutableLiveData(false)
    private val dedicatedIpDialogVisibleState = MutableLiveData(false)
    val logoutDialogVisible: LiveData<Boolean> = logoutDialogVisibleState
    val protocolDialogVisible: LiveData<Boolean> = protocolDialogVisibleState
    val transportDialogVisible: LiveData<Boolean> = transportDialogVisibleState
    val dedicatedIpDialogVisible: LiveData<Boolean> = dedicatedIpDialogVisibleState

    /**
     * Holds "encrypted", "unconfigured" or "unsecured" from the moment a Wi-Fi behaviour dialog
     * opens until onWifiSettingChanged or onWifiDialogCanceled takes it.
     */
    private val lastIdentifierHolder = AtomicReference<String?>(null)
    /**
     * -1 means idle and -2 means a logout is running. Only the error path puts back -1, so after a
     * successful logout further confirmations are ignored.
     */
    private val logoutState = AtomicInteger(-1)

    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        // Lifecycle.addObserver replays events up to the current state, so this runs even when
        // init is called after the owner was created. Adding the same observer to a new lifecycle
        // after onDestroy subscribes again.
        override fun onCreate(owner: LifecycleOwner) {
            // throttleFirst lets the first click of each 500 ms window through and drops the rest.
            // For example, clicks at 0, 200 and 600 ms run handlers at 0 and 600 ms. Handlers run
            // on an IO thread, which is why postValueSafe falls back to postValue.
            disposables.add(
                clickEvents.throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe({ event ->
                        when (event.clickId) {
                            // Each click id maps to exactly one handler; ids outside 1 to 23 are
                            // dropped.
                            1 -> openManageSubscription()
                            2 -> handleLogoutClick()
                            3 -> openWifiSettings()
                            4 -> openConnectionChecker()
                            5 -> openHelp()
                            6 -> showServiceEnvironmentDialog()
                            7 -> openAppSplitTunnel()
                            8 -> openPolicy()
                            9 -> openAdvancedVpnSettings()
                            10 -> openImprint()
                            11 -> openFaq()
                            12 -> openLimitedProtection()
                            13 -> openSendZendeskLog()
                            // Ids 14 and 20 pass on the switch state from before the click, which
                            // the handler inverts.
                            14 -> setWifiProtection(event.isChecked)
                            15 -> showUnconfiguredWifiDialog()
                            16 -> showEncryptedWifiDialog()
                            17 -> showUnsecuredWifiDialog()
                            18 -> openArticleCatalog()
                            19 -> openTerms()
                            20 -> setVpnDnsMode(event.isChecked)
                            21 -> openAccount()
                            22 -> openUpgrade()
                            23 -> openAppearance()
                            else -> {}
                        }
                    }, {}, {})
            )
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Disposes everything added so far, including the click subscription, so clicks are
            // ignored until onCreate runs again.
            disposables.clear()
        }

        override fun onResume(owner: LifecycleOwner) {
            // Rebuilds every tab on each resume, so changes made on other screens, such as granted
            // location permission, reach the rows.
            recomputeList()
        }
    }

    /**
     * Snapshot of the user taken in initSettings and not refreshed afterwards.
     */
    private var userInfo: UserInfo? = null

    /**
     * Diffs the tab list with moves disabled. The update callback reports only the first insertion
     * ever made, through tabsInsertedState.
     */
    val tabAdapter = MyDiffer<TabSettingsItem>(
        SettingsViewPagerAdapter.DIFF_CALLBACK,
        detectMoves = false,
        updateCallback = object : MyAdapterListUpdateCallback() {
            private val firstInsert = AtomicBoolean(false)

            override fun onInserted(position: Int, count: Int) {
                // compareAndSet makes the flag flip once for the life of the view model, even if
                // tabs are later removed and inserted again.
                if (firstInsert.compareAndSet(false, true)) {
                    tabsInsertedState.postValueSafe(true)
                }
                super.onInserted(position, count)
            }
        }
    )
    /**
     * getTabPagedList returns one of these per tab id, each diffing rows with the adapter's
     * callback.
     */
    private val generalAdapter = MyDiffer<BaseSetting>(SettingsAdapterNew.DIFF_CALLBACK)
    private val vpnAdapter = MyDiffer<BaseSetting>(SettingsAdapterNew.DIFF_CALLBACK)
    private val wifiAdapter = MyDiffer<BaseSetting>(SettingsAdapterNew.DIFF_CALLBACK)
    private val debugAdapter = MyDiffer<BaseSetting>(SettingsAdapterNew.DIFF_CALLBACK)

    private val accountAutoCreatedState = MutableLiveData(false)
    val accountAutoCreated: LiveData<Boolean> = accountAutoCreatedState
    private val canManageSubscriptionState = MutableLiveData(false)
    /**
     * Exposed as MutableLiveData, so callers can also write it.
     */
    val canManageSubscription: MutableLiveData<Boolean> = canManageSubscriptionState
    private val showAccountInfoState = MutableLiveData(false)
    val showAccountInfo: MutableLiveData<Boolean> = showAccountInfoState
    /**
     * Set to true after a save of the environment dialog passes validation; resetDismissApiDialog
     * clears it.
     */
    private val environmentSavedState = MutableLiveData<Boolean>().apply { postValueSafe(false) }
    /**
     * True means the host failed UriUtils.isValidHost. The liveApi...Valid properties below expose
     * these invalid flags unchanged, so true there also means invalid.
     */
    private val apiV1InvalidState = MutableLiveData<Boolean>().apply { postValueSafe(false) }
    private val apiV2InvalidState = MutableLiveData<Boolean>().apply { postValueSafe(false) }
    private val apiPaymentInvalidState = MutableLiveData<Boolean>().apply { postValueSafe(false) }
    private val dipApiInvalidState = MutableLiveData<Boolean>().apply { postValueSafe(false) }
    /**
     * The text shown in the environment dialog's four fields, kept while the user edits and
     * refreshed from the repository after a save.
     */
    private val apiV1State = MutableLiveData<String>()
    private val apiV2State = MutableLiveData<String>()
    private val apiPaymentState = MutableLiveData<String>()
    private val dipApiState = MutableLiveData<String>()
    val liveDisposeApiDialog: LiveData<Boolean> = environmentSavedState
    val liveApiV1Valid: LiveData<Boolean> = apiV1InvalidState
    val liveApiV2Valid: LiveData<Boolean> = apiV2InvalidState
    val livePaymentApiValid: LiveData<Boolean> = apiPaymentInvalidState
    val liveTextApiV1: LiveData<String> = apiV1State
    val liveTextApiV2: LiveData<String> = apiV2State
    val liveTextPaymentApi: LiveData<String> = apiPaymentState
    val liveTextDipApi: LiveData<String> = dipApiState
    /**
     * -1 idle, -2 while a dedicated IP token is being stored and verified; doFinally of that chain
     * puts back -1.
     */
    private val dipTokenState = AtomicInteger(-1)
    /**
     * -1 idle, -2 while onDialogUpdateServiceEnvironment runs; its finally block puts back -1.
     */
    private val environmentUpdateState = AtomicInteger(-1)

    /**
     * At SECONDARY strength the English collator treats case differences as equal but still tells
     * apart accented letters, so "Api" equals "api" while "á" differs from "a".
     */
    private val collator = Collator.getInstance(Locale.ENGLISH).apply { strength = Collator.SECONDARY }

    /**
     * The mode passed to init; after a host change, onDialogUpdateServiceEnvironment branches on
     * values 1 and 2.
     */
    private var initialTabId: Int = 0

    val dialogEvents: LiveData<Int>
        get() = dialogEventState

    val messageEvents: LiveData<Int>
        get() = messageEventState

    fun getLastErrorCode() = lastErrorCode

    /**
     * Returns null for any id that is not one of the four tab ids.
     */
    fun getTabPagedList(id: Int): MyDiffer<BaseSetting>? {
        return when (id) {
            TAB_ID_WIFI -> wifiAdapter
            TAB_ID_DEBUG -> debugAdapter
            TAB_ID_VPN -> vpnAdapter
            TAB_ID_GENERAL -> generalAdapter
            else -> null
        }
    }

    /**
     * Returns the holder itself, so the caller reads or changes the same pending Wi-Fi category
     * this class uses.
     */
    fun getPendingWifiAction() = lastIdentifierHolder
    fun getNavEvents(): LiveData<NavEvent> = navEvents

    /**
     * Finds the VPN screen of the system settings app. It returns null when no package can be
     * chosen or neither lookup finds an activity, so callers must handle a missing intent.
     */
    fun getSettingsIntent(): Intent? {
        val resolved = context.packageManager.queryIntentActivities(Intent(Settings.ACTION_SETTINGS), 0)
        // toSet removes duplicate resolve entries, but the package names that remain keep the
        // resolver's order.
        val packages = resolved.toSet().map { it.activityInfo.packageName }
        var settingsPackage: String? = "com.android.settings"
        // When the stock settings package is not among the handlers, the first handler's package
        // is used instead; an empty result leaves null.
        if (!packages.contains("com.android.settings")) {
            settingsPackage = packages.getOrNull(0)
        }
        if (settingsPackage == null || settingsPackage.isBlank()) {
            return null
        }
        val intent = Intent().setPackage(settingsPackage).setAction(Settings.ACTION_VPN_SETTINGS)
        // First tries the VPN settings action inside the chosen package. If that resolves nothing,
        // it retries with an explicit VpnSettingsActivity component, and if that also fails it
        // returns null.
        val activityInfo = context.packageManager.queryIntentActivities(intent, 0).getOrNull(0)?.activityInfo
            ?: context.packageManager.queryIntentActivities(
                Intent().setPackage(settingsPackage).setAction(Settings.ACTION_VPN_SETTINGS)
                    .setComponent(ComponentName(settingsPackage, "com.android.settings.Settings\$VpnSettingsActivity")),
                0
            ).getOrNull(0)?.activityInfo
            ?: return null
        // The intent is pinned to the resolved activity and starts in a new, cleared task.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .setComponent(ComponentName(activityInfo.packageName, activityInfo.name))
    }

    /**
     * Returns null for unknown ids, like getTabPagedList.
     */
    fun getPagedListForTab(tabId: Int): LiveData<List<BaseSetting>>? {
        return when (tabId) {
            TAB_ID_GENERAL -> generalItems
            TAB_ID_VPN -> vpnItems
            TAB_ID_WIFI -> wifiItems
            TAB_ID_DEBUG -> debugItems
            else -> null
        }
    }

    /**
     * On the main thread the value is set at once and visible to the next read. From other threads
     * postValue delivers later, and several posts before delivery collapse into the last one.
     */
    private fun <T> MutableLiveData<T>.postValueSafe(value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            this.value = value
        } else {
            this.postValue(value)
        }

    }

    /**
     * The order matters: initSettings must create the row objects before recomputeList builds
     * lists from them, or the lateinit rows throw.
     */
    fun init(lifecycle: Lifecycle, mode: Int) {
        if (!initialized) {
            initialized = true
            initialTabId = mode
            initSettings()
            updateTabs()
            recomputeList()
            if (DeviceInfoUtils.isTV(context)) {
                isTvState.postValueSafe(true)
            }
        }
        // Runs on every call, even repeated ones, so each call registers the observer and adds one
        // more Wi-Fi subscription.
        lifecycle.addObserver(lifecycleObserver)
        // Only caches the list. The Wi-Fi rows pick it up at the next recompute or rebind, because
        // nothing here triggers a rebuild.
        disposables.add(
            wifiRepository.observableWifi.getAllWifi()
                .subscribeOn(Schedulers.io())
                .doOnNext { list -> wifiNetworks.set(list) }
                .subscribe({}, {})
        )
    }

    /**
     * Builds four new lists holding the same row instances. It may run on the main thread or on IO
     * threads, and postValueSafe handles both.
     */
    fun recomputeList() {
        generalItems.postValueSafe(buildGeneralSettings())
        vpnItems.postValueSafe(buildVpnSettings())
        wifiItems.postValueSafe(buildWifiSettings())
        debugItems.postValueSafe(buildDebugSettings())
    }

    /**
     * Shows the debug tab while the click count is 10 to 19 and posts only when that visibility
     * changes. For example, the 10th version click posts four tabs, and the 20th wraps the count
     * to 0 and posts three again.
     */
    private fun updateTabs() {
        val clicks = tabItems.get()
        val showDebug = clicks in 10L until 20L
        // Reads the current value, which can lag behind a postValue still pending from another
        // thread.
        val current = tabs.value
        if (current == null || showDebug != (current.size == 4)) {
            tabs.postValueSafe(
                listOfNotNull(
                    TabSettingsItem(TAB_ID_GENERAL, R.string.label_settings_tab_general),
                    TabSettingsItem(TAB_ID_VPN, R.string.label_settings_tab_vpn),
                    TabSettingsItem(TAB_ID_WIFI, R.string.label_settings_tab_wifi),
                    if (showDebug) TabSettingsItem(TAB_ID_DEBUG, R.string.label_settings_tab_debug) else null
                )
            )
        }
    }

    /**
     * Reads the user once. The account flags posted here are not updated again by this class.
     */
    private fun initSettings() {
        val user = userManager.getUser()
        userInfo = user
        accountAutoCreatedState.postValueSafe(user != null && userManager.isLoggedIn(user) && user.autocreated != 0)
        val googleProductId = user?.subscription?.product?.googleProductId
        val hasProductId = googleProductId != null && !googleProductId.isBlank()
        // Management is offered only when the subscription has a non-blank store product id and
        // the store utility returns an intent for it.
        val canManage = if (hasProductId) {
            PlayStoreUtils.subscriptionIntent(
                context,
                context.packageName,
                user?.subscription?.product?.googleProductId
            ) != null
        } else {
            false
        }
        canManageSubscriptionState.postValueSafe(canManage)
        // Account info is hidden when there is no user and on TV devices.
        showAccountInfoState.postValueSafe(!(user == null || DeviceInfoUtils.isTV(context)))
        // Seeds the environment dialog's fields from the stored hosts.
        apiV1State.postValueSafe(repository.hostApiV1)
        apiV2State.postValueSafe(repository.hostApiV2)
        apiPaymentState.postValueSafe(repository.hostApiPayment)
        dipApiState.postValueSafe(repository.hostDipApi)
        privacyConsentSetting = createPrivacyConsentSetting()
        appearanceSetting = createAppearanceSetting()
        shareAsnInformationSetting = createShareAsnInformationSetting()
        connectionCheckerSetting = createConnectionCheckerSetting()
        domainFrontingSetting = createDomainFrontingSetting()
        hapticResponseSetting = createHapticResponseSetting()
        sendZendeskLogSetting = createSendZendeskLogSetting()
        supportZendeskSetting = createSupportZendeskSetting()
        crmArticleCatalogSetting = createArticleCatalogSetting()
        termsOfUseSetting = createTermsOfUseSetting()
        policySetting = createPolicySetting()
        imprintSetting = createImprintSetting()
        appVersionSetting = createAppVersionSetting()
        logoutSetting = createLogoutSetting()
        dedicatedIpSetting = createDedicatedIpSetting()
        selectVpnProtocolSetting = createVpnProtocolSetting()
        selectTransportModeSetting = createTransportModeSetting()
        useSmallMtuSetting = createSmallMtuSetting()
        useRandomPortSetting = createRandomPortSetting()
        vpnDnsModeSetting = createVpnDnsModeSetting()
        appSplitTunnelSetting = createAppSplitTunnelSetting()
        wiFiProtectionSetting = createWifiProtectionSetting()
        unconfiguredWiFiSetting = createUnconfiguredWifiSetting()
        secureWiFiSetting = createSecureWifiSetting()
        unsecureWiFiSetting = createUnsecureWifiSetting()
        manageWiFiNetworksSetting = createManageWifiNetworksSetting()
        limitedProtectionSetting = createLimitedProtectionSetting()
        selectServiceEnvironmentSetting = createServiceEnvironmentSetting()
        selectIterableEnvironmentSetting = createIterableEnvironmentSetting()
        kibanaSetting = createKibanaSetting()
        sendCsiReportSetting = createSendCsiReportSetting()
        saveDebugReportSetting = createSaveDebugReportSetting()
        advancedVpnSettings = createAdvancedVpnSettings()
        // Loads every advanced option dialog from the repository. These dialog properties are
        // declared further down but already exist here, because initSettings is only called after
        // construction; calling it from an earlier initializer would meet them still null.
        for (dialog in listOf(mssFixDialog, fragmentDialog, tunMtuDialog, linkMtuDialog, mtuTestDialog, initialTimeoutDialog)) {
            dialog.reset()
        }
    }

    private fun buildGeneralSettings(): MutableList<BaseSetting> {
        val user = userManager.getUser()
        val status = apiRepository.currentApiStatus()
        // Without an API status the report-problem experiment falls back to "loggedIn".
        val reportProblem = status?.experiments?.reportProblem ?: "loggedIn"
        // Parsed as (logged in and not "never") or "always". A logged-out user sees the send-log
        // row only with "always", and a logged-in user loses it only with "never".
        val showSendLog = user != null && userManager.isLoggedIn(user) && reportProblem != "never" || reportProblem == "always"
        val settings = mutableListOf<BaseSetting>()
        settings.add(privacyConsentSetting)
        settings.add(domainFrontingSetting)
        settings.add(shareAsnInformationSetting)
        // The haptic switch is only listed on API 30 (Android R) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            settings.add(hapticResponseSetting)
        }
        settings.add(crmArticleCatalogSetting)
        settings.add(supportZendeskSetting)
        if (showSendLog) {
            settings.add(sendZendeskLogSetting)
        }
        settings.add(termsOfUseSetting)
        settings.add(policySetting)
        settings.add(imprintSetting)
        settings.add(appVersionSetting)
        // The logout row needs a user who isUserManager.isLoggedIn accepts, not just a stored
        // user.
        if (user != null && userManager.isLoggedIn(user)) {
            settings.add(logoutSetting)
        }
        return settings
    }

    private fun buildVpnSettings(): MutableList<BaseSetting> {
        val settings = mutableListOf<BaseSetting>()
        settings.add(connectionCheckerSetting)
        settings.add(dedicatedIpSetting)
        settings.add(selectVpnProtocolSetting)
        // The transport row appears only when the stored protocol is OpenVPN. An enforced protocol
        // does not change this check.
        if (repository.vpnProtocol == VpnProtocol.ProtocolType.OPENVPN) {
            settings.add(selectTransportModeSetting)
        }
        settings.add(useSmallMtuSetting)
        settings.add(useRandomPortSetting)
        settings.add(vpnDnsModeSetting)
        settings.add(appSplitTunnelSetting)
        return settings
    }

    private fun buildWifiSettings(): MutableList<BaseSetting> {
        val sdk = Build.VERSION.SDK_INT
        // Below API 27 the networks screen is always offered. From API 27 it needs both location
        // permissions and location turned on, so a device with permission but location off gets
        // the limited protection row instead.
        val canManageNetworks = !(sdk >= Build.VERSION_CODES.O_MR1 && (!hasLocationPermission() || !isLocationEnabled()))
        val settings = mutableListOf<BaseSetting>()
        settings.add(wiFiProtectionSetting)
        // With protection disabled, only the switch itself is listed.
        if (repository.hotspotProtectionStatus != HotspotProtectionStatus.DISABLED) {
            // From API 29 one row covers unconfigured networks; older versions get separate rows
            // for encrypted and unsecured networks.
            if (sdk >= Build.VERSION_CODES.Q) {
                settings.add(unconfiguredWiFiSetting)
            } else {
                settings.add(secureWiFiSetting)
                settings.add(unsecureWiFiSetting)
            }
            if (canManageNetworks) {
                settings.add(manageWiFiNetworksSetting)
            } else {
                settings.add(limitedProtectionSetting)
            }
        }
        return settings
    }

    private fun buildDebugSettings(): MutableList<BaseSetting> {
        val settings = mutableListOf<BaseSetting>()
        // Listed whenever asked. Whether the debug tab is visible is decided only by updateTabs.
        settings.add(selectServiceEnvironmentSetting)
        settings.add(selectIterableEnvironmentSetting)
        settings.add(kibanaSetting)
        settings.add(sendCsiReportSetting)
        settings.add(saveDebugReportSetting)
        settings.add(advancedVpnSettings)
        return settings
    }

    private fun hasLocationPermission(): Boolean {
        // Both coarse and fine location must be granted; either one alone counts as missing.
        return ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
    }

    private fun isLocationEnabled(): Boolean {
        var enabled = false
        // From API 28 the LocationManager flag is used, and a missing service counts as disabled.
        // Older versions read the location_mode secure setting, where any non-zero value counts as
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager = ContextCompat.getSystemService(context, LocationManager::class.java)
            if (locationManager != null) {
                enabled = locationManager.isLocationEnabled
            }
        } else if (Settings.Secure.getInt(context.contentResolver, "location_mode") != 0) {
            enabled = true
        }
        return enabled
    }

    private fun wifiActionLabel(actionMode: Int?): String {
        // Any other value, including null when the category has no stored network, shows "not
        // configured".
        return when (actionMode) {
            1 -> context.getString(R.string.call_to_action_ask)
            2 -> context.getString(R.string.call_to_action_protect)
            4 -> context.getString(R.string.call_to_action_disconnect)
            8 -> context.getString(R.string.call_to_action_ignore)
            else -> context.getString(R.string.label_not_configured)
        }
    }

    /**
     * Resolved with the view's context so the theme of the list being drawn applies.
     */
    private fun defaultValueColor(viewContext: Context): Int {
        return ContextCompat.getColor(viewContext, R.color.cg_textColorSecondary_settings)
    }

    /**
     * Explicit id. Checked unless privacyConsent is 1, and the toggle stores 2 for on and 1 for
     * off.
     */
    private fun createPrivacyConsentSetting() = SwitchSetting(
        context, 564789L, R.string.label_anonymous_statistics_setting_title, R.string.empty,
        { true }, { repository.privacyConsent != 1 }, true, true, ::onClickToggleAnonymousUsageData
    )

    private fun createAppearanceSetting() = NavigationSetting(
        context, R.string.label_settings_appearance, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickAppearance
    )

    /**
     * Uses the title-as-id constructor because no id is given.
     */
    private fun createShareAsnInformationSetting() = SwitchSetting(
        context,
        titleRes = R.string.settings_share_asn_information_title,
        descriptionRes = R.string.empty,
        isEnabled = { true },
        isChecked = { repository.shareAsnInformation },
        isVisible = true,
        onCheckedChange = ::onClickShareAsnInformation
    )

    private fun createConnectionCheckerSetting() = NavigationSetting(
        context, R.string.screen_title_connection_checker, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickConnectionChecker
    )

    /**
     * The explicit literal ids of these switches only need to differ from every other row id in
     * the same list.
     */
    private fun createDomainFrontingSetting() = SwitchSetting(
        context, 564794L, R.string.label_settings_domain_fronting, R.string.empty,
        { true }, { repository.useDomainFronting },
        isVisible = true, onCheckedChange = ::onClickToggleDomainFronting
    )

    /**
     * Built on every SDK version but listed only on API 30 and newer.
     */
    private fun createHapticResponseSetting() = SwitchSetting(
        context, 789135456321L, R.string.label_settings_haptic_response, R.string.empty,
        { true }, { repository.hapticResponseEnabled },
        isVisible = true, onCheckedChange = ::onClickToggleHapticResponse
    )

    private fun createSendZendeskLogSetting() = NavigationSetting(
        context, R.string.label_send_log_file, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickSendZendeskLog
    )

    private fun createSupportZendeskSetting() = NavigationSetting(
        context, R.string.label_faq, R.drawable.ic_chevron_right, true,
        isEnabled = true, onClick = ::onClickOpenZenDeskHelp
    )

    private fun createArticleCatalogSetting() = NavigationSetting(
        context, R.string.label_article_catalog, R.drawable.ic_chevron_right, true,
        isEnabled = true, onClick = ::onClickOpenCrmArticleCatalog
    )

    private fun createTermsOfUseSetting() = NavigationSetting(
        context, R.string.label_terms_and_conditions_v2, R.drawable.ic_chevron_right, true,
        isEnabled = true, onClick = ::onClickTermsOfUse
    )

    private fun createPolicySetting() = NavigationSetting(
        context, R.string.label_privacy_policy, R.drawable.ic_chevron_right, true,
        isEnabled = true, onClick = ::onClickPrivacyPolicy
    )

    private fun createImprintSetting() = NavigationSetting(
        context, R.string.label_imprint, R.drawable.ic_chevron_right, true,
        isEnabled = true, onClick = ::onClickImprint
    )

    private fun createAppVersionSetting() = AppVersionSetting(context, ::onClickVersion)

    private fun createLogoutSetting() = LogoutSetting(context, ::onClickButtonLogout)

    /**
     * Every lambda looks only at the first entry of infoList; any further entries are not shown.
     */
    private fun createDedicatedIpSetting() = DedicatedIpSetting(
        {
            val info = dipRepository.infoList.firstOrNull()
            val token = info?.token
            // Without a stored or non-blank token the title falls back to the generic dedicated IP
            // label.
            if (token == null || token.isBlank()) {
                context.getString(R.string.label_dedicated_ip)
            } else {
                token
            }
        },
        {
            val info = dipRepository.infoList.firstOrNull()
            // Validity 1 shows "not validated" and 3 shows "invalid". 2 shows "valid" or "expired"
            // by comparing expiredAt with now, but 2 without expiredAt, or no info at all, shows
            // "not set up". onDialogClickSaveDedicatedIpToken writes these same states.
            when {
                info != null && info.validityState == 1 ->
                    context.getString(R.string.label_settings_dedicated_ip_value_not_validated)
                info != null && info.validityState == 3 ->
                    context.getString(R.string.label_settings_dedicated_ip_value_invalid)
                info != null && info.validityState == 2 && info.expiredAt != null ->
                    if (DateTime.now().isBefore(info.expiredAt)) {
                        context.getString(R.string.label_settings_dedicated_ip_value_valid)
                    } else {
                        context.getString(R.string.label_settings_dedicated_ip_value_expired)
                    }
                else -> context.getString(R.string.label_settings_dedicated_ip_value_not_setup)
            }
        },
        {
            val info = dipRepository.infoList.firstOrNull()
            // Prefers IPv4, falls back to IPv6, and shows an empty string when neither is present.
            info?.ipv4?.toString() ?: info?.ipv6?.toString() ?: ""
        },
        {
            val locale = Locale.getDefault()
            val info = dipRepository.infoList.firstOrNull()
            // Formats the expiry as a short date and time in the device's default zone and locale;
            // a missing date or a formatting failure leaves it empty.
            val formatter = DateTimeFormat.shortDateTime()
                .withZone(DateTimeZone.forTimeZone(TimeZone.getDefault()))
                .withLocale(locale)
            var expiry = ""
            if (info?.expiredAt != null) {
                try {
                    expiry = formatter.print(info.expiredAt)
                } catch (t: Throwable) {
                }
            }
            expiry
        },
        { true },
        ::onClickDedicatedIp
    )

    private fun createVpnProtocolSetting() = SelectionSetting(
        context,
        R.string.label_vpn_protocol,
        {
            // A protocol enforced by the API overrides the stored choice for display; stored AUTO
            // uses the transport mode's "auto" label.
            val forced = when (apiRepository.enforceVpnProtocol) {
                VpnProtocol.ProtocolType.OPENVPN -> context.getString(R.string.label_vpn_protocol_openvpn)
                VpnProtocol.ProtocolType.WIREGUARD -> context.getString(R.string.label_vpn_protocol_wireguard)
                else -> null
            }
            forced ?: when (repository.vpnProtocol) {
                VpnProtocol.ProtocolType.OPENVPN -> context.getString(R.string.label_vpn_protocol_openvpn)
                VpnProtocol.ProtocolType.WIREGUARD -> context.getString(R.string.label_vpn_protocol_wireguard)
                VpnProtocol.ProtocolType.AUTO -> context.getString(R.string.label_transport_mode_auto)
                else -> ""
            }
        },
        colorProvider = { viewContext: Context ->
            val color = ContextCompat.getColor(
                viewContext,
                if (context.theme != null) R.color.cg_textColorSecondary_settings else R.color.text_secondary_light
            )
            val forcedColor = when (apiRepository.enforceVpnProtocol) {
                // The secondary colour is used only while a protocol is enforced; otherwise the
                // value is drawn in gray.
                VpnProtocol.ProtocolType.OPENVPN, VpnProtocol.ProtocolType.WIREGUARD -> color
                else -> null
            }
            forcedColor ?: ContextCompat.getColor(viewContext, R.color.gray)
        },
        infoProvider = { null },
        isEnabled = { apiRepository.enforceVpnProtocol == null },
        onClick = ::onClickSelectVpnProtocol
    )

    private fun createTransportModeSetting() = SelectionSetting(
        context,
        R.string.label_transport_mode,
        {
            // An enforced OpenVPN shows "auto" and an enforced WireGuard shows "UDP". Otherwise
            // stored modes 1, 2 and 3 show auto, UDP and TCP, and any other value shows nothing.
            val forced = when (apiRepository.enforceVpnProtocol) {
                VpnProtocol.ProtocolType.OPENVPN -> context.getString(R.string.label_transport_mode_auto)
                VpnProtocol.ProtocolType.WIREGUARD -> context.getString(R.string.label_transport_mode_udp)
                else -> null
            }
            forced ?: when (repository.transportMode) {
                1 -> context.getString(R.string.label_transport_mode_auto)
                2 -> context.getString(R.string.label_transport_mode_udp)
                3 -> context.getString(R.string.label_transport_mode_tcp)
                else -> ""
            }
        },
        colorProvider = { viewContext: Context ->
            val secondary = if (viewContext.theme != null) {
                ContextCompat.getColor(viewContext, R.color.cg_textColorSecondary_settings)
            } else {
                ContextCompat.getColor(viewContext, R.color.text_secondary_light)
            }
            val forcedColor = when (apiRepository.enforceVpnProtocol) {
                // Enforced protocols get the secondary colour. Without enforcement, a stored
                // OpenVPN is drawn gray and any other protocol in the secondary colour, with the
                // light variant when the view context has no theme.
                VpnProtocol.ProtocolType.OPENVPN, VpnProtocol.ProtocolType.WIREGUARD -> secondary
                else -> null
            }
            forcedColor ?: if (viewContext.theme != null) {
                when (repository.vpnProtocol) {
                    VpnProtocol.ProtocolType.OPENVPN -> ContextCompat.getColor(viewContext, R.color.gray)
                    else -> ContextCompat.getColor(viewContext, R.color.cg_textColorSecondary_settings)
                }
            } else {
                when (repository.vpnProtocol) {
                    VpnProtocol.ProtocolType.OPENVPN -> ContextCompat.getColor(viewContext, R.color.gray)
                    else -> ContextCompat.getColor(viewContext, R.color.text_secondary_light)
                }
            }
        },
        isEnabled = {
            apiRepository.enforceVpnProtocol == null && VpnProtocol.ProtocolType.OPENVPN == repository.vpnProtocol
        },
        onClick = ::onClickSelectTransportMode
    )

    /**
     * Uses the title-as-id constructor; on toggle the repository receives the inverse of the
     * pre-click state.
     */
    private fun createSmallMtuSetting() = SwitchSetting(
        context,
        titleRes = R.string.label_small_mtu_title,
        descriptionRes = R.string.label_small_mtu_description,
        isEnabled = { true },
        isChecked = { repository.isSmallMtuEnabled() },
        showDivider = false,
        isVisible = true,
        onCheckedChange = ::onClickToggleSmallMtuPackages
    )

    private fun createRandomPortSetting() = SwitchSetting(
        context, 39969725215830L, R.string.label_random_port, R.string.empty,
        { true }, { repository.useRandomPort },
        isVisible = true, onCheckedChange = ::onClickToggleUseRandomPort
    )

    /**
     * Checked when vpnDnsMode is 2; setVpnDnsMode writes 2 when the switch was off before the
     * click and 1 when it was on.
     */
    private fun createVpnDnsModeSetting() = SwitchSetting(
        context, 216521L, R.string.label_settings_vpn_dns_mace_title_new,
        R.string.label_settings_vpn_dns_mace_description_new,
        { true }, { repository.vpnDnsMode == 2 }, true, true, ::onClickToggleVpnDnsMode
    )

    private fun createAppSplitTunnelSetting() = NavigationSetting(
        context, R.string.label_app_split_tunnel, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickAppSplitTunnel
    )

    /**
     * Explicit id 1. Checked for every protection status except DISABLED.
     */
    private fun createWifiProtectionSetting() = SwitchSetting(
        context, 1L, R.string.label_wifi_protection, R.string.empty,
        { true }, { repository.hotspotProtectionStatus != HotspotProtectionStatus.DISABLED },
        isVisible = true, onCheckedChange = ::onClickToggleWifiProtection
    )

    private fun createUnconfiguredWifiSetting() = SelectionSetting(
        context,
        R.string.label_unconfigured_wifi_behaviour,
        {
            // The three behaviour rows look up fixed pseudo-SSIDs in the cached list; the same
            // strings are what the show...Dialog methods put in lastIdentifierHolder.
            val network = wifiNetworks.get()?.firstOrNull { it.ssid == "unconfigured" }
            wifiActionLabel(network?.actionMode)
        },
        colorProvider = { viewContext: Context -> defaultValueColor(viewContext) },
        isEnabled = { true },
        onClick = ::onClickUnconfiguredWiFiSetting
    )

    private fun createSecureWifiSetting() = SelectionSetting(
        context,
        R.string.label_encrypted_wifi_behaviour,
        {
            val network = wifiNetworks.get()?.firstOrNull { it.ssid == "encrypted" }
            wifiActionLabel(network?.actionMode)
        },
        colorProvider = { viewContext: Context -> defaultValueColor(viewContext) },
        isEnabled = { true },
        onClick = ::onClickSecureWiFiSetting
    )

    private fun createUnsecureWifiSetting() = SelectionSetting(
        context,
        R.string.label_unencrypted_wifi_behaviour,
        {
            val network = wifiNetworks.get()?.firstOrNull { it.ssid == "unsecured" }
            wifiActionLabel(network?.actionMode)
        },
        colorProvider = { viewContext: Context -> defaultValueColor(viewContext) },
        isEnabled = { true },
        onClick = ::onClickUnsecureWiFiSetting
    )

    private fun createManageWifiNetworksSetting() = NavigationSetting(
        context, R.string.label_manage_wifi_networks, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickManageWiFiNetworks
    )

    private fun createLimitedProtectionSetting() = NavigationSetting(
        context, R.string.label_limited_protection, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickLimitedProtection
    )

    private fun createServiceEnvironmentSetting() = SelectionSetting(
        context,
        R.string.label_service_environment,
        {
            // LIVE only when all four stored hosts match the live hosts under the case-insensitive
            // collator; any single difference shows CUSTOM.
            if (collator.compare(repository.hostApiV1, LIVE_HOST_API_V1) == 0
                && collator.compare(repository.hostApiV2, LIVE_HOST_API_V2) == 0
                && collator.compare(repository.hostApiPayment, LIVE_HOST_PAYMENT) == 0
                && collator.compare(repository.hostDipApi, LIVE_HOST_DIP) == 0
            ) "LIVE" else "CUSTOM"
        },
        colorProvider = { viewContext: Context -> defaultValueColor(viewContext) },
        highlightValue = true,
        isEnabled = { true },
        onClick = ::onClickShowServiceEnvironmentSelection
    )

    private fun createIterableEnvironmentSetting() = SelectionSetting(
        context,
        R.string.label_iterable_environment,
        {
            // Shows the stored name upper-cased with English rules, so the result does not depend
            // on the device locale.
            repository.iterableEnvironment.uppercase(Locale.ENGLISH)
        },
        colorProvider = { viewContext: Context -> defaultValueColor(viewContext) },
        isEnabled = { true },
        onClick = { _: Boolean -> dialogEventState.postValueSafe(9) }
    )

    private fun createKibanaSetting() = SwitchSetting(
        context, 40108677416438L, R.string.label_kibana_tracking, R.string.label_kibana_tracking_description,
        { repository.privacyConsent != 1 }, { repository.kibanaEnabled },
        isVisible = true, onCheckedChange = ::onClickToggleKibana
    )

    private fun createSendCsiReportSetting() = CsiReportSetting(
        {
            val csiId = repository.lastCsiId
            csiId != null && !csiId.isBlank()
        },
        {
            val csiId = repository.lastCsiId
            if (csiId != null && !csiId.isBlank()) {
                // The detail is the label, a line break and the trimmed id; with no stored id the
                // row's value is empty.
                context.getString(R.string.label_send_csi_report_last_csi_id_label) + "\n" + csiId.trim()
            } else {
                ""
            }
        },
        ::onClickSendCsiReportRoot,
        ::onClickSendCsiReportCopyButton
    )

    private fun createSaveDebugReportSetting() = DebugReportSetting(::onClickSaveDebugReportSetting)

    private fun createAdvancedVpnSettings() = NavigationSetting(
        context, R.string.label_advanced_vpn_settings, R.drawable.ic_chevron_right,
        isEnabled = true, onClick = ::onClickAdvancedVpnSettings
    )

    fun onClickAppearance(checked: Boolean) {
        // Navigation-style clicks go through clickEvents and are throttled; handlers run later on
        // an IO thread.
        clickEvents.onNext(ClickEvent(23))
    }

    fun onClickConnectionChecker(checked: Boolean) {
        clickEvents.onNext(ClickEvent(4))
    }

    fun onClickSendZendeskLog(checked: Boolean) {
        clickEvents.onNext(ClickEvent(13))
    }

    /**
     * JvmOverloads adds a no-argument overload for Java and layout bindings.
     */
    @JvmOverloads
    fun onClickButtonLogout(checked: Boolean = false) {
        clickEvents.onNext(ClickEvent(2))
    }

    fun onClickAppSplitTunnel(checked: Boolean) {
        clickEvents.onNext(ClickEvent(7))
    }

    fun onClickSelectTransportMode(checked: Boolean) {
        // Dialog-opening clicks like this one post straight to dialogEventState without
        // throttling.
        dialogEventState.postValueSafe(4)
    }

    fun onClickOpenZenDeskHelp(checked: Boolean) {
        clickEvents.onNext(ClickEvent(11))
    }

    fun onClickOpenCrmArticleCatalog(checked: Boolean) {
        clickEvents.onNext(ClickEvent(18))
    }

    fun onClickManageWiFiNetworks(checked: Boolean) {
        clickEvents.onNext(ClickEvent(3))
    }

    fun onClickTermsOfUse(checked: Boolean) {
        clickEvents.onNext(ClickEvent(19))
    }

    fun onClickPrivacyPolicy(checked: Boolean) {
        clickEvents.onNext(ClickEvent(8))
    }

    fun onClickImprint(checked: Boolean) {
        clickEvents.onNext(ClickEvent(10))
    }

    fun onClickSaveDebugReportSetting(position: Int, updatePosition: (Int) -> Unit) {
        // Ignores the position and callback; the save target is picked on another screen, which
        // then calls saveDebugReportToZipFile.
        openSaveDebugReport()
    }

    fun onClickSecureWiFiSetting(checked: Boolean) {
        clickEvents.onNext(ClickEvent(16))
    }

    fun onClickSelectVpnProtocol(checked: Boolean) {
        dialogEventState.postValueSafe(6)
    }

    fun onClickDedicatedIp(checked: Boolean) {
        dialogEventState.postValueSafe(5)
    }

    fun onClickSendCsiReportCopyButton() {
        copyCsiIdToClipboard()
    }

    fun onClickSendCsiReportRoot(position: Int, updatePosition: (Int) -> Unit) {
        // Hands both values on so the row can be redrawn once the send finishes.
        internalSendCsiReport(position, updatePosition)
    }

    fun onClickLimitedProtection(checked: Boolean) {
        clickEvents.onNext(ClickEvent(12))
    }

    fun onClickToggleDomainFronting(checked: Boolean) {
        // Direct toggles change the repository on the calling thread and rebuild the lists
        // immediately, without throttling.
        toggleDomainFronting(checked)
    }

    fun onClickShowServiceEnvironmentSelection(checked: Boolean) {
        clickEvents.onNext(ClickEvent(6))
    }

    fun onClickAdvancedVpnSettings(checked: Boolean) {
        clickEvents.onNext(ClickEvent(9))
    }

    fun onClickToggleAnonymousUsageData(checked: Boolean) {
        toggleAnonymousStatistics(checked)
    }

    fun onClickToggleSmallMtuPackages(checked: Boolean) {
        toggleSmallMtu(checked)
    }

    fun onClickToggleHapticResponse(checked: Boolean) {
        toggleHapticResponse(checked)
    }

    fun onClickToggleKibana(checked: Boolean) {
        toggleKibana(checked)
    }

    fun onClickShareAsnInformation(checked: Boolean) {
        toggleShareAsn(checked)
    }

    fun onClickToggleUseRandomPort(checked: Boolean) {
        toggleRandomPort(checked)
    }

    fun onClickToggleVpnDnsMode(checked: Boolean) {
        // Routed through the throttled stream, so a second toggle within 500 ms is dropped even
        // though the switch has already flipped on screen.
        clickEvents.onNext(ClickEvent(20, checked))
    }

    fun onClickToggleWifiProtection(checked: Boolean) {
        clickEvents.onNext(ClickEvent(14, checked))
    }

    fun onClickUnconfiguredWiFiSetting(checked: Boolean) {
        clickEvents.onNext(ClickEvent(15))
    }

    fun onClickUnsecureWiFiSetting(checked: Boolean) {
        clickEvents.onNext(ClickEvent(17))
    }

    @JvmOverloads
    fun onClickVersion(checked: Boolean = false) {
        // Counts version clicks modulo 20. After nine clicks the tenth makes 10 and shows the
        // debug tab; at 19 the next click gives 20 % 20 = 0 and hides it. max keeps the sum from
        // going negative.
        tabItems.set(max(tabItems.get() + 1L, 0L) % 20L)
        updateTabs()
    }

    fun onAccountClicked() {
        clickEvents.onNext(ClickEvent(21))
    }

    fun openLocationSettings() {
        // Posts navigation 18 straight away, without the click stream.
        navEvents.postValueSafe(NavEvent(18))
    }

    fun onUpgradeClicked() {
        clickEvents.onNext(ClickEvent(22))
    }

    fun onManageSubscriptionClicked() {
        clickEvents.onNext(ClickEvent(1))
    }

    private fun openAppearance() {
        // Each open method only posts a numbered NavEvent for the screen to act on; clearNavEvent
        // puts back 0 afterwards.
        navEvents.postValueSafe(NavEvent(20))
    }

    private fun openSendZendeskLog() {
        navEvents.postValueSafe(NavEvent(12))
    }

    private fun openAccount() {
        navEvents.postValueSafe(NavEvent(15))
    }

    private fun openArticleCatalog() {
        navEvents.postValueSafe(NavEvent(13))
    }

    private fun openTerms() {
        navEvents.postValueSafe(NavEvent(14))
    }

    private fun openFaq() {
        navEvents.postValueSafe(NavEvent(10))
    }

    private fun openImprint() {
        navEvents.postValueSafe(NavEvent(9))
    }

    private fun openPolicy() {
        navEvents.postValueSafe(NavEvent(7))
    }

    private fun openAdvancedVpnSettings() {
        navEvents.postValueSafe(NavEvent(8))
    }

    private fun openLimitedProtection() {
        navEvents.postValueSafe(NavEvent(16))
    }

    private fun openConnectionChecker() {
        navEvents.postValueSafe(NavEvent(4))
    }

    private fun openHelp() {
        navEvents.postValueSafe(NavEvent(5))
    }

    private fun openUpgrade() {
        navEvents.postValueSafe(NavEvent(1))
    }

    private fun openSaveDebugReport() {
        navEvents.postValueSafe(NavEvent(17))
    }

    private fun showServiceEnvironmentDialog() {
        dialogEventState.postValueSafe(2)
    }

    private fun showEncryptedWifiDialog() {
        // Remembers which category the dialog edits; onWifiSettingChanged consumes it together
        // with the chosen mode.
        lastIdentifierHolder.set("encrypted")
        dialogEventState.postValueSafe(7)
    }

    private fun showUnconfiguredWifiDialog() {
        lastIdentifierHolder.set("unconfigured")
        dialogEventState.postValueSafe(7)
    }

    private fun showUnsecuredWifiDialog() {
        lastIdentifierHolder.set("unsecured")
        dialogEventState.postValueSafe(7)
    }

    private fun handleLogoutClick() {
        // Without a stored user, navigation 11 is posted directly; otherwise dialog 1 asks for
        // confirmation, which leads to onDialogClickLogout.
        if (userManager.getUser() == null) {
            navEvents.postValueSafe(NavEvent(11))
        } else {
            dialogEventState.postValueSafe(1)
        }
    }

    private fun openManageSubscription() {
        // The product id is trimmed before use, and the store intent is requested even when the id
        // is missing.
        val productId = userManager.getUser()?.subscription?.product?.googleProductId?.trim()
        val intent = PlayStoreUtils.subscriptionIntent(context, context.packageName, productId)
        // Navigates only with a non-blank id and an intent; anything else shows an error toast on
        // the main thread.
        if (productId != null && !productId.isBlank() && intent != null) {
            navEvents.postValueSafe(NavEvent(19, intent))
            return
        }
        coroutineScope.launch(Dispatchers.Main) {
            Toast.makeText(context, R.string.error_cannot_open_play_store, Toast.LENGTH_LONG).show()
        }
    }

    private fun openAppSplitTunnel() {
        val activeStates = listOf(ConnectionStatus.CONNECTED, ConnectionStatus.CONNECTING)
        val vpnInfo = vpnManager.info.vpnInfo
        // While the VPN is connected or connecting, dialog 8 is shown instead of the split tunnel
        // screen; a missing vpnInfo counts as not active.
        if (activeStates.contains(vpnInfo?.status)) {
            dialogEventState.postValueSafe(8)
        } else {
            navEvents.postValueSafe(NavEvent(6))
        }
    }

    private fun openWifiSettings() {
        // Sends a setting-changed event before navigating; a failed send is ignored.
        disposables.add(kibana.send(KibanaEventFactory.settingChanged("wifi settings")).subscribe({}, {}))
        navEvents.postValueSafe(NavEvent(2))
    }

    private fun copyCsiIdToClipboard() {
        val csiId = repository.lastCsiId
        // A missing or blank id shows the failure toast and leaves the clipboard untouched.
        val message = if (csiId == null || csiId.isBlank()) {
            R.string.label_send_csi_report_toast_copy_failed
        } else {
            val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)!!
            clipboard.setPrimaryClip(ClipData.newPlainText("csi report identifier", csiId))
            R.string.label_send_csi_report_toast_copy_success
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    private fun toggleDomainFronting(checked: Boolean) {
        // The switch passes its pre-click state, so storing the inverse saves the new state: a
        // switch that was off passes false and true is stored.
        repository.useDomainFronting = !checked
        recomputeList()
    }

    private fun toggleAnonymousStatistics(checked: Boolean) {
        // Turning statistics on stores consent 2 and starts the quality session; turning them off
        // stores 1 and stops it. The client's consent is refreshed before the change event is
        // sent.
        if (!checked) {
            repository.privacyConsent = 2
            serviceQualitySession.start()
        } else {
            repository.privacyConsent = 1
            serviceQualitySession.stop()
        }
        kibana.refreshConsent()
        disposables.add(kibana.send(KibanaEventFactory.statisticsChanged()).subscribe({}, {}))
        recomputeList()
    }

    private fun setVpnDnsMode(checked: Boolean) {
        // Runs on the click stream's IO thread. The lists are rebuilt before the check, so the row
        // changes at once.
        val mode = if (!checked) 2 else 1
        repository.vpnDnsMode = mode
        recomputeList()
        disposables.add(
            vpnManager.isProtocolInUse()
                .doOnSuccess { isInUse ->
                    if (isInUse) {
                        // Skips posting when message 2 is already current. Because the value is
                        // read off the main thread, a post still pending may not be seen.
                        val value = messageEventState.value
                        if (value == null || value != 2) {
                            messageEventState.postValueSafe(2)
                        }
                    }
                }
                .subscribe({}, {})
        )
    }

    private fun toggleSmallMtu(checked: Boolean) {
        // Stores the inverse of the pre-click state.
        repository.setSmallMtuEnabled(!checked && !checked)
        recomputeList()
    }

    @SuppressLint("CheckResult")
    private fun toggleHapticResponse(checked: Boolean) {
        repository.hapticResponseEnabled = !checked
        // The event names the new state: a switch that was on passes true and sends "haptic_off".
        // The send is not added to disposables.
        kibana.send(KibanaEventFactory.settingChanged(if (checked) "haptic_off" else "haptic_on")).subscribe({}, {})
        recomputeList()
    }

    private fun toggleKibana(checked: Boolean) {
        repository.kibanaEnabled = !checked
        // Writes the new flag first, then asks the client to refresh its consent.
        kibana.refreshConsent()
        recomputeList()
    }

    private fun toggleShareAsn(checked: Boolean) {
        repository.shareAsnInformation = !checked
        recomputeList()
    }

    private fun toggleRandomPort(checked: Boolean) {
        repository.useRandomPort = !checked
        recomputeList()
    }

    @SuppressLint("CheckResult")
    private fun setWifiProtection(checked: Boolean) {
        // The telemetry connection source is set before protection changes.
        telemetryRepository.setConnectionSource(context.getString(R.string.empty))
        kibana.send(KibanaEventFactory.settingChanged(if (checked) "wifi_disabled" else "wifi_enabled")).subscribe({}, {})
        // A switch that was on passes true, which stores DISABLED and sends "wifi_disabled"; the
        // other way stores ENABLED.
        repository.hotspotProtectionStatus =
            if (checked) HotspotProtectionStatus.DISABLED else HotspotProtectionStatus.ENABLED
        recomputeList()
    }

    private fun internalSendCsiReport(position: Int, updatePosition: (Int) -> Unit) {
        // Returns at once while another send is running, leaving the row unchanged.
        if (!isSendingCsiReport.compareAndSet(false, true)) {
            return
        }
        // completed by whichever outcome arrives first: 1 for a report, 2 for an error
        val finished = CompletableDeferred<Int>()
        // On success the report's errors are logged and its id stored or cleared; on error the
        // failure is logged and the id cleared. Either way the lists are rebuilt on the main
        // thread and doFinally releases the guard.
        disposables.add(
            csiManager.sendReport(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess { result ->
                    if (!finished.complete(1)) {
                        return@doOnSuccess
                    }
                    // The logging coroutine and the storing coroutine below are independent and
                    // may finish in either order.
                    coroutineScope.launch(Dispatchers.IO) {
                        val error = result.error()
                        if (error != null) {
                            logger.info.log(TAG, error.stackTraceToString())
                        }
                        for (reportError in result.errors()) {
                            // Each report error becomes one pretty JSON log entry. Absent parts
                            // are added as JSON nulls, which serializeNulls keeps in the output.
                            val json = prettyGson.toJson(JsonObject().apply {
                                add("code", JsonPrimitive(reportError.code().name))
                                val endpoint = reportError.endpoint()
                                add("csi endpoint", endpoint?.let {
                                    JsonObject().apply {
                                        // Only the host is logged, prefixed with https.
                                        add("endpoint", JsonPrimitive("https://" + it.host()))
                                        add("is proxy", JsonPrimitive(it.isProxy()))
                                        add("use pinned certificate", JsonPrimitive(it.usePinnedCertificate()))
                                        add("certificate common name", it.certificateCommonName()?.let { name -> JsonPrimitive(name) })
                                    }
                                })
                                add("csi provider", reportError.provider()?.let { JsonPrimitive(it) })
                                add("message", reportError.message()?.let { JsonPrimitive(it) })
                                add("exception details", reportError.exceptionDetails()?.let { details ->
                                    JsonObject().apply {
                                        add("clazz", JsonPrimitive(details.clazz()))
                                        add("message", details.message()?.let { JsonPrimitive(it) })
                                        add("stacktrace", JsonPrimitive(details.stacktrace()))
                                    }
                                })
                            })
                            logger.info.log(TAG, json)
                        }
                    }
                    coroutineScope.launch(Dispatchers.IO) {
                        val csiId = result.csiId()
                        if (csiId != null && !csiId.isBlank()) {
                            // A non-blank id is stored trimmed; a missing or blank one clears the
                            // stored id, so the detail line disappears.
                            repository.lastCsiId = csiId.trim()
                            launch(Dispatchers.Main) {
                                recomputeList()
                            }
                        } else {
                            repository.lastCsiId = null
                            launch(Dispatchers.Main) {
                                recomputeList()
                            }
                        }
                    }
                }
                .doOnError { t ->
                    if (!finished.complete(2)) {
                        return@doOnError
                    }
                    coroutineScope.launch(Dispatchers.IO) {
                        logger.info.log(TAG, t.stackTraceToString())
                    }
                    coroutineScope.launch(Dispatchers.IO) {
                        repository.lastCsiId = null
                        launch(Dispatchers.Main) {
                            recomputeList()
                        }
                    }
                }
                .doFinally {
                    // The row callback runs on the main thread later, while the guard is released
                    // at once on the Rx thread. A new send can therefore start before the redraw
                    // runs.
                    coroutineScope.launch(Dispatchers.Main) {
                        updatePosition(position)
                    }
                    isSendingCsiReport.set(false)
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
        // Waits up to a minute for an outcome and shows a toast when none arrives.
        coroutineScope.launch {
            CsiReportPollingCoroutine(finished, this@SettingsViewModelNew)(this)
        }
    }

    /**
     * Only an API response error carries a code (its HTTP code). Other errors post no message and
     * leave lastErrorCode as it was.
     */
    private fun handleError(t: Throwable) {
        if (t is ApiResponseException) {
            lastErrorCode = t.httpCode.toLong()
            messageEventState.postValueSafe(3)
        }
    }

    /**
     * The flag is ignored; the lists are rebuilt so the row shows the stored environment name.
     */
    fun onIterableEnvironmentSelected(changed: Boolean) {
        recomputeList()
    }

    fun onDialogSelectTransportMode(mode: Int) {
        // Only modes 1 to 3 are accepted; any other value returns without storing, rebuilding or
        // checking anything.
        val transportMode = when (mode) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> return
        }
        // The change is stored and shown first. Message 1 follows only if the VPN manager reports
        // a protocol in use and message 1 is not already current.
        repository.transportMode = transportMode
        recomputeList()
        disposables.add(
            vpnManager.isProtocolInUse()
                .doOnSuccess { isInUse ->
                    if (isInUse) {
                        val value = messageEventState.value
                        if (value == null || value != 1) {
                            messageEventState.postValueSafe(1)
                        }
                    }
                }
                .subscribe({}, {})
        )
    }

    fun onDialogSelectVpnProtocol(protocol: VpnProtocol.ProtocolType) {
        // Only AUTO, OpenVPN and WireGuard are stored; any other protocol value returns without a
        // change.
        val type = when (protocol) {
            VpnProtocol.ProtocolType.AUTO -> VpnProtocol.ProtocolType.AUTO
            VpnProtocol.ProtocolType.OPENVPN -> VpnProtocol.ProtocolType.OPENVPN
            VpnProtocol.ProtocolType.WIREGUARD -> VpnProtocol.ProtocolType.WIREGUARD
            else -> return
        }
        repository.vpnProtocol = type
        // Rebuilding right after storing adds or removes the transport row, which depends on the
        // stored protocol.
        recomputeList()
        disposables.add(
            vpnManager.isProtocolInUse()
                .doOnSuccess { isInUse ->
                    if (isInUse) {
                        val value = messageEventState.value
                        if (value == null || value != 1) {
                            messageEventState.postValueSafe(1)
                        }
                    }
                }
                .subscribe({}, {})
        )
    }

    fun onDialogUpdateServiceEnvironment(apiV1: String, apiV2: String, apiPayment: String, dipApi: String) {
        // A second call while one is running returns at once, without validating or posting
        // anything.
        if (!environmentUpdateState.compareAndSet(-1, -2)) {
            return
        }
        try {
            // All four hosts are validated and their flags posted before anything is stored, so
            // every invalid field is marked at once.
            val isApiV1Valid = UriUtils.isValidHost(apiV1)
            val isApiV2Valid = UriUtils.isValidHost(apiV2)
            val isApiPaymentValid = UriUtils.isValidHost(apiPayment)
            val isDipApiValid = UriUtils.isValidHost(dipApi)
            apiV1InvalidState.postValueSafe(!isApiV1Valid)
            apiV2InvalidState.postValueSafe(!isApiV2Valid)
            apiPaymentInvalidState.postValueSafe(!isApiPaymentValid)
            dipApiInvalidState.postValueSafe(!isDipApiValid)
            // The non-short-circuit or evaluates every flag. Any invalid host returns here without
            // saving, and finally still resets the guard.
            if (!isDipApiValid or (!isApiV1Valid or !isApiV2Valid or !isApiPaymentValid)) {
                return
            }
            // This has to be computed before the setters below; afterwards the stored values would
            // always equal the input. The SECONDARY collator ignores case, so "API.Host" and
            // "api.host" count as unchanged.
            val hasChanged = collator.compare(repository.hostApiV1, apiV1) != 0
                    || collator.compare(repository.hostApiV2, apiV2) != 0
                    || collator.compare(repository.hostApiPayment, apiPayment) != 0
                    || collator.compare(repository.hostDipApi, dipApi) != 0
            repository.hostApiV1 = apiV1
            repository.hostApiV2 = apiV2
            repository.hostApiPayment = apiPayment
            repository.hostDipApi = dipApi
            // The hosts are read back from the repository, and those values are shown in the
            // fields and handed to the API manager.
            val newApiV1 = repository.hostApiV1
            val newApiV2 = repository.hostApiV2
            val newApiPayment = repository.hostApiPayment
            val newDipApi = repository.hostDipApi
            apiV1State.postValueSafe(newApiV1)
            apiV2State.postValueSafe(newApiV2)
            apiPaymentState.postValueSafe(newApiPayment)
            dipApiState.postValueSafe(newDipApi)
            // The API manager keeps the hosts it was handed at app start; it gets the new ones in
            // the form the app start uses (status from the v2 host, no dedicated IP secret).
            apiManager.setAuthorities(newApiV1, newApiV2, newApiV2, newApiPayment, newDipApi, "")
            // Only a change clears the cached API status and starts a refresh; an unchanged save
            // just rebuilds the lists.
            if (hasChanged) {
                apiRepository.clearApiStatus()
                disposables.add(apiRepository.updateApiStatus().subscribe({}, {}))
                val user = userManager.getUser()
                val mode = initialTabId
                // Mode 2 without a user only rebuilds the lists, and mode 2 with a user navigates
                // with 11. Mode 1 without a user also navigates with 11. Every other case, such as
                // mode 1 with a user or any other mode, shows dialog 3, reloads the user,
                // schedules a reload job and navigates with 11 once the reload completes.
                if (mode != 2 || user != null) {
                    if (mode == 2 && user != null) {
                        navEvents.postValueSafe(NavEvent(11))
                    } else if (mode != 1 || user != null) {
                        dialogEventState.postValueSafe(3)
                        disposables.add(
                            userManager.reloadUser(true, true)
                                .doOnSuccess { cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER) }
                                .toObservable()
                                .doOnComplete { navEvents.postValueSafe(NavEvent(11)) }
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe({}, {})
                        )
                    } else {
                        navEvents.postValueSafe(NavEvent(11))
                    }
                } else {
                    recomputeList()
                }
            } else {
                recomputeList()
            }
            // Posted on every successful save, changed or not, so the dialog can close.
            environmentSavedState.postValueSafe(true)
        } finally {
            // Runs on every exit, including the early return for invalid hosts.
            environmentUpdateState.set(-1)
        }
    }

    fun onWifiSettingChanged(mode: Int) {
        // Takes the pending category and clears it, so one dialog result is applied at most once.
        val ssid = lastIdentifierHolder.get()
        lastIdentifierHolder.set(null)
        if (ssid != null) {
            // Resets the stored network for that category with the given mode. Failures are logged
            // and swallowed, and the subscription is not added to disposables.
            wifiRepository.resetWifi(ssid, mode)
                .onErrorComplete { t ->
                    logger.info.log(TAG, t)
                    true
                }
                .subscribe({}, {})
        }
        // Rebuilds even when no category was pending.
        recomputeList()
    }

    fun resetApiV1Valid(apiV1: String) {
        // Re-checks a single field as the user types, without touching the stored hosts.
        apiV1InvalidState.postValueSafe(!UriUtils.isValidHost(apiV1))
    }

    fun resetApiV2Valid(apiV2: String) {
        apiV2InvalidState.postValueSafe(!UriUtils.isValidHost(apiV2))
    }

    fun resetDialogState() {
        dialogEventState.postValueSafe(0)
    }

    fun resetDipApiValid(dipApi: String) {
        dipApiInvalidState.postValueSafe(!UriUtils.isValidHost(dipApi))
    }

    fun resetDismissApiDialog() {
        environmentSavedState.postValueSafe(false)
    }

    fun resetTabsInserted() {
        tabsInsertedState.postValueSafe(false)
    }

    fun clearNavEvent() {
        // Puts back the idle NavEvent so a re-observing screen does not act on the same navigation
        // twice.
        navEvents.postValueSafe(NavEvent(0))
    }

    fun resetPaymentApiValid(apiPayment: String) {
        apiPaymentInvalidState.postValueSafe(!UriUtils.isValidHost(apiPayment))
    }

    fun clearMessageEvent() {
        messageEventState.postValueSafe(0)
    }

    fun saveDebugReportToZipFile(uri: Uri) {
        // All work runs on an IO coroutine; any failure outside the inner handlers is caught at
        // the end and dropped.
        coroutineScope.launch(Dispatchers.IO) {
            try {
                // Only a document URI that resolves to a file is written; other URIs end here
                // after a toast.
                if (!DocumentsContract.isDocumentUri(context, uri)) {
                    Toast.makeText(context, R.string.lavel_message_saf_invalid_document_url, Toast.LENGTH_LONG).show()
                    return@launch
                }
                val document = DocumentFile.fromSingleUri(context, uri) ?: return@launch
                if (!document.isFile) {
                    Toast.makeText(context, R.string.label_message_saf_not_a_file, Toast.LENGTH_LONG).show()
                    return@launch
                }
                val now = System.currentTimeMillis()
                // FileTime stamps are only prepared on API 26 and newer, where ZipEntry accepts
                // them.
                val fileTime: FileTime? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) FileTime.fromMillis(now) else null
                // Each of the four parts is built on its own, and a failure leaves that part
                // empty, so the zip always gets four entries.
                val zendeskReport = try {
                    ZendeskReportUtils.createReport(context.applicationContext as Application) ?: ""
                } catch (t: Throwable) {
                    ""
                }
                val appInfos = try {
                    csiManager.createAppInfoPage(
                        logLineIds, context, context.resources.displayMetrics,
                        Typeface.DEFAULT, Typeface.DEFAULT, 12.0f, 12.0f, true
                    ).asText()
                } catch (t: Throwable) {
                    ""
                }
                val deviceInfos = try {
                    csiManager.createDeviceInfoPage(
                        logLineIds, context, context.resources.displayMetrics, -1,
                        Typeface.DEFAULT, Typeface.DEFAULT, 12.0f, 12.0f, true
                    ).asText()
                } catch (t: Throwable) {
                    ""
                }
                val logFile = try {
                    val lines = LogFileReader.readLog(context, logger).lines()
                    logLineIds.idFor(lines.size)
                    val logLines = lines.mapIndexed { index, line ->
                        CsiLogLine(logLineIds.idFor(index), CsiLogText(line, Typeface.DEFAULT, 12.0f))
                    }
                    CsiLogPage(SystemClock.elapsedRealtime(), logLines).asText()
                } catch (t: Throwable) {
                    ""
                }
                // Entry names and comments come from string resources, so they follow the device
                // language.
                val entries = listOf(
                    ZipReportEntry(
                        context.getString(R.string.label_save_debug_report_zip_entry_zendesk_report_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_zendesk_report_comment),
                        zendeskReport
                    ),
                    ZipReportEntry(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_app_infos_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_app_infos_comment),
                        appInfos
                    ),
                    ZipReportEntry(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_device_infos_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_device_infos_comment),
                        deviceInfos
                    ),
                    ZipReportEntry(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_log_file_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_log_file_comment),
                        logFile
                    )
                )
                var success = false
                var outputStream: OutputStream? = null
                var zipStream: ZipOutputStream? = null
                try {
                    outputStream = context.contentResolver.openOutputStream(uri)
                    zipStream = ZipOutputStream(BufferedOutputStream(outputStream!!))
                    for (entry in entries) {
                        // Every entry is written as UTF-8 text with the same timestamp, taken once
                        // before building the parts.
                        val bytes = entry.content.toByteArray(Charsets.UTF_8)
                        val zipEntry = ZipEntry(entry.fileName)
                        zipEntry.time = now
                        zipEntry.comment = entry.comment
                        zipEntry.method = ZipEntry.DEFLATED
                        // For a deflated entry the stream compares a set size with the bytes it
                        // actually read when the entry is closed. Because this equals the byte
                        // count, that check passes.
                        zipEntry.size = bytes.size.toLong() and 0x7fffffffL
                        // The is-check also narrows the nullable FileTime for the three setters.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fileTime is FileTime) {
                            zipEntry.setCreationTime(fileTime)
                            zipEntry.setLastAccessTime(fileTime)
                            zipEntry.setLastModifiedTime(fileTime)
                        }
                        zipStream.putNextEntry(zipEntry)
                        zipStream.write(bytes)
                        zipStream.closeEntry()
                    }
                    // finish writes the zip's central directory. success is set only after it and
                    // the flush complete, so a failure anywhere in the loop leaves it false.
                    zipStream.finish()
                    zipStream.flush()
                    success = true
                } catch (t: Throwable) {
                }
                try {
                    // Closing the zip stream also closes the streams beneath it; the separate
                    // close covers a failure before the zip stream existed.
                    zipStream?.close()
                } catch (t: Throwable) {
                }
                try {
                    outputStream?.close()
                } catch (t: Throwable) {
                }
                // The lists are rebuilt on the main thread after either outcome. On failure the
                // document is deleted first, so no partial zip is left behind.
                if (success) {
                    launch(Dispatchers.Main) {
                        recomputeList()
                    }
                } else {
                    DocumentsContract.deleteDocument(context.contentResolver, uri)
                    launch(Dispatchers.Main) {
                        recomputeList()
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    fun setLogoutDialogVisible(visible: Boolean) {
        // setValue means this must be called on the main thread.
        logoutDialogVisibleState.value = visible
    }

    fun setDedicatedIpDialogVisible(visible: Boolean) {
        dedicatedIpDialogVisibleState.value = visible
    }

    fun setProtocolDialogVisible(visible: Boolean) {
        protocolDialogVisibleState.value = visible
    }

    fun setTransportDialogVisible(visible: Boolean) {
        transportDialogVisibleState.value = visible
    }

    fun onDialogClickLogout() {
        // Only one logout can run at a time. Dialog 3 is posted while it runs, and navigation 11
        // follows when the logout completes.
        if (logoutState.compareAndSet(-1, -2)) {
            dialogEventState.postValueSafe(3)
            disposables.add(
                userManager.logout(true)
                    .observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .doOnComplete { navEvents.postValueSafe(NavEvent(11)) }
                    .doOnError { t ->
                        logger.info.log(TAG, t)
                        handleError(t)
                        logoutState.set(-1)
                    }
                    .subscribe({}, {})
            )
        }
    }

    fun onDialogClickSaveDedicatedIpToken(token: String, reloadView: () -> Unit): Boolean {
        // A blank token clears the stored dedicated IP, redraws, cancels work 1 and returns true,
        // without the guard or any network call.
        if (token.isBlank()) {
            dipRepository.clear()
            reloadView()
            cgWorkManager.cancel(1)
            return true
        }
        // Returns false while a verification is running; true means the token was accepted for
        // processing, not that it is valid.
        if (!dipTokenState.compareAndSet(-1, -2)) {
            return false
        }
        disposables.add(
            Completable.defer {
                // Reuses the stored entry's uuid or asks the repository for a new one; without
                // either, the chain completes without storing anything.
                val uuid = dipRepository.infoList.firstOrNull()?.uuid
                    ?: dipRepository.newUUID()
                    ?: return@defer Completable.complete()
                // Stores the token at once with validity state 1, so the row shows "not validated"
                // while the servers are checked.
                dipRepository.putInfo(DedicatedIPInfo(uuid, null, null, "", "", token, 0, null, System.currentTimeMillis(), 1))
                reloadView()
                apiManager.verifyDedicatedIpServers(listOf(token))
                    .doOnSuccess { list ->
                        val now = System.currentTimeMillis()
                        val info = list.firstOrNull { it.token == token }
                        // Valid only when exactly one of IPv4 and IPv6 is present. Such a result
                        // is stored with state 2 and becomes the VPN target; a missing entry or
                        // one with both or neither address is stored with state 3, "invalid".
                        if (info != null && ((info.ipv4 != null) xor (info.ipv6 != null))) {
                            val updated = DedicatedIPInfo(
                                uuid, info.ipv4, info.ipv6, info.countryCode, info.city, token,
                                info.runtime, info.expiredAt, now, 2
                            )
                            dipRepository.putInfo(updated)
                            targetSelectionRepository.setVpnTargetDedicatedIpServer(updated)
                        } else {
                            dipRepository.putInfo(DedicatedIPInfo(uuid, null, null, "", "", token, 0, null, now, 3))
                        }
                        // A user reload is scheduled after every answered verification, valid or
                        // not.
                        cgWorkManager.schedule(CgWorkManager.WORK_RELOAD_USER)
                    }
                    .onErrorReturn { t ->
                        logger.info.log(TAG, t)
                        // A failed call is logged and recorded through handleError. Because the
                        // error is turned into an empty list after doOnSuccess, the entry keeps
                        // state 1 and no reload is scheduled.
                        handleError(t)
                        emptyList()
                    }
                    .doFinally {
                        // Releases the guard and redraws after both outcomes.
                        dipTokenState.set(-1)
                        reloadView()
                    }
                    .ignoreElement()
            }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        )
        return true
    }

    /**
     * The pending choice of one advanced VPN option's dialog. Position 0 takes the API's value, 1
     * leaves the option out and 2 uses the custom value; the repository stores them as modes 1 to
     * 3. The value is kept as the dialog's text; the seek bar's progress is the value itself.
     */
    private class OptionDialogState(
        private val readMode: () -> Int,
        private val writeMode: (Int) -> Unit,
        private val readValue: () -> String,
        private val writeValue: (String) -> Unit
    ) {
        /**
         * Position, value text and seek bar progress each feed the sticky dialog through the
         * LiveData getters below; writes use setValue, so callers must be on the main thread.
         */
        val position = MutableLiveData<Int>()
        val value = MutableLiveData<String>()
        val progress = MutableLiveData<Int>()

        fun reset() {
            // Stored modes 1 to 3 become positions 0 to 2; for example, mode 3 (custom) selects
            // position 2.
            position.value = readMode() - 1
            changeValue(readValue())
        }

        fun select(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) {
            // The first true flag wins; with all three false the position stays as it was.
            when {
                keepValuesByApi -> position.value = 0
                ignoreValueByApi -> position.value = 1
                customValue -> position.value = 2
            }
        }

        // Only a changed text is posted: the dialog writes the posted text back into its field,
        // which reports it here again.
        fun changeValue(newValue: String) {
            if (value.value != newValue) value.value = newValue
            // Progress follows only text that parses as an Int: "1400" moves it to 1400, while
            // "14a" or "true" leave it unchanged.
            newValue.toIntOrNull()?.let { if (progress.value != it) progress.value = it }
        }

        fun save() {
            // Saves nothing while no position is set. Position 2 becomes mode 3, and only then is
            // the value text written as well.
            val mode = (position.value ?: return) + 1
            writeMode(mode)
            if (mode == 3) value.value?.let(writeValue)
        }
    }

    private val mssFixDialog = OptionDialogState(
        { repository.mssFixMode }, { repository.mssFixMode = it },
        { repository.mssFixValue.toString() }, { v -> v.toIntOrNull()?.let { repository.mssFixValue = it } }
    )
    private val fragmentDialog = OptionDialogState(
        { repository.fragmentMode }, { repository.fragmentMode = it },
        { repository.fragmentValue.toString() }, { v -> v.toIntOrNull()?.let { repository.fragmentValue = it } }
    )
    private val tunMtuDialog = OptionDialogState(
        { repository.tunMtuMode }, { repository.tunMtuMode = it },
        { repository.tunMtuValue.toString() }, { v -> v.toIntOrNull()?.let { repository.tunMtuValue = it } }
    )
    private val linkMtuDialog = OptionDialogState(
        { repository.linkMtuMode }, { repository.linkMtuMode = it },
        { repository.linkMtuValue.toString() }, { v -> v.toIntOrNull()?.let { repository.linkMtuValue = it } }
    )
    private val mtuTestDialog = OptionDialogState(
        { repository.testMtuMode }, { repository.testMtuMode = it },
        { repository.testMtuValue.toString() }, { v -> repository.testMtuValue = v.toBoolean() }
    )
    private val initialTimeoutDialog = OptionDialogState(
        { repository.initialTimeoutMode }, { repository.initialTimeoutMode = it },
        { repository.initialTimeoutValue.toString() }, { v -> v.toLongOrNull()?.let { repository.initialTimeoutValue = it } }
    )

    val liveDialogPositionMssFix: LiveData<Int> get() = mssFixDialog.position
    val liveDialogValueMssFix: LiveData<String> get() = mssFixDialog.value
    val liveDialogProgressMssFix: LiveData<Int> get() = mssFixDialog.progress
    val liveDialogPositionFragment: LiveData<Int> get() = fragmentDialog.position
    val liveDialogValueFragment: LiveData<String> get() = fragmentDialog.value
    val liveDialogProgressFragment: LiveData<Int> get() = fragmentDialog.progress
    val liveDialogPositionTunMtu: LiveData<Int> get() = tunMtuDialog.position
    val liveDialogValueTunMtu: LiveData<String> get() = tunMtuDialog.value
    val liveDialogProgressTunMtu: LiveData<Int> get() = tunMtuDialog.progress
    val liveDialogPositionLinkMtu: LiveData<Int> get() = linkMtuDialog.position
    val liveDialogValueLinkMtu: LiveData<String> get() = linkMtuDialog.value
    val liveDialogProgressLinkMtu: LiveData<Int> get() = linkMtuDialog.progress
    /**
     * The MTU test option exposes no progress, as its value is a Boolean text.
     */
    val liveDialogPositionMtuTest: LiveData<Int> get() = mtuTestDialog.position
    val liveDialogValueMtuTest: LiveData<String> get() = mtuTestDialog.value
    val liveDialogPositionInitialTimeout: LiveData<Int> get() = initialTimeoutDialog.position
    val liveDialogValueInitialTimeout: LiveData<String> get() = initialTimeoutDialog.value
    val liveDialogProgressInitialTimeout: LiveData<Int> get() = initialTimeoutDialog.progress

    /**
     * Each save writes the pending choice to the repository; the matching reset reloads it,
     * discarding unsaved edits.
     */
    fun saveDialogPositionAndValueMssFix() = mssFixDialog.save()
    fun saveDialogPositionAndValueFragment() = fragmentDialog.save()
    fun saveDialogPositionAndValueTunMtu() = tunMtuDialog.save()
    fun saveDialogPositionAndValueLinkMtu() = linkMtuDialog.save()
    fun saveDialogPositionAndValueMtuTest() = mtuTestDialog.save()
    fun saveDialogPositionAndValueInitialTimeout() = initialTimeoutDialog.save()

    fun resetDialogPositionAndValueMssFix() = mssFixDialog.reset()
    fun resetDialogPositionAndValueFragment() = fragmentDialog.reset()
    fun resetDialogPositionAndValueTunMtu() = tunMtuDialog.reset()
    fun resetDialogPositionAndValueLinkMtu() = linkMtuDialog.reset()
    fun resetDialogPositionAndValueMtuTest() = mtuTestDialog.reset()
    fun resetDialogPositionAndValueInitialTimeout() = initialTimeoutDialog.reset()

    fun uiClickDialogMssFix(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) =
        mssFixDialog.select(keepValuesByApi, ignoreValueByApi, customValue)
    fun uiClickDialogFragment(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) =
        fragmentDialog.select(keepValuesByApi, ignoreValueByApi, customValue)
    fun uiClickDialogTunMtu(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) =
        tunMtuDialog.select(keepValuesByApi, ignoreValueByApi, customValue)
    fun uiClickDialogLinkMtu(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) =
        linkMtuDialog.select(keepValuesByApi, ignoreValueByApi, customValue)
    fun uiClickDialogMtuTest(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) =
        mtuTestDialog.select(keepValuesByApi, ignoreValueByApi, customValue)
    fun uiClickDialogInitialTimeout(keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean) =
        initialTimeoutDialog.select(keepValuesByApi, ignoreValueByApi, customValue)

    fun uiChangeDialogValueMssFix(newValue: String) = mssFixDialog.changeValue(newValue)
    fun uiChangeDialogValueFragment(newValue: String) = fragmentDialog.changeValue(newValue)
    fun uiChangeDialogValueTunMtu(newValue: String) = tunMtuDialog.changeValue(newValue)
    fun uiChangeDialogValueLinkMtu(newValue: String) = linkMtuDialog.changeValue(newValue)
    fun uiChangeDialogValueMtuTest(newValue: String) = mtuTestDialog.changeValue(newValue)
    fun uiChangeDialogValueInitialTimeout(newValue: String) = initialTimeoutDialog.changeValue(newValue)

    fun uiDialogCheckedMtuTest(value: String?, keepValuesByApi: Boolean, ignoreValueByApi: Boolean, customValue: Boolean, checked: Boolean) {
        // The value argument is not used; the checked state is stored as the text "true" or
        // "false".
        mtuTestDialog.select(keepValuesByApi, ignoreValueByApi, customValue)
        mtuTestDialog.changeValue(checked.toString())
    }

    // The sticky dialogs report a radio position, a seek bar progress or a typed text.
    fun setDialogMssFixModePosition(position: Int) { mssFixDialog.position.value = position }
    fun setDialogFragmentModePosition(position: Int) { fragmentDialog.position.value = position }
    fun setDialogTunMtuModePosition(position: Int) { tunMtuDialog.position.value = position }
    fun setDialogLinkMtuModePosition(position: Int) { linkMtuDialog.position.value = position }
    fun setDialogMtuTestModePosition(position: Int) { mtuTestDialog.position.value = position }
    fun setDialogInitialTimeoutModePosition(position: Int) { initialTimeoutDialog.position.value = position }

    /**
     * Typed text wins over progress. With both null, the text becomes "null", which save's parser
     * ignores, keeping the stored number.
     */
    fun setDialogMssFixValue(progress: Int?, text: String? = null) = mssFixDialog.changeValue(text ?: progress.toString())
    fun setDialogFragmentValue(progress: Int?, text: String? = null) = fragmentDialog.changeValue(text ?: progress.toString())
    fun setDialogTunMtuValue(progress: Int?, text: String? = null) = tunMtuDialog.changeValue(text ?: progress.toString())
    fun setDialogLinkMtuValue(progress: Int?, text: String? = null) = linkMtuDialog.changeValue(text ?: progress.toString())
    fun setDialogInitialTimeoutValue(progress: Int?, text: String? = null) = initialTimeoutDialog.changeValue(text ?: progress.toString())
    fun setDialogMtuTestValue(checked: Boolean) = mtuTestDialog.changeValue(checked.toString())

    // The sticky dialog's names: a click on one of the three choices, a seek bar move or a typed text.
    fun onDialogClickKeepCurrentValueMssFix() { mssFixDialog.position.value = 0 }
    /**
     * Positions 0, 1 and 2 mean keep the API's value, ignore it, and use the custom value.
     */
    fun onDialogClickIgnoreValueMssFix() { mssFixDialog.position.value = 1 }
    fun onDialogClickCustomValueMssFix() { mssFixDialog.position.value = 2 }
    fun onDialogChangeProgressMssFix(progress: Int) = mssFixDialog.changeValue(progress.toString())
    fun onDialogChangeCustomValueMssFix(text: String) = mssFixDialog.changeValue(text)
    fun onDialogClickKeepCurrentValueFragment() { fragmentDialog.position.value = 0 }
    fun onDialogClickIgnoreValueFragment() { fragmentDialog.position.value = 1 }
    fun onDialogClickCustomValueFragment() { fragmentDialog.position.value = 2 }
    fun onDialogChangeProgressFragment(progress: Int) = fragmentDialog.changeValue(progress.toString())
    fun onDialogChangeCustomValueFragment(text: String) = fragmentDialog.changeValue(text)
    fun onDialogClickKeepCurrentValueTunMtu() { tunMtuDialog.position.value = 0 }
    fun onDialogClickIgnoreValueTunMtu() { tunMtuDialog.position.value = 1 }
    fun onDialogClickCustomValueTunMtu() { tunMtuDialog.position.value = 2 }
    fun onDialogChangeProgressTunMtu(progress: Int) = tunMtuDialog.changeValue(progress.toString())
    fun onDialogChangeCustomValueTunMtu(text: String) = tunMtuDialog.changeValue(text)
    fun onDialogClickKeepCurrentValueLinkMtu() { linkMtuDialog.position.value = 0 }
    fun onDialogClickIgnoreValueLinkMtu() { linkMtuDialog.position.value = 1 }
    fun onDialogClickCustomValueLinkMtu() { linkMtuDialog.position.value = 2 }
    fun onDialogChangeProgressLinkMtu(progress: Int) = linkMtuDialog.changeValue(progress.toString())
    fun onDialogChangeCustomValueLinkMtu(text: String) = linkMtuDialog.changeValue(text)
    fun onDialogClickKeepCurrentValueInitialTimeout() { initialTimeoutDialog.position.value = 0 }
    fun onDialogClickIgnoreValueInitialTimeout() { initialTimeoutDialog.position.value = 1 }
    fun onDialogClickCustomValueInitialTimeout() { initialTimeoutDialog.position.value = 2 }
    fun onDialogChangeProgressInitialTimeout(progress: Int) = initialTimeoutDialog.changeValue(progress.toString())
    fun onDialogChangeCustomValueInitialTimeout(text: String) = initialTimeoutDialog.changeValue(text)
    fun onDialogClickCustomValueMtuTest() { mtuTestDialog.position.value = 2 }
    // the public TUN MTU dialog edits the TUN MTU
    fun onDialogChangeProgressPublicTunMtu(progress: Int) = onDialogChangeProgressTunMtu(progress)
    fun onDialogChangeCustomValuePublicTunMtu(text: String) = onDialogChangeCustomValueTunMtu(text)

    fun uiClickDialogDedicatedIpOk(token: String?) {
        // A null token becomes empty, which clears the stored dedicated IP instead of verifying.
        onDialogClickSaveDedicatedIpToken(token ?: "") { recomputeList() }
    }

    fun uiClickDialogDedicatedIpDeleted() {
        // Deleting is the same as saving an empty token.
        onDialogClickSaveDedicatedIpToken("") { recomputeList() }
    }

    fun onWifiDialogCanceled() {
        // Drops the pending category so a later result cannot be applied to it.
        lastIdentifierHolder.set(null)
    }

    fun onTextHostApiV1(text: String) {
        // Mirrors the typed text into the field state and re-checks only that host.
        apiV1State.postValueSafe(text)
        resetApiV1Valid(text)
    }

    fun onTextHostApiV2(text: String) {
        apiV2State.postValueSafe(text)
        resetApiV2Valid(text)
    }

    fun onTextHostPayment(text: String) {
        apiPaymentState.postValueSafe(text)
        resetPaymentApiValid(text)
    }

    fun onTextHostDip(text: String) {
        dipApiState.postValueSafe(text)
        resetDipApiValid(text)
    }

    /** Fills the environment dialog with the live hosts. */
    fun onClickLiveEnvironment() {
        // Only fills and validates the fields; nothing is stored until
        // onDialogUpdateServiceEnvironment.
        onTextHostApiV1(LIVE_HOST_API_V1)
        onTextHostApiV2(LIVE_HOST_API_V2)
        onTextHostPayment(LIVE_HOST_PAYMENT)
        onTextHostDip(LIVE_HOST_DIP)
    }

    /** Fills the environment dialog with the stored hosts, which the user may then edit. */
    fun onClickDevelopmentEnvironment() {
        // Overwrites any unsaved edits in the fields with the stored hosts.
        onTextHostApiV1(repository.hostApiV1)
        onTextHostApiV2(repository.hostApiV2)
        onTextHostPayment(repository.hostApiPayment)
        onTextHostDip(repository.hostDipApi)
    }
}
