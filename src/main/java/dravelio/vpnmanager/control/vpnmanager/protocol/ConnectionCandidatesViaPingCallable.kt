/*
 * Decides whether ping-based candidate selection still has to run for a session. It answers true
 * at once when candidates are already selected, and false when both the UDP and TCP lists are null
 * or empty. Otherwise it starts a deferred pipeline on the io scheduler and returns a serialized
 * ReplaySubject that is handed to that pipeline's doFinally action.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.concurrent.Callable

internal class ConnectionCandidatesViaPingCallable(
        internal val session: OpenVpnProtocolImpl.VpnSessionImpl
) : Callable<ObservableSource<out Boolean>> {

    override fun call(): ObservableSource<out Boolean> {
        val listUdpCandidates = session.listConnectionCandidatesUdp.get() ?: emptyList()
        val listTcpCandidates = session.listConnectionCandidatesTcp.get() ?: emptyList()

        if (session.areConnectionCandidatesSelected) {
            return Observable.just(true)
        }

        if (listUdpCandidates.isEmpty() && listTcpCandidates.isEmpty()) {
            return Observable.just(false)
        }

        // A ReplaySubject still delivers what was pushed into it to a caller that subscribes late,
        // and toSerialized lets the io thread push into it.
        val observable = ReplaySubject.create<Boolean>().toSerialized()

        val disposable = Observable.defer(PingAndShuffleCallable(this, listUdpCandidates, listTcpCandidates))
                .doFinally(EmitTrueAndCompleteAction(observable))
                .subscribeOn(Schedulers.io())
                .subscribe(IgnoreBooleanConsumer, IgnoreErrorConsumer)

        // Registering the disposable in the session's composite means that disposing the composite
        // also cancels this background work.
        session.composite.add(disposable)

        return observable
    }
}
