/*
 * Builds a WireGuardConfig from a JSON object holding a server key, port, peer address with
 * optional prefix length, peer public key and DNS list. Both keys must be JSON strings, and the
 * port must fall in 1..65535. The peer address must parse as IPv4 or IPv6, with a prefix in range
 * when one is given. Breaking any of these rules throws one shared JsonParseException. DNS entries
 * are filtered leniently, and both private-key fields stay null.
 */
package dravelio.cgapi2.util

import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import dravelio.cgapi2.model.addKey.WireGuardConfig
import java.lang.reflect.Type

internal object WireGuardConfigDeserializer : JsonDeserializer<WireGuardConfig> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): WireGuardConfig {
        ApiDeserializers.check(json!!, WireGuardConfig::class.java, false, true)

        // This exception is built once and thrown from every validation branch below, so those
        // failures carry no cause, unlike the asJsonObject failure.
        val jsonException =
            JsonParseException("JsonElement $json could not be deserialized to a WireGuardConfig object")

        val parent = try {
            json.asJsonObject
        } catch (ex: Throwable) {
            throw JsonParseException(
                "JsonElement $json could not be deserialized to a WireGuardConfig object",
                ex
            )
        }

        // JsonObject.get returns null for an absent key; only dns_servers is null-checked further
        // down.
        val serverKey = parent.get("server_key")
        val serverPort = parent.get("server_port")
        val peerIpWithMask = parent.get("peer_ip")
        val peerPubKey = parent.get("peer_pubkey")
        val dnsServers = parent.get("dns_servers")

        // server key
        val serverKeyStr = when {
            // A JSON number or boolean is rejected rather than coerced, because isString must hold
            // for the key to be accepted.
            serverKey.isJsonPrimitive -> when (serverKey.asJsonPrimitive.isString) {
                true -> serverKey.asString
                else -> throw jsonException
            }
            else -> throw jsonException
        }

        // peer pub key
        val peerKeyStr = when {
            peerPubKey.isJsonPrimitive -> when (peerPubKey.asJsonPrimitive.isString) {
                true -> peerPubKey.asString
                else -> throw jsonException
            }
            else -> throw jsonException
        }

        // server port
        val serverPortInt = (CompatGson.toInt(serverPort) ?: 0).let {
            when (it in 1..65535) {
                true -> it
                else -> throw jsonException
            }
        }

        // peer ip (with mask!)
        val (peerIp4, peerIp6, peerMask) = when {
            peerIpWithMask.isJsonPrimitive -> when (peerIpWithMask.asJsonPrimitive.isString) {
                true -> with (peerIpWithMask.asString) {
                    // the ip may carry a '/' with the mask; without it, a single-host mask is assumed
                    if ('/' in this) {
                        val parts = split("/", limit = 2)
                        val ipPart = parts.getOrNull(0) ?: throw jsonException
                        // Each parser failure becomes null, so the combined condition below
                        // decides validity.
                        val ip4 = try { IPv4.from(ipPart) } catch (ex: Throwable) { null }
                        val ip6 = try { IPv6.from(ipPart) } catch (ex: Throwable) { null }
                        // An empty or non-numeric mask becomes -1, which lies outside both allowed
                        // ranges and therefore throws.
                        val mask = parts.getOrNull(1)?.toIntOrNull() ?: -1

                        if (!((ip4 != null || ip6 != null) &&
                            ((ip4 == null) || (mask in 0..32)) &&
                            ((ip6 == null) || (mask in 0..128)))) {
                            throw jsonException
                        }

                        // result triple
                        Triple(
                            ip4,
                            ip6,
                            mask)
                    }
                    else {
                        // No range check applies here; the mask is 32 for IPv4 and 128 for an
                        // IPv6 address.
                        val ip4 = try { IPv4.from(this) } catch (ex: Throwable) { null }
                        val ip6 = try { IPv6.from(this) } catch (ex: Throwable) { null }

                        // result triple
                        Triple(ip4, ip6, if (ip4 == null && ip6 != null) 128 else 32)
                    }
                }
                else -> throw jsonException
            }
            else -> throw jsonException
        }

        // dns servers
        // this is JSON, so anything can get into the array;
        // entries that are not parsable IP strings are skipped
        val dnsServerArray = when {
            // A missing key or a non-array value yields an empty array, so the DNS list becomes
            // empty instead of throwing.
            dnsServers?.isJsonArray == true -> dnsServers.asJsonArray
            else -> JsonArray()
        }
        // mapNotNull drops non-string entries and strings neither parser accepts, keeping the
        // order of the rest; IPv4 is tried first and IPv6 only on failure, so the value named ip4
        // may hold an IPv6 address.
        val parsedDnsServers = dnsServerArray.mapNotNull {
            when {
                it.isJsonPrimitive -> when (it.asJsonPrimitive.isString) {
                    true -> {
                        var ipStr = it.asJsonPrimitive.asString
                        val ip4 = try { IPv4.from(ipStr) } catch (ex: Throwable) { null }
                            ?: try { IPv6.from(ipStr) } catch (ex: Throwable) { null }
                        // result
                        ip4
                    }
                    else -> null
                }
                else -> null
            }
        }

        // Cidr receives whichever of the two addresses parsed, the other being null, together with
        // the mask from the triple.
        return WireGuardConfig(
            wgPrivateKey = null, // untouched via this parser
            serverPubKey = serverKeyStr,
            serverPort = serverPortInt,
            peerIp = Cidr(peerIp4, peerIp6, peerMask),
            peerPubKey = peerKeyStr,
            peerPrivKey = null, // untouched via this parser
            dnsServers = parsedDnsServers,
        )
    }
}
