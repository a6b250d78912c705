/*
 * Measures round-trip time to a VPN server candidate over UDP or TCP by sending a small request
 * that carries the current elapsed-realtime clock XORed with a random per-ping key, then reading
 * the echoed value back and XORing it again to recover the send time. Each ping method does its
 * blocking socket work on the io scheduler and reports exactly one PingInstance through a
 * ReplaySubject, so a subscriber that attaches after the work finished still receives the result.
 * In the UDP path a sender loop and a receiver loop share the socket, a stop flag and the last
 * send error, and the receiver decides the outcome. PingInstance classifies the outcome as
 * success, timeout or error and formats durations and reasons.
 */
package dravelio.vpnmanager.ping

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.dravelio.logging.Throwables
import dravelio.vpnmanager.control.vpnmanager.protocol.VpnProtocol.ConnectionCandidate
import dravelio.vpnmanager.util.VpnNetworkUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.PortUnreachableException
import java.net.Socket
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.IllegalBlockingModeException
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlin.random.Random

/**
 * Stateless between calls: every ping builds its own key, socket and relay inside a defer block,
 * so each subscription is an independent ping.
 */
class SimplePingManager (context: Context) {
    companion object {
        private val TAG = SimplePingManager::class.java.simpleName
        /**
         * 5000 ms, used as the receive-loop deadline, as the Rx timeout on every pipeline, and as
         * the width of the window an echoed timestamp must fall into to be accepted.
         */
        private val MAX_PING_DURATION = TimeUnit.SECONDS.toMillis(5)
    }

    /**
     * Emits a single ping result for the candidate over UDP and completes.
     */
    fun pingOpenVpnUdp(candidate: ConnectionCandidate): Observable<PingInstance> {
        // The key is drawn from 1..Long.MAX_VALUE, since nextLong(until) excludes the bound and 1
        // is added, so it is never zero and XOR always changes the timestamp on the wire.
        return Observable.defer<PingInstance> {
            // Random key the timestamps are xored with
            val key = Random.nextLong(Long.MAX_VALUE) + 1
            // Taken once before any packet is sent; it is both the lower bound for accepted echoes
            // and the start time reported for timeouts and errors.
            val pingStartTime = SystemClock.elapsedRealtime()

            // IPv4 wins when both addresses are present; with neither, the observable errors
            // instead of emitting a PingInstance.
            val address = when {
                candidate.ipv4 != null -> candidate.ipv4?.toInetAddress()
                candidate.ipv6 != null -> candidate.ipv6?.toInetAddress()

                else -> null
            } ?: return@defer Observable.error<PingInstance>(RuntimeException("no ip address"))

            // Serialized because the receiver and the catch blocks below may emit from different
            // threads; replay keeps the single result for a subscriber that arrives after it was
            // emitted.
            val instanceRelay = ReplaySubject.create<PingInstance>().toSerialized()
            val instanceDisposables = CompositeDisposable()

            // Shared stop flag: the receiver loop checks it, the sender's takeWhile checks it, and
            // whichever side finishes first clears it so the other stops too.
            val keepRunning = AtomicBoolean(true)
            // Holds the last exception from the sender; the receiver reads it after its loop ends
            // to choose between PING_ERROR and PING_TIMEOUT.
            val pingError = AtomicReference<Throwable>()
            var pingSocket : DatagramSocket? = null

            try {
                // Created, protected and connected on the calling io thread; any exception here
                // skips both loops and lands in the catch blocks at the end of the defer.
                pingSocket = DatagramSocket()

                // The socket is passed to VpnNetworkUtils.protect before it is connected or used
                // for any traffic.
                VpnNetworkUtils.protect(pingSocket)

                // Short receive timeout of 500ms
                pingSocket.soTimeout = TimeUnit.MILLISECONDS
                    .toMillis(500).toInt()
                // Connecting fixes the remote endpoint, so receive only returns datagrams from
                // this address and port.
                pingSocket.connect(InetSocketAddress (address, candidate.port))

                // Parses the incoming datagrams
                instanceDisposables.add(Single.defer<PingInstance> {

                    // Because receive blocks for at most 500 ms, the flag and the 5 s deadline are
                    // rechecked at least twice a second.
                    while (keepRunning.get() && SystemClock.elapsedRealtime() - pingStartTime < MAX_PING_DURATION) {
                        // A fresh 26-byte buffer per datagram; longer datagrams are truncated, and
                        // the echoed key is read from bytes 14 to 21.
                        val packetData = ByteArray(26)
                        val datagramPacket = DatagramPacket(packetData, 0, 26)

                        try {
                            // Blocks for up to the 500 ms soTimeout.
                            pingSocket.receive(datagramPacket)
                        } catch (timeoutError: SocketTimeoutException) {
                            // A quiet half-second is normal; loop again until the deadline passes
                            // or the flag is cleared.
                            continue
                        } catch (unreachable: PortUnreachableException) {
                            // An ICMP port-unreachable ends the loop early; the result is then
                            // chosen from pingError below.
                            break
                        } catch (closed: IllegalBlockingModeException) {
                            // Surfaces as an error so the onErrorReturn below builds the result.
                            return@defer Single.error<PingInstance>(closed)
                        } catch (receiveError: Throwable) {
                            // Any other receive failure is logged and the loop keeps listening.
                            Log.i(TAG, Throwables.getStackTraceString(receiveError))
                            continue
                        }

                        // Big-endian by default, matching the byte order the sender uses.
                        val packetBuffer = ByteBuffer.wrap(packetData)

                        // Response opcode is 64
                        if (packetBuffer[0] != 64.toByte())
                            continue

                        // Unrelated or malformed datagrams decode to a value outside the window
                        // and are skipped.
                        val responseKey = packetBuffer.getLong(14)
                        // XOR with the same key undoes the encoding, giving back the
                        // elapsed-realtime value this ping wrote into one of its requests.
                        val responseTime = responseKey xor key

                        // If pingStart <= responseTime <= pingStart + MAX_PING_DURATION
                        if ((pingStartTime <= responseTime) == (pingStartTime + MAX_PING_DURATION >= responseTime)) {
                            // startTime is the echoed send time, so the round trip is measured
                            // from the request that was answered: sent at 10250, received at 10310
                            // gives 60ms. The equality check works as AND because both sides can't
                            // be false at once; with start 10000, an echo of 9000 gives false ==
                            // true and is rejected.
                            return@defer Single.just(
                                PingInstance(
                                    candidate,
                                    responseTime,
                                    SystemClock.elapsedRealtime(),
                                    PingInstance.PING_SUCCESS
                                )
                            )
                        }
                    }

                    // Reached when the deadline passed, the flag was cleared, or the port was
                    // unreachable.
                    val lastPingError = pingError.get()

                    // A recorded send failure that is an IOException or TimeoutException becomes
                    // PING_ERROR carrying it; otherwise the ping simply got no answer and is a
                    // timeout.
                    return@defer Single.just(
                        if (lastPingError is TimeoutException || lastPingError is PortUnreachableException || lastPingError  is IOException) {
                            PingInstance(
                                candidate,
                                pingStartTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_ERROR,
                                lastPingError
                            )
                        } else {
                            PingInstance(
                                candidate,
                                pingStartTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_TIMEOUT
                            )
                        }
                    )
                }
                    .timeout(MAX_PING_DURATION, TimeUnit.MILLISECONDS)
                    .onErrorReturn {
                        // Reached on the Single's own 5 s timeout or on the
                        // IllegalBlockingModeException returned from the loop.
                        val lastPingError = pingError.get()

                        // Here an IO or timeout failure from either the receiver or the sender is
                        // reported as PING_TIMEOUT; anything else is PING_ERROR with the send
                        // error as pingError and the receiver's error as receiveError.
                        if (it is TimeoutException || it is PortUnreachableException || it is IOException || lastPingError is TimeoutException || lastPingError is PortUnreachableException || lastPingError  is IOException) {
                            PingInstance(
                                candidate,
                                pingStartTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_TIMEOUT
                            )
                        } else {
                            PingInstance(
                                candidate,
                                pingStartTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_ERROR,
                                lastPingError,
                                it
                            )
                        }
                    }
                    .doOnSuccess {
                        // Runs before doFinally, so the relay always gets its single result before
                        // it is completed.
                        instanceRelay.onNext(it)
                    }
                    .doFinally {
                        // Clearing the flag stops the sender's takeWhile at its next tick.
                        keepRunning.set(false)
                        instanceRelay.onComplete()
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ _ -> }, { _ -> })
                )

                // Emits ping signal every 250ms
                instanceDisposables.add(Observable.interval(0, 250, TimeUnit.MILLISECONDS)
                    .takeWhile { keepRunning.get() }
                    .doOnNext {
                        // Read fresh for every packet, so each request carries its own send time
                        // and the echo measures that request's round trip.
                        val current = SystemClock.elapsedRealtime()
                        // Request layout, big-endian: byte 0 opcode, bytes 1 to 8 the XORed
                        // timestamp, byte 9 zero, bytes 10 to 13 a zero int, 14 bytes in all.
                        val data = ByteArray(14)
                        val buffer = ByteBuffer.wrap(data)

                        // Request opcode 56, followed by the xored timestamp
                        buffer.put(0, 56.toByte())
                        buffer.putLong(1, current xor key)
                        buffer.put(9, 0.toByte())
                        buffer.putInt(10, 0)

                        // Interval 0 means the first request goes out at once; later ones follow
                        // every 250 ms until the receiver stops, about 20 in the 5 s window.
                        val datagram = DatagramPacket(data, 0, 14, address, candidate.port)

                        try {
                            // Sent to the same address and port the socket is connected to.
                            pingSocket.send(datagram)
                        } catch (unreachable: PortUnreachableException) {
                            // Port-unreachable and blocking-mode failures stop sending without
                            // recording an error, so the receiver reports them as a timeout.
                            keepRunning.set(false)
                        } catch (closed: IllegalBlockingModeException) {
                            keepRunning.set(false)
                        } catch (other: Throwable) {
                            // Recorded so the receiver can report it; sending stops after the
                            // first such failure.
                            pingError.set(other)
                            keepRunning.set(false)
                        }
                    }
                    .timeout(MAX_PING_DURATION, TimeUnit.MILLISECONDS)
                    .onErrorReturn {
                        // Observable timeout measures the gap between ticks, so it fires only if
                        // ticks stall for 5 s; the error is stored for the receiver and the stream
                        // ends quietly with one 0L item.
                        pingError.set(it)
                        0L
                    }
                    .doFinally { keepRunning.set(false) }
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, {})
                )
            } catch (unreachable: PortUnreachableException) {
                // Nothing listening on the port counts as a timeout
                instanceRelay.onNext(
                    PingInstance(
                        candidate,
                        pingStartTime,
                        SystemClock.elapsedRealtime(),
                        PingInstance.PING_TIMEOUT
                    )
                )

                // Completing right after the single onNext lets a subscriber see the result and
                // finish.
                instanceRelay.onComplete()
            } catch (error: Throwable) {
                // Covers failures creating, protecting or connecting the socket; pingError is
                // normally still empty then, and the thrown error is carried as receiveError.
                instanceRelay.onNext(
                    PingInstance(
                        candidate,
                        pingStartTime,
                        SystemClock.elapsedRealtime(),
                        PingInstance.PING_ERROR,
                        pingError.get(),
                        error
                    )
                )
                instanceRelay.onComplete()
            }

            // The socket is closed only when the subscriber's stream terminates or is disposed,
            // after the receiver has completed the relay.
            return@defer instanceRelay.doFinally {
                try {
                    pingSocket?.close()
                } catch (ignored: Throwable) {}
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Performs one TCP ping: connect, write a single length-prefixed request, read once, and
     * decode the echoed timestamp. Unlike the UDP path, a candidate without an address yields a
     * PING_ERROR instance rather than an error signal, and the socket is opened and closed inside
     * the callable. Every outcome, including the Rx timeout, ends as exactly one PingInstance on
     * the relay followed by completion.
     */
    fun pingOpenVpnTcp(candidate: ConnectionCandidate): Observable<PingInstance> {
        return Observable.defer<PingInstance> {
            // Random key the timestamps are xored with
            val key = Random.nextLong(Long.MAX_VALUE) + 1
            val startTime = SystemClock.elapsedRealtime()

            val address = when {
                candidate.ipv4 != null -> candidate.ipv4?.toInetAddress()
                candidate.ipv6 != null -> candidate.ipv6?.toInetAddress()

                else -> null
            } ?: run {
                // No exception is attached, so this result reports PingError through subReason and
                // an empty roundTripTime cannot be told apart from a timeout by hasError.
                Log.e(TAG, "pingOpenVpnTcp: candidate has no ip address")

                return@defer Observable.just(
                    PingInstance(
                        candidate,
                        startTime,
                        SystemClock.elapsedRealtime(),
                        PingInstance.PING_ERROR
                    )
                )
            }

            // Filled only by the doOnNext or onErrorResumeNext below, each of which emits once and
            // completes.
            val instanceRelay = ReplaySubject.create<PingInstance>().toSerialized()
            val instanceDisposables = CompositeDisposable()

            // One blocking attempt on an io thread; the 5 s Rx timeout below also bounds connect,
            // which is called without its own timeout.
            instanceDisposables.add(Observable.fromCallable<PingInstance> {
                    var connectingSocket: Socket? = null
                    // Connection failures of any kind are reported as PING_TIMEOUT after closing
                    // the half-opened socket.
                    val pingSocket = try {
                        val pingSocket = Socket()
                        connectingSocket = pingSocket

                        VpnNetworkUtils.protect(pingSocket)

                        // A 5 s read timeout, so a silent server makes read throw and is reported
                        // through the receive-error branch.
                        pingSocket.soTimeout = TimeUnit.SECONDS.toMillis(5).toInt()
                        pingSocket.connect(InetSocketAddress (address, candidate.port))
                        pingSocket
                    } catch (error: Throwable) {
                        try {
                            connectingSocket?.close()
                        } catch (ignored: Throwable) {}

                        return@fromCallable PingInstance(
                            candidate,
                            startTime,
                            SystemClock.elapsedRealtime(),
                            PingInstance.PING_TIMEOUT
                        )
                    }

                    try {
                        // The frame is built in a 512-byte buffer that is reused for the response.
                        val current = SystemClock.elapsedRealtime()
                        val data = ByteArray(512)
                        val buffer = ByteBuffer.wrap(data)
                        // 2 byte length prefix plus 14 byte payload
                        val packetSize = 16
                        // Same XOR encoding as UDP, so the echo is decoded with the same key.
                        val currentKey = current xor key

                        // Frame layout: a two-byte length of 14, then the 14-byte UDP-style
                        // request at offsets 2 to 15 (opcode at 2, timestamp at 3 to 10, zero byte
                        // at 11, zero int at 12 to 15), giving 2 + 14 = 16 bytes.
                        buffer.putShort(0, 14.toShort())
                        buffer.put(2, 56.toByte())
                        buffer.putLong(3, currentKey)
                        buffer.put(11, 0.toByte())
                        buffer.putInt(12, 0)

                        try {
                            val outputStream = pingSocket.outputStream
                            if (outputStream == null) {
                                return@fromCallable PingInstance(
                                    candidate,
                                    startTime,
                                    SystemClock.elapsedRealtime(),
                                    PingInstance.PING_ERROR,
                                    RuntimeException("no output stream")
                                )
                            }

                            // Only the first 16 bytes are written; the rest of the buffer stays
                            // unsent.
                            outputStream.write(data, 0, packetSize)
                            outputStream.flush()
                        } catch (error: Throwable) {
                            // Write failures go into pingError, so subReason reports
                            // PingSendError.
                            return@fromCallable PingInstance(
                                candidate,
                                startTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_ERROR,
                                error
                            )
                        }

                        // Cleared so leftover request bytes are not mistaken for response bytes at
                        // the same offsets.
                        data.fill(0, 0, data.size)

                        try {
                            val inputStream = pingSocket.inputStream
                            if (inputStream == null) {
                                return@fromCallable PingInstance(
                                    candidate,
                                    startTime,
                                    SystemClock.elapsedRealtime(),
                                    PingInstance.PING_ERROR,
                                    RuntimeException("no input stream")
                                )
                            }

                            // A single read into the whole buffer; failures below go into
                            // receiveError, so subReason reports PingReceiveError.
                            inputStream.read(data)
                        } catch (error: Throwable) {
                            return@fromCallable PingInstance(
                                candidate,
                                startTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_ERROR,
                                null,
                                error
                            )
                        }

                        // Length prefix of the response, not used
                        buffer.getShort(0)
                        // The response opcode follows the two-byte length prefix.
                        val receiveOpcode = buffer.get(2)
                        // Offset 16 is the 2-byte prefix plus the offset 14 used for the key in
                        // UDP responses.
                        val receiveKey = buffer.getLong(16)
                        val responseTime = receiveKey xor key

                        // A wrong opcode or an echo outside start to start + 5000 falls through to
                        // the timeout result after the socket is closed.
                        if (receiveOpcode == 64.toByte()) {
                            // If pingStart <= responseTime <= pingStart + MAX_PING_DURATION
                            if ((startTime <= responseTime) == (startTime + MAX_PING_DURATION >= responseTime)) {
                                // As with UDP, the echoed send time becomes startTime, so the
                                // round trip runs from send to now.
                                return@fromCallable PingInstance(
                                    candidate,
                                    responseTime,
                                    SystemClock.elapsedRealtime(),
                                    PingInstance.PING_SUCCESS
                                )
                            }
                        }
                    } catch (processingError: Throwable) {
                        // Catches failures while encoding or decoding; socket errors were already
                        // handled in the inner blocks.
                        return@fromCallable PingInstance(
                            candidate,
                            startTime,
                            SystemClock.elapsedRealtime(),
                            PingInstance.PING_ERROR,
                            null,
                            processingError
                        )
                    } finally {
                        try {
                            // Runs on every path after a successful connect, including the early
                            // returns above.
                            pingSocket.close()
                        } catch (ignored: Throwable) {}
                    }

                    // No valid response counts as a timeout
                    return@fromCallable PingInstance(
                        candidate,
                        startTime,
                        SystemClock.elapsedRealtime(),
                        PingInstance.PING_TIMEOUT
                    )
                }
                .timeout(MAX_PING_DURATION, TimeUnit.MILLISECONDS)
                .doOnNext {
                    // The callable emits exactly one item, so completing here ends the relay after
                    // the single result.
                    instanceRelay.onNext(it)
                    instanceRelay.onComplete()
                }
                .onErrorResumeNext(Function<Throwable, Observable<PingInstance>> {
                    // A 5 s Rx timeout, or any IO failure the callable let escape, is reported as
                    // a plain timeout.
                    if (it is TimeoutException || it is PortUnreachableException || it is IOException ) {
                        instanceRelay.onNext(
                            PingInstance(
                                candidate,
                                startTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_TIMEOUT
                            )
                        )
                    } else {
                        // Any other failure is attached both as pingError and receiveError, so
                        // hasError is true and subReason reports PingSendError.
                        instanceRelay.onNext(
                            PingInstance(
                                candidate,
                                startTime,
                                SystemClock.elapsedRealtime(),
                                PingInstance.PING_ERROR,
                                it,
                                it
                            )
                        )
                    }

                    instanceRelay.onComplete()

                    // The error has been turned into a relay result, so the inner pipeline ends
                    // quietly.
                    return@Function Observable.empty<PingInstance>()
                })
                .subscribeOn(Schedulers.io())
                .subscribe({ _ -> }, { _ -> })
            )

            // No doFinally is needed here because the callable closes its own socket on every
            // path.
            return@defer instanceRelay
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Immutable result of one ping. startTime is the recovered send time on success and the ping's
     * start otherwise, and endTime is when the result was built, so their difference is the
     * reported duration.
     */
    class PingInstance (
        val candidate: ConnectionCandidate,
        private val startTime: Long,
        private val endTime: Long,
        private val pingResult: Int,
        val pingError: Throwable? = null,
        val receiveError: Throwable? = null
    ) {
        companion object {
            /**
             * Only these three codes are produced by the ping methods; any other value falls to
             * the unspecified or error labels below.
             */
            const val PING_SUCCESS = 0x1
            const val PING_TIMEOUT = 0x2
            const val PING_ERROR = 0x3
        }

        val isSuccess: Boolean
            get() = (pingResult == PING_SUCCESS)

        /**
         * True for both timeout and error codes and for any instance carrying a throwable, so it
         * is false only for a success without errors.
         */
        val hasTimedout: Boolean
            get() = listOf(PING_TIMEOUT, PING_ERROR).contains(pingResult) || hasError
        val hasError: Boolean
            get() = pingError != null || receiveError != null

        /**
         * Checked in order: a send error wins over a receive error, which wins over the result
         * code.
         */
        val subReason: String get() {
            return when {
                pingError != null -> "PingSendError"
                receiveError != null -> "PingReceiveError"
                else -> when (pingResult) {
                    PING_TIMEOUT -> "PingTimedOut"
                    PING_ERROR -> "PingError"

                    else -> "UnspecifiedPingError"
                }
            }
        }
        /**
         * Empty whenever an error is attached; otherwise start 1000 and end 1060 give "60ms".
         */
        val roundTripTime: String get() {
            // Negative durations are reported as 0ms
            if (pingError != null || receiveError != null)
                return ""

            return "${max(endTime - startTime, 0L)}ms"
        }
        /**
         * The mirror of roundTripTime: a duration only when an error is attached, and empty
         * otherwise.
         */
        val durationUntilFailure: String get() {
            if (pingError != null || receiveError != null)
                return "${max(endTime - startTime, 0L)}ms"

            return ""
        }

        /**
         * The candidate is written as protocol name plus _tcp or _udp only when exactly one of the
         * two is used, then the IPv4 address or else IPv6, and the port; roundTrip here is the raw
         * difference, not clamped, and absent errors are left out by filterNotNull.
         */
        override fun toString(): String {
            return (arrayOf(
                "candidate = ${candidate.protocolType.name.lowercase(Locale.ENGLISH)}${ if (candidate.usesTcp && !candidate.usesUdp) "_tcp" else if (!candidate.usesTcp && candidate.usesUdp) "_udp" else "" }://${candidate.ipv4 ?: candidate.ipv6}:${candidate.port}",
                "type: " + when (pingResult) {
                    PING_SUCCESS -> "success"
                    PING_TIMEOUT -> "timeout"

                    else -> "error"
                },
                "roundTrip: ${endTime - startTime}",
                pingError?.let { "ping error: ${it.javaClass.simpleName}" },
                receiveError?.let { "receive error: ${it.javaClass.simpleName}" }
            )
                .filterNotNull()
                .joinToString(",\n\t", "PingInstance (\n\t", "\n)")
                )
        }

        /**
         * Compares all six fields; the throwables are compared with equals, which for Throwable is
         * identity unless a subclass overrides it.
         */
        override fun equals(other: Any?): Boolean {
            return (this === other) || (other is PingInstance
                    && candidate == other.candidate
                    && startTime == other.startTime
                    && endTime == other.endTime
                    && pingResult == other.pingResult
                    && pingError == other.pingError
                    && receiveError == other.receiveError)
        }

        /**
         * Combines the same six fields as equals with the usual 31 multiplier, with null errors
         * counted as 0, so equal instances hash alike.
         */
        override fun hashCode(): Int {
            return ((((candidate.hashCode() * 31 + startTime.hashCode()) * 31 + endTime.hashCode()) * 31 + pingResult) * 31
                    + (pingError?.hashCode() ?: 0)) * 31 + (receiveError?.hashCode() ?: 0)
        }
    }
}
