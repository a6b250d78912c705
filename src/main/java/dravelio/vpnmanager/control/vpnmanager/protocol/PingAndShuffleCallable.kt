/*
 * Pings the parent session's OpenVPN UDP and TCP connection candidates in parallel, keeps those
 * that answered and stores a random selection of at most ten of them in the session's
 * listSelectedConnectionCandidates. call builds two deferred streams, one per protocol, that fold
 * successful pings into a list held by an AtomicReference. Failed or timed-out pings are logged
 * and reported through the session's apiTrackConnectionFail instead of being kept. The merged
 * stream emits a single true. When it completes, the selection is built from the per-protocol
 * lists, shuffled and trimmed according to the session's transport mode.
 */
package dravelio.vpnmanager.control.vpnmanager.protocol

import android.util.Log

import com.dravelio.logging.Throwables
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

import dravelio.vpnmanager.ping.SimplePingManager.PingInstance

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference

import kotlin.math.max
import kotlin.math.min

// Transport modes: 2 = UDP only, 3 = TCP only, anything else = both.
internal class PingAndShuffleCallable(
    private val parent: ConnectionCandidatesViaPingCallable,
    private val listConnectionCandidatesUdp: List<OpenVpnProtocolImpl.ConnectionCandidateImpl>,
    private val listConnectionCandidatesTcp: List<OpenVpnProtocolImpl.ConnectionCandidateImpl>
) :
    Callable<ObservableSource<out Boolean>> {
    @Throws(Exception::class)
    override fun call(): ObservableSource<out Boolean> {
        // Each call gets fresh lists. The reducers mutate these same ArrayList instances in place,
        // which is how doOnComplete later sees the results without reading the reduce output.
        val udpPingResults = AtomicReference<ArrayList<PingInstance>>(arrayListOf())
        val tcpPingResults = AtomicReference<ArrayList<PingInstance>>(arrayListOf())
        // Both protocol streams are deferred, so the transport-mode check and the ping setup
        // happen at subscription time rather than when call returns.
        return Observable.fromIterable(
            listOf<Observable<Boolean>>(
                Observable.defer<Boolean> {
                    when {
                        // Skipping UDP (empty list or TCP-only mode) yields true at once and
                        // leaves udpPingResults empty. Otherwise each candidate's ping is merged
                        // by flatMap with at most ten subscribed at a time, and reduce folds them
                        // one by one into the seeded list before mapping to a single true.
                        listConnectionCandidatesUdp.isEmpty() ||
                                parent.session.transportMode == 3 ->
                            Observable.just(true)
                        else ->
                            Observable.fromIterable(
                                listConnectionCandidatesUdp
                                    .map { connectionCandidate ->
                                        parent.session.simplePingManager
                                            .pingOpenVpnUdp(connectionCandidate)
                                            .onErrorResumeNext(Function<Throwable, Observable<PingInstance>> { t ->
                                                Log.i(OpenVpnProtocolImpl.TAG, Throwables.getStackTraceString(t))
                                                // A ping that errors is logged and turned into an
                                                // empty stream, so one failing candidate neither
                                                // aborts the reduce nor adds a result.
                                                Observable.empty()
                                            })
                                    }
                            )
                                .flatMap({ x -> x }, 10)
                                .reduce(
                                    udpPingResults.get(),
                                    this::udpPingReducer
                                )
                                .subscribeOn(Schedulers.io())
                                .map { true }
                                .toObservable()
                    }
                }.subscribeOn(Schedulers.io()),
                Observable.defer<Boolean> {
                    // Mirrors the UDP branch: TCP is skipped when its list is empty or the mode is
                    // UDP-only, leaving tcpPingResults empty.
                    if (listConnectionCandidatesTcp.isEmpty() ||
                        parent.session.transportMode == 2
                    ) {
                        Observable.just(true)
                    } else {
                        Observable.fromIterable(listConnectionCandidatesTcp
                            .map { connectionCandidate ->
                                parent.session.simplePingManager
                                    .pingOpenVpnTcp(connectionCandidate)
                                    .onErrorResumeNext(Function<Throwable, Observable<PingInstance>> { t ->
                                        Log.i(OpenVpnProtocolImpl.TAG, Throwables.getStackTraceString(t))
                                        Observable.empty()
                                    })
                            }
                        )
                            .flatMap({ x -> x }, 10)
                            .reduce(
                                tcpPingResults.get(),
                                BiFunction<ArrayList<PingInstance>, PingInstance, ArrayList<PingInstance>> { list, pingInstance ->
                                    if (pingInstance.isSuccess) {
                                        // Only successful pings are kept. Reduce calls this one
                                        // element at a time, and UDP and TCP fill separate lists,
                                        // so no two adds hit one ArrayList concurrently.
                                        list.add(pingInstance)
                                    } else if (pingInstance.hasTimedout || pingInstance.hasError) {
                                        // Timeouts and errors are not kept. They are logged with
                                        // the address (IPv4, falling back to IPv6) and port, and
                                        // reported as a connection failure for the candidate's
                                        // server.
                                        Log.i(OpenVpnProtocolImpl.TAG,
                                            "timeout - " + "TCP://" + (pingInstance.candidate.ipv4
                                                ?: pingInstance.candidate.ipv6) + ":" + pingInstance.candidate.port)
                                        val selfie = parent.session
                                        val server = pingInstance.candidate.server
                                        val subReason = pingInstance.subReason
                                        // The failure payload records the protocol, round-trip
                                        // time and duration until failure, plus stack traces of
                                        // the transmit and receive errors only when they are
                                        // present.
                                        val jsonObject = JsonObject()
                                        jsonObject.add("TransportProtocol", JsonPrimitive("TCP"))
                                        val pingError = pingInstance.pingError
                                        val receiveError = pingInstance.receiveError
                                        jsonObject.add("PingRoundTripTime", JsonPrimitive(pingInstance.roundTripTime))
                                        jsonObject.add("DurationUntilFailure", JsonPrimitive(pingInstance.durationUntilFailure))
                                        if (pingError != null) jsonObject.add("PingTransmitError", JsonPrimitive(Throwables.getStackTraceString(pingError)))
                                        if (receiveError != null) jsonObject.add("PingReceiveError", JsonPrimitive(Throwables.getStackTraceString(receiveError)))
                                        selfie.apiTrackConnectionFail(server.id, "ConnectFailed",
                                            subReason,
                                            jsonObject
                                        )
                                    } else {
                                        // A ping in none of the three states is only logged: it is
                                        // neither kept nor reported.
                                        Log.w(OpenVpnProtocolImpl.TAG, "warning - TCP://" + (pingInstance.candidate.ipv4 ?: pingInstance.candidate.ipv6) + ":" + pingInstance.candidate.port + " - ping instance is neither successful/timedout/erroneous")
                                    }
                                    // Returning the same list keeps the reduce accumulator
                                    // identical to the object held in tcpPingResults.
                                    list
                                })
                            .subscribeOn(Schedulers.io())
                            .map { true }
                            .toObservable()
                    }
                }.subscribeOn(Schedulers.io())
            )
        )
            .flatMap { x -> x }
            .ignoreElements().toObservable<Boolean>()
            .defaultIfEmpty(true)
            .doOnComplete {
                // Runs once both protocol streams have completed, after defaultIfEmpty has passed
                // on its single true. Shuffling makes the choice among responsive candidates
                // random on each run.
                val availableUdpPingInstances = udpPingResults
                    .get()
                    .shuffled()
                val availableTcpPingInstances = tcpPingResults
                    .get()
                    .shuffled()
                // Single-protocol modes take up to ten of that protocol. Otherwise five of each
                // are taken when both have at least five. If UDP has fewer than five, all UDP is
                // taken and TCP fills up to ten (2 UDP and 12 TCP gives 2 + 8; 3 and 2 gives 3 +
                // 2). Otherwise UDP has five or more and TCP fewer, so all TCP is taken and UDP
                // fills up to ten (8 UDP and 3 TCP gives 7 + 3). The result never exceeds ten, and
                // UDP entries come first.
                val listCandidatesForMancipation: List<PingInstance> =
                    when {
                        parent.session.transportMode == 3 ->
                            availableTcpPingInstances
                                .subList(
                                    0,
                                    minOf(10, availableTcpPingInstances.size)
                                )
                        parent.session.transportMode == 2 ->
                            availableUdpPingInstances
                                .subList(
                                    0,
                                    minOf(10, availableUdpPingInstances.size)
                                )
                        availableUdpPingInstances.size >= 5 &&
                                availableTcpPingInstances.size >= 5 ->
                            availableUdpPingInstances
                                .subList(0, 5) +
                                    availableTcpPingInstances.subList(0, 5)
                        availableUdpPingInstances.size < 5 ->
                            availableUdpPingInstances +
                                    availableTcpPingInstances
                                        .subList(
                                            0,
                                            min(
                                                max(10 - availableUdpPingInstances.size, 0),
                                                availableTcpPingInstances.size
                                            )
                                        )
                        else -> availableUdpPingInstances.subList(0,
                            min(max(10 - availableTcpPingInstances.size, 0),
                                availableUdpPingInstances.size))
                            .plus(availableTcpPingInstances)
                    }
                // The session's queue is replaced wholesale rather than appended to, so candidates
                // from an earlier run are dropped; if no ping succeeded it becomes an empty queue.
                val selectedConnectionCandidates = parent.session.listSelectedConnectionCandidates
                selectedConnectionCandidates.set(ConcurrentLinkedQueue<OpenVpnProtocolImpl.ConnectionCandidateImpl>(
                        listCandidatesForMancipation.map { pingInstance -> pingInstance.candidate as OpenVpnProtocolImpl.ConnectionCandidateImpl }
                    )
                )
            }
    }

    /**
     * UDP counterpart of the TCP reducer written inline above: it keeps successful pings in the
     * list it is given and reports timeouts and errors to the session with a UDP-labelled payload.
     */
    private fun udpPingReducer(list: ArrayList<PingInstance>, pingInstance: PingInstance): ArrayList<PingInstance> {
        if (pingInstance.isSuccess) {
            list.add(pingInstance)
        } else if (pingInstance.hasTimedout || pingInstance.hasError) {
            Log.i(OpenVpnProtocolImpl.TAG,
                "timeout - " + "UDP://" + (pingInstance.candidate.ipv4
                    ?: pingInstance.candidate.ipv6) + ":" + pingInstance.candidate.port)
            val selfie = parent.session
            val server = pingInstance.candidate.server
            val subReason = pingInstance.subReason
            val jsonObject = JsonObject()
            jsonObject.add("TransportProtocol", JsonPrimitive("UDP"))
            val pingError = pingInstance.pingError
            val receiveError = pingInstance.receiveError
            jsonObject.add("PingRoundTripTime", JsonPrimitive(pingInstance.roundTripTime))
            jsonObject.add("DurationUntilFailure", JsonPrimitive(pingInstance.durationUntilFailure))
            if (pingError != null) jsonObject.add("PingTransmitError", JsonPrimitive(Throwables.getStackTraceString(pingError)))
            if (receiveError != null) jsonObject.add("PingReceiveError", JsonPrimitive(Throwables.getStackTraceString(receiveError)))
            selfie.apiTrackConnectionFail(server.id, "ConnectFailed",
                subReason,
                jsonObject
            )
        } else {
            Log.w(OpenVpnProtocolImpl.TAG, "warning - UDP://" + (pingInstance.candidate.ipv4 ?: pingInstance.candidate.ipv6) + ":" + pingInstance.candidate.port + " - ping instance is neither successful/timedout/erroneous")
        }
        // Must return the incoming list, since udpPingResults holds that object and doOnComplete
        // reads it.
        return list
    }
}
