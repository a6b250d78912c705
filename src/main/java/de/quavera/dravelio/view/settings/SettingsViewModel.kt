/*
 * Backs a tabbed settings screen: it builds lists of setting rows for a general, VPN, Wi-Fi and
 * hidden debug tab, publishes them per tab id, and turns row clicks into numeric dialog, hint and
 * navigation codes that the view observes and later resets. The injected lateinit collaborators
 * must be assigned before init, and init must run before anything else, because it creates the row
 * objects that the build methods read. The lifecycle observer then dispatches queued click ids
 * while the owner is created and rebuilds every list on each resume. Switch handlers write to
 * SettingsRepository and call updateSettings. Longer work, such as saving endpoints, activating a
 * dedicated IP, logging out and writing reports, runs on the IO coroutine scope or on chains kept
 * in composite, and atomic state fields stop overlapping runs.
 */
package de.quavera.dravelio.view.settings

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.DocumentsContract
import android.provider.Settings
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LiveData
import com.google.gson.GsonBuilder
import dravelio.cgapi2.model.dedicated_ip.DedicatedIPInfo
import dravelio.cgapi2.model.users.UserInfo
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import dravelio.vpnmanager.model.VpnInfo
import de.quavera.dravelio.R
import de.quavera.dravelio.control.wifi.HotspotProtectionStatus
import de.quavera.dravelio.experiments.ExperimentKey
import de.quavera.dravelio.kibana.KibanaEventFactory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import one.account.ShouldShowDeleteAccountSetting
import one.adapter.ItemAdapter
import one.api.ApiManager
import one.base.BaseViewModel
import one.data.DataManager
import one.error.RateLimitException
import one.iterable.IterableManager
import one.kibana.KibanaManager
import one.link.AuthenticateLink
import one.list.AdapterListener
import one.quality.ServiceQuality
import one.report.LogLine
import one.report.LogReport
import one.report.StyledText
import one.repository.ApiRepository
import one.repository.DipRepository
import one.repository.ExperimentsSettingsRepository
import one.repository.SettingsRepository
import one.repository.TargetSelectionRepository
import one.repository.TelemetryRepository
import one.settings.AppVersionSetting
import one.settings.CsiReportSetting
import one.settings.DebugReportSetting
import one.settings.DedicatedIpSetting
import one.settings.LogoutSetting
import one.settings.NavigationSetting
import one.settings.SelectionSetting
import one.settings.SettingItem
import one.settings.SwitchSetting
import one.tab.TabViewHolder
import one.util.DeviceInfo
import one.util.LineIds
import one.util.LogFiles
import one.util.PlayStore
import one.util.UrlValidator
import one.vpn.VpnManager
import one.wifi.WifiNetwork
import one.wifi.WifiRepository
import one.work.CgWorkManager
import org.joda.time.DateTime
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

class SettingsViewModel : BaseViewModel() {
    companion object {
        private val TAG: String = SettingsViewModel::class.java.simpleName
        /**
         * Holds the three callSource values 1, 2 and 3; saveEndpoints tests only 1 and 2
         * explicitly, and every other combination goes to its user refresh branch.
         */
        val callSources: List<Int> = listOf(1, 2, 3)
    }

    /**
     * Collaborators are assigned from outside after construction. Reading one before it is
     * assigned throws UninitializedPropertyAccessException, so context and the repositories must
     * be set before init, because initSettings and the row lambdas read them.
     */
    lateinit var iterableManager: IterableManager
    lateinit var shouldShowDeleteAccountSetting: ShouldShowDeleteAccountSetting
    lateinit var authenticateLink: AuthenticateLink
    lateinit var context: Context
    lateinit var kibana: KibanaManager
    lateinit var dataManager: DataManager
    lateinit var repository: SettingsRepository
    lateinit var apiRepository: ApiRepository
    lateinit var experimentsSettingsRepository: ExperimentsSettingsRepository
    lateinit var wifiRepository: WifiRepository
    lateinit var targetSelectionRepository: TargetSelectionRepository
    lateinit var telemetryRepository: TelemetryRepository
    lateinit var apiManager: ApiManager
    lateinit var vpnManager: VpnManager
    lateinit var cgWorkManager: CgWorkManager
    lateinit var dipRepository: DipRepository
    lateinit var serviceQualitySession: ServiceQuality.Session

    /**
     * Stored once by the first init call and read only in saveEndpoints. There it decides whether
     * a changed endpoint set leads to a plain refresh, a jump to navigation 11, or a user refresh
     * behind dialog 3.
     */
    private var callSource: Int = 0
    /**
     * Guards the one-time setup in init. Later init calls skip row creation but still register the
     * observer and the network subscription.
     */
    private var initialized = false

    /**
     * Delay copied from the last RateLimitException seen by handleError. Hint 3 is posted right
     * after it is written, so the view can read a fresh value when it shows that hint.
     */
    var retryAfter: Long = 0
        private set

    /**
     * Snapshot of the current user taken in initSettings. The build methods and click actions ask
     * userManager again instead of reading this field.
     */
    private var userInfo: UserInfo? = null

    /**
     * Row objects created once by initSettings and reused on every rebuild. The build methods only
     * choose which of them appear. Values come from lambdas that read repository state whenever
     * they are invoked, so the rows never hold copies of that state.
     */
    private lateinit var privacyConsentSetting: SwitchSetting
    private lateinit var appearanceSetting: NavigationSetting
    private lateinit var shareAsnInformationSetting: SwitchSetting
    private lateinit var connectionCheckerSetting: NavigationSetting
    private lateinit var sendZendeskLogSetting: NavigationSetting
    private lateinit var crmArticleCatalogSetting: NavigationSetting
    private lateinit var termsOfUseSetting: NavigationSetting
    private lateinit var policySetting: NavigationSetting
    private lateinit var imprintSetting: NavigationSetting
    private lateinit var deleteAccountSetting: NavigationSetting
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
    private lateinit var selectIterableEnvironmentSetting: SelectionSetting
    private lateinit var selectExperimentEnvironmentSetting: SelectionSetting
    private lateinit var kibanaSetting: SwitchSetting
    private lateinit var sendCsiReportSetting: CsiReportSetting
    private lateinit var saveDebugReportSetting: DebugReportSetting
    private lateinit var advancedVpnSettings: NavigationSetting

    /**
     * One id generator is shared by all debug report sections and the log lines, so their line ids
     * come from the same source.
     */
    private val lineIds = LineIds()
    /**
     * Set while a CSI report send is in flight. internalSendCsiReport returns at once when it
     * cannot flip this from false to true.
     */
    private val isSendingCsiReport = AtomicBoolean(false)
    private val gson = GsonBuilder().setPrettyPrinting().serializeNulls().create()
    /**
     * Background scope with a SupervisorJob, so a failed coroutine, such as a device management
     * lookup or a debug report write, does not cancel the others started here.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val composite = one.sf.b()
    /**
     * Latest Wi-Fi network list from wifiRepository.networkUpdates. It stays null until the first
     * update arrives after init, and wifiActionLabel handles that null case.
     */
    private val allWifis = AtomicReference<List<WifiNetwork>>()
    /**
     * on* handlers push ClickEvents here. They only turn into actions through the subscription
     * created in the observer's onCreate, which matches clickId to an internal method.
     */
    private val clickEvents = one.lg.b.U0<ClickEvent>()

    // navigation events for the view
    private val navEventsLive = one.t1.l<NavEvent>().also { setOrPost(it, NavEvent(0)) }
    /**
     * Dialog codes posted here: 1 for a signed-in account, 2 from the logout row, 3 while device
     * management, logout or a user refresh runs, 4 protocol, 5 transport mode, 6 service
     * environment, 7 Wi-Fi action, 8 split tunnel while connected, 9 Iterable and 10 experiment
     * environment. 0 means none, and -1 is posted when device management ends.
     */
    private val dialogLive = one.t1.l<Int>().also { setOrPost(it, 0) }
    /**
     * Hint codes: 1 after a protocol or transport change while the VPN is in use, 2 after a
     * consent change while in use, 3 after a rate limit. 0 is the idle value restored by
     * resetHint.
     */
    private val hintLive = one.t1.l<Int>().also { setOrPost(it, 0) }
    /**
     * Counts taps on the app version row, modulo 20. updateTabs shows the debug tab while the
     * count is 10 to 19.
     */
    private val versionClicks = AtomicLong(0L)
    private val tabsLive = one.t1.l<List<TabItem>>()
    val tabs: LiveData<List<TabItem>> = tabsLive
    private val isTvDeviceLive = one.t1.l(false)
    val isTvDevice: LiveData<Boolean> = isTvDeviceLive
    /**
     * Goes true the first time tabAdapter reports an insertion. resetTabsInserted clears it, but
     * the adapter listener's one-shot flag keeps it from going true again for this adapter.
     */
    private val tabsInsertedLive = one.t1.l<Boolean>().also { setOrPost(it, false) }
    val tabsInserted: LiveData<Boolean> = tabsInsertedLive
    private val generalSettings = one.t1.l<List<SettingItem>>()
    private val vpnSettings = one.t1.l<List<SettingItem>>()
    private val wifiSettings = one.t1.l<List<SettingItem>>()
    private val debugSettings = one.t1.l<List<SettingItem>>()
    /**
     * Editing flags for the four endpoint fields. They are changed only through the set*Editing
     * methods, which write them directly instead of through setOrPost.
     */
    private val apiV1EditingLive = one.t1.l(false)
    private val apiV2EditingLive = one.t1.l(false)
    private val apiPaymentEditingLive = one.t1.l(false)
    private val dipApiEditingLive = one.t1.l(false)
    val apiV1Editing: LiveData<Boolean> = apiV1EditingLive
    val apiV2Editing: LiveData<Boolean> = apiV2EditingLive
    val apiPaymentEditing: LiveData<Boolean> = apiPaymentEditingLive
    val dipApiEditing: LiveData<Boolean> = dipApiEditingLive
    /**
     * Wi-Fi type ("encrypted", "unconfigured" or "unsecured") chosen before dialog 7 opens.
     * applyWifiAction reads it and clears it, so each choice applies at most once.
     */
    val pendingWifiType = AtomicReference<String>(null)
    /**
     * -1 means idle and -2 means a logout has started. Nothing in this class sets it back, so only
     * the first logout call on an instance does any work.
     */
    private val logoutState = AtomicInteger(-1)

    /**
     * Ties click handling and list refresh to the lifecycle passed to init. Clicks are dispatched
     * only after onCreate has subscribed, and each onResume rebuilds all four lists so that state
     * changed elsewhere shows up.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: one.t1.h) {
            composite.a(
                clickEvents.I0(500L, TimeUnit.MILLISECONDS)
                    .F0(one.kg.a.c())
                    .n0(one.kg.a.c())
                    .C0({ event: ClickEvent ->
                        when (event.clickId) {
                            // Each listed id maps to exactly one internal action, and ids with no
                            // branch are dropped. ClickEvent.isChecked is carried along but never
                            // read here.
                            1 -> internalOpenDeviceManagement()
                            2 -> internalOpenManageWifiNetworks()
                            3 -> internalShowLogoutDialog()
                            4 -> internalOpenDedicatedIp()
                            6 -> internalOpenAppSplitTunnel()
                            7 -> internalOpenTermsOfUse()
                            9 -> internalOpenPrivacyPolicy()
                            10 -> internalOpenLimitedProtection()
                            11 -> internalOpenAccount()
                            12 -> internalOpenAppearance()
                            13 -> internalOpenDeleteAccount()
                            14 -> internalOpenImprint()
                            15 -> internalOpenConnectionChecker()
                            16 -> internalSendZendeskLog()
                            17 -> internalPickDebugReportFile()
                            18 -> openSupport()
                            19 -> internalOpenManageSubscription()
                            20 -> internalOpenAdvancedVpnSettings()
                            21 -> internalOpenArticleCatalog()
                            22 -> internalClose()
                        }
                    }, { }, { })
            )
        }

        override fun onDestroy(owner: one.t1.h) {
            composite.d()
        }

        override fun onResume(owner: one.t1.h) {
            updateSettings()
        }
    }

    val tabAdapter = ItemAdapter<TabItem>(
        TabViewHolder.diffCallback(),
        hasStableIds = false,
        listener = object : AdapterListener() {
            // One-shot flag, so only the adapter's first insertion posts tabsInserted true; later
            // insertions only reach the super call.
            private val notified = AtomicBoolean(false)

            override fun onInserted(position: Int, count: Int) {
                if (notified.compareAndSet(false, true)) {
                    setOrPost(tabsInsertedLive, true)
                }
                super.onInserted(position, count)
            }
        }
    )
    /**
     * Tab contents are held per tab id: getAdapter and getSettings use the same four ids that
     * updateTabs gives the TabItems.
     */
    private val generalAdapter = ItemAdapter<SettingItem>(SettingItemViewHolder.diffCallback())
    private val vpnAdapter = ItemAdapter<SettingItem>(SettingItemViewHolder.diffCallback())
    private val wifiAdapter = ItemAdapter<SettingItem>(SettingItemViewHolder.diffCallback())
    private val debugAdapter = ItemAdapter<SettingItem>(SettingItemViewHolder.diffCallback())
    private val isPremiumLive = one.t1.l(false)
    val isPremium: LiveData<Boolean> = isPremiumLive
    private val canManageSubscriptionLive = one.t1.l(false)
    val canManageSubscription: one.t1.l<Boolean> = canManageSubscriptionLive
    private val showAccountLive = one.t1.l(false)
    val showAccount: one.t1.l<Boolean> = showAccountLive
    private val configSavedLive = one.t1.l<Boolean>().also { setOrPost(it, false) }
    private val apiV1InvalidLive = one.t1.l<Boolean>().also { setOrPost(it, false) }
    private val apiV2InvalidLive = one.t1.l<Boolean>().also { setOrPost(it, false) }
    private val apiPaymentInvalidLive = one.t1.l<Boolean>().also { setOrPost(it, false) }
    private val dipApiInvalidLive = one.t1.l<Boolean>().also { setOrPost(it, false) }
    private val apiV1Live = one.t1.l<String>()
    private val apiV2Live = one.t1.l<String>()
    private val apiPaymentLive = one.t1.l<String>()
    private val dipApiLive = one.t1.l<String>()
    private val dipApiSecretLive = one.t1.l<String>()
    val configSaved: LiveData<Boolean> = configSavedLive
    val apiV1Invalid: LiveData<Boolean> = apiV1InvalidLive
    val apiV2Invalid: LiveData<Boolean> = apiV2InvalidLive
    val apiPaymentInvalid: LiveData<Boolean> = apiPaymentInvalidLive
    val apiV1: LiveData<String> = apiV1Live
    val apiV2: LiveData<String> = apiV2Live
    val apiPayment: LiveData<String> = apiPaymentLive
    val dipApi: LiveData<String> = dipApiLive
    /**
     * State for dedicated IP activation: -1 means idle, -2 means running. applyDipToken moves it
     * to -2, and createDipActivation returns it to -1 when it ends or when no uuid is found.
     */
    private val dipState = AtomicInteger(-1)
    /**
     * Same -1 and -2 scheme for saveEndpoints. Its finally block always restores -1, including on
     * an early return after a validation failure.
     */
    private val saveState = AtomicInteger(-1)
    /**
     * SECONDARY strength makes comparisons ignore case differences but not accents. An endpoint
     * retyped with other letter case alone therefore does not count as changed in saveEndpoints.
     */
    private val collator = Collator.getInstance(Locale.ENGLISH).apply {
        strength = Collator.SECONDARY
    }

    val dialog: LiveData<Int>
        get() = dialogLive

    val hint: LiveData<Int>
        get() = hintLive

    val navEvents: LiveData<NavEvent>
        get() = navEventsLive

    private fun onSelectVpnProtocolClicked(isChecked: Boolean) {
        setOrPost(dialogLive, 4)
    }

    private fun onRateAppClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(24))
    }

    /**
     * The repository gets the negation of the argument, so an argument of true turns small MTU off
     * and false turns it on. The other switch handlers follow the same inverted pattern.
     */
    private fun onSmallMtuChecked(checked: Boolean) {
        repository.isSmallMtuEnabled = !checked
        updateSettings()
    }

    private fun onAccountClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(11))
    }

    @SuppressLint("CheckResult")
    private fun toggleHapticResponse(checked: Boolean) {
        repository.isHapticResponseEnabled = !checked
        // The event name follows the stored value: checked true stores false and reports
        // "haptic_off".
        kibana.send(KibanaEventFactory.settingChanged(if (checked) "haptic_off" else "haptic_on")).B({ }, { })
        updateSettings()
    }

    private fun onSupportClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(18))
    }

    private fun toggleKibana(checked: Boolean) {
        repository.isKibanaEnabled = !checked
        // Flushes pending Kibana data right after the enable flag flips, then rebuilds the lists
        // so the switch shows the new state.
        kibana.flush()
        updateSettings()
    }

    private fun onLogoutClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(3))
    }

    private fun toggleShareAsn(checked: Boolean) {
        repository.isShareAsnEnabled = !checked
        updateSettings()
    }

    private fun onManageSubscriptionClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(19))
    }

    private fun toggleRandomPort(checked: Boolean) {
        repository.isRandomPortEnabled = !checked
        updateSettings()
    }

    private fun onLimitedProtectionClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(10))
    }

    /**
     * API 28 and above ask LocationManager and count a missing manager as disabled. Older versions
     * read the secure "location_mode" setting, where any non-zero mode counts as enabled.
     */
    private fun isLocationEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= 28) {
            one.p0.a.getSystemService(context, LocationManager::class.java)?.isLocationEnabled ?: false
        } else {
            Settings.Secure.getInt(context.contentResolver, "location_mode") != 0
        }
    }

    private fun onAppearanceClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(12))
    }

    /**
     * Both coarse and fine location must report 0, the granted value; either one missing makes
     * buildWifiSettings show the limited protection row on API 27 and above.
     */
    private fun hasLocationPermissions(): Boolean {
        return one.p0.a.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 &&
                one.p0.a.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
    }

    private fun createAdvancedVpnSettings(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_advanced_vpn_settings, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onAdvancedVpnSettingsClicked(it) }
        )
    }

    private fun onSaveDebugReportFileClicked(position: Int, updatePosition: (Int) -> Unit) {
        internalPickDebugReportFile()
    }

    /**
     * The tab list is rebuilt only when none exists yet or when debug visibility disagrees with
     * the current size, where 4 entries means the debug tab is present. For example, at count 10 a
     * three-tab list is replaced by four tabs, and at count 0 a four-tab list goes back to three.
     */
    private fun updateTabs() {
        val count = versionClicks.get()
        val showDebug = count in 10L..19L
        val list = tabsLive.e()
        if (list == null || showDebug != (list.size == 4)) {
            setOrPost(
                tabsLive, listOfNotNull(
                    TabItem(659963, R.string.label_settings_tab_general),
                    TabItem(514646, R.string.label_settings_tab_vpn),
                    TabItem(166216, R.string.label_settings_tab_wifi),
                    if (showDebug) TabItem(354468, R.string.label_settings_tab_debug) else null
                )
            )
        }
    }

    private fun initSettings() {
        // Reads the current user once to set the premium, subscription and account flags. The
        // account row is hidden on TV devices and whenever no user exists.
        val info = userManager.currentUser
        userInfo = info
        setOrPost(isPremiumLive, info != null && userManager.isPremium(info))
        val hasProduct = info?.subscription?.product?.googleProductId?.isNotBlank() == true
        // Managing the subscription needs a non-blank Google product id and a non-null Play Store
        // intent for it. Without a product id, no intent is requested at all.
        val canManage = if (hasProduct) {
            PlayStore.manageSubscriptionIntent(
                context, context.packageName, info?.subscription?.product?.googleProductId
            ) != null
        } else {
            false
        }
        setOrPost(canManageSubscriptionLive, canManage)
        setOrPost(showAccountLive, info != null && !DeviceInfo.isTvDevice(context))
        // Seeds the endpoint editor fields from stored values. saveEndpoints posts them again
        // after a save.
        setOrPost(apiV1Live, repository.apiV1)
        setOrPost(apiV2Live, repository.apiV2)
        setOrPost(apiPaymentLive, repository.apiPayment)
        setOrPost(dipApiLive, repository.dipApi)
        setOrPost(dipApiSecretLive, repository.dipApiSecret)
        // Creates every row object. The build methods read these lateinit fields, so this must run
        // before the first updateSettings.
        privacyConsentSetting = createPrivacyConsentSetting()
        appearanceSetting = createAppearanceSetting()
        shareAsnInformationSetting = createShareAsnSetting()
        connectionCheckerSetting = createConnectionCheckerSetting()
        domainFrontingSetting = createDomainFrontingSetting()
        hapticResponseSetting = createHapticResponseSetting()
        sendZendeskLogSetting = createSendZendeskLogSetting()
        crmArticleCatalogSetting = createArticleCatalogSetting()
        termsOfUseSetting = createTermsOfUseSetting()
        policySetting = createPolicySetting()
        imprintSetting = createImprintSetting()
        deleteAccountSetting = createDeleteAccountSetting()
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
        secureWiFiSetting = createEncryptedWifiSetting()
        unsecureWiFiSetting = createUnsecuredWifiSetting()
        manageWiFiNetworksSetting = createManageWifiNetworksSetting()
        limitedProtectionSetting = createLimitedProtectionSetting()
        selectServiceEnvironmentSetting = createServiceEnvironmentSetting()
        selectIterableEnvironmentSetting = createIterableEnvironmentSetting()
        selectExperimentEnvironmentSetting = createExperimentEnvironmentSetting()
        kibanaSetting = createKibanaSetting()
        sendCsiReportSetting = createCsiReportSetting()
        saveDebugReportSetting = createDebugReportSetting()
        advancedVpnSettings = createAdvancedVpnSettings()
    }

    private fun createAppSplitTunnelSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_app_split_tunnel, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onAppSplitTunnelClicked(it) }
        )
    }

    private fun onSendZendeskLogClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(16))
    }

    private fun internalOpenAdvancedVpnSettings() {
        setOrPost(navEventsLive, NavEvent(20))
    }

    private fun createAppVersionSetting(): AppVersionSetting {
        return AppVersionSetting(context) { onAppVersionClicked(it) }
    }

    private fun onSelectServiceEnvironmentClicked(isChecked: Boolean) {
        setOrPost(dialogLive, 6)
    }

    private fun internalOpenAppearance() {
        setOrPost(navEventsLive, NavEvent(12))
    }

    private fun createAppearanceSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_settings_appearance, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onAppearanceClicked(it) }
        )
    }

    private fun onSelectTransportModeClicked(isChecked: Boolean) {
        setOrPost(dialogLive, 5)
    }

    private fun internalOpenConnectionChecker() {
        setOrPost(navEventsLive, NavEvent(15))
    }

    private fun createConnectionCheckerSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.screen_title_connection_checker, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onConnectionCheckerClicked(it) }
        )
    }

    private fun onCopyCsiIdClicked() {
        internalCopyCsiId()
    }

    private fun buildDebugSettings(): List<SettingItem> {
        val list = ArrayList<SettingItem>()
        list.add(selectServiceEnvironmentSetting)
        list.add(selectIterableEnvironmentSetting)
        list.add(selectExperimentEnvironmentSetting)
        list.add(kibanaSetting)
        list.add(sendCsiReportSetting)
        list.add(saveDebugReportSetting)
        list.add(advancedVpnSettings)
        return list
    }

    private fun internalOpenArticleCatalog() {
        setOrPost(navEventsLive, NavEvent(21))
    }

    private fun createArticleCatalogSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_article_catalog, R.drawable.ic_chevron_right,
            isExternalLink = true, isEnabled = true, onClick = { onArticleCatalogClicked() }
        )
    }

    private fun onSendCsiReportClicked(position: Int, updatePosition: (Int) -> Unit) {
        internalSendCsiReport(position, updatePosition)
    }

    private fun buildGeneralSettings(): List<SettingItem> {
        val info = userManager.currentUser
        // The experiment string overrides the registration rule. "always" shows the report row for
        // anyone, "never" hides it even for registered users, and any other value shows it only to
        // registered users, because && binds tighter than ||.
        val reportProblem = experiments.getString(ExperimentKey.SHOW_REPORT_A_PROBLEM)
        val showReportProblem =
            info != null && userManager.isRegistered(info) && reportProblem != "never" || reportProblem == "always"
        val list = ArrayList<SettingItem>()
        list.add(privacyConsentSetting)
        list.add(domainFrontingSetting)
        list.add(shareAsnInformationSetting)
        // The haptic response row is offered only on API 30 and above.
        if (Build.VERSION.SDK_INT >= 30) {
            list.add(hapticResponseSetting)
        }
        list.add(crmArticleCatalogSetting)
        if (showReportProblem) {
            list.add(sendZendeskLogSetting)
        }
        list.add(termsOfUseSetting)
        list.add(policySetting)
        list.add(imprintSetting)
        if (shouldShowDeleteAccountSetting.shouldShow()) {
            list.add(deleteAccountSetting)
        }
        list.add(appVersionSetting)
        // Logout is listed only for a registered current user. An anonymous or missing user gets
        // no logout row.
        if (info != null && userManager.isRegistered(info)) {
            list.add(logoutSetting)
        }
        return list
    }

    private fun internalOpenDeleteAccount() {
        setOrPost(navEventsLive, NavEvent(13))
    }

    private fun createDedicatedIpSetting(): DedicatedIpSetting {
        return DedicatedIpSetting(
            {
                // The title shows the first stored record's token and falls back to the generic
                // dedicated IP label when there is no record or the token is blank.
                val token = dipRepository.infos.firstOrNull()?.token
                if (token == null || token.isBlank()) {
                    context.getString(R.string.label_dedicated_ip)
                } else {
                    token
                }
            },
            {
                val info = dipRepository.infos.firstOrNull()
                // Status text comes from the first record's validityState: 1 is not validated, 3
                // is invalid, and 2 with an expiry date is valid or expired, depending on the date
                // check on expiredAt. Every other case, including no record, reads as not set up.
                if (info != null && info.validityState == 1) {
                    context.getString(R.string.label_settings_dedicated_ip_value_not_validated)
                } else if (info != null && info.validityState == 3) {
                    context.getString(R.string.label_settings_dedicated_ip_value_invalid)
                } else if (info != null && info.validityState == 2 && info.expiredAt != null) {
                    if (DateTime.F().p(info.expiredAt)) {
                        context.getString(R.string.label_settings_dedicated_ip_value_valid)
                    } else {
                        context.getString(R.string.label_settings_dedicated_ip_value_expired)
                    }
                } else {
                    context.getString(R.string.label_settings_dedicated_ip_value_not_setup)
                }
            },
            {
                val info = dipRepository.infos.firstOrNull()
                // Shows IPv4 when present, otherwise IPv6, otherwise an empty string.
                info?.ipv4?.toString() ?: info?.ipv6?.toString() ?: ""
            },
            {
                val locale = Locale.getDefault()
                val info = dipRepository.infos.firstOrNull()
                // The expiry is formatted in the device's default time zone and locale. A missing
                // expiry or a formatter failure gives an empty string instead of an error.
                val formatter = one.tn.a.i().v(one.on.e.h(TimeZone.getDefault())).u(locale)
                val expiredAt = info?.expiredAt
                if (expiredAt != null) {
                    try {
                        formatter.j(expiredAt)
                    } catch (t: Throwable) {
                        ""
                    }
                } else {
                    ""
                }
            },
            { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            { onDedicatedIpClicked(it) }
        )
    }

    private fun onDomainFrontingChecked(isChecked: Boolean) {
        toggleDomainFronting(isChecked)
    }

    private fun buildVpnSettings(): List<SettingItem> {
        val list = ArrayList<SettingItem>()
        list.add(connectionCheckerSetting)
        list.add(dedicatedIpSetting)
        list.add(selectVpnProtocolSetting)
        // Transport mode applies only to OpenVPN, so that row is listed only when OpenVPN is the
        // stored protocol.
        if (repository.vpnProtocol == VpnProtocol.ProtocolType.OPENVPN) {
            list.add(selectTransportModeSetting)
        }
        list.add(useSmallMtuSetting)
        list.add(useRandomPortSetting)
        list.add(vpnDnsModeSetting)
        list.add(appSplitTunnelSetting)
        return list
    }

    @SuppressLint("CheckResult")
    private fun onWifiProtectionChecked(isChecked: Boolean) {
        // Clears the stored hotspot name, then maps the inverted flag: isChecked true stores
        // DISABLED and logs "wifi_disabled", and false stores ENABLED.
        telemetryRepository.setHotspotName(context.getString(R.string.empty))
        kibana.send(KibanaEventFactory.settingChanged(if (isChecked) "wifi_disabled" else "wifi_enabled")).B({ }, { })
        repository.hotspotProtectionStatus = if (isChecked) {
            HotspotProtectionStatus.DISABLED
        } else {
            HotspotProtectionStatus.ENABLED
        }
        updateSettings()
    }

    private fun createDeleteAccountSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_delete_account, R.drawable.ic_chevron_right,
            isExternalLink = true, isEnabled = true, onClick = { onDeleteAccountClicked(it) }
        )
    }

    private fun onAppSplitTunnelClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(6))
    }

    private fun buildWifiSettings(): List<SettingItem> {
        val sdk = Build.VERSION.SDK_INT
        // Network management is offered below API 27 regardless of location state. From API 27 it
        // needs both location permissions and location services on. For example, API 30 with
        // permissions granted but location off gives the limited protection row.
        val canManageNetworks = !(sdk >= 27 && (!hasLocationPermissions() || !isLocationEnabled()))
        val list = ArrayList<SettingItem>()
        list.add(wiFiProtectionSetting)
        // With protection disabled, only the main switch is listed. API 29 and above show one row
        // for unconfigured networks, while older versions show separate encrypted and unsecured
        // rows.
        if (repository.hotspotProtectionStatus != HotspotProtectionStatus.DISABLED) {
            if (sdk >= 29) {
                list.add(unconfiguredWiFiSetting)
            } else if (sdk < 29) {
                list.add(secureWiFiSetting)
                list.add(unsecureWiFiSetting)
            }
            if (canManageNetworks) {
                list.add(manageWiFiNetworksSetting)
            } else if (!canManageNetworks) {
                list.add(limitedProtectionSetting)
            }
        }
        return list
    }

    private fun createDomainFrontingSetting(): SwitchSetting {
        return SwitchSetting(
            context, 564794L, R.string.label_settings_domain_fronting, R.string.empty,
            isEnabled = { true },
            isChecked = { repository.isDomainFrontingEnabled },
            isVisible = true,
            onCheckedChange = { onDomainFrontingChecked(it) }
        )
    }

    private fun onPrivacyPolicyClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(9))
    }

    private fun createHapticResponseSetting(): SwitchSetting {
        return SwitchSetting(
            context, 789135456321L, R.string.label_settings_haptic_response, R.string.empty,
            isEnabled = { true },
            isChecked = { repository.isHapticResponseEnabled },
            isVisible = true,
            onCheckedChange = { onHapticResponseChecked(it) }
        )
    }

    private fun onDnsModeChecked(isChecked: Boolean) {
        toggleDnsMode(isChecked)
    }

    private fun onEncryptedWifiClicked() {
        // Remembers which network type the next applyWifiAction call should change, then asks the
        // view for the shared action dialog 7.
        pendingWifiType.set("encrypted")
        setOrPost(dialogLive, 7)
    }

    private fun createImprintSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_imprint, R.drawable.ic_chevron_right,
            isExternalLink = true, isEnabled = true, onClick = { onImprintClicked(it) }
        )
    }

    private fun onSmallMtuSettingChecked(isChecked: Boolean) {
        onSmallMtuChecked(isChecked)
    }

    private fun onUnconfiguredWifiClicked() {
        pendingWifiType.set("unconfigured")
        setOrPost(dialogLive, 7)
    }

    private fun createKibanaSetting(): SwitchSetting {
        return SwitchSetting(
            context, 40108677416438L, R.string.label_kibana_tracking, R.string.label_kibana_tracking_description,
            isEnabled = { repository.trackingConsent != 1 },
            isChecked = { repository.isKibanaEnabled },
            isVisible = true,
            onCheckedChange = { onKibanaChecked(it) }
        )
    }

    private fun onHapticResponseChecked(isChecked: Boolean) {
        toggleHapticResponse(isChecked)
    }

    private fun onUnsecuredWifiClicked() {
        pendingWifiType.set("unsecured")
        setOrPost(dialogLive, 7)
    }

    private fun createLimitedProtectionSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_limited_protection, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onLimitedProtectionClicked(it) }
        )
    }

    private fun onKibanaChecked(checked: Boolean) {
        toggleKibana(checked)
    }

    private fun internalCopyCsiId() {
        val csiId = repository.lastCsiReportId
        if (csiId == null || csiId.isBlank()) {
            Toast.makeText(context, R.string.label_send_csi_report_toast_copy_failed, Toast.LENGTH_LONG).show()
            return
        }
        // Copying needs a non-blank stored CSI report id. Otherwise a failure toast is shown and
        // the clipboard is left untouched.
        val clipboard = one.p0.a.getSystemService(context, ClipboardManager::class.java)!!
        clipboard.setPrimaryClip(ClipData.newPlainText("csi report identifier", csiId))
        Toast.makeText(context, R.string.label_send_csi_report_toast_copy_success, Toast.LENGTH_LONG).show()
    }

    private fun createLogoutSetting(): LogoutSetting {
        return LogoutSetting(context) { onLogoutClicked(it) }
    }

    private fun onShareAsnChecked(isChecked: Boolean) {
        toggleShareAsn(isChecked)
    }

    private fun internalOpenAccount() {
        // With no current user, this navigates with id 11. With a user, it shows dialog 1.
        if (userManager.currentUser == null) {
            setOrPost(navEventsLive, NavEvent(11))
        } else {
            setOrPost(dialogLive, 1)
        }
    }

    private fun createManageWifiNetworksSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_manage_wifi_networks, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onManageWifiNetworksClicked(it) }
        )
    }

    private fun onRandomPortChecked(isChecked: Boolean) {
        toggleRandomPort(isChecked)
    }

    private fun internalOpenManageSubscription() {
        // The product id is trimmed before use. Navigation 19 carries the Play Store intent only
        // when the id is non-blank and an intent exists; otherwise the user gets an error toast.
        val productId = userManager.currentUser?.subscription?.product?.googleProductId?.trim()
        val intent = PlayStore.manageSubscriptionIntent(context, context.packageName, productId)
        if (productId != null && !productId.isBlank() && intent != null) {
            setOrPost(navEventsLive, NavEvent(19, intent))
            return
        }
        Toast.makeText(context, R.string.error_cannot_open_play_store, Toast.LENGTH_LONG).show()
    }

    private fun createPolicySetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_privacy_policy, R.drawable.ic_chevron_right,
            isExternalLink = true, isEnabled = true, onClick = { onPrivacyPolicyClicked(it) }
        )
    }

    private fun onAdvancedVpnSettingsClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(20, isChecked))
    }

    private fun internalOpenDedicatedIp() {
        setOrPost(navEventsLive, NavEvent(4))
    }

    private fun createPrivacyConsentSetting(): SwitchSetting {
        return SwitchSetting(
            context, 564789L, R.string.label_anonymous_statistics_setting_title, R.string.empty,
            { true }, { repository.trackingConsent != 1 }, true, true,
            { onPrivacyConsentChecked(it) }
        )
    }

    private fun onImprintClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(14, isChecked))
    }

    private fun internalOpenAppSplitTunnel() {
        // While the VPN reports connected or connecting, dialog 8 is shown instead of opening the
        // split tunnel screen. A null VPN info or any other status navigates with id 6.
        val connectedStates = listOf<ConnectionStatus?>(ConnectionStatus.CONNECTED, ConnectionStatus.CONNECTING)
        val info: VpnInfo? = vpnManager.state.vpnInfo.e()
        if (connectedStates.contains(info?.status)) {
            setOrPost(dialogLive, 8)
        } else {
            setOrPost(navEventsLive, NavEvent(6))
        }
    }

    private fun createSendZendeskLogSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_send_log_file, R.drawable.ic_chevron_right,
            isEnabled = true, onClick = { onSendZendeskLogClicked(it) }
        )
    }

    private fun onConnectionCheckerClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(15))
    }

    private fun internalOpenDeviceManagement() {
        // Runs on the IO scope: dialog 3 is posted first, then the URL is read from the "url"
        // field of the experiment JSON and passed through authenticateLink. Any failure is only
        // logged, and the finally block always posts dialog -1.
        scope.launch {
            try {
                setOrPost(dialogLive, 3)
                val url = experiments.getJson(ExperimentKey.ALL_GO_URL_TARGET_MANAGE_DEVICES)
                    .asJsonObject.get("url").asString
                val authenticatedUrl = authenticateLink.authenticate(url)
                setOrPost(navEventsLive, NavEvent(1, url = authenticatedUrl))
            } catch (t: Throwable) {
                logger.error.log(TAG, t)
            } finally {
                setOrPost(dialogLive, -1)
            }
        }
    }

    private fun createDebugReportSetting(): DebugReportSetting {
        return DebugReportSetting { position, updatePosition ->
            onSaveDebugReportFileClicked(position, updatePosition)
        }
    }

    private fun onSaveDebugReportClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(17))
    }

    private fun internalOpenTermsOfUse() {
        setOrPost(navEventsLive, NavEvent(5))
    }

    /**
     * When no list has arrived yet, the label falls back to "not configured", whatever allowMissing
     * says (only the unconfigured row passes true).
     */
    private fun wifiActionLabel(type: String, allowMissing: Boolean): String {
        val wifis = allWifis.get()
        val network = if (allowMissing && wifis == null) null else wifis?.firstOrNull { it.type == type }
        // Action codes 1, 2, 4 and 8 map to ask, protect, disconnect and ignore. Any other code,
        // and a type with no matching network, shows "not configured".
        return when (network?.action) {
            1 -> context.getString(R.string.call_to_action_ask)
            2 -> context.getString(R.string.call_to_action_protect)
            4 -> context.getString(R.string.call_to_action_disconnect)
            8 -> context.getString(R.string.call_to_action_ignore)
            else -> context.getString(R.string.label_not_configured)
        }
    }

    private fun createEncryptedWifiSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_encrypted_wifi_behaviour,
            value = { wifiActionLabel("encrypted", false) },
            valueColor = { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            isEnabled = { true },
            onClick = { onEncryptedWifiClicked() }
        )
    }

    private fun onAppVersionClicked(isChecked: Boolean) {
        // Counts modulo 20 and clamps below at zero. Nine taps leave the count at 9 with no debug
        // tab, the tenth tap gives 10 and shows it, and the twentieth wraps to 0 and hides it
        // again.
        versionClicks.set(Math.max(versionClicks.get() + 1L, 0L) % 20L)
        updateTabs()
    }

    private fun handleError(t: Throwable) {
        // Only rate limit errors change state here; every other throwable is ignored after the
        // caller has logged it.
        if (t is RateLimitException) {
            retryAfter = t.retryAfter
            setOrPost(hintLive, 3)
        }
    }

    private fun internalOpenManageWifiNetworks() {
        // Sends the "wifi settings" Kibana event through composite and navigates with id 2 without
        // waiting for the send.
        composite.a(kibana.send(KibanaEventFactory.settingChanged("wifi settings")).B({ }, { }))
        setOrPost(navEventsLive, NavEvent(2))
    }

    private fun createExperimentEnvironmentSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_experiment_environment,
            value = { repository.experimentEnvironment.displayName.uppercase(Locale.ENGLISH) },
            valueColor = { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            isEnabled = { true },
            onClick = { setOrPost(dialogLive, 10) }
        )
    }

    private fun createIterableEnvironmentSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_iterable_environment,
            value = { repository.iterableEnvironment.value.uppercase(Locale.ENGLISH) },
            valueColor = { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            isEnabled = { true },
            onClick = { setOrPost(dialogLive, 9) }
        )
    }

    private fun createServiceEnvironmentSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_service_environment,
            value = { repository.serviceEnvironment.uppercase(Locale.ENGLISH) },
            valueColor = { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            isDebugSetting = true,
            isEnabled = { true },
            onClick = { onSelectServiceEnvironmentClicked(it) }
        )
    }

    private fun internalClose() {
        closeScreen()
    }

    private fun createTransportModeSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_transport_mode,
            value = {
                val forced = when (experimentsSettingsRepository.protocolOverride) {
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
            valueColor = { context1: Context ->
                val defaultColor = if (context1.theme != null) {
                    one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings)
                } else {
                    one.p0.a.getColor(context1, R.color.text_secondary_light)
                }
                val forcedColor = when (experimentsSettingsRepository.protocolOverride) {
                    VpnProtocol.ProtocolType.OPENVPN -> defaultColor
                    VpnProtocol.ProtocolType.WIREGUARD -> defaultColor
                    else -> null
                }
                forcedColor ?: if (context1.theme != null) {
                    when (repository.vpnProtocol) {
                        VpnProtocol.ProtocolType.OPENVPN -> one.p0.a.getColor(context1, R.color.gray)
                        else -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings)
                    }
                } else {
                    when (repository.vpnProtocol) {
                        VpnProtocol.ProtocolType.OPENVPN -> one.p0.a.getColor(context1, R.color.gray)
                        else -> one.p0.a.getColor(context1, R.color.text_secondary_light)
                    }
                }
            },
            isEnabled = {
                experimentsSettingsRepository.protocolOverride == null &&
                        VpnProtocol.ProtocolType.OPENVPN == repository.vpnProtocol
            },
            onClick = { onSelectTransportModeClicked(it) }
        )
    }

    private fun internalPickDebugReportFile() {
        setOrPost(navEventsLive, NavEvent(17))
    }

    private fun createVpnProtocolSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_vpn_protocol,
            value = {
                val forced = when (experimentsSettingsRepository.protocolOverride) {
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
            valueColor = { context1: Context ->
                val defaultColor = if (context.theme != null) {
                    one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings)
                } else {
                    one.p0.a.getColor(context1, R.color.text_secondary_light)
                }
                val forcedColor = when (experimentsSettingsRepository.protocolOverride) {
                    VpnProtocol.ProtocolType.OPENVPN -> defaultColor
                    VpnProtocol.ProtocolType.WIREGUARD -> defaultColor
                    else -> null
                }
                forcedColor ?: one.p0.a.getColor(context1, R.color.gray)
            },
            valueIcon = { context1: Context -> one.p0.a.getColor(context1, R.color.gray) },
            isEnabled = { experimentsSettingsRepository.protocolOverride == null },
            onClick = { onSelectVpnProtocolClicked(it) }
        )
    }

    private fun internalSendCsiReport(position: Int, updatePosition: (Int) -> Unit) {
        // Only one CSI send at a time. A second tap while the flag is set returns without sending
        // or refreshing anything.
        if (!isSendingCsiReport.compareAndSet(false, true)) {
            return
        }
        // The deferred links the reactive send to the coroutine below. It completes with the
        // result or with the error, so the waiting coroutine always resumes.
        val result = CompletableDeferred<Any?>()
        composite.a(
            csiReports.send(true).z(one.kg.a.c()).s(one.kg.a.c())
                .i { result.complete(it) }
                .h { result.completeExceptionally(it) }
                .g {
                    // Runs once the send ends either way: the row update is dispatched to the main
                    // thread and the in-flight flag is cleared so another send can start.
                    scope.launch(Dispatchers.Main) { updatePosition(position) }
                    isSendingCsiReport.set(false)
                }
                .z(one.kg.a.c())
                .x({ }, { })
        )
        scope.launch {
            // runCatching swallows a failed send, so the lists are rebuilt after both success and
            // failure and the CSI row can show a newly stored id.
            runCatching { result.await() }
            updateSettings()
        }
    }

    private fun createCsiReportSetting(): CsiReportSetting {
        return CsiReportSetting(
            {
                // The copy action and the last-id text depend on a non-blank stored id. The text
                // is the label, a newline and the trimmed id.
                val csiId = repository.lastCsiReportId
                csiId != null && !csiId.isBlank()
            },
            {
                val csiId = repository.lastCsiReportId
                if (csiId != null && !csiId.isBlank()) {
                    context.getString(R.string.label_send_csi_report_last_csi_id_label) + "\n" + csiId.trim()
                } else {
                    ""
                }
            },
            { position, updatePosition -> onSendCsiReportClicked(position, updatePosition) },
            { onCopyCsiIdClicked() }
        )
    }

    private fun createDipActivation(token: String, reloadView: () -> Unit): one.pf.e {
        // Uses the first stored record's uuid, or else the repository's last uuid. With neither,
        // dipState returns to -1 and the activation ends without saving anything.
        val uuid = dipRepository.infos.firstOrNull()?.uuid
            ?: dipRepository.lastUuid
            ?: run {
                dipState.set(-1)
                return one.pf.a.h()
            }
        // Saves a placeholder record with the token, the current time and validityState 1, so the
        // row reads "not validated" while activation runs.
        dipRepository.save(DedicatedIPInfo(uuid, null, null, "", "", token, 0, null, System.currentTimeMillis(), 1))
        reloadView()
        // The first returned record replaces the placeholder. On error the throwable is logged,
        // passed to handleError and replaced by an empty list, which keeps the placeholder. The
        // final lambda resets dipState to -1 and reloads the view.
        return apiManager.activateDedicatedIps(listOf(token))
            .i { infos -> infos.firstOrNull()?.let { dipRepository.save(it) } }
            .v { t ->
                logger.error.log(TAG, t)
                handleError(t)
                emptyList()
            }
            .g {
                dipState.set(-1)
                reloadView()
            }
            .p()
    }

    private fun createShareAsnSetting(): SwitchSetting {
        return SwitchSetting(
            context, titleRes = R.string.settings_share_network_data, descriptionRes = R.string.empty,
            isEnabled = { true },
            isChecked = { repository.isShareAsnEnabled },
            isVisible = true,
            onCheckedChange = { onShareAsnChecked(it) }
        )
    }

    private fun createTermsOfUseSetting(): NavigationSetting {
        return NavigationSetting(
            context, R.string.label_terms_and_conditions_v2, R.drawable.ic_chevron_right,
            isExternalLink = true, isEnabled = true, onClick = { onTermsOfUseClicked(it) }
        )
    }

    private fun createUnconfiguredWifiSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_unconfigured_wifi_behaviour,
            value = { wifiActionLabel("unconfigured", true) },
            valueColor = { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            isEnabled = { true },
            onClick = { onUnconfiguredWifiClicked() }
        )
    }

    private fun createUnsecuredWifiSetting(): SelectionSetting {
        return SelectionSetting(
            context, R.string.label_unencrypted_wifi_behaviour,
            value = { wifiActionLabel("unsecured", false) },
            valueColor = { context1: Context -> one.p0.a.getColor(context1, R.color.cg_textColorSecondary_settings) },
            isEnabled = { true },
            onClick = { onUnsecuredWifiClicked() }
        )
    }

    private fun createRandomPortSetting(): SwitchSetting {
        return SwitchSetting(
            context, 39969725215830L, R.string.label_random_port, R.string.empty,
            isEnabled = { true },
            isChecked = { repository.isRandomPortEnabled },
            isVisible = true,
            onCheckedChange = { onRandomPortChecked(it) }
        )
    }

    private fun toggleDomainFronting(isChecked: Boolean) {
        repository.isDomainFrontingEnabled = !isChecked
        updateSettings()
    }

    private fun createSmallMtuSetting(): SwitchSetting {
        return SwitchSetting(
            context, titleRes = R.string.label_small_mtu_title, descriptionRes = R.string.label_small_mtu_description,
            isEnabled = { true },
            isChecked = { repository.isSmallMtuEnabled },
            showDivider = false,
            isVisible = true,
            onCheckedChange = { onSmallMtuSettingChecked(it) }
        )
    }

    private fun internalOpenImprint() {
        setOrPost(navEventsLive, NavEvent(14))
    }

    private fun createVpnDnsModeSetting(): SwitchSetting {
        return SwitchSetting(
            context, 216521L, R.string.label_settings_vpn_dns_mace_title_new,
            R.string.label_settings_vpn_dns_mace_description_new,
            { true }, { repository.dnsMode == 2 }, true, true,
            { onDnsModeChecked(it) }
        )
    }

    private fun internalOpenLimitedProtection() {
        setOrPost(navEventsLive, NavEvent(10))
    }

    private fun createWifiProtectionSetting(): SwitchSetting {
        return SwitchSetting(
            context, 1L, R.string.label_wifi_protection, R.string.empty,
            isEnabled = { true },
            isChecked = { repository.hotspotProtectionStatus != HotspotProtectionStatus.DISABLED },
            isVisible = true,
            onCheckedChange = { onWifiProtectionChecked(it) }
        )
    }

    private fun internalOpenPrivacyPolicy() {
        setOrPost(navEventsLive, NavEvent(9))
    }

    // setValue on the main thread, postValue from any other thread
    private fun <T> setOrPost(liveData: one.t1.l<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.n(value)
        } else {
            liveData.l(value)
        }
    }

    private fun internalShowLogoutDialog() {
        setOrPost(dialogLive, 2)
    }

    private fun onFeedbackClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(23))
    }

    private fun internalSendZendeskLog() {
        setOrPost(navEventsLive, NavEvent(8))
    }

    private fun onDedicatedIpClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(4))
    }

    private fun toggleDnsMode(checked: Boolean) {
        // The argument is inverted like the other switches: false selects DNS mode 2 and starts
        // the service quality session, true selects mode 1 and stops it. The switch reads as
        // checked only in mode 2.
        if (!checked) {
            repository.dnsMode = 2
            serviceQualitySession.start()
        } else {
            repository.dnsMode = 1
            serviceQualitySession.stop()
        }
        // Pending Kibana data is flushed before the statistics-changed event is sent, so data
        // queued before the change goes out first.
        kibana.flush()
        composite.a(kibana.send(KibanaEventFactory.statisticsChanged()).B({ }, { }))
        updateSettings()
    }

    private fun onDeleteAccountClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(13))
    }

    private fun onManageWifiNetworksClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(2))
    }

    private fun onPrivacyConsentChecked(isChecked: Boolean) {
        // Unchecking stores consent 2 and checking stores 1. The consent switch shows checked
        // whenever consent is not 1, and the Kibana switch is enabled only then.
        val consent = if (!isChecked) 2 else 1
        repository.trackingConsent = consent
        updateSettings()
        // If the VPN is in use, hint 2 is posted unless it is already showing, so repeated toggles
        // do not re-post the same hint.
        composite.a(
            vpnManager.isInUse()
                .i { isInUse ->
                    if (isInUse) {
                        val current = hintLive.e()
                        if (current == null || current != 2) {
                            setOrPost(hintLive, 2)
                        }
                    }
                }
                .x({ }, { })
        )
    }

    private fun onTermsOfUseClicked(isChecked: Boolean) {
        clickEvents.e(ClickEvent(7))
    }

    fun getSettingsRepository(): SettingsRepository = repository

    fun openSupport() {
        setOrPost(navEventsLive, NavEvent(18))
    }

    fun onCloseClicked() {
        clickEvents.e(ClickEvent(22))
    }

    fun onManageDevicesClicked() {
        clickEvents.e(ClickEvent(1))
    }

    @SuppressLint("CheckResult")
    fun applyWifiAction(action: Int) {
        // Takes the pending type and clears it in the same step. Without a pending type, it only
        // rebuilds the lists.
        val type = pendingWifiType.get()
        pendingWifiType.set(null)
        if (type != null) {
            // The network name comes from the store for that type, or an empty string when none is
            // stored. A failed setAction is logged and then treated as handled.
            val network: WifiNetwork? = wifiRepository.networkStore.byType(type).e()
            val name = network?.name ?: ""
            wifiRepository.setAction(type, name, action)
                .y { t ->
                    logger.error.log(TAG, t)
                    true
                }
                .B({ }, { })
        }
        updateSettings()
    }

    fun getVpnSettingsIntent(): Intent? {
        // Looks for the system settings app: it prefers com.android.settings among the packages
        // that handle the generic settings action, otherwise it takes the first one found. No
        // package means no intent.
        val activities = context.packageManager.queryIntentActivities(Intent("android.settings.SETTINGS"), 0)
        val packages = activities.toSet().map { it.activityInfo.packageName }
        val settingsPackage = if (packages.contains("com.android.settings")) {
            "com.android.settings"
        } else {
            packages.getOrNull(0)
        }
        if (settingsPackage == null || settingsPackage.isBlank()) {
            return null
        }
        val actionVpnSettings = "android.settings.VPN_SETTINGS"
        val intent = Intent().setPackage(settingsPackage).setAction(actionVpnSettings)
        // First asks that package for the VPN settings action. If nothing resolves, it retries
        // with the explicit VpnSettingsActivity component, and returns null when both lookups are
        // empty.
        val activityInfo = context.packageManager.queryIntentActivities(intent, 0).getOrNull(0)?.activityInfo
            ?: context.packageManager.queryIntentActivities(
                Intent().setPackage(settingsPackage).setAction(actionVpnSettings)
                    .setComponent(ComponentName(settingsPackage, "com.android.settings.Settings\$VpnSettingsActivity")),
                0
            ).getOrNull(0)?.activityInfo
            ?: return null
        // The returned intent targets the resolved activity explicitly and starts it in a new,
        // cleared task.
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .setComponent(ComponentName(activityInfo.packageName, activityInfo.name))
    }

    /**
     * Rebuilds all four tab lists from the current repository and user state. It relies on
     * initSettings having created the row objects, so it must not run before init.
     */
    fun updateSettings() {
        setOrPost(generalSettings, buildGeneralSettings())
        setOrPost(vpnSettings, buildVpnSettings())
        setOrPost(wifiSettings, buildWifiSettings())
        setOrPost(debugSettings, buildDebugSettings())
    }

    fun validateApiV1(apiV1: String) {
        setOrPost(apiV1InvalidLive, !UrlValidator.isValid(apiV1))
    }

    fun validateApiV2(apiV2: String) {
        setOrPost(apiV2InvalidLive, !UrlValidator.isValid(apiV2))
    }

    fun resetDialog() {
        setOrPost(dialogLive, 0)
    }

    fun validateDipApi(dipApi: String) {
        setOrPost(dipApiInvalidLive, !UrlValidator.isValid(dipApi))
    }

    fun resetConfigSaved() {
        setOrPost(configSavedLive, false)
    }

    fun resetTabsInserted() {
        setOrPost(tabsInsertedLive, false)
    }

    fun resetNavEvent() {
        setOrPost(navEventsLive, NavEvent(0))
    }

    fun validateApiPayment(apiPayment: String) {
        setOrPost(apiPaymentInvalidLive, !UrlValidator.isValid(apiPayment))
    }

    fun resetHint() {
        setOrPost(hintLive, 0)
    }

    fun saveDebugReportToZipFile(uri: Uri) {
        // The first phase checks that the URI is a document URI and a file, and fixes one
        // timestamp for every entry. Any failure here ends the coroutine without writing anything.
        scope.launch(Dispatchers.IO) {
            var currentTimeMillis = 0L
            var fileTime: FileTime? = null
            try {
                if (!DocumentsContract.isDocumentUri(context, uri)) {
                    Toast.makeText(context, R.string.lavel_message_saf_invalid_document_url, Toast.LENGTH_LONG).show()
                    return@launch
                }
                val document = one.m1.a.a(context, uri) ?: return@launch
                if (!document.b()) {
                    Toast.makeText(context, R.string.label_message_saf_not_a_file, Toast.LENGTH_LONG).show()
                    return@launch
                }
                currentTimeMillis = System.currentTimeMillis()
                // FileTime is only prepared on API 26 and above, where the extra ZipEntry time
                // setters are used.
                fileTime = if (Build.VERSION.SDK_INT >= 26) FileTime.fromMillis(currentTimeMillis) else null
            } catch (t: Throwable) {
                return@launch
            }
            try {
                // Each report section is built on its own, and a failing section stays an empty
                // string, so the archive always gets four entries even when some are blank.
                var appInfos = ""
                try {
                    appInfos = csiReports.buildAppInfos(
                        lineIds, context, context.resources.displayMetrics,
                        Typeface.DEFAULT, Typeface.DEFAULT, 12.0f, 12.0f, true
                    ).render()
                } catch (t: Throwable) {
                }
                var deviceInfos = ""
                try {
                    deviceInfos = csiReports.buildDeviceInfos(
                        lineIds, context, context.resources.displayMetrics, -1,
                        Typeface.DEFAULT, Typeface.DEFAULT, 12.0f, 12.0f, true
                    ).render()
                } catch (t: Throwable) {
                }
                var experimentInfos = ""
                try {
                    experimentInfos = csiReports.buildExperimentInfos(
                        lineIds, context, context.resources.displayMetrics,
                        Typeface.DEFAULT, Typeface.DEFAULT, 12.0f, 12.0f, true, false
                    ).render()
                } catch (t: Throwable) {
                }
                var logFile = ""
                try {
                    // The whole log is read and split into lines; each line gets the id at its
                    // index and the default typeface at 12 points before LogReport renders them.
                    val lines = LogFiles.readAll(context, logger).lines()
                    lineIds.idAt(lines.size)
                    val logLines = lines.mapIndexed { index, line ->
                        LogLine(lineIds.idAt(index), StyledText(line, Typeface.DEFAULT, 12.0f))
                    }
                    logFile = LogReport(SystemClock.elapsedRealtime(), logLines).render()
                } catch (t: Throwable) {
                }

                // Local holder pairing an entry's file name and comment, both from string
                // resources, with its rendered text.
                class ZipItem(val fileName: String, val comment: String, val content: String)

                val items = listOf(
                    ZipItem(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_app_infos_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_app_infos_comment),
                        appInfos
                    ),
                    ZipItem(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_device_infos_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_device_infos_comment),
                        deviceInfos
                    ),
                    ZipItem(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_experiment_infos_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_experiment_infos_comment),
                        experimentInfos
                    ),
                    ZipItem(
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_log_file_filename),
                        context.getString(R.string.label_save_debug_report_zip_entry_csi_report_log_file_comment),
                        logFile
                    )
                )
                var outputStream: OutputStream? = null
                var zipStream: ZipOutputStream? = null
                // success is true only if every entry is written and the archive is finished and
                // flushed. Any exception in between yields false.
                val success = try {
                    outputStream = context.contentResolver.openOutputStream(uri)
                    val zip = ZipOutputStream(BufferedOutputStream(outputStream))
                    zipStream = zip
                    val time = fileTime
                    for (item in items) {
                        // Content is stored as UTF-8 and compressed with DEFLATED. For a
                        // 1,024-byte section the recorded size is 1024; the mask keeps the value
                        // within 0 to 2^31-1.
                        val bytes = item.content.toByteArray(Charsets.UTF_8)
                        val entry = ZipEntry(item.fileName)
                        entry.time = currentTimeMillis
                        entry.comment = item.comment
                        entry.method = ZipEntry.DEFLATED
                        entry.size = bytes.size.toLong() and 0x7fffffffL
                        if (Build.VERSION.SDK_INT >= 26 && time != null) {
                            entry.creationTime = time
                            entry.lastAccessTime = time
                            entry.lastModifiedTime = time
                        }
                        zip.putNextEntry(entry)
                        zip.write(bytes)
                        zip.closeEntry()
                    }
                    zip.finish()
                    zip.flush()
                    true
                } catch (t: Throwable) {
                    false
                }
                // The zip stream and the raw output stream are closed one after the other, each
                // with its own catch, so a failure closing the first still lets the second close.
                try {
                    zipStream?.close()
                } catch (t: Throwable) {
                }
                try {
                    outputStream?.close()
                } catch (t: Throwable) {
                }
                if (success) {
                    launch(Dispatchers.Main) {
                        Toast.makeText(context, R.string.label_save_debug_report_success, Toast.LENGTH_LONG).show()
                    }
                } else {
                    // On failure the partly written document is deleted before the failure toast.
                    // Both toasts are posted to the main thread.
                    DocumentsContract.deleteDocument(context.contentResolver, uri)
                    launch(Dispatchers.Main) {
                        Toast.makeText(context, R.string.label_save_debug_report_failed, Toast.LENGTH_LONG).show()
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    /**
     * Unlike setOrPost, these call n directly, the member that setOrPost uses only on the main
     * thread, so callers should be on the main thread.
     */
    fun setApiV1Editing(newValue: Boolean) {
        apiV1EditingLive.n(newValue)
    }

    fun setDipApiEditing(newValue: Boolean) {
        dipApiEditingLive.n(newValue)
    }

    fun setApiV2Editing(newValue: Boolean) {
        apiV2EditingLive.n(newValue)
    }

    fun setApiPaymentEditing(newValue: Boolean) {
        apiPaymentEditingLive.n(newValue)
    }

    fun init(lifecycle: androidx.lifecycle.f, callSource: Int) {
        // The first call stores callSource, creates the rows, sets up the tabs and builds the
        // lists in that order, because updateSettings needs the rows from initSettings.
        if (!initialized) {
            initialized = true
            this.callSource = callSource
            initSettings()
            updateTabs()
            updateSettings()
            if (DeviceInfo.isTvDevice(context)) {
                setOrPost(isTvDeviceLive, true)
            }
        }
        // These steps run on every init call: the observer is handed to the lifecycle, and the
        // network updates subscription is added again each time to fill allWifis.
        lifecycle.a(lifecycleObserver)
        composite.a(
            wifiRepository.networkUpdates.observe()
                .F0(one.kg.a.c())
                .E { list -> allWifis.set(list) }
                .B0({ }, { })
        )
    }

    /**
     * Ids match the TabItems created in updateTabs; an unknown id returns null.
     */
    fun getAdapter(id: Int): ItemAdapter<SettingItem>? {
        return when (id) {
            166216 -> wifiAdapter
            354468 -> debugAdapter
            514646 -> vpnAdapter
            659963 -> generalAdapter
            else -> null
        }
    }

    fun logout() {
        // Runs only once per instance. Dialog 3 is shown, then the logout chain is started, and
        // its completion lambda navigates with id 11.
        if (logoutState.compareAndSet(-1, -2)) {
            setOrPost(dialogLive, 3)
            composite.a(
                userManager.logout(true)
                    .w(one.kg.a.c())
                    .D(one.kg.a.c())
                    .m { setOrPost(navEventsLive, NavEvent(11)) }
                    .B({ }, { })
            )
        }
    }

    fun applyDipToken(token: String, reloadView: () -> Unit): Boolean {
        // A blank token means removal: stored dedicated IP data is cleared, the view reloads and
        // work id 1 is cancelled. This path returns true without touching dipState.
        if (token.isBlank()) {
            dipRepository.clear()
            reloadView()
            cgWorkManager.cancel(1)
            return true
        }
        // Returns false while another activation runs. Otherwise it returns true at once and the
        // activation continues in the background.
        if (!dipState.compareAndSet(-1, -2)) {
            return false
        }
        composite.a(
            one.pf.a.j { createDipActivation(token, reloadView) }
                .D(one.kg.a.c())
                .B({ }, { })
        )
        return true
    }

    fun getSettings(tabId: Int): LiveData<List<SettingItem>>? {
        return when (tabId) {
            166216 -> wifiSettings
            354468 -> debugSettings
            514646 -> vpnSettings
            659963 -> generalSettings
            else -> null
        }
    }

    /**
     * Always rebuilds the lists. The Iterable profile is pushed only when the caller reports an
     * actual update.
     */
    fun onUserUpdated(updated: Boolean) {
        updateSettings()
        if (updated) {
            iterableManager.updateUser(userManager.currentUser)
        }
    }

    fun setTransportMode(mode: Int) {
        // Only modes 1, 2 and 3 are accepted. Any other value returns before storing or rebuilding
        // anything.
        val value = when (mode) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> return
        }
        repository.transportMode = value
        updateSettings()
        // A transport change while the VPN is in use posts hint 1 unless hint 1 is already
        // showing.
        composite.a(
            vpnManager.isInUse()
                .i { isInUse ->
                    if (isInUse) {
                        val current = hintLive.e()
                        if (current == null || current != 1) {
                            setOrPost(hintLive, 1)
                        }
                    }
                }
                .x({ }, { })
        )
    }

    fun setVpnProtocol(protocol: VpnProtocol.ProtocolType) {
        // Only AUTO, OpenVPN and WireGuard are stored; any other type returns without changes. The
        // VPN in-use check that follows posts hint 1, like setTransportMode.
        val type = when (protocol) {
            VpnProtocol.ProtocolType.AUTO -> VpnProtocol.ProtocolType.AUTO
            VpnProtocol.ProtocolType.OPENVPN -> VpnProtocol.ProtocolType.OPENVPN
            VpnProtocol.ProtocolType.WIREGUARD -> VpnProtocol.ProtocolType.WIREGUARD
            else -> return
        }
        repository.vpnProtocol = type
        updateSettings()
        composite.a(
            vpnManager.isInUse()
                .i { isInUse ->
                    if (isInUse) {
                        val current = hintLive.e()
                        if (current == null || current != 1) {
                            setOrPost(hintLive, 1)
                        }
                    }
                }
                .x({ }, { })
        )
    }

    fun onArticleCatalogClicked() {
        clickEvents.e(ClickEvent(21))
    }

    fun saveEndpoints(apiV1: String, apiV2: String, apiPayment: String, dipApi: String, dipApiSecret: String) {
        // A save that starts while another is running is ignored. The finally block below releases
        // the guard on every exit.
        if (!saveState.compareAndSet(-1, -2)) {
            return
        }
        try {
            val apiV1Valid = UrlValidator.isValid(apiV1)
            val apiV2Valid = UrlValidator.isValid(apiV2)
            val apiPaymentValid = UrlValidator.isValid(apiPayment)
            val dipApiValid = UrlValidator.isValid(dipApi)
            // All four invalid flags are posted before any early return, so the view can mark
            // every bad field at once. The secret is not validated.
            setOrPost(apiV1InvalidLive, !apiV1Valid)
            setOrPost(apiV2InvalidLive, !apiV2Valid)
            setOrPost(apiPaymentInvalidLive, !apiPaymentValid)
            setOrPost(dipApiInvalidLive, !dipApiValid)
            if (!dipApiValid || !apiV1Valid || !apiV2Valid || !apiPaymentValid) {
                return
            }
            // URLs are compared with the collator and the secret exactly after trimming. For
            // example, changing only the letter case of apiV2 leaves changed false, but the new
            // text is still stored below.
            val changed = collator.compare(repository.apiV1, apiV1) != 0 ||
                    collator.compare(repository.apiV2, apiV2) != 0 ||
                    collator.compare(repository.apiPayment, apiPayment) != 0 ||
                    collator.compare(repository.dipApi, dipApi) != 0 ||
                    repository.dipApiSecret != dipApiSecret.trim()
            repository.apiV1 = apiV1
            repository.apiV2 = apiV2
            repository.apiPayment = apiPayment
            repository.dipApi = dipApi
            repository.dipApiSecret = dipApiSecret.trim()
            // The values are read back from the repository after writing, so the view fields and
            // apiManager get exactly what was stored.
            val savedApiV1 = repository.apiV1
            val savedApiV2 = repository.apiV2
            val savedApiPayment = repository.apiPayment
            val savedDipApi = repository.dipApi
            val savedDipApiSecret = repository.dipApiSecret
            setOrPost(apiV1Live, savedApiV1)
            setOrPost(apiV2Live, savedApiV2)
            setOrPost(apiPaymentLive, savedApiPayment)
            setOrPost(dipApiLive, savedDipApi)
            setOrPost(dipApiSecretLive, savedDipApiSecret)
            apiManager.updateEndpoints(savedApiV1, savedApiV2, savedApiPayment, savedDipApi, savedDipApiSecret)
            // A real change clears the API data, resets the API cache, starts a reload and resets
            // experiment settings before deciding what the screen does next.
            if (changed) {
                apiRepository.clear()
                repository.resetApiCache()
                composite.a(apiRepository.reload().x({ }, { }))
                experimentsSettingsRepository.reset()
                val info = userManager.currentUser
                // callSource 2 with no user only refreshes the lists. Source 2 with a user, or
                // source 1 with no user, navigates with id 11. Every other combination refreshes
                // the user.
                if (callSource == 2 && info == null) {
                    updateSettings()
                } else if (callSource == 2 && info != null) {
                    setOrPost(navEventsLive, NavEvent(11))
                } else if (callSource == 1 && info == null) {
                    setOrPost(navEventsLive, NavEvent(11))
                } else {
                    // Shows dialog 3 and refreshes the user. After the refresh, work id 1 is
                    // scheduled, and the chain's final lambda navigates with id 11.
                    setOrPost(dialogLive, 3)
                    composite.a(
                        userManager.refreshUser(true, true)
                            .i { cgWorkManager.schedule(1) }
                            .H()
                            .G { setOrPost(navEventsLive, NavEvent(11)) }
                            .n0(one.kg.a.c())
                            .F0(one.kg.a.c())
                            .B0({ }, { })
                    )
                }
            } else {
                updateSettings()
            }
            // Reached only when all four URLs are valid, whether or not anything changed.
            setOrPost(configSavedLive, true)
        } finally {
            saveState.set(-1)
        }
    }

    /**
     * Click request queued by the on* handlers; only clickId decides which action runs.
     */
    private data class ClickEvent(val clickId: Int, val isChecked: Boolean = false)

    /**
     * navId 0 is the idle value set at start and by resetNavEvent. Navigation 19 carries a Play
     * Store intent and navigation 1 an authenticated URL.
     */
    data class NavEvent(val navId: Int, val intent: Intent? = null, val url: String? = null)

    /**
     * Tab descriptor whose id is the key used by getAdapter and getSettings.
     */
    class TabItem(val id: Int, val titleRes: Int = 0, val titleText: String? = null)
}
