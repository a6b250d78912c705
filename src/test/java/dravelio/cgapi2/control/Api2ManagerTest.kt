/*
 * Runs the API manager end to end over HTTPS against a server on loopback, with a fresh server
 * started before each test and stopped after it. Setup must go in order: generate a certificate,
 * serve with it, build a client that trusts it, then point every manager authority at the server's
 * port. Each test creates its own account first and signs later calls with that account's token
 * and secret. The tests check account creation, the me call, countries and servers, a failed
 * login, token revocation and WireGuard config parsing.
 */
package dravelio.cgapi2.control

import android.content.Context
import apiserver.ApiServer
import com.dravelio.logging.LogcatImpl
import com.dravelio.netutils.model.IPv6
import com.google.gson.Gson
import dravelio.cgapi2.enums.HttpCodes
import dravelio.cgapi2.exceptions.ApiResponseException
import dravelio.cgapi2.model.addKey.WireGuardConfig
import dravelio.cgapi2.util.CompatOauth
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API client as the app builds it (Api2Manager over ApiCacheManagerImpl, CgApi2Client and
 * Retrofit), its authorities set to the API server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner::class)
class Api2ManagerTest {

    private lateinit var server: ApiServer
    private lateinit var manager: Api2Manager

    @Before
    fun setUp() {
        // The certificate names localhost, so hostname checks pass both for the base URL and for
        // the "localhost:port" authorities.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        server = ApiServer(File("stubs/apiserver/targets.json"),
            HandshakeCertificates.Builder().heldCertificate(certificate).build().sslContext())
        // The server is started before its port is read to build the authorities below.
        server.start()

        // Only the generated certificate is added and no platform roots are, so this client trusts
        // nothing but the loopback server.
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build()
        val client = OkHttpClient.Builder().sslSocketFactory(trust.sslSocketFactory(), trust.trustManager()).build()
        val retrofit = Retrofit.Builder().baseUrl("https://localhost/").client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
        val context: Context = RuntimeEnvironment.getApplication()
        val logger = LogcatImpl(true, true, true, true, true)
        val settings = object : IApiCacheManager.Settings {
            override fun getUseDomainFronting() = false
        }
        // The same client and Retrofit fill every slot, so each request path uses the loopback
        // trust; the settings turn domain fronting off.
        val cacheManager = ApiCacheManagerImpl(context, client, client, retrofit, retrofit, retrofit, retrofit, retrofit,
            retrofit, settings, logger, context.getSharedPreferences("api_cache", Context.MODE_PRIVATE), Gson())
        val apiClient = CgApi2Client("/cg/", "/v2/", "/", "app-key", emptyMap(), emptyMap(), null)
        manager = Api2Manager(logger, cacheManager, apiClient, "machine-id", "machine-name")
        val authority = "localhost:${server.port}"
        // All five authorities name the one server, so every endpoint the manager calls reaches
        // it.
        manager.setAuthorities(authority, authority, authority, authority, authority, "dip-secret")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * With no token and secret the header is signed with the consumer key alone, which is how
     * account creation and login are sent; later calls pass the created account's pair.
     */
    private fun consumerHeader(token: String? = null, secret: String? = null) =
        CompatOauth.createOauthHeader("consumer", "consumer-secret", token, secret)

    @Test
    fun createsAnAccountAndFetchesItsUserWithTheToken() {
        val created = manager.createUser(consumerHeader(), "someone@example.com", "secret-password").blockingGet()

        val user = manager.doMeCall(consumerHeader(created.token, created.tokenSecret), 0, false).blockingGet()

        assertEquals("someone@example.com", user.userEmail)
        assertEquals(created.id, user.id)
        // A new account holds the free plan.
        assertEquals(1, user.subscription!!.product!!.plan!!.isFree)
    }

    @Test
    fun fetchesCountriesAndTheServersOfACountry() {
        val created = manager.createUser(consumerHeader(), "someone@example.com", "secret-password").blockingGet()
        val header = consumerHeader(created.token, created.tokenSecret)

        // Both calls send the token-signed header.
        val countries = manager.fetchAllCountries(header, null).blockingGet()
        val servers = manager.fetchAllServers(header, "de", null).blockingGet()

        // The order of the countries and their counts are asserted as the server returns them.
        assertEquals(listOf("de", "fr"), countries.map { it.countryCode })
        assertEquals(2L, countries[0].totalServers)
        assertEquals(listOf("Frankfurt 1", "Berlin 1"), servers.map { it.displayName })
        // The nested statistics and location give the load and place.
        assertEquals(listOf(100L, 100L), servers.map { it.maxUsers })
        assertEquals("Frankfurt", servers[0].city)
        assertEquals("--client --dev tun --proto udp --nobind", servers[0].configurationList!!.single().clientData)
    }

    @Test
    fun wrongPasswordIsAnsweredAsAnUnknownLogin() {
        manager.createUser(consumerHeader(), "someone@example.com", "secret-password").blockingGet()

        try {
            // The wrong password must end in an ApiResponseException; a returned token reaches
            // fail.
            manager.fetchOAuthAccessToken(consumerHeader(), "someone@example.com", "wrong-password", false, false).blockingGet()
            fail("a wrong password must not give a token")
        } catch (e: ApiResponseException) {
            // A bad password is reported with the same code as a missing login, not as
            // unauthorized.
            assertEquals(HttpCodes.NOT_FOUND, HttpCodes.getCode(e.httpCode))
        }
    }

    @Test
    fun loggingOutRevokesTheToken() {
        val created = manager.createUser(consumerHeader(), "someone@example.com", "secret-password").blockingGet()
        val header = consumerHeader(created.token, created.tokenSecret)

        // blockingAwait waits for the revocation to finish before the header is used again.
        manager.removeOAuthAccessToken(header, created.token).blockingAwait()

        try {
            // The header still carries the revoked token, so the me call must be refused as
            // unauthorized.
            manager.doMeCall(header, 0, false).blockingGet()
            fail("a revoked token must not fetch the user")
        } catch (e: ApiResponseException) {
            assertEquals(HttpCodes.UNAUTHORIZED, HttpCodes.getCode(e.httpCode))
        }
    }

    @Test
    fun anIpv6PeerAddressWithoutPrefixAndNoDnsServersReadAsOneHostAndNoDns() {
        val json = """{"server_key": "c2VydmVyLWtleQ==", "server_port": 51820,
            "peer_ip": "fd00::2", "peer_pubkey": "cGVlci1rZXk="}"""

        // The manager's own Gson is used, so its registered adapters handle the peer address and
        // the missing fields.
        val config = manager.gson.fromJson(json, WireGuardConfig::class.java)

        assertEquals(IPv6.from("fd00::2"), config.peerIp.ipV6)
        // With no prefix given, the address reads as a single host, so the prefix is the full 128
        // bits.
        assertEquals(128, config.peerIp.prefix)
        assertTrue(config.dnsServers.isEmpty())
    }
}
