/*
 * Dagger providers that turn one plain client into the API's network stack. The plain client gains
 * timeouts and a logging interceptor. Each copy of it then gets its own Dns: the system lookup,
 * the fallback-domain lookup, or either one filtered to a single address family. Each such client
 * is wrapped in a Retrofit that shares one Gson converter, and all of them go to the cache
 * manager. The API client and the manager built over it are singletons, while the header and query
 * maps are rebuilt on each injection.
 */
package de.quavera.dravelio.control.api2

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

import com.dravelio.logging.Logger
import com.dravelio.netutils.model.IPv4
import com.dravelio.netutils.model.IPv6
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dravelio.cgapi2.control.Api2Manager
import dravelio.cgapi2.control.ApiCacheManagerImpl
import dravelio.cgapi2.control.CgApi2Client
import dravelio.cgapi2.control.IApi2Manager
import dravelio.cgapi2.control.IApiCacheManager

import dagger.Provides

import de.quavera.dravelio.control.user2.IUserManager2
import de.quavera.dravelio.helper.BrowserHelper
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.inject.Singleton
import javax.net.SocketFactory

import okhttp3.Dns
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The API's network stack: one base HTTP client, and from it a client per way of resolving the
 * API hosts (normal, domain fronting, each also forced to IPv4 or IPv6), a Retrofit over each, the
 * cache manager that picks among them, and the API client and manager on top.
 */
class CgApiModule {

    /**
     * A singleton, so the clients and Retrofits handed in here are fixed for the app's lifetime.
     * The settings are wrapped in ApiCacheManagerSettingsImpl rather than passed directly.
     */
    @Provides
    @Singleton
    fun apiCacheManager(
        context: Context,
        clientApiNormal: OkHttpClient,
        clientApiDomainFronting: OkHttpClient,
        retrofitApiNormal: Retrofit,
        retrofitApiDomainFronting: Retrofit,
        retrofitNormalForceIPv4: Retrofit,
        retrofitNormalForceIPv6: Retrofit,
        retrofitDomainFrontingForceIPv4: Retrofit,
        retrofitDomainFrontingForceIPv6: Retrofit,
        apiCache: SharedPreferences,
        settingsRepository: SettingsRepository,
        logger: Logger,
        gson: Gson
    ): IApiCacheManager = ApiCacheManagerImpl(
        context,
        clientApiNormal,
        clientApiDomainFronting,
        retrofitApiNormal,
        retrofitApiDomainFronting,
        retrofitNormalForceIPv4,
        retrofitNormalForceIPv6,
        retrofitDomainFrontingForceIPv4,
        retrofitDomainFrontingForceIPv6,
        ApiCacheManagerSettingsImpl(settingsRepository),
        logger,
        apiCache,
        gson
    )

    /**
     * The paths of the v1, v2 and status API below each host; the country is sent once known.
     */
    @Provides
    @Singleton
    fun provideApi2Client(
        appKey: String,
        deviceHeaders: Map<String, String>,
        deviceQueries: Map<String, String>
    ): CgApi2Client = CgApi2Client("/cg/", "/v2/", "/", appKey, deviceHeaders, deviceQueries, null)

    /**
     * The cid and machine name are read once, when this singleton is first built.
     */
    @Provides
    @Singleton
    fun provideApi2Manager(
        logger: Logger,
        api2Client: CgApi2Client,
        apiCacheManager: IApiCacheManager,
        cid: String,
        machineName: String
    ): IApi2Manager = Api2Manager(logger, apiCacheManager, api2Client, cid, machineName)

    /**
     * Built once, over the same API manager the rest of the app injects.
     */
    @Provides
    @Singleton
    fun provideBrowserHelper(
        logger: Logger,
        context: Context,
        usermanager: IUserManager2,
        apiV2: IApi2Manager,
        gson: Gson,
        linkCache: SharedPreferences
    ): BrowserHelper = BrowserHelper(logger, context, usermanager, apiV2, gson, linkCache)

    /**
     * Unscoped, so obtainCid is called on each injection. The header and query maps below also
     * call it themselves.
     */
    @Provides
    fun provideCid(appInternals: AppInternalsRepository): String = appInternals.obtainCid()

    /**
     * Empty when the platform reports no model.
     */
    @Provides
    fun provideMachineName(): String = Build.MODEL ?: ""

    @Provides
    fun provideHeaderAppKey(): String = APP_KEY

    /**
     * The installation's id, sent as the machine id with every request.
     */
    @Provides
    fun provideHeaderDeviceIdentification(appInternals: AppInternalsRepository): Map<String, String> =
        mapOf("X-MACHINE-ID" to appInternals.obtainCid())

    /**
     * The fixed query of every request: the platform, its version, the app's version and the
     * installation's id.
     */
    @Provides
    fun provideQueriesDeviceInfo(context: Context, appInternals: AppInternalsRepository): Map<String, String> {
        // Empty when the package is not found or has no version name, so the query always carries
        // a version key.
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        // The cid repeats the value sent in the X-MACHINE-ID header; both are read through
        // obtainCid.
        return mapOf(
            "os" to "android",
            "osver" to (Build.VERSION.RELEASE ?: ""),
            "version" to version,
            "cid" to appInternals.obtainCid()
        )
    }

    /**
     * The API's CDN addresses, the same the connection check falls back to.
     */
    @Provides
    fun provideCloudFlareIPs(): List<InetAddress> = listOf(
        IPv6(2739955488628146176L, 1746141454L).toInetAddress(),
        IPv6(2739955488628146176L, 1746141198L).toInetAddress(),
        IPv4(1746141198).toInetAddress(),
        IPv4(1746141454).toInetAddress()
    )

    /**
     * Behaves like the system lookup, but logs a warning before passing a failure on.
     */
    @Provides
    fun provideDnsNormal(logger: Logger): Dns = Dns { hostname ->
        try {
            Dns.SYSTEM.lookup(hostname)
        } catch (e: UnknownHostException) {
            logger.warn.log(TAG, "Lookup of $hostname failed")
            // Rethrown so the call still fails as it would without the logging.
            throw e
        }
    }

    /**
     * Resolves the API host to the addresses of the fallback domain, a site behind the same CDN,
     * so the connection reaches the CDN under another name; the CDN's fixed addresses when that
     * domain does not resolve.
     */
    @Provides
    fun provideDnsDomainFronting(ipList: List<InetAddress>, settingsRepository: SettingsRepository, logger: Logger): Dns =
        Dns { hostname ->
            val fallback = settingsRepository.fallbackDomain
            // A null or blank fallback domain skips the lookup and counts as no addresses.
            val addresses = try {
                if (fallback.isNullOrBlank()) emptyList() else Dns.SYSTEM.lookup(fallback)
            } catch (e: UnknownHostException) {
                logger.warn.log(TAG, "Lookup of fallback domain $fallback for $hostname failed")
                emptyList()
            }
            // The requested hostname appears only in the log. Every host resolves to the fallback
            // domain's addresses, or to the injected fixed list when that lookup fails or returns
            // nothing.
            if (addresses.isEmpty()) ipList else addresses
        }

    /**
     * Wraps whichever Dns is injected here in an IPv4-only filter; the next three providers do
     * likewise for their family.
     */
    @Provides
    fun provideDnsNormalForceIPv4(dns: Dns): Dns = forceIPv4(dns)

    @Provides
    fun provideDnsNormalForceIPv6(dns: Dns): Dns = forceIPv6(dns)

    @Provides
    fun provideDnsDomainFrontingForceIPv4(dns: Dns): Dns = forceIPv4(dns)

    @Provides
    fun provideDnsDomainFrontingForceIPv6(dns: Dns): Dns = forceIPv6(dns)

    @Provides
    fun provideSocketFactory(): SocketFactory = SocketFactory.getDefault()

    /**
     * Only the socket factory is set here; the timeouts, interceptor and DNS are added by the
     * copies below.
     */
    @Provides
    fun providePlainHttpClient(factory: SocketFactory): OkHttpClient =
        OkHttpClient.Builder()
            .socketFactory(factory)
            .build()

    /**
     * The client every API client derives from: bounded times, and each request logged with the
     * response code it got.
     */
    @Provides
    fun provideHttpClientApiBase(plain: OkHttpClient, logger: Logger): OkHttpClient =
        plain.newBuilder()
            .callTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // Logged after the response arrives, so a call that throws from proceed is not
                // logged here.
                val response = chain.proceed(request)
                logger.debug.log(TAG, "${request.method()} ${request.url().encodedPath()}: ${response.code()}")
                response
            }
            .build()

    /**
     * Each of these six clients copies the base client and changes only its Dns, so the timeouts
     * and the logging interceptor stay the same across them.
     */
    @Provides
    fun provideHttpClientApi(apiClient: OkHttpClient, cgDns: Dns): OkHttpClient = withDns(apiClient, cgDns)

    @Provides
    fun provideHttpClientDomainFronting(apiClient: OkHttpClient, cgDns: Dns): OkHttpClient = withDns(apiClient, cgDns)

    @Provides
    fun provideHttpClientNormalForceIPv4(apiClient: OkHttpClient, cgDns: Dns): OkHttpClient = withDns(apiClient, cgDns)

    @Provides
    fun provideHttpClientNormalForceIPv6(apiClient: OkHttpClient, cgDns: Dns): OkHttpClient = withDns(apiClient, cgDns)

    @Provides
    fun provideHttpClientDomainFrontingForceIPv4(apiClient: OkHttpClient, cgDns: Dns): OkHttpClient = withDns(apiClient, cgDns)

    @Provides
    fun provideHttpClientDomainFrontingForceIPv6(apiClient: OkHttpClient, cgDns: Dns): OkHttpClient = withDns(apiClient, cgDns)

    /**
     * Unscoped, so each injection gets a new default Gson. The converter below is a singleton made
     * from the first Gson it receives.
     */
    @Provides
    fun provideGson(): Gson = GsonBuilder().create()

    @Provides
    @Singleton
    fun provideGsonConverter(gson: Gson): GsonConverterFactory = GsonConverterFactory.create(gson)

    /**
     * The six Retrofits differ only in the client they wrap.
     */
    @Provides
    fun provideRetrofitApiNormal(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit = retrofit(client, gsonFactory)

    @Provides
    fun provideRetrofitApiDomainFronting(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit = retrofit(client, gsonFactory)

    @Provides
    fun provideRetrofitNormalForceIPv4(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit = retrofit(client, gsonFactory)

    @Provides
    fun provideRetrofitNormalForceIPv6(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit = retrofit(client, gsonFactory)

    @Provides
    fun provideRetrofitDomainFrontingForceIPv4(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit = retrofit(client, gsonFactory)

    @Provides
    fun provideRetrofitDomainFrontingForceIPv6(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit = retrofit(client, gsonFactory)

    /**
     * newBuilder keeps the source client's connection pool and dispatcher, so every derived client
     * shares them with the base client.
     */
    private fun withDns(client: OkHttpClient, dns: Dns): OkHttpClient = client.newBuilder().dns(dns).build()

    private fun forceIPv4(dns: Dns): Dns = Dns { hostname -> dns.lookup(hostname).filterIsInstance<Inet4Address>() }

    /**
     * The IPv6 counterpart: the same lookup yields only 2001:db8::1.
     */
    private fun forceIPv6(dns: Dns): Dns = Dns { hostname -> dns.lookup(hostname).filterIsInstance<Inet6Address>() }

    /**
     * Every API call names its full URL, so the base URL only completes the builder.
     */
    private fun retrofit(client: OkHttpClient, gsonFactory: GsonConverterFactory): Retrofit =
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(gsonFactory)
            .build()

    /**
     * TAG is the class's simple name, and every log line from the providers here carries it.
     */
    companion object {
        private val TAG = CgApiModule::class.java.simpleName

        private const val BASE_URL = "https://localhost/"

        private const val APP_KEY = "YOUR_APP_KEY"
    }
}
