package de.quavera.dravelio.view.connectionchecker

import android.app.Application
import androidx.lifecycle.MutableLiveData
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import one.utils.DeviceUtils

class ConnectionCheckerViewModel(application: Application) : BaseVpnAccessViewModel(application) {

    private val forceCheck = AtomicBoolean(false)
    private val useDomainFronting = AtomicReference(false)
    private var openVpnUdpResult = -1

    private val showRecommendation = MutableLiveData<Boolean>()
    private val showLoginHint = MutableLiveData<Boolean>()

    // Filters for the protocol, network, internet and API check results; failures are written to
    // resultMessage and resultSuccess.
    private fun apiChecks(resultMessage: AtomicReference<String>, resultSuccess: AtomicReference<Boolean>) = listOf(
            { _: Int ->
                settingsRepository.getProtocolType() == VpnProtocol.ProtocolType.OPENVPN
            },
            { _: Int ->
                openVpnUdpResult != 1
            },
            { internetState: Int ->
                logger.info.log(TAG, "Internet check result: $internetState")
                // Only state 1 passes; states 0, 2 and 3 and any unknown value record a message
                // and fail.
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
                // Only state 0 means no network; any other value passes.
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
                // Only states 2 (direct success) and 6 (fallback success) count as reachable;
                // every other code, including unknown ones, is treated as unreachable.
                val apiReachable = (apiReachableState == 2 || apiReachableState == 6)
                // A fallback success with domain fronting off means the direct route failed, so
                // fronting is marked for use and the recommendation is posted.
                if (apiReachableState == 6 && !settingsRepository.isDomainFrontingEnabled()) {
                    useDomainFronting.set(true)
                    postValue(showRecommendation, true)
                }

                val user = userState.value
                val showLoginHint = if (user != null)
                    !user.isLoggedIn || (!user.hasTrial && !user.hasPremium)
                else
                    false

                // When the fallback succeeded and domain fronting is already enabled, a forced
                // recheck is requested instead of showing the recommendation.
                if (apiReachableState == 6 && settingsRepository.isDomainFrontingEnabled()) {
                    forceCheck.set(true)
                }
                val userInfo = userManager.getCurrentUser()
                // Because && binds tighter than ||, states 4 and 7 post the login hint on their
                // own; only state 5 depends on the TV, user and login-required checks.
                if (!DeviceUtils.isTv(context) && userInfo != null && userManager.isLoginRequired(userInfo) &&
                        apiReachableState == 5 || apiReachableState == 4 || apiReachableState == 7)
                    postValue(this.showLoginHint, true)
                // Failure is recorded unless the API was reached directly, or through the fallback
                // while domain fronting is enabled.
                if (apiReachableState != 2 && (apiReachableState != 6 || !settingsRepository.isDomainFrontingEnabled()))
                    resultSuccess.set(false)

                // This local showLoginHint comes from userState and is separate from the LiveData
                // field; it can fail the check even when the API was reached.
                !showLoginHint && apiReachable
            })

    /**
     * postValue lets these results be published from a thread other than the main thread.
     */
    private fun <T> postValue(liveData: MutableLiveData<T>, value: T) {
        liveData.postValue(value)
    }
}
