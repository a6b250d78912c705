/*
 * Runs a staged connection diagnostic and publishes each stage's outcome as LiveData for a screen
 * to observe. onClickStartCheck calls performFullCheck, which runs checkStart on the io scheduler.
 * checkStart clears every row, then chains the network, internet, API, OpenVPN UDP, WireGuard,
 * OpenVPN TCP and MTU checks, and a filter returning false ends the run early. Each perform method
 * posts a running state when subscribed and passes its code to an apply method that picks a label
 * and icon state. The recommendation flags and protocol result fields are shared by the steps,
 * checkStart's doFinally and onClickApplySuggestedChange, and every lateinit dependency must be
 * assigned before bindLifecycle or a click handler runs.
 */
package de.quavera.dravelio.view.connectionchecker

import android.content.Context
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus
import de.quavera.dravelio.R
import de.quavera.dravelio.kibana.KibanaEventFactory
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import de.quavera.dravelio.view.base.BaseViewModel
import com.dravelio.logging.Logger
import de.quavera.dravelio.control.connectioncheck.IConnectionChecker
import de.quavera.dravelio.control.connectioncheck.MtuTestResult
import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.tracking.ITrackingManager
import de.quavera.dravelio.kibana.KibanaClient
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.utils.DeviceInfoUtils
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3

class ConnectionCheckerViewModel : BaseViewModel() {

    companion object {
        private val TAG = ConnectionCheckerViewModel::class.java.simpleName
        /**
         * Icon state 0 and text resource 0; checkStart posts this to every row to clear the
         * previous run's results.
         */
        private val defaultState = TestInfoState(0, 0)
    }

    /**
     * Posted once per lifecycle onCreate and used as the source for suggestionState in init.
     */
    data class UserInfoState(val isLoggedIn: Boolean, val hasPremium: Boolean, val hasTrial: Boolean)

    /**
     * Because args is an Array, the generated equals and hashCode compare it by reference, so two
     * states with equal contents but separate arrays are not equal. args is filled only by the MTU
     * change suggestion, with the current and recommended MTU values.
     */
    data class TestInfoState(val iconState: Int, val textRes: Int, val args: Array<Any> = arrayOf())

    /**
     * Every lateinit dependency is read on the io thread during a check; reading one before it is
     * assigned throws UninitializedPropertyAccessException.
     */
    lateinit var settingsRepository: SettingsRepository
    lateinit var connectionChecker: IConnectionChecker
    lateinit var logger: Logger
    lateinit var userManager: IUserManager2
    lateinit var tracker: ITrackingManager
    lateinit var vpnManager: IVpnManager3
    lateinit var kibana: KibanaClient
    lateinit var context: Context

    private var observing = false
    private val disposables = CompositeDisposable()
    /**
     * checkRunning is claimed by compareAndSet in checkStart and cleared at the end of its
     * doFinally, so only one run is active at a time. forceCheck is passed to the protocol and MTU
     * tests and reset to false when a run ends.
     */
    private val checkRunning = AtomicBoolean(false)
    private val forceCheck = AtomicBoolean(false)

    // result
    private val useDomainFronting = AtomicReference<Boolean>(false)
    /**
     * These flags and useDomainFronting are cleared at the start of each run and set by the check
     * steps or the protocol rules in doFinally. They stay set after the run so that
     * onClickApplySuggestedChange can read them.
     */
    private val recommendSmallPackages = AtomicReference<Boolean>(false)
    private val recommendLargePackages = AtomicReference<Boolean>(false)
    private val recommendOpenVpnAuto = AtomicReference<Boolean>(false)
    private val recommendOpenVpnUdp = AtomicReference<Boolean>(false)
    private val recommendOpenVpnTcp = AtomicReference<Boolean>(false)
    private val recommendWireguard = AtomicReference<Boolean>(false)


    /**
     * Each row pairs a private MutableLiveData, written only through postLiveValue or postValue,
     * with a public read-only view of the same object. userStateLive, mtuStateLive,
     * suggestionState and resultPageLive start without a value; the rest start with the values
     * given here.
     */
    private val networkStateLive = MutableLiveData<TestInfoState>(defaultState)
    val networkStateData: LiveData<TestInfoState> = networkStateLive
    private val internetStateLive = MutableLiveData<TestInfoState>(defaultState)
    val internetStateData: LiveData<TestInfoState> = internetStateLive
    private val apiStateLive = MutableLiveData<TestInfoState>(defaultState)
    val apiStateData: LiveData<TestInfoState> = apiStateLive
    private val openVpnUdpStateLive = MutableLiveData<TestInfoState>(defaultState)
    val openVpnUdpStateData: LiveData<TestInfoState> = openVpnUdpStateLive
    private val wireguardStateLive = MutableLiveData<TestInfoState>(defaultState)
    val wireguardStateData: LiveData<TestInfoState> = wireguardStateLive
    private val openVpnTcpStateLive = MutableLiveData<TestInfoState>(defaultState)
    val openVpnTcpStateData: LiveData<TestInfoState> = openVpnTcpStateLive
    private val userStateLive = MutableLiveData<UserInfoState>()
    val userStateData: LiveData<UserInfoState> = userStateLive
    private val mtuStateLive = MutableLiveData<TestInfoState>()
    val mtuStateData: LiveData<TestInfoState> = mtuStateLive
    private val fallbackStateLive = MutableLiveData<TestInfoState>(defaultState)
    val fallbackStateData: LiveData<TestInfoState> = fallbackStateLive
    private val suggestionState = MediatorLiveData<TestInfoState>()
    val suggestionStateData: LiveData<TestInfoState> = suggestionState
    private val mtuSuggestionLive = MutableLiveData<TestInfoState>(defaultState)
    val mtuSuggestionData: LiveData<TestInfoState> = mtuSuggestionLive
    private val resultPageLive = MutableLiveData<Int>()
    val resultPageData: LiveData<Int> = resultPageLive
    /**
     * Starts true and returns to true at the end of every run; checkStart posts false when a run
     * begins.
     */
    private val loading = MutableLiveData<Boolean>(true)
    val loadingData: LiveData<Boolean> = loading
    private val showRecommendation = MutableLiveData<Boolean>(false)
    val showRecommendationData: LiveData<Boolean> = showRecommendation
    private val showLoginHint = MutableLiveData<Boolean>(false)
    val showLoginHintData: LiveData<Boolean> = showLoginHint
    private val showPremiumHint = MutableLiveData<Boolean>(false)
    val showPremiumHintData: LiveData<Boolean> = showPremiumHint
    private val ctaText = MutableLiveData<String>("")
    val ctaTextData: LiveData<String> = ctaText
    /**
     * Null while no run has finished or a run is in progress; set to the run's overall outcome in
     * checkStart's doFinally.
     */
    private val allSuccessLive = MutableLiveData<Boolean?>(null)
    val allSuccessData: LiveData<Boolean?> = allSuccessLive
    private val checkComplete = MutableLiveData<Boolean>(true)
    val checkCompleteData: LiveData<Boolean> = checkComplete
    private val messageText = MutableLiveData<String?>("")
    val messageTextData: LiveData<String?> = messageText

    /**
     * Registered by bindLifecycle. Adding an observer to a lifecycle that is already created still
     * delivers onCreate, so the user state is posted on every bind. A user of null counts as
     * logged out with no premium and no trial.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            val userInfo = userManager.getUser()
            val isLoggedIn = userInfo != null && userManager.isLoggedIn(userInfo)
            val hasPremium = userInfo != null && userManager.isPremium(userInfo)
            val hasTrial = userInfo != null && userManager.isTrialActive(userInfo)
            postLiveValue(userStateLive, UserInfoState(isLoggedIn, hasPremium, hasTrial))
        }
    }

    // for handling complex dependencies
    private var openVpnUdpResult: Int = 2
    private var openVpnTcpResult: Int = 2
    private var wireguardResult: Int = 2

    /**
     * addSource forwards userStateData changes only while suggestionState has an active observer,
     * which is standard MediatorLiveData behaviour. A premium or trial user gets no login
     * suggestion, so the row keeps whatever it last held.
     */
    init {
        // suggest logging in when the user is logged out or has neither premium nor trial
        suggestionState.addSource(userStateData) { userState ->
            if (userState != null && (!userState.isLoggedIn || !userState.hasPremium && !userState.hasTrial)) {
                postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_protocol_login))
            }
        }
        // Runs after addSource but posts immediately when init is on the main thread, so the row
        // starts cleared.
        postLiveValue(suggestionState, defaultState)
    }

    /**
     * Fire-and-forget: the empty error handler drops any send failure, so analytics never affect
     * the check chain.
     */
    private fun sendKibanaStartEvent() {
        kibana.send(KibanaEventFactory.connectionCheckStarted())
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
    }

    /**
     * Completable.fromAction defers the running label until the chain subscribes, which happens
     * only after the network and internet filters pass. doOnError shows the error label but does
     * not swallow the error, so it reaches checkStart's doOnError and ends the run.
     */
    private fun performApiCheck(): Single<Int> {
        return Completable.fromAction { postLiveValue(apiStateLive, TestInfoState(1, R.string.label_connection_check_api_running)) }
                .andThen(connectionChecker.checkCgApiReachable())
                .doOnSuccess { state ->
                    logger.info.log(TAG, "api state: $state")
                    applyApiState(state)
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    applyApiState(3)
                }
    }

    /**
     * The same pattern as performApiCheck: a failure displays code 3 and then aborts the remaining
     * chain.
     */
    private fun performInternetCheck(): Single<Int> {
        return Completable.fromAction { postLiveValue(internetStateLive, TestInfoState(1, R.string.label_connection_check_internet_running)) }
                .andThen(connectionChecker.checkInternet())
                .doOnSuccess { state ->
                    logger.info.log(TAG, "internet state: $state")
                    applyInternetState(state)
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    applyInternetState(3)
                }
    }

    /**
     * settingsTunMtuValue is read once when checkStart builds the list and again inside
     * fromAction. The value shown therefore reflects the setting at the moment the MTU step
     * starts. The forceCheck argument is evaluated when this Single is built, before any check of
     * the run has executed.
     */
    private fun performMtuCheck(): Single<Int> {
        var settingsTunMtuValue = settingsRepository.tunMtuValue
        return Completable.fromAction {
                    settingsTunMtuValue = settingsRepository.tunMtuValue
                    postLiveValue(mtuStateLive, TestInfoState(1, R.string.label_connection_check_mtu_running))
                }
                .andThen(connectionChecker.mtuTest(forceCheck.get()))
                .doOnSuccess { result ->
                    logger.info.log(TAG, "MTU check result: $result")
                    // The small and large package flags are mutually exclusive here: only one
                    // branch can set a flag, and only when the current small-MTU setting differs
                    // from the recommendation.
                    val recommendedMtuValue = result.recommendedTunMtuValue()
                    logger.info.log(TAG, "settings MTU: $settingsTunMtuValue")
                    logger.info.log(TAG, "recommended MTU: $recommendedMtuValue")
                    if (result.recommendSmallPackages && !settingsRepository.isSmallMtuEnabled()) {
                        recommendSmallPackages.set(true)
                        postLiveValue(showRecommendation, true)
                    } else if (result.recommendLargePackages && settingsRepository.isSmallMtuEnabled()) {
                        recommendLargePackages.set(true)
                        postLiveValue(showRecommendation, true)
                    }
                    // applyMtuResult runs after the flags are set because it recomputes
                    // showRecommendation from them.
                    applyMtuResult(result, settingsTunMtuValue)
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    // On error a substitute result is shown and the error still propagates, so map
                    // is skipped and checkStart's doOnError marks the run failed.
                    applyMtuResult(MtuTestResult(2, -1, -1), settingsTunMtuValue)
                }
                .map { it.resultCode }
    }

    /**
     * toSingle followed by flatMap delays the checkNetwork() call itself until subscription,
     * unlike the other steps, which call the checker while checkStart builds the list. An error is
     * displayed as code 6, the same label as the explicit error code.
     */
    private fun performNetworkCheck(): Single<Int> {
        return Completable.fromAction { postLiveValue(networkStateLive, TestInfoState(1, R.string.label_connection_check_network_running)) }
                .toSingle { 0 }
                .flatMap { connectionChecker.checkNetwork() }
                .doOnSuccess { state ->
                    logger.info.log(TAG, "network state: $state")
                    applyNetworkState(state)
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    applyNetworkState(6)
                }
    }

    /**
     * The code is stored in openVpnTcpResult before it is displayed, for the protocol rules in
     * checkStart's doFinally. On error the field is not written and keeps the 2 that checkStart
     * reset it to.
     */
    private fun performOpenVpnTcpCheck(): Single<Int> {
        return Completable.fromAction { postLiveValue(openVpnTcpStateLive, TestInfoState(1, R.string.label_connection_check_openvpn_tcp_running)) }
                .andThen(connectionChecker.openVpnTcpTest(forceCheck.get()))
                .doOnSuccess { result ->
                    openVpnTcpResult = result
                    // The text is used only for the log line; 0 success, 1 no vpn permission, 2
                    // error, 3 timeout.
                    val info = when(result) {
                        0 -> "success"
                        1 -> "no vpn permission"
                        2 -> "error"
                        3 -> "timeout"
                        else -> "unknown"
                    }
                    applyOpenVpnTcpResult(result)
                    logger.info.log(TAG, "OpenVPN TCP test result: $info")
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    applyOpenVpnTcpResult(2)
                }
    }

    /**
     * Same handling as the TCP check; the stored code feeds both the protocol rules and the
     * allSuccess test in doFinally.
     */
    private fun performOpenVpnUdpCheck(): Single<Int> {
        return Completable.fromAction { postLiveValue(openVpnUdpStateLive, TestInfoState(1, R.string.label_connection_check_openvpn_udp_running)) }
                .andThen(connectionChecker.openVpnUdpTest(forceCheck.get()))
                .doOnSuccess { result ->
                    openVpnUdpResult = result
                    val info = when(result) {
                        0 -> "success"
                        1 -> "no vpn permission"
                        2 -> "error"
                        3 -> "timeout"
                        else -> "unknown"
                    }
                    applyOpenVpnUdpResult(result)
                    logger.info.log(TAG, "OpenVPN UDP test result: $info")
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    applyOpenVpnUdpResult(2)
                }
    }

    /**
     * Same handling as the OpenVPN checks. The chain's filter after this step accepts every code,
     * including 1, so a missing permission here does not stop the TCP and MTU steps.
     */
    private fun performWireguardCheck(): Single<Int> {
        return Completable.fromAction { postLiveValue(wireguardStateLive, TestInfoState(1, R.string.label_connection_check_wireguard_running)) }
                .andThen(connectionChecker.wireguardTest(forceCheck.get()))
                .doOnSuccess { result ->
                    wireguardResult = result
                    val info = when(result) {
                        0 -> "success"
                        1 -> "no vpn permission"
                        2 -> "error"
                        3 -> "timeout"
                        else -> "unknown"
                    }
                    applyWireguardResult(result)
                    logger.info.log(TAG, "Wireguard test result: $info")
                }
                .doOnError { t ->
                    logger.error.logException(TAG, t)
                    applyWireguardResult(2)
                }
    }

    /**
     * Maps the API checker code to a label and icon state; codes 0 to 3 use the API labels and 4
     * to 7 the fallback labels. Code 6 shows icon 2 only when domain fronting is already enabled.
     * Otherwise it shows icon 3 and posts a suggestion to the fallback row.
     */
    private fun applyApiState(state: Int) {
        val pair: Pair<Int, Int> = when(state) {
            0 -> R.string.label_connection_check_api_invalid_response to 0
            1 -> R.string.label_connection_check_api_not_reachable to 3
            2 -> R.string.label_connection_check_api_success to 2
            3 -> R.string.label_connection_check_api_error_occurred to 3
            4 -> R.string.label_connection_check_fallback_invalid_response to 0
            5 -> R.string.label_connection_check_fallback_not_reachable to 3
            6 -> {
                if (settingsRepository.useDomainFronting)
                    (R.string.label_connection_check_fallback_success to 2)
                else {
                    postLiveValue(fallbackStateLive, TestInfoState(4, R.string.label_connection_check_fallback_suggestion))
                    R.string.label_connection_check_fallback_success to 3
                }
            }
            7 -> R.string.label_connection_check_fallback_error_occurred to 3
            else -> R.string.label_connection_check_api_error_occurred to 3
        }
        postLiveValue(apiStateLive, TestInfoState(pair.second, pair.first))
    }

    /**
     * Only code 1 gets icon 2. Code 2 has its own label, and every other code, including the 3
     * used on error, falls to the error label.
     */
    private fun applyInternetState(state: Int) {
        val pair: Pair<Int, Int> = when(state) {
            0 -> R.string.label_connection_check_internet_no_internet to 3
            1 -> R.string.label_connection_check_internet_has_internet to 2
            2 -> R.string.label_connection_check_internet_captive_portal_detected to 3
            else -> R.string.label_connection_check_internet_error_occurred to 3
        }
        postLiveValue(internetStateLive, TestInfoState(pair.second, pair.first))
    }

    /**
     * Codes 1, 4 and 5 still show the ok label but post a suggestion row with icon 4. Code 2 and
     * any unknown code show the error label, and they set the login hint when the VPN is not
     * connected and the user is logged in. Example: for code 1 with a setting of 1400 and a
     * recommendation of 1280, the suggestion args are [1400, 1280].
     */
    private fun applyMtuResult(result: MtuTestResult, settingsTunMtuValue: Int) {
        val pair: Pair<Int, Int> = when(result.resultCode) {
            0 -> R.string.label_connection_check_mtu_test_ok to 2
            1 -> {
                postLiveValue(mtuSuggestionLive,
                        TestInfoState(4, R.string.label_connection_check_mtu_test_suggest_change, arrayOf(settingsTunMtuValue, result.recommendedTunMtuValue())))
                R.string.label_connection_check_mtu_test_ok to 2
            }
            2 -> {
                // vpnInfo may be null, and a null status also counts as not connected.
                val loggedIn = userManager.getUser()
                if (vpnManager.info.vpnInfo?.status != ConnectionStatus.CONNECTED && (loggedIn != null && userManager.isLoggedIn(loggedIn))) {
                    postLiveValue(showLoginHint, true)
                }
                R.string.label_connection_check_mtu_test_error_occurred to 3
            }
            4 -> {
                postLiveValue(mtuSuggestionLive, TestInfoState(4, R.string.label_connection_check_mtu_test_suggest_small_packages_off))
                R.string.label_connection_check_mtu_test_ok to 2
            }
            5 -> {
                postLiveValue(mtuSuggestionLive, TestInfoState(4, R.string.label_connection_check_mtu_test_suggest_small_packages_on))
                R.string.label_connection_check_mtu_test_ok to 2
            }
            else -> {
                val loggedIn = userManager.getUser()
                if (vpnManager.info.vpnInfo?.status != ConnectionStatus.CONNECTED && (loggedIn != null && userManager.isLoggedIn(loggedIn))) {
                    postLiveValue(showLoginHint, true)
                }
                R.string.label_connection_check_mtu_test_error_occurred to 3
            }
        }
        postLiveValue(mtuStateLive, TestInfoState(pair.second, pair.first))
        // Example: code 0 with no pending flags posts false, which hides a recommendation that an
        // earlier step of the same run had shown.
        val changeCondition = listOf(1, 5, 4).contains(result.resultCode)
        // This replaces any value posted earlier in the run, but keeps a pending domain fronting
        // or package recommendation. The protocol rules that run after the MTU check can also set it true.
        postLiveValue(showRecommendation, changeCondition || useDomainFronting.get() ||
                recommendSmallPackages.get() || recommendLargePackages.get())
    }

    /**
     * Codes 1 to 5 are all accepted network types with icon 2; 0, 6 and unknown codes get icon 3.
     * The chain's filter stops the run on 0 and 6.
     */
    private fun applyNetworkState(state: Int) {
        val pair: Pair<Int, Int> = when(state) {
            0 ->  R.string.label_connection_check_network_no_network to 3
            1 -> R.string.label_connection_check_network_mobile to 2
            2 -> R.string.label_connection_check_network_wifi to 2
            3 -> R.string.label_connection_check_network_ethernet to 2
            4 -> R.string.label_connection_check_network_bluetooth to 2
            5 -> R.string.label_connection_check_network_other to 2
            6 -> R.string.label_connection_check_network_error_occurred to 3
            else -> R.string.label_connection_check_network_error_occurred to 3
        }
        postLiveValue(networkStateLive, TestInfoState(pair.second, pair.first))
    }

    /**
     * Code 1 has a shared no-permission label. Codes 2, 3 and unknown codes share the error label,
     * so a timeout is displayed like an error.
     */
    private fun applyOpenVpnTcpResult(testResult: Int) {
        val pair: Pair<Int, Int> = when(testResult) {
            0 -> R.string.label_connection_check_openvpn_tcp_success to 2
            1 -> R.string.label_connection_check_no_vpn_permission to 3
            else -> R.string.label_connection_check_openvpn_tcp_error_occurred to 3
        }
        postLiveValue(openVpnTcpStateLive, TestInfoState(pair.second, pair.first))
    }

    private fun applyOpenVpnUdpResult(testResult: Int) {
        val pair: Pair<Int, Int> = when(testResult) {
            0 -> R.string.label_connection_check_openvpn_udp_success to 2
            1 -> R.string.label_connection_check_no_vpn_permission to 3
            else -> R.string.label_connection_check_openvpn_udp_error_occurred to 3
        }
        postLiveValue(openVpnUdpStateLive, TestInfoState(pair.second, pair.first))
    }

    private fun applyWireguardResult(testResult: Int) {
        val pair: Pair<Int, Int> = when(testResult) {
            0 -> R.string.label_connection_check_wireguard_success to 2
            1 -> R.string.label_connection_check_no_vpn_permission to 3
            else -> R.string.label_connection_check_wireguard_error_occurred to 3
        }
        postLiveValue(wireguardStateLive, TestInfoState(pair.second, pair.first))
    }

    /**
     * On the main thread the value is set synchronously. From any other thread, postValue queues
     * it for the main thread, and several posts to the same LiveData before that dispatch collapse
     * to the last one. The reset a run posts to a row may therefore be replaced by its running
     * state without ever being observed.
     */
    private fun <T> postLiveValue(liveData: MutableLiveData<T>, value: T) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            liveData.value = value
        } else {
            liveData.postValue(value)
        }
    }

    /**
     * Maybe.defer makes checkStart run on the io scheduler at subscription rather than on the
     * caller's thread. This doFinally runs after checkStart's own, including when checkStart
     * returned empty because a run was already active. The empty error handler keeps a failed
     * check from reaching the global RxJava error handler.
     */
    private fun performFullCheck() {
        disposables.add(Maybe.defer { checkStart() }
                .doFinally {
                    if (vpnManager.info.vpnInfo?.status == ConnectionStatus.CONNECTED) {
                        postLiveValue(showPremiumHint, true)
                    }
                }
                .subscribeOn(Schedulers.io())
                .subscribe({}, {}))
    }

    /**
     * Returns an empty Maybe without touching any state if another run holds checkRunning.
     * Everything after the compareAndSet belongs to this run until doFinally releases the flag.
     */
    private fun checkStart() : Maybe<Int> {
        if (!checkRunning.compareAndSet(false, true)) {
            return Maybe.empty()
        }
        // All resets are posted before the list of steps is built, so each row's reset is queued
        // ahead of that row's running state.
        postLiveValue(loading, false)
        postLiveValue(checkComplete, false)
        postLiveValue(allSuccessLive, null)
        postLiveValue(networkStateLive, defaultState)
        postLiveValue(internetStateLive, defaultState)
        postLiveValue(apiStateLive, defaultState)
        postLiveValue(mtuStateLive, defaultState)
        postLiveValue(openVpnUdpStateLive, defaultState)
        postLiveValue(wireguardStateLive, defaultState)
        postLiveValue(openVpnTcpStateLive, defaultState)
        postLiveValue(mtuStateLive, defaultState)
        postLiveValue(fallbackStateLive, defaultState)
        postLiveValue(suggestionState, defaultState)
        postLiveValue(mtuSuggestionLive, defaultState)

        // Local to the run and shared by the filter lambdas and doFinally. kibanaResult records
        // the first stage that stopped the run, and allSuccess starts true and can only be
        // cleared.
        val kibanaResult = AtomicReference<String>("unknown")
        val allSuccess = AtomicReference<Boolean>(true)

        // Cleared before the steps are built, so no flag from an earlier run can be applied by
        // onClickApplySuggestedChange after this run.
        useDomainFronting.set(false)
        recommendSmallPackages.set(false)
        recommendLargePackages.set(false)
        recommendOpenVpnAuto.set(false)
        recommendOpenVpnUdp.set(false)
        recommendOpenVpnTcp.set(false)
        recommendWireguard.set(false)
        openVpnUdpResult = 2
        openVpnTcpResult = 2
        wireguardResult = 2

        // each filter stops the remaining checks when it returns false
        val simpleChecks = listOf(
                performNetworkCheck()
                        .filter { networkState ->
                            if (networkState == 0 || networkState == 6) {
                                // Codes 0 and 6 stop the run; any other network code lets the
                                // internet check start.
                                kibanaResult.set("network_fail")
                                allSuccess.set(false)
                                false
                            } else {
                                true
                            }
                        },
                performInternetCheck()
                        .filter { localState ->
                            when(localState) {
                                1 -> true
                                2 -> {
                                    kibanaResult.set("captive_portal")
                                    allSuccess.set(false)
                                    false
                                }
                                else -> {
                                    kibanaResult.set("internet_fail")
                                    allSuccess.set(false)
                                    false
                                }
                            }
                        },
                performApiCheck()
                        .filter { apiState ->
                            when(apiState) {
                                // Code 2 continues, and code 6 continues but flags domain fronting
                                // when it is still off. Every other code stops the run before the
                                // protocol tests.
                                2 -> true
                                6 -> {
                                    if (!settingsRepository.useDomainFronting) {
                                        useDomainFronting.set(true)
                                        postLiveValue(showRecommendation, true)
                                    }
                                    true
                                }
                                else -> {
                                    kibanaResult.set("api_fail")
                                    allSuccess.set(false)
                                    false
                                }
                            }
                        }
                        .doOnSuccess {
                            // Set as soon as the API step passes, so the finish event reports
                            // success even if a protocol or MTU test later fails.
                            kibanaResult.set("success")
                        },
                performOpenVpnUdpCheck().toMaybe()
                        .filter { testResult -> testResult != 1 },
                performWireguardCheck().toMaybe()
                        .filter { true },
                performOpenVpnTcpCheck().toMaybe()
                        .filter { testResult -> testResult != 1 },
                performMtuCheck().toMaybe())

        // Each flatMap subscribes to the next step only if the previous one emitted. An empty
        // Maybe from a filter completes the chain without running the rest. Example: internet code
        // 2 sets captive_portal, and neither the API, protocol nor MTU steps run.
        return Completable.fromAction { sendKibanaStartEvent() }
                .andThen(simpleChecks[0])
                .flatMap { simpleChecks[1] }
                .flatMap { simpleChecks[2] }
                .flatMap { simpleChecks[3] }
                .flatMap { simpleChecks[4] }
                .flatMap { simpleChecks[5] }
                .flatMap { simpleChecks[6] }
                .doOnSuccess { mtuResultCode ->
                    if (mtuResultCode == 2) {
                        allSuccess.set(false)
                    }
                }
                .doOnError {
                    allSuccess.set(false)
                }
                .doFinally {
                    kibana.send(KibanaEventFactory.connectionCheckFinished(kibanaResult.get()))
                            .subscribeOn(Schedulers.io())
                            .subscribe({}, {})
                    // recommend a protocol depending on which connection tests failed
                    when {
                        openVpnUdpResult == 0 && openVpnTcpResult == 0 && wireguardResult in 2..3 &&
                                settingsRepository.vpnProtocol == VpnProtocol.ProtocolType.WIREGUARD -> {
                            logger.info.log(TAG, "Wireguard not working")
                            recommendOpenVpnAuto.set(true)
                            postLiveValue(showRecommendation, true)
                            postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_recommend_openvpn))
                        }
                        openVpnUdpResult == 0 && openVpnTcpResult in 2..3 && wireguardResult == 0 &&
                                settingsRepository.vpnProtocol == VpnProtocol.ProtocolType.OPENVPN &&
                                settingsRepository.transportMode == 3 -> {
                            logger.info.log(TAG, "OpenVpn TCP not working -> recommend Wireguard")
                            recommendWireguard.set(true)
                            postLiveValue(showRecommendation, true)
                            postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_recommend_wireguard))
                        }
                        openVpnUdpResult == 0 && openVpnTcpResult in 2..3 && wireguardResult in 2..3 &&
                                (settingsRepository.vpnProtocol != VpnProtocol.ProtocolType.OPENVPN ||
                                        settingsRepository.transportMode != 2) -> {
                            logger.info.log(TAG, "only OpenVpn UDP working")
                            recommendOpenVpnUdp.set(true)
                            postLiveValue(showRecommendation, true)
                            postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_recommend_openvpn_udp))
                        }
                        openVpnUdpResult in 2..3 && openVpnTcpResult == 0 && wireguardResult == 0 &&
                                settingsRepository.vpnProtocol == VpnProtocol.ProtocolType.OPENVPN &&
                                settingsRepository.transportMode == 2 -> {
                            logger.info.log(TAG, "OpenVpn UDP not working -> recommend Wireguard")
                            recommendWireguard.set(true)
                            postLiveValue(showRecommendation, true)
                            postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_recommend_wireguard))
                        }
                        openVpnUdpResult in 2..3 && openVpnTcpResult == 0 && wireguardResult in 2..3 &&
                                (settingsRepository.vpnProtocol != VpnProtocol.ProtocolType.OPENVPN ||
                                        settingsRepository.transportMode != 3) -> {
                            logger.info.log(TAG, "only OpenVpn TCP working")
                            recommendOpenVpnTcp.set(true)
                            postLiveValue(showRecommendation, true)
                            postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_recommend_openvpn_tcp))
                        }
                        openVpnUdpResult in 2..3 && openVpnTcpResult in 2..3 && wireguardResult == 0 &&
                                settingsRepository.vpnProtocol != VpnProtocol.ProtocolType.WIREGUARD -> {
                            logger.info.log(TAG, "only Wireguard working")
                            recommendWireguard.set(true)
                            postLiveValue(showRecommendation, true)
                            postLiveValue(suggestionState, TestInfoState(4, R.string.label_connection_check_recommend_wireguard))
                        }
                    }
                    // These three fields start at 2 and checkStart resets them to 2. A protocol
                    // check that never records a result counts as failed here, as does one that
                    // recorded an error.
                    if (openVpnTcpResult != 0 || openVpnUdpResult != 0 || wireguardResult != 0) {
                        allSuccess.set(false)
                    }
                    // The outcome is posted before checkComplete and loading, so observers of
                    // those two rows can read allSuccessData already set.
                    postLiveValue(allSuccessLive, allSuccess.get())
                    postLiveValue(ctaText, context.getString(R.string.call_to_action_restart_connection_check))
                    postLiveValue(checkComplete, true)
                    postLiveValue(loading, true)
                    // Released last, so a new run cannot start until this run's final values are
                    // queued.
                    checkRunning.set(false)
                    forceCheck.set(false)
                }
    }

    /**
     * A click while a run is active still subscribes, but checkStart returns empty and nothing is
     * reset.
     */
    fun onClickStartCheck() {
        logger.info.log(TAG, "Start check clicked")
        performFullCheck()
    }

    fun onClickShowLogin() {
        logger.info.log(TAG, "Return to login clicked")
        // resultPageLive values: 0 from resetResultPage, 1 here, 2 from showSuccessPage and
        // onClickApplySuggestedChange, 3 from showErrorPage, and 4 from onClickContactSupport.
        postLiveValue(resultPageLive, 1)
    }

    fun onClickContactSupport() {
        logger.info.log(TAG, "Contact support clicked")
        postLiveValue(resultPageLive, 4)
    }

    fun showSuccessPage() {
        postLiveValue(resultPageLive, 2)
    }

    fun showErrorPage() {
        postLiveValue(resultPageLive, 3)
    }

    fun resetResultPage() {
        postLiveValue(resultPageLive, 0)
    }

    fun clearMessage() {
        // Posts null, the value messageTextData uses for no message; its initial value is an empty
        // string.
        postLiveValue(messageText, null)
    }

    /**
     * May be called once per view lifecycle. The lifecycle observer is added on every call, but
     * the observing flag keeps the VPN subscription to a single one for the ViewModel's lifetime.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(lifecycleObserver)
        postLiveValue(ctaText, context.getString(R.string.call_to_action_start_connection_check))

        // events
        if (!observing) {
            observing = true
            // The subscription lives in disposables until onCleared. When a run is active and the
            // VPN reports CONNECTED, a stop is requested; its errors are dropped by the empty
            // handler.
            disposables.add(vpnManager.observable.vpnInfo
                    .subscribeOn(Schedulers.io())
                    .doOnNext {
                        if (checkRunning.get() && it.status == ConnectionStatus.CONNECTED) {
                            // disconnect vpn if check is started while vpn connected
                            disposables.add(vpnManager.stop().subscribe({}, {}))
                        }
                    }
                    .subscribe({}, {}))
        }
    }

    override fun onCleared() {
        // Disposing a running check still triggers both doFinally blocks, so the finish event and
        // the final LiveData posts are also sent on teardown.
        disposables.dispose()
    }

    /**
     * Applies only what the last run flagged. Since the protocol rules pick one branch, at most
     * one protocol flag is set per run, and the if-else order decides if more are. Domain fronting
     * is only ever switched on here, never off.
     */
    fun onClickApplySuggestedChange() {
        logger.info.log(TAG, "Apply suggested change clicked")
        val useDf = useDomainFronting.get()
        if (useDf) {
            settingsRepository.useDomainFronting = useDf
        }
        if (recommendOpenVpnAuto.get()) {
            settingsRepository.vpnProtocol = VpnProtocol.ProtocolType.OPENVPN
            settingsRepository.transportMode = 1
        } else if (recommendOpenVpnUdp.get()) {
            settingsRepository.vpnProtocol = VpnProtocol.ProtocolType.OPENVPN
            settingsRepository.transportMode = 2
        } else if (recommendOpenVpnTcp.get()) {
            settingsRepository.vpnProtocol = VpnProtocol.ProtocolType.OPENVPN
            settingsRepository.transportMode = 3
        } else if (recommendWireguard.get()) {
            settingsRepository.vpnProtocol = VpnProtocol.ProtocolType.WIREGUARD
            settingsRepository.transportMode = 2
        }

        // At most one of the two package flags is set per run, so these writes do not conflict.
        if (recommendSmallPackages.get()) {
            settingsRepository.setSmallMtuEnabled(true)
        }

        if (recommendLargePackages.get()) {
            settingsRepository.setSmallMtuEnabled(false)
        }

        // The view moves to result page 2 after the changes are written and the recommendation
        // banner is hidden.
        postLiveValue(messageText, context.getString(R.string.message_connection_checker_changes_applied))
        postLiveValue(showRecommendation, false)
        postLiveValue(resultPageLive, 2)
    }

    // Filters for the protocol, network, internet and API check results; failures are written to
    // resultMessage and resultSuccess.
    private fun apiChecks(resultMessage: AtomicReference<String>, resultSuccess: AtomicReference<Boolean>) = listOf(
            { _: Int ->
                settingsRepository.vpnProtocol == VpnProtocol.ProtocolType.OPENVPN
            },
            { _: Int ->
                openVpnUdpResult != 1
            },
            { internetState: Int ->
                logger.info.log(TAG, "Internet check result: $internetState")
                // Only code 1 passes; each other code stores a message and clears resultSuccess.
                if (internetState != 1) {
                    val message = when (internetState) {
                        0 -> "No internet"
                        2 -> "Captive Portal"
                        3 -> "Internet check error"
                        else -> "Invalid internet check result"
                    }
                    resultMessage.set(message)
                    resultSuccess.set(false)
                    false
                } else
                    true
            },
            { networkState: Int ->
                logger.info.log(TAG, "Network check result: $networkState")
                // Every code except 0 passes, including an error code, unlike the chain's network
                // filter.
                if (networkState != 0) {
                    true
                } else {
                    resultMessage.set("No network")
                    resultSuccess.set(false)
                    false
                }
            },
            { _: Int -> true },
            { apiReachableState: Int ->
                logger.info.log(TAG, "API check result: $apiReachableState")
                // The message is stored for every code, including the success codes, so
                // resultMessage holds the last API outcome.
                val message = when (apiReachableState) {
                    0 -> "API unexpected response"
                    1 -> "API not reachable"
                    2 -> "API Success"
                    3 -> "API check error"
                    4 -> "Fallback: API unexpected response"
                    5 -> "Fallback: API not reachable"
                    6 -> "Fallback Success"
                    7 -> "Fallback: API check error"
                    else -> "Invalid API check result"
                }
                resultMessage.set(message)
                // Both direct success (2) and fallback success (6) count as reachable.
                val apiReachable = (apiReachableState == 2 || apiReachableState == 6)
                // Uses postValue, which always queues even on the main thread, unlike
                // postLiveValue.
                if (apiReachableState == 6 && !settingsRepository.useDomainFronting) {
                    useDomainFronting.set(true)
                    postValue(showRecommendation, true)
                }

                // Reads the current user state on whatever thread calls this, and it is null until
                // onCreate has posted one.
                val user = userStateData.value
                // This local val shadows the showLoginHint property, which is why the property is
                // reached through this.showLoginHint below.
                val showLoginHint = if (user != null)
                    !user.isLoggedIn || (!user.hasTrial && !user.hasPremium)
                else
                    false

                // A fallback success while domain fronting is already on forces the next protocol
                // and MTU tests; forceCheck is cleared when the run ends.
                if (apiReachableState == 6 && settingsRepository.useDomainFronting) {
                    forceCheck.set(true)
                }
                val userInfo = userManager.getUser()
                if (!DeviceInfoUtils.isTV(context) && userInfo != null && !userManager.isLoggedIn(userInfo) &&
                        apiReachableState == 5 || apiReachableState == 4 || apiReachableState == 7)
                    postValue(this.showLoginHint, true)
                // resultSuccess stays true only for code 2, or for code 6 when domain fronting is
                // already enabled. Example: code 6 with domain fronting off clears it.
                if (apiReachableState != 2 && (apiReachableState != 6 || !settingsRepository.useDomainFronting))
                    resultSuccess.set(false)

                // Passes only when the API was reachable and the current user needs no login hint.
                !showLoginHint && apiReachable
            })

    /**
     * Always queues the value for the main thread, whatever thread it is called from.
     */
    private fun <T> postValue(liveData: MutableLiveData<T>, value: T) {
        liveData.postValue(value)
    }
}
