/*
 * Turns one tunnel plus its text state dump into a single-item observable of WireGuardStatistics,
 * checking the dump against the tunnel's stored config. The dump is split into trimmed lines, and
 * each line is tested against regexes held on WireGuardVpnServiceSessionImpl to fill ten local
 * values: endpoint, port, keys, keep-alive, byte counters and handshake time. An unparsable
 * number, a bad endpoint, or a key in the dump that differs from the config returns an error
 * observable at once. After the loop every value must be present, otherwise an error is returned.
 * ParseStatisticsFunction wraps this callable in defer, so a throw here also becomes an error
 * signal.
 */
package dravelio.vpnmanager.control.vpnservice.wireguard

import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.wireguard.crypto.Key
import com.wireguard.crypto.KeyPair

import dravelio.vpnmanager.model.WireGuardConfig
import dravelio.vpnmanager.model.WireGuardStatistics

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

/**
 * Holds the tunnel and its raw state text, either of which may be null; defer invokes call once
 * per subscription.
 */
internal class ParseStatisticsCallable(
        private val pair: Pair<WireGuardTunnel?, String?>
) : Callable<ObservableSource<out WireGuardStatistics>> {

    override fun call(): ObservableSource<out WireGuardStatistics> {
        val tunnel = pair.first
        val stateString = pair.second

        // A missing tunnel or an empty dump is not treated as an error: it yields statistics with
        // every field null and no throwable, unlike the error paths below.
        if (tunnel == null || stateString.isNullOrBlank())
            return Observable.just(WireGuardStatistics(null, null, null, null, null, null))

        // Trimming lets whole-line regex matches succeed on lines that carry surrounding spaces or
        // a trailing carriage return.
        val lines = stateString.split("\n").map { it.trim() }

        // Each value starts null, and null means not yet seen; the when below relies on this to
        // keep only the first line of each kind.
        var endpoint: IP? = null
        var endpointPort: Int? = null
        var serverPublicKey: String? = null
        var clientPublicKey: String? = null
        var clientPrivateKey: String? = null
        var keepAlive: Int? = null
        var txBytes: Long? = null
        var rxBytes: Long? = null
        var lastHandshakeTime: Long? = null
        var lastHandshakeTimeNano: Long? = null


        for (line in lines) {
            if (line.isBlank()) continue

            // Branches are tried in order, and the first one whose field is still null and whose
            // regex matches the whole line wins; a line that matches no open branch is ignored.
            when {
                // Group 2 is read as IPv4 text, group 3 as IPv6 text and group 4 as the port.
                endpoint == null && WireGuardVpnServiceSessionImpl.REGEX_ENDPOINT.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_ENDPOINT.matchEntire(line)?.let {
                        val ipv4 = it.groups[2]?.value
                        val ipv6 = it.groups[3]?.value
                        // A missing or non-numeric port becomes 0, which fails the 1..65535 range
                        // test and so falls into the no-endpoint error, as does an out-of-range
                        // value such as 70000.
                        val port = try {
                            it.groups[4]?.value?.toInt()
                        } catch (t: Throwable) {
                            null
                        } ?: 0

                        // IPv4 is preferred when both address groups matched; endpoint and port
                        // are set together, so either both are non-null or the function has
                        // already returned.
                        when {

                            ipv4 != null && port in 1..65535 -> {
                                endpoint = try {
                                    IPv4.from(ipv4)
                                } catch (t: Throwable) {
                                    return Observable.error(
                                            RuntimeException("config error: unable to parse IP")
                                    )
                                }
                                endpointPort = port
                            }

                            ipv6 != null && port in 1..65535 -> {
                                endpoint = try {
                                    IPv6.from(ipv6)
                                } catch (t: Throwable) {
                                    return Observable.error(
                                            RuntimeException("config error: unable to parse IP")
                                    )
                                }
                                endpointPort = port
                            }

                            else -> {
                                return Observable.error(
                                        RuntimeException("config-tunnel mismatch error: no endpoint")
                                )
                            }
                        }
                    }
                }

                // The dump gives the server key as hex in group 1 while the config stores it as
                // base64, so the config key is decoded and re-encoded as hex before the string
                // comparison.
                serverPublicKey == null && WireGuardVpnServiceSessionImpl.REGEX_PUBLIC_KEY.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_PUBLIC_KEY.matchEntire(line)?.let {
                        val key1 = try {
                            Key.fromBase64(tunnel.config.wgServerPublicKey)
                        } catch (t: Throwable) {
                            null
                        }

                        // On a match the stored value is the config key re-encoded to base64; a
                        // mismatch returns an error instead of skipping the line.
                        key1?.toHex().let {_key1 ->
                            if (_key1 == it.groups[1]?.value)
                                serverPublicKey = key1?.toBase64()
                            else return Observable.error(
                                    RuntimeException("config-tunnel mismatch error: server public key does not match")
                            )
                        }
                    }
                }

                // Same hex-versus-base64 check as the server key, this time against the client
                // private key in the config.
                clientPrivateKey == null && WireGuardVpnServiceSessionImpl.REGEX_PRIVATE_KEY.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_PRIVATE_KEY.matchEntire(line)?.let {
                        val key2 = try {
                            Key.fromBase64(tunnel.config.wgPeerPrivateKey)
                        } catch (t: Throwable) {
                            null
                        }

                        key2?.toHex().let {_key2 ->
                            if (_key2 == it.groups[1]?.value) {
                                // The client public key is not read from the dump; it is derived
                                // from the matched private key through KeyPair.
                                val k = KeyPair(key2)
                                clientPublicKey = k.publicKey.toBase64()
                                clientPrivateKey = k.privateKey.toBase64()
                            } else return Observable.error(
                                    RuntimeException("config-tunnel mismatch error: client private key does not match")
                            )
                        }
                    }
                }

                keepAlive == null && WireGuardVpnServiceSessionImpl.REGEX_KEEP_ALIVE.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_KEEP_ALIVE.matchEntire(line)?.let {
                        // toIntOrNull turns non-digits or a value outside Int range into null,
                        // which is reported as an error.
                        it.groups[1]?.value?.toIntOrNull().let {_keepAlive ->
                            if (_keepAlive != null) keepAlive = _keepAlive
                            else return Observable.error(
                                    RuntimeException("error: cannot parse 'keep alive'")
                            )
                        }
                    }
                }

                // This is the whole-seconds part of the last handshake; it is stored before the
                // check, and a null or negative value returns an error.
                lastHandshakeTime == null && WireGuardVpnServiceSessionImpl.REGEX_LAST_HANDSHAKE.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_LAST_HANDSHAKE.matchEntire(line)?.let {
                        it.groups[1]?.value?.toLongOrNull().let {_lastHandshakeTime ->
                            lastHandshakeTime = _lastHandshakeTime
                            if (_lastHandshakeTime != null && _lastHandshakeTime!! >= 0L) {

                            } else return Observable.error(
                                    RuntimeException("error: cannot parse 'last handshake time'")
                            )

                        }
                    }
                }

                // This is the nanosecond part of the last handshake, stored and checked the same
                // way as the seconds part.
                lastHandshakeTimeNano == null && WireGuardVpnServiceSessionImpl.REGEX_LAST_HANDSHAKE_NANO.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_LAST_HANDSHAKE_NANO.matchEntire(line)?.let {
                        it.groups[1]?.value?.toLongOrNull().let {_lastHandshakeTimeNano ->
                            lastHandshakeTimeNano = _lastHandshakeTimeNano
                            if (_lastHandshakeTimeNano != null && _lastHandshakeTimeNano!! >= 0L) {

                            } else return Observable.error(
                                    RuntimeException("error: cannot parse 'last handshake time (nanos)'")
                            )
                        }
                    }
                }

                txBytes == null && WireGuardVpnServiceSessionImpl.REGEX_TX_BYTES.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_TX_BYTES.matchEntire(line)?.let {
                        // This is the transmitted byte count; a value too large for a Long makes
                        // toLong throw, which is caught, becomes null and then returns the error
                        // below.
                        txBytes = try {
                            it.groups[1]?.value?.toLong()
                        } catch (t: Throwable) {
                            null
                        }.also { txBytes ->
                            if (txBytes == null)
                                return Observable.error(
                                        RuntimeException("error: cannot parse txBytes")
                                )
                        }
                    }
                }

                rxBytes == null && WireGuardVpnServiceSessionImpl.REGEX_RX_BYTES.matches(line) -> {
                    WireGuardVpnServiceSessionImpl.REGEX_RX_BYTES.matchEntire(line)?.let {
                        // This is the received byte count, parsed and checked in the same way as
                        // txBytes.
                        rxBytes = try {
                            it.groups[1]?.value?.toLong()
                        } catch (t: Throwable) {
                            null
                        }.also { rxBytes ->
                            if (rxBytes == null)
                                return Observable.error(
                                        RuntimeException("error: cannot parse rxBytes")
                                )
                        }
                    }
                }
            }
        }

        // All ten values must be set; this single check is what backs the non-null assertions used
        // when building the result.
        val mutableList = mutableListOf(
                endpoint, endpointPort,
                serverPublicKey, clientPublicKey, clientPrivateKey,
                keepAlive, txBytes, rxBytes, lastHandshakeTime, lastHandshakeTimeNano
        )

        // The handshake time is returned in milliseconds: the seconds and nanosecond parts are
        // each converted and summed, e.g. 10 s and 250000000 ns give 10000 + 250 = 10250. The DNS
        // candidate list and request data come from the tunnel's config, not from the dump, and
        // the last statistics argument is null because no error occurred.
        val statistics = if (mutableList.contains(null))
            Observable.error(RuntimeException("error: cannot create WireGuardStatistics"))
        else
            Observable.just(
                    WireGuardStatistics(
                            WireGuardConfig(
                                    endpoint,
                                    endpointPort!!,
                                    serverPublicKey,
                                    null,
                                    clientPublicKey,
                                    clientPrivateKey,
                                    tunnel.config.requestData?.candidateDnsList ?: emptyList(),
                                    false,
                                    emptyList(),
                                    tunnel.config.requestData
                            ),
                            lastHandshakeTime?.let { TimeUnit.SECONDS.toMillis(it) }!! +
                            lastHandshakeTimeNano?.let { TimeUnit.NANOSECONDS.toMillis(it) }!!,
                            keepAlive,
                            txBytes!!,
                            rxBytes!!,
                            null
                    )
            )

        return statistics
    }
}
