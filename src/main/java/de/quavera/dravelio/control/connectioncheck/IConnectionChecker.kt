/*
 * Declares the network checks, each delivered asynchronously as an RxJava Single: integer result
 * codes for the reachability and tunnel-protocol tests, and an MtuTestResult for the MTU probe.
 */
package de.quavera.dravelio.control.connectioncheck

import io.reactivex.Single

interface IConnectionChecker {
    fun checkNetwork(): Single<Int>

    fun checkCgApiReachable(): Single<Int>

    fun checkInternet(): Single<Int>

    fun wireguardTest(forceDomainFronting: Boolean): Single<Int>

    fun openVpnTcpTest(forceDomainFronting: Boolean): Single<Int>

    fun openVpnUdpTest(forceDomainFronting: Boolean): Single<Int>

    fun mtuTest(forceDomainFronting: Boolean): Single<MtuTestResult>

    companion object
}
