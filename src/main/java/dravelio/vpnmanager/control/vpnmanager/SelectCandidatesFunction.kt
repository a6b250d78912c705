/*
 * Ignores its input, marks the end of server testing on the session, advances the session to its
 * next connection candidate and emits true so the chain continues.
 */
package dravelio.vpnmanager.control.vpnmanager

import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class SelectCandidatesFunction(
    private val session: VpnProtocol.Session
) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        this.session.updateTimeEndTestServers()
        this.session.nextConnectionCandidate()
        return Observable.just(true)
    }

}
