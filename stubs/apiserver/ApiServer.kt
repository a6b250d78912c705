// Stand-in for the VPN service's API server (accounts, OAuth tokens, servers and countries, TV PINs,
// products, status, OpenVPN certificates) and its VPN servers' loopback side (WireGuard key API,
// OpenVPN UDP port), which cannot be had. It serves HTTPS on loopback only, with the key material
// its starter hands it, keeps its accounts and tokens in memory and reads its servers, countries,
// products, status, certificates and help article catalog from a data file of its own (stubs/apiserver/targets.json).
// No account holds a paid plan unless a test's own call (setPaid) sets it; purchases are refused.
// A test's own call (setAccountProduct) can put an account on one of the data file's account
// products (trial, blocked, unconfirmed), and setRequiredClientVersion changes the status.
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.io.FileInputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ApiServer(dataFile: File, private val sslContext: SSLContext) {

    private class Account(val id: Long, var email: String, var password: String, var paid: Boolean = false) {
        var product: JsonObject? = null
        var trialStartedAt = ""
        var lastBilling: String? = null
    }

    private class Token(val secret: String, val userId: Long)

    private class PinRequest(var userId: Long? = null)

    private val data: JsonObject = FileInputStream(dataFile).reader().use { JsonParser.parseReader(it).asJsonObject }
    private val accounts = mutableMapOf<String, Account>()
    private val tokens = mutableMapOf<String, Token>()
    private val pins = mutableMapOf<String, PinRequest>()
    private val wireGuardPeers = mutableMapOf<String, String>()
    /** The raw X25519 public key of the WireGuard servers (the last 32 bytes of its X.509 form). */
    private val wireGuardServerKey: ByteArray = KeyPairGenerator.getInstance("X25519").generateKeyPair().public.encoded.takeLast(32).toByteArray()
    private val random = SecureRandom()
    private val gson = Gson()
    private var server: HttpsServer? = null
    private var openVpnServer: DatagramSocket? = null
    private val certificates: JsonObject get() = data["certificates"].asJsonObject

    /** The recovery mails asked for, by address. */
    val recoveryMails = mutableListOf<String>()

    val port: Int get() = server!!.address.port

    fun start(port: Int = 0) {
        server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            httpsConfigurator = HttpsConfigurator(sslContext)
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        openVpnServer = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).also { socket ->
            Thread({ answerOpenVpnResets(socket) }, "openvpn-server").apply { isDaemon = true }.start()
        }
    }

    fun stop() {
        server?.stop(0)
        openVpnServer?.close()
    }

    /**
     * The OpenVPN servers' UDP port (the port of every "openvpn" configuration listed): answers a
     * client's hard reset (opcode 7, 14 bytes: session id, no acks, packet id) with the server's
     * hard reset (opcode 8): its own session id, an ack of the client's packet and the client's
     * session id. The TLS exchange that would follow is not served.
     */
    private fun answerOpenVpnResets(socket: DatagramSocket) {
        val serverSessionId = random.nextLong()
        val packet = DatagramPacket(ByteArray(1500), 1500)
        while (!socket.isClosed) {
            try {
                socket.receive(packet)
            } catch (e: java.io.IOException) {
                return
            }
            val request = ByteBuffer.wrap(packet.data, 0, packet.length)
            if (packet.length < 14 || request.get(0).toInt() shr 3 != 7) continue
            val reply = ByteBuffer.allocate(26)
                .put((8 shl 3).toByte()).putLong(serverSessionId)
                .put(1.toByte()).putInt(request.getInt(10))
                .putLong(request.getLong(1)).putInt(0)
            socket.send(DatagramPacket(reply.array(), reply.capacity(), packet.socketAddress))
        }
    }

    /** Gives (or takes) the account a paid plan; for a test's own use. */
    @Synchronized
    fun setPaid(email: String, paid: Boolean) {
        accounts.getValue(email).paid = paid
    }

    /** Creates an account, as its owner does on another device; for a test's own use. */
    @Synchronized
    fun addAccount(email: String, password: String) {
        accounts[email] = Account(accounts.size + 1L, email, password)
    }

    /**
     * Puts the account on the data file's account product of that name (null: back to its free or
     * paid product), with when its trial started ("yyyy-MM-dd HH:mm:ss", UTC) and the start of its
     * last billing, if any; for a test's own use.
     */
    @Synchronized
    fun setAccountProduct(email: String, name: String?, trialStartedAt: String = "", lastBilling: String? = null) {
        accounts.getValue(email).apply {
            product = name?.let { data["account_products"].asJsonArray.map { it.asJsonObject }.first { it["internal_name"].asString == name } }
            this.trialStartedAt = trialStartedAt
            this.lastBilling = lastBilling
        }
    }

    /** Sets the lowest client version the status asks of Android clients; for a test's own use. */
    @Synchronized
    fun setRequiredClientVersion(version: String) {
        data["status"].asJsonObject["required_client_versions"].asJsonObject.addProperty("android_7", version)
    }

    /** Confirms a TV PIN for the account, as the account's owner does on another device. */
    @Synchronized
    fun confirmPin(pin: String, email: String) {
        pins.getValue(pin).userId = accounts.getValue(email).id
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val method = exchange.requestMethod
        val user = authorizedUser(exchange)
        when {
            method == "POST" && path == "/cg/oauth/access_token" -> logIn(exchange, JsonParser.parseString(body).asJsonObject)
            method == "POST" && path == "/cg/users" -> createUser(exchange, JsonParser.parseString(body).asJsonObject)
            method == "POST" && path == "/cg/users/me/recover" -> {
                recoveryMails.add(JsonParser.parseString(body).asJsonObject["email"].asString)
                respond(exchange, 200, "{}")
            }
            method == "GET" && path == "/cg/status" -> respond(exchange, 200, status(exchange))
            method == "GET" && path == "/v2/my/devices/pin" -> newPin(exchange)
            method == "POST" && path == "/v2/my/devices/pin/accesstoken" -> validatePin(exchange, JsonParser.parseString(body).asJsonObject)
            method == "GET" && path.startsWith("/cg/products/groups") ->
                respond(exchange, 200, gson.toJson(JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("internal_name", "all")
                        add("products", data["products"])
                    })
                }))
            method == "GET" && path == "/crm/catalog" -> respond(exchange, 200, gson.toJson(data["crm"]))
            method == "POST" && (path == "/cg/payment/google" || path == "/cg/payment/amazon") -> respond(exchange, 402, "{\"error\":\"payment not accepted\"}")
            method == "GET" && path == "/addKey" -> addWireGuardKey(exchange, query)
            user == null && (path.startsWith("/cg/users/me") || path.startsWith("/cg/servers")) -> respond(exchange, 401, "{}")
            user == null -> respond(exchange, 404, "{}")
            method == "GET" && path == "/cg/users/me" -> respond(exchange, 200, gson.toJson(userJson(user).apply { add("tokenObj", callerToken(exchange)) }))
            method == "PUT" && path == "/cg/users/me" -> updateAccount(exchange, user, JsonParser.parseString(body).asJsonObject)
            method == "DELETE" && path.startsWith("/cg/users/me/access_tokens/") -> {
                val revoked = tokens.remove(path.removePrefix("/cg/users/me/access_tokens/"))
                respond(exchange, if (revoked != null && revoked.userId == user.id) 200 else 404, "{}")
            }
            method == "GET" && path == "/cg/servers/" -> respond(exchange, 200, gson.toJson(targets(query)))
            method == "GET" && path == "/cg/certificate/cahash" -> respond(exchange, 200, gson.toJson(JsonObject().apply {
                addProperty("hash", MessageDigest.getInstance("SHA-1").digest(certificates["ca"].asString.toByteArray(Charsets.US_ASCII))
                    .joinToString("") { String.format("%02x", it) })
            }))
            method == "GET" && path == "/cg/certificate/ca" -> respond(exchange, 200, gson.toJson(JsonObject().apply { add("ca", certificates["ca"]) }))
            method == "GET" && path == "/cg/certificate" -> respond(exchange, 200, gson.toJson(JsonObject().apply {
                add("cert", certificates["cert"])
                add("key", certificates["key"])
            }))
            else -> respond(exchange, 404, "{}")
        }
    }

    private fun logIn(exchange: HttpExchange, credentials: JsonObject) {
        val account = accounts[credentials["x_auth_username"]?.asString]
        when {
            // the app reads 404 as a wrong user name or password and 401 as a refused consumer
            account == null || account.password != credentials["x_auth_password"]?.asString ->
                respond(exchange, 404, "{\"error\":\"wrong user name or password\"}")
            else -> {
                val (token, secret) = issueToken(account)
                respond(exchange, 200, "oauth_token=$token&oauth_token_secret=$secret", "application/x-www-form-urlencoded")
            }
        }
    }

    private fun createUser(exchange: HttpExchange, fields: JsonObject) {
        val email = fields["username"]?.asString.orEmpty()
        val password = fields["password"]?.asString.orEmpty()
        when {
            email.isBlank() || password.length < 6 -> respond(exchange, 400, "{\"error\":\"user name and password required\"}")
            accounts.containsKey(email) -> respond(exchange, 403, "{\"error\":\"user exists\"}")
            else -> {
                val account = Account(accounts.size + 1L, email, password)
                accounts[email] = account
                val (token, secret) = issueToken(account)
                respond(exchange, 200, gson.toJson(userJson(account).apply {
                    addProperty("token", token)
                    addProperty("token_secret", secret)
                }))
            }
        }
    }

    private fun updateAccount(exchange: HttpExchange, account: Account, fields: JsonObject) {
        fields["new_password"]?.asString?.let { account.password = it }
        fields["new_email"]?.asString?.let {
            accounts.remove(account.email)
            account.email = it
            accounts[it] = account
        }
        respond(exchange, 200, gson.toJson(userJson(account)))
    }

    private fun newPin(exchange: HttpExchange) {
        var pin: String
        do {
            pin = (100000 + random.nextInt(900000)).toString()
        } while (pins.containsKey(pin))
        pins[pin] = PinRequest()
        respond(exchange, 200, "{\"pin\":\"$pin\"}")
    }

    private fun validatePin(exchange: HttpExchange, body: JsonObject) {
        val request = pins[body["pin"]?.asString]
        val userId = request?.userId
        val account = accounts.values.firstOrNull { it.id == userId }
        when {
            request == null -> respond(exchange, 404, "{\"error\":\"unknown pin\"}")
            account == null -> respond(exchange, 202, "{\"error\":\"pin not confirmed yet\"}")
            else -> {
                pins.remove(body["pin"].asString)
                val (token, secret) = issueToken(account)
                respond(exchange, 201, "{\"token\":\"$token\",\"tokenSecret\":\"$secret\"}")
            }
        }
    }

    /**
     * Countries for filter 57, streaming countries for filter 80, otherwise the servers (of the country asked for, if any), their
     * WireGuard and OpenVPN (UDP) configurations carrying the ports this stand-in serves them on.
     */
    private fun targets(query: Map<String, String>): JsonArray {
        if (query["filter"] == "57") return data["countries"].asJsonArray
        if (query["filter"] == "80") return data["streaming"].asJsonArray
        val country = query["country"]
        val serverId = query["filter_server_id"]
        return JsonArray().apply {
            data["servers"].asJsonArray
                .filter { country == null || it.asJsonObject["location"].asJsonObject["countrycode"].asString == country }
                .filter { serverId == null || it.asJsonObject["id"].asString == serverId }
                .map { it.deepCopy().asJsonObject }
                .onEach { server ->
                    server["configurations"].asJsonArray.map { it.asJsonObject }.forEach {
                        when (it["type"].asString) {
                            "wireguard" -> it.addProperty("port", port)
                            "openvpn" -> it.addProperty("port", openVpnServer!!.localPort)
                        }
                    }
                }
                .forEach { add(it) }
        }
    }

    /**
     * A server's WireGuard key API (its address is the server's name, its port the WireGuard
     * configuration's port, which this stand-in serves for every server it lists): registers the
     * peer's public key for the account whose "token:secret" the Basic header carries and hands
     * back the server's key, its WireGuard port and the peer's tunnel address.
     */
    private fun addWireGuardKey(exchange: HttpExchange, query: Map<String, String>) {
        val credentials = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Basic ")
            ?.let { runCatching { String(Base64.getDecoder().decode(it)) }.getOrNull() }
        val token = credentials?.let { tokens[it.substringBefore(':')] }
        val peerKey = query["pubkey"]
        if (token == null || token.secret != credentials.substringAfter(':')) return respond(exchange, 401, "{}")
        if (peerKey == null) return respond(exchange, 400, "{}")
        val peerIp = wireGuardPeers.getOrPut(peerKey) { "10.8.0.${wireGuardPeers.size + 2}" }
        respond(exchange, 200, gson.toJson(JsonObject().apply {
            addProperty("server_key", Base64.getEncoder().encodeToString(wireGuardServerKey))
            addProperty("server_port", WIREGUARD_PORT)
            addProperty("peer_ip", "$peerIp/32")
            addProperty("peer_pubkey", peerKey)
        }))
    }

    private fun status(exchange: HttpExchange): String = gson.toJson(data["status"].deepCopy().asJsonObject.apply {
        add("location", JsonObject().apply { addProperty("ip", exchange.remoteAddress.address.hostAddress) })
    })

    private fun issueToken(account: Account): Pair<String, String> {
        val token = UUID.randomUUID().toString()
        val secret = UUID.randomUUID().toString()
        tokens[token] = Token(secret, account.id)
        return Pair(token, secret)
    }

    /**
     * The account whose token (and PLAINTEXT signature, "consumer secret%26token secret") the
     * OAuth header carries, or null.
     */
    private fun authorizedUser(exchange: HttpExchange): Account? {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: return null
        val fields = Regex("(\\w+)=\"([^\"]*)\"").findAll(header).associate { it.groupValues[1] to it.groupValues[2] }
        val token = tokens[fields["oauth_token"]] ?: return null
        if (fields["oauth_signature"]?.substringAfter("%26") != token.secret) return null
        return accounts.values.firstOrNull { it.id == token.userId }
    }

    /** The token the call carries, as the me answer holds it ("tokenObj"). */
    private fun callerToken(exchange: HttpExchange): JsonObject = JsonObject().apply {
        val token = Regex("oauth_token=\"([^\"]*)\"").find(exchange.requestHeaders.getFirst("Authorization"))!!.groupValues[1]
        addProperty("token", token)
        addProperty("secret", tokens.getValue(token).secret)
    }

    private fun userJson(account: Account): JsonObject = JsonObject().apply {
        addProperty("id", account.id)
        addProperty("active", 1)
        addProperty("user_email", account.email)
        addProperty("user_name", account.email)
        addProperty("trial_started_at", account.trialStartedAt)
        add("subscription", JsonObject().apply {
            addProperty("users_id", account.id)
            addProperty("active", 1)
            account.lastBilling?.let { add("last_billing", JsonObject().apply { addProperty("startdate", it) }) }
            add("product", account.product ?: data["products"].asJsonArray.map { it.asJsonObject }
                .first { it["plan"].asJsonObject["free"].asInt == (if (account.paid) 0 else 1) })
        })
    }

    private fun parseQuery(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun respond(exchange: HttpExchange, code: Int, body: String, type: String = "application/json") {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "$type; charset=UTF-8")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The port the WireGuard servers listen on for tunnel traffic. */
        private const val WIREGUARD_PORT = 51820

        /**
         * Starts the server on 127.0.0.1: arguments are the port, a PKCS12 key store with the
         * server's key and certificate, and its password; the data file is read from
         * stubs/apiserver/targets.json.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val keyStore = KeyStore.getInstance("PKCS12")
            val password = args[2].toCharArray()
            FileInputStream(args[1]).use { keyStore.load(it, password) }
            val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keyStore, password) }.keyManagers
            val sslContext = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
            ApiServer(File("stubs/apiserver/targets.json"), sslContext).start(args[0].toInt())
            println("API server stand-in on https://127.0.0.1:${args[0]}")
        }
    }
}
