/*
 * Registers a WireGuard peer public key with a server over HTTPS and turns the server's JSON reply
 * into a WireGuardConfig. registerPublicKey builds a client for each call: it keeps no idle
 * connections, opens sockets through byPassVpnSocketFactory, may use a custom TLS factory, and
 * resolves the host with a lookup that can fall back to the caller's addresses. That lookup stores
 * the first resolved address in ipRef, and the Retrofit callback later reads it. The reply body is
 * parsed by gson, whose adapter desWireGuardConfig validates fields with check and toInt, and the
 * result is delivered as a Single subscribed on the io scheduler.
 */
package dravelio.vpnmanager.control.retrofit

import android.content.Context
import android.net.Uri

import com.dravelio.netutils.model.Cidr
import com.dravelio.netutils.model.IP
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import dravelio.cgapi2.control.CustomTlsSocketFactory
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiManagerWrapException
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.vpnmanager.model.WireGuardConfig
import dravelio.vpnmanager.util.ByPassVpnSocketFactory

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicReference

import okhttp3.ConnectionPool
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds nothing from context. All shared state lives in the fields below, and each
 * registerPublicKey call derives its own client from them.
 */
class WireGuardServerApiManager(context: Context) : IWireGuardServerApiManager {

    /**
     * Accepts only a JSON object and turns it into a WireGuardConfig holding just the server port,
     * server key, peer address and peer key. Every failed check throws the same JsonParseException
     * e, whose message shows the offending element.
     */
    private val desWireGuardConfig = JsonDeserializer<WireGuardConfig> { json, _, _ ->
        check(json, WireGuardConfig::class.java, obj = true)

        val e = JsonParseException("JsonElement $json could not be deserialized to a WireGuardConfig object")

        // check has already required an object. A failure here is still rethrown as
        // JsonParseException, with the original cause kept.
        val obj = try {
            json.asJsonObject
        } catch (cause: Throwable) {
            throw JsonParseException(e.message, cause)
        }

        val server_key = obj["server_key"]
        val server_port_element = obj["server_port"]
        val peer_ip = obj["peer_ip"]
        val peer_pubkey = obj["peer_pubkey"]
        val dns_servers = obj["dns_servers"]

        // The key must be a JSON string. A number or boolean in server_key is rejected instead of
        // being turned into text.
        val serverKey = when {
            server_key.isJsonPrimitive && server_key.asJsonPrimitive.isString -> server_key.asString
            else -> throw e
        }

        val peerKey = when {
            peer_pubkey.isJsonPrimitive && peer_pubkey.asJsonPrimitive.isString -> peer_pubkey.asString
            else -> throw e
        }

        // toInt takes a number or a numeric string. An unparsable or missing port becomes 0 and
        // fails the range check, so 443 or "443" pass while "abc", 0 and 70000 all throw e.
        var server_port = server_port_element.toInt() ?: 0
        server_port = when {
            server_port in 1..65535 -> server_port
            else -> throw e
        }

        val peerWithSuffix = when {
            peer_ip.isJsonPrimitive && peer_ip.asJsonPrimitive.isString -> peer_ip.asString
            else -> throw e
        }

        val (peerIPv4, peerIPv6, peerSuffix: Int) = run {
            // Exactly one slash selects the address/suffix form and zero slashes the bare form.
            // Two or more slashes fall through to the else branch and throw e.
            val slashCount = peerWithSuffix.count { it == '/' }
            val contains_slash = slashCount == 1

            when {
                // without a suffix the address is taken as is with a suffix of 32 for IPv4 or 128
                // for IPv6
                !contains_slash && slashCount == 0
                -> {
                    // Both parsers are tried on the bare address. A successful IPv4 parse wins and
                    // gets 32; otherwise a successful IPv6 parse gets 128.
                    val peerIPv4 = runCatching { IPv4.from(peerWithSuffix) }.getOrNull()
                    val peerIPv6 = runCatching { IPv6.from(peerWithSuffix) }.getOrNull()
                    when {
                        peerIPv4 != null -> Triple<IPv4?, IPv6?, Int>(peerIPv4, peerIPv6, 32)
                        peerIPv6 != null -> Triple<IPv4?, IPv6?, Int>(peerIPv4, peerIPv6, 128)
                        else -> throw e
                    }
                }
                contains_slash
                -> {
                    // With limit 2, everything after the first slash is the suffix text.
                    val parts = peerWithSuffix.split("/", limit = 2)
                    when (val peer = parts.getOrNull(0)) {
                        null -> throw e
                        else -> {
                            val peerIPv4 = runCatching { IPv4.from(peer) }.getOrNull()
                            val peerIPv6 = runCatching { IPv6.from(peer) }.getOrNull()
                            val peerSuffix = parts.getOrNull(1)?.toIntOrNull() ?: -1

                            when {
                                peerIPv4 == null && peerIPv6 == null ||
                                peerIPv4 != null && peerSuffix !in (0..32) ||
                                peerIPv6 != null && peerSuffix !in (0..128)
                                -> throw e
                                else -> Triple(peerIPv4, peerIPv6, peerSuffix)
                            }
                        }
                    }
                }
                else -> throw e
            }
        }

        // Create a config object
        WireGuardConfig(
            null,
            server_port,
            serverKey,
            Cidr(peerIPv4, peerIPv6, peerSuffix),
            peerKey,
            null,
            null,
            false,
            emptyList<String>(),
            null
        )
    }

    /**
     * Base client. Each call copies it with newBuilder and replaces the pool, socket factory, TLS
     * and DNS on the copy.
     */
    private val httpClient = OkHttpClient.Builder().build()
    /**
     * gson is used directly in onResponse, so reply bodies pass through desWireGuardConfig.
     */
    private val gson: Gson = GsonBuilder().apply {
        registerTypeAdapter(WireGuardConfig::class.java, desWireGuardConfig)
    }.create()
    /**
     * Base Retrofit. Each call derives a new instance carrying that call's client, and the full
     * request URL is built separately and handed to serverApiClient.
     */
    private val retrofit: Retrofit = Retrofit.Builder().apply {
        baseUrl("https://api.server.io")
        addConverterFactory(GsonConverterFactory.create(gson))
    }.build()
    private val serverApiClient = WireGuardServerApiClient()
    private val byPassVpnSocketFactory = ByPassVpnSocketFactory()
    private val tlsSocketFactory = CustomTlsSocketFactory()

    /**
     * Picks a host name, builds a per-call HTTPS client and sends the token, secret and key to
     * /addKey on apiPort. The Single succeeds only when the reply echoes the same peer key.
     */
    override fun registerPublicKey(
        dnsName: String?,
        dnsNameV6: String?,
        ipv4: IPv4?,
        ipv6: IPv6?,
        apiPort: Int,
        token: String,
        secret: String,
        base64PeerPublicKey: String
    ): Single<WireGuardConfig> = Single
        .create<WireGuardConfig> { emitter ->

            val serverName = when {
                // dnsName is preferred over dnsNameV6. When both are null or blank, the Single
                // fails with IllegalArgumentException before any request is made.
                !dnsName.isNullOrBlank() -> dnsName
                !dnsNameV6.isNullOrBlank() -> dnsNameV6
                else -> return@create emitter.onError(IllegalArgumentException())
            }

            // Written on the io thread that runs the lookup and read in the Retrofit callback, so
            // it is held in an AtomicReference.
            val ipRef: AtomicReference<IP?> = AtomicReference()

            val httpClient = httpClient
                .newBuilder()
                .apply {
                    // disable reusing sockets
                    connectionPool(ConnectionPool(0, 1, TimeUnit.SECONDS))

                    // Sockets for this call come from byPassVpnSocketFactory.
                    socketFactory(byPassVpnSocketFactory)

                    val trustManager = tlsSocketFactory.x509TrustManager
                    // The custom TLS factory is installed only when both its trust manager and its
                    // inner SSL factory exist. Otherwise the client keeps its default TLS setup.
                    if (trustManager != null && tlsSocketFactory.sslSocketFactory != null) {
                        sslSocketFactory(tlsSocketFactory, trustManager)
                    }

                    // Runs the system lookup on the io scheduler and blocks for at most 10
                    // seconds. The resulting addresses go to OkHttp for connecting.
                    dns(object : Dns {
                        override fun lookup(hostname: String): List<InetAddress> {
                            return try {
                                Single
                                    .create<List<InetAddress>> { emitter ->
                                        var backingError: Throwable? = null
                                        // A failing system lookup is treated like an empty result,
                                        // and its error is kept in case the fallback also finds
                                        // nothing.
                                        val backingAddresses: List<InetAddress> = try {
                                            Dns.SYSTEM.lookup(hostname)
                                        } catch (error: Throwable) {
                                            backingError = error
                                            emptyList()
                                        }

                                        // fall back to the known server addresses if the system lookup yields nothing
                                        val addresses = backingAddresses.ifEmpty {
                                            // The fallback applies only to the host it belongs to.
                                            // ipv4 is used when hostname equals dnsName and ipv6
                                            // when it equals dnsNameV6; any other hostname gets no
                                            // addresses.
                                            when {
                                                ipv4 != null && hostname == dnsName -> listOfNotNull(
                                                    runCatching { ipv4.toInetAddress() }.getOrNull()
                                                )
                                                ipv6 != null && hostname == dnsNameV6 -> listOfNotNull(
                                                    runCatching { ipv6.toInetAddress() }.getOrNull()
                                                )
                                                else -> emptyList()
                                            }
                                        }

                                        when {
                                            addresses.isNotEmpty() -> {
                                                // Records only the first address, parsed back into
                                                // IPv4 or else IPv6. An address that neither parser
                                                // accepts leaves ipRef unchanged.
                                                addresses.first().hostAddress?.let { host ->
                                                    runCatching { IPv4.from(host) }.getOrNull()
                                                        ?: runCatching { IPv6.from(host) }.getOrNull()
                                                }?.let { ipRef.set(it) }
                                                // The full list is passed on, so OkHttp can still
                                                // try the other addresses.
                                                emitter.onSuccess(addresses)
                                            }
                                            else -> emitter.tryOnError(backingError ?: UnknownHostException(hostname))
                                        }
                                    }
                                    .subscribeOn(Schedulers.io())
                                    .timeout(10, TimeUnit.SECONDS)
                                    .blockingGet()
                            } catch (e: Throwable) {
                                // An exception that is a TimeoutException becomes
                                // UnknownHostException, and an UnknownHostException is rethrown
                                // directly or unwrapped from the cause. Everything else is wrapped
                                // in IOException, so OkHttp sees only IOException types from this
                                // lookup.
                                when (e) {
                                    is TimeoutException -> throw UnknownHostException(hostname)
                                    is UnknownHostException -> throw e
                                    else -> when (val cause = e.cause) {
                                        is UnknownHostException -> throw cause
                                        else -> throw IOException(e)
                                    }
                                }
                            }
                        }
                    })
                }
                .build()

            // The client built above is attached to a fresh Retrofit instance, so the bypassing
            // sockets and the fallback DNS apply to this request only.
            serverApiClient.registerPublicKey(
                retrofit
                    .newBuilder()
                    .client(httpClient)
                    .build()
                    .create(WireGuardServerApiImpl::class.java),
                Uri.Builder().apply {
                    scheme("https")
                    encodedAuthority(Uri.Builder().authority(serverName).build().encodedAuthority + ":" + apiPort)
                    path("/addKey")
                }.build().toString(),
                token,
                secret,
                base64PeerPublicKey
            ).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    // An empty or malformed body, or any JsonParseException from
                    // desWireGuardConfig, gives null here and leads to the error branch.
                    val config: WireGuardConfig? = try {
                        gson.fromJson(
                            response.body()?.string() ?: "",
                            object : TypeToken<WireGuardConfig>() {}.type
                        )
                    } catch (_: Throwable) {
                        null
                    }

                    // The caller-supplied ipv4 or ipv6 is used first; with both null the address
                    // resolved during the lookup is used.
                    val returnedIp: IP? = ipv4 ?: ipv6 ?: ipRef.get()
                    when {
                        // Success needs HTTP OK, a parsed config, a known IP, and a peer key
                        // identical to base64PeerPublicKey. If any one is missing, the Single
                        // fails with ApiResponseException.
                        response.code() == HttpCodes.OK.code && config != null && returnedIp != null && config.wgPeerPublicKey == base64PeerPublicKey -> {
                            // The result is rebuilt from the four validated fields, so every other
                            // field is set to null, false or empty.
                            emitter.onSuccess(
                                WireGuardConfig(
                                    null,
                                    config.wgServerPort,
                                    config.wgServerPublicKey,
                                    config.wgPeer,
                                    config.wgPeerPublicKey,
                                    null,
                                    null,
                                    false,
                                    emptyList<String>(),
                                    null
                                )
                            )
                        }
                        else -> emitter.onError(
                            ApiResponseException(
                                httpUrl = call.request().url(),
                                responseTime = response.raw().receivedResponseAtMillis(),
                                httpCode = response.code(),
                                response = response.errorBody()?.string()
                            )
                        )
                    }
                }

                // Transport failures such as DNS errors, timeouts and TLS errors arrive here,
                // wrapped together with the request URL.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    emitter.onError(
                        ApiManagerWrapException(
                            httpUrl = call.request().url(),
                            throwable = t
                        )
                    )
                }
            })
        }.subscribeOn(Schedulers.io())

    /**
     * Each enabled flag checks one shape of json. The first mismatch throws JsonParseException, so
     * with obj set, a non-object gives "WireGuardConfig must be a valid JSON object".
     */
    private fun <T> check(
        json: JsonElement,
        tClass: Class<T>,
        notNull: Boolean = false,
        obj: Boolean = false,
        array: Boolean = false,
        primitive: Boolean = false
    ) {
        // Only the simple class name goes into the messages.
        val type = tClass.simpleName

        // Make sure value is not null
        if (notNull && json.isJsonNull) {
            throw JsonParseException("$type must not be null")
        }

        // Check if value is a valid object
        if (obj && !json.isJsonObject) {
            throw JsonParseException("$type must be a valid JSON object")
        }

        // Check if value is a valid array
        if (array && !json.isJsonArray) {
            throw JsonParseException("$type must be a valid JSON array")
        }
        // Check if value is a valid primitive
        if (primitive && !json.isJsonPrimitive) {
            throw JsonParseException("$type must be a valid JSON primitive")
        }
    }

    /**
     * Returns null for null, JSON null and non-primitives such as objects or arrays. Any exception
     * while converting also yields null through runCatching.
     */
    private fun JsonElement?.toInt(): Int? = runCatching {
        when {
            this == null || this.isJsonNull || !this.isJsonPrimitive -> null
            else -> when (val primitive = this.asJsonPrimitive) {
                null -> null
                else -> when {
                    // JSON numbers are converted with Number.toInt.
                    primitive.isNumber -> primitive.asNumber.toInt()
                    // Numeric strings are accepted too, so "443" gives 443, while "4.5" throws
                    // inside runCatching and becomes null.
                    primitive.isString -> primitive.asString.toInt()
                    else -> null
                }
            }
        }
    }.getOrNull()
}
