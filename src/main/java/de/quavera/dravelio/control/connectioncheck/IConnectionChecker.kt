package de.quavera.dravelio.control.connectioncheck

import io.reactivex.Single

interface IConnectionChecker {
    fun checkNetwork(): Single<Int>

    fun checkCgApiReachable(): Single<Int>

    fun checkInternet(): Single<Int>

    fun wireguardTest(withVpnLibraryChange: Boolean): Single<Int>

    fun openVpnTcpTest(withVpnLibraryChange: Boolean): Single<Int>

    fun openVpnUdpTest(withVpnLibraryChange: Boolean): Single<Int>

    /**
     * When withProtocolChange is true, the test may switch the VPN protocol while it runs.
     */
    fun mtuTest(withProtocolChange: Boolean): Single<MtuTestResult>

    companion object
}
