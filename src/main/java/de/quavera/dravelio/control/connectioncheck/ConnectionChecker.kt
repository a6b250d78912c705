/*
 * Runs connectivity diagnostics and reports each outcome as an integer code wrapped in an RxJava
 * Single. The network and internet checks are independent: one reads the active network state, and
 * the other makes a forced-network HTTPS request to a public endpoint that answers 204. The API
 * check requests /cg/status on the configured host with the primary client, and repeats it with
 * the fallback client only when the first attempt reports not reachable. The VPN tests stop any
 * VPN that is connecting or connected, start a test connection, wait on a status or MTU stream
 * under a timeout, and stop the VPN again whenever the Single terminates.
 */
package de.quavera.dravelio.control.connectioncheck

import android.content.Context

import com.dravelio.logging.Logger
import com.dravelio.netutils.utils.NetworkUtils
import com.google.gson.JsonParser

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3
import dravelio.vpnmanager.control.vpnmanager.VpnConfiguration
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol
import dravelio.vpnmanager.model.ConnectionStatus

import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.tracking.ConnectionSource

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

import kotlin.math.min

import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Of the two OkHttp clients, newClient serves the internet check and the first API attempt, and
 * fallbackClient serves only the second API attempt. The settings supply the API host and the MTU
 * values for the protocol tests.
 */
class ConnectionChecker(
    private val context: Context,
    internal val logger: Logger,
    internal val newClient: OkHttpClient,
    private val fallbackClient: OkHttpClient,
    internal val settingsRepository: SettingsRepository,
    private val targetSelectionRepository: TargetSelectionRepository,
    internal val vpnManager: IVpnManager3
) : IConnectionChecker {

    companion object {
        /**
         * Tag passed with every log line written by this class.
         */
        internal val TAG = ConnectionChecker::class.java.simpleName
    }

    /**
     * Emits 0 when there is no active network or its connectionStatus is not 2; otherwise it maps
     * networkType to a result code. fromCallable defers the lookup until subscription, so each
     * subscriber gets a fresh reading.
     */
    override fun checkNetwork(): Single<Int> {
        return Single.fromCallable {
            val activeNetworkInfo = NetworkUtils.getActiveNetworkInfo(context)
            // only a connected network is mapped to a network type result
            if (activeNetworkInfo != null && activeNetworkInfo.connectionStatus == 2) {
                // Types 3 and 4 swap codes, so type 3 yields 4 and type 4 yields 3; any unlisted
                // type yields 5.
                when (activeNetworkInfo.networkType) {
                    1 -> 1
                    2 -> 2
                    3 -> 4
                    4 -> 3
                    else -> 5
                }
            } else {
                0
            }
        }
    }

    /**
     * Emits 1 only for a 204 reply whose body is blank after trimming. Any other status yields 2.
     * Failures, exceptions, and a 204 with a missing or non-blank body yield 0. If nothing arrives
     * within one minute, the timeout emits 3.
     */
    override fun checkInternet(): Single<Int> {
        return Single.create<Int> { emitter ->
            val url = URL("https", "clients3.google.com", "/generate_204")
            // FORCE_NETWORK stops a cached 204 from hiding a lost connection.
            val request = Request.Builder().get().url(url).cacheControl(CacheControl.FORCE_NETWORK).build()
            try {
                val call = newClient.newCall(request)
                call.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        try {
                            // Any other status, such as a redirect, gives 2 and closes the
                            // response here because its body is never read.
                            if (response.code() != 204) {
                                response.close()
                                emitter.onSuccess(2)
                                return
                            }
                            val body = response.body()
                            // The trim predicate drops whitespace and control characters, so a
                            // body of only newlines still counts as empty; body.string() also
                            // consumes and closes the body.
                            if (body != null && body.string().trim { it <= ' ' }.isEmpty()) {
                                emitter.onSuccess(1)
                                return
                            }
                        } catch (t: Throwable) {
                            logger.error.log(TAG, t)
                        }
                        // Reached after an exception or after a 204 whose body is missing or not
                        // blank.
                        emitter.onSuccess(0)
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        // The listed exception types are the usual offline failures, so only other
                        // IOExceptions are logged; the result is 0 either way.
                        emitter.onSuccess(0)
                        when (e) {
                            is UnknownHostException, is SSLException, is SocketException, is SocketTimeoutException -> {
                            }
                            else -> logger.error.log(TAG, e)
                        }
                    }
                })
            } catch (t: Throwable) {
                // Covers newCall or enqueue throwing synchronously, before any callback runs.
                emitter.onSuccess(0)
                logger.error.log(TAG, t)
            }
        }.timeout(1L, TimeUnit.MINUTES, Single.create<Int> { emitter -> emitter.onSuccess(3) })
    }

    override fun checkCgApiReachable(): Single<Int> {
        // defer reads hostApiV1 on every subscription, and any error in the chain becomes 3
        // through onErrorResumeNext.
        return Single.defer {
            // The filter empties the result only when the primary check gives 1, and switchIfEmpty
            // then subscribes the fallback check, which answers in 4 to 7. For example, primary 1
            // followed by a valid fallback reply gives 6, while primary 2 passes straight through.
            val host = settingsRepository.hostApiV1
            // retry with the fallback client when the api is not reachable
            apiCheck(host, false).filter { it != 1 }.switchIfEmpty(apiCheck(host, true))
        }.onErrorResumeNext(Single.just(3))
    }

    override fun openVpnUdpTest(forceDomainFronting: Boolean): Single<Int> {
        // openVpnUdpTest and wireguardTest pass transport value 2, and openVpnTcpTest passes 3.
        return simpleConnectionTest(VpnProtocol.ProtocolType.OPENVPN, 2, forceDomainFronting)
    }

    override fun wireguardTest(forceDomainFronting: Boolean): Single<Int> {
        return simpleConnectionTest(VpnProtocol.ProtocolType.WIREGUARD, 2, forceDomainFronting)
    }

    override fun openVpnTcpTest(forceDomainFronting: Boolean): Single<Int> {
        return simpleConnectionTest(VpnProtocol.ProtocolType.OPENVPN, 3, forceDomainFronting)
    }

    /**
     * Result codes: 1 without VPN permission, 0 once the status stream reports CONNECTED, 2 if
     * that stream errors, and 3 after 30 seconds with neither. All three callers match the
     * condition below, so the -1 defaults are replaced for them.
     */
    private fun simpleConnectionTest(
        vpnProtocol: VpnProtocol.ProtocolType,
        transportProtocol: Int,
        forceDomainFronting: Boolean
    ): Single<Int> {
        var noVpnPermission = -1
        var success = -1
        var error = -1
        var timeout = -1
        if (vpnProtocol == VpnProtocol.ProtocolType.OPENVPN && transportProtocol == 2
            || vpnProtocol == VpnProtocol.ProtocolType.OPENVPN && transportProtocol == 3
            || vpnProtocol == VpnProtocol.ProtocolType.WIREGUARD
        ) {
            noVpnPermission = 1
            success = 0
            error = 2
            timeout = 3
        }
        // Fixed copies that the lambdas below capture.
        val realNoVpnPermission = noVpnPermission
        val realSuccess = success
        val realError = error
        val realTimeout = timeout
        val realProtocol = vpnProtocol
        val realTransportProtocol = transportProtocol
        // Assigned inside the result Single and disposed in doFinally, so the status subscription
        // ends when the test yields a code, times out or is disposed.
        var testDisposable: Disposable? = null
        // Permission is checked at subscription time, not when the Single is built.
        return Single.create<Boolean> { emitter ->
            // check for vpn permission before starting the test
            if (vpnManager.hasVpnPermission()) {
                // we already have vpn permission
                emitter.onSuccess(true)
            } else {
                // no vpn permission
                emitter.onSuccess(false)
            }
        }
            .flatMap {
                // Without permission no start is attempted, but doFinally still calls stop.
                if (!it!!) {
                    Single.create<Int> { e -> e.onSuccess(realNoVpnPermission) }
                } else {
                    // Stops a connecting or connected VPN and waits one second before starting the
                    // test connection. The stop-and-start chain is subscribed separately with its
                    // errors swallowed, so a failed start can surface only through the status
                    // stream or the timeout.
                    Completable.defer {
                        val vpnStatus = vpnManager.info.vpnInfo?.status
                        if (listOf(ConnectionStatus.CONNECTING, ConnectionStatus.CONNECTED).contains(vpnStatus)) {
                            // STOP VPN
                            return@defer vpnManager.stop().delay(1, TimeUnit.SECONDS)
                        } else {
                            return@defer Completable.complete()
                        }
                    }.andThen(
                        vpnManager.start(
                            ConnectionSource.CONNECTION_CHECKER.trackingName,
                            VpnConfiguration(
                                true,
                                realProtocol,
                                realTransportProtocol,
                                true,
                                settingsRepository.testMtuMode,
                                settingsRepository.testMtuValue,
                                settingsRepository.tunMtuMode,
                                settingsRepository.tunMtuValue,
                                forceDomainFronting
                            )
                        )
                    ).subscribeOn(Schedulers.io()).subscribe({ }, { })
                    // The first CONNECTED status decides the result, and later emissions are
                    // ignored because a Single delivers only one value. When the timeout fires, it
                    // disposes this source and emits the timeout code.
                    Single.create<Int> { emitter ->
                        testDisposable = vpnManager.observable.vpnInfo.subscribeOn(Schedulers.io())
                            .doOnNext { vpnInfo ->
                                if (vpnInfo.status == ConnectionStatus.CONNECTED) {
                                    logger.debug.log(TAG, "Connection test for $realProtocol and $realTransportProtocol successful")
                                    emitter.onSuccess(realSuccess)
                                }
                            }
                            .doOnError { throwable ->
                                logger.error.log(TAG, throwable)
                                emitter.onSuccess(realError)
                            }.subscribe({ }, { })
                    }.timeout(30L, TimeUnit.SECONDS,
                        Single.create<Int> { emitter -> emitter.onSuccess(realTimeout) })
                }
            }
            .doFinally {
                // doFinally runs after success, error or disposal, so the test VPN is stopped in
                // every case, including the no-permission path.
                testDisposable?.dispose()
                vpnManager.stop().subscribeOn(Schedulers.io()).subscribe({ }, { })
            }
    }

    /**
     * Starts the test connection and waits up to five minutes for the first MTU measurement. The
     * result code is 0 when the derived MTU is not below the current tun MTU, 1 when it is lower,
     * 2 when either direction is missing or not positive, and 3 on timeout, with -1 sizes.
     */
    override fun mtuTest(forceDomainFronting: Boolean): Single<MtuTestResult> {
        // Read when mtuTest is called rather than at subscription, and compared against the
        // measured value below.
        val oldTunMtuValue = settingsRepository.tunMtuValue
        // Empty action turned into a Single of 0 only so the work starts on subscription; the
        // value is unused.
        return Completable.fromAction { }
            .toSingle { 0 }
            .flatMap {
                // Same stop-then-start sequence as the protocol tests, but with fixed
                // configuration arguments in place of the MTU settings from settingsRepository.
                Completable.defer {
                    val vpnStatus = vpnManager.info.vpnInfo?.status
                    if (listOf(ConnectionStatus.CONNECTING, ConnectionStatus.CONNECTED).contains(vpnStatus)) {
                        // STOP VPN
                        return@defer vpnManager.stop().delay(1, TimeUnit.SECONDS)
                    } else {
                        return@defer Completable.complete()
                    }
                }.andThen(
                    vpnManager.start(
                        ConnectionSource.CONNECTION_CHECKER.trackingName,
                        dravelio.vpnmanager.control.vpnmanager.VpnConfiguration(
                            true,
                            VpnProtocol.ProtocolType.OPENVPN,
                            2,
                            true,
                            3,
                            true,
                            3,
                            1200,
                            forceDomainFronting
                        )
                    )
                ).subscribeOn(Schedulers.io()).subscribe({ }, { })
                Single.create<MtuTestResult> { emitter ->
                    vpnManager.getObservableMtuTestResult().subscribeOn(Schedulers.io())
                        .doOnNext { result ->
                            var codeResult: Int
                            val localToRemote: Int? = result.localToRemote
                            val remoteToLocal: Int? = result.remoteToLocal
                            if (localToRemote != null && localToRemote > 0 && remoteToLocal != null && remoteToLocal > 0) {
                                // Takes the smaller direction minus 64. For example, 1400 and 1450
                                // give 1336, and with an old tun MTU of 1400 the code is 1.
                                val mtu = min(localToRemote, remoteToLocal) - 64
                                codeResult = if (mtu < oldTunMtuValue) 1 else 0
                            } else {
                                codeResult = 2
                            }
                            // Null sizes are reported as -1; a negative or zero size is passed
                            // through unchanged.
                            emitter.onSuccess(MtuTestResult(codeResult, localToRemote ?: -1, remoteToLocal ?: -1))
                        }.doOnError { t -> emitter.onError(t) }
                        .subscribe({ }, { })
                }
                    .timeout(5, TimeUnit.MINUTES,
                        Single.create<MtuTestResult> { emitter -> emitter.onSuccess(MtuTestResult(3, -1, -1)) })
            }
            .doFinally {
                vpnManager.stop().subscribeOn(Schedulers.io()).subscribe({ }, { })
            }
    }

    /**
     * Codes are 0 to 3 for the primary client and the same outcomes shifted by 4 for the fallback
     * client. The check succeeds only for a 200 reply whose JSON object has a non-blank string
     * realip.
     */
    private fun apiCheck(host: String, useFallback: Boolean): Single<Int> {
        val client = if (!useFallback) newClient else fallbackClient
        // each check can have another result
        val resultUnexpected = if (!useFallback) 0 else 4
        val notReachable = if (!useFallback) 1 else 5
        val success = if (!useFallback) 2 else 6
        val errorCode = if (!useFallback) 3 else 7
        return Single.create<Int> { emitter ->
            val request = Request.Builder().get().cacheControl(CacheControl.FORCE_NETWORK).url(URL("https", host, "/cg/status")).build()
            try {
                val call = client.newCall(request)
                call.enqueue(object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        if (response.code() == 200) {
                            val body = response.body()
                            // Stays false for a null body, non-object JSON, a missing realip or a
                            // non-string realip, which gives the unexpected-result code.
                            var isValid = false;
                            if (body != null) {
                                try {
                                    val jsonElement = JsonParser().parse(body.charStream())
                                    if (jsonElement.isJsonObject) {
                                        val realip = jsonElement.asJsonObject["realip"]
                                        if (realip?.isJsonPrimitive == true && realip.asJsonPrimitive?.isString == true) {
                                            isValid = realip.asJsonPrimitive.asString?.trim { it <= ' ' }?.isNotEmpty() ?: false
                                        }
                                    }
                                } catch (t: Throwable) {
                                    logger.error.log(TAG, t)
                                    // A parse failure emits errorCode first, so the later
                                    // onSuccess below is ignored.
                                    emitter.onSuccess(errorCode)
                                }

                            }
                            emitter.onSuccess(if (isValid) success else resultUnexpected)
                        } else {
                            // Any non-200 status counts as not reachable, which is the primary
                            // result that triggers the fallback check.
                            emitter.onSuccess(notReachable)
                        }
                        response.close()
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        when (e) {
                            is UnknownHostException, is SSLException, is SocketException, is SocketTimeoutException -> {
                            }
                            else -> logger.error.log(TAG, e)
                        }
                        // Network failures also count as not reachable, so they too make the
                        // primary check fall back.
                        emitter.onSuccess(notReachable)
                    }
                })
            } catch (t: Throwable) {
                logger.error.log(TAG, t)
                // A synchronous exception gives errorCode, which for the primary client is 3 and
                // does not trigger the fallback.
                emitter.onSuccess(errorCode)
            }
        }

    }
}
