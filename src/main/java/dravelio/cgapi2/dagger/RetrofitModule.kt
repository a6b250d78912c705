/*
 * Builds the Dagger graph for the API: Gson feeds the converter factory, which Retrofit combines
 * with the OkHttp client. Retrofit then creates the API interface proxies. CgApi2Client is built
 * from the API proxy plus an app key, device headers and device queries, all taken by @Named
 * qualifier. Everything except the Gson instance is a singleton.
 */
package dravelio.cgapi2.dagger

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dravelio.cgapi2.control.CgApi2Client
import dravelio.cgapi2.control.CgApi2Impl
import dravelio.cgapi2.control.CgApiImpl
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@dagger.Module
class RetrofitModule {
	/**
	 * Not scoped, so each injection gets a new Gson, while the singleton converter factory holds
	 * on to the first one it receives.
	 */
	@Provides
	@Named(API_GSON)
	fun provideGson(): Gson {
		val gsonBuilder = GsonBuilder()
		return gsonBuilder.create()
	}

	@Provides
	@Singleton
	fun provideGsonConverter(
		@Named(API_GSON) gson: Gson
	): GsonConverterFactory = GsonConverterFactory.create(gson)

	@Provides
	@Singleton
	fun provideHttpClient(): OkHttpClient {
		// callTimeout caps the whole call at 30 seconds, including DNS lookup (at most 5 seconds
		// in TimeoutDns). The 10-second limits apply to each connect, read or write step. So a
		// response that keeps arriving with gaps under 10 seconds still fails once 30 seconds have
		// passed in total. Only MODERN_TLS is listed, so plain http connections are refused.
		// OkHttp requires HTTP_1_1 to be in the protocols list.
		return OkHttpClient.Builder()
			.addInterceptor(
				// create okhttp logging interceptor
				HttpLoggingInterceptor().apply {
					// set log level
					level = HttpLoggingInterceptor.Level.BASIC
				}
			)
			.connectionSpecs (
				listOf(ConnectionSpec.MODERN_TLS)
			)
			.protocols(listOf( Protocol.HTTP_2, Protocol.HTTP_1_1 ) )
			// requests must not take more than 30 seconds
			.callTimeout(30, TimeUnit.SECONDS)
			// includes a hard timeout for name resolution
			.dns(TimeoutDns)
			// timeouts for each connect, read and write
			.connectTimeout(10, TimeUnit.SECONDS)
			.readTimeout(10, TimeUnit.SECONDS)
			.writeTimeout(10, TimeUnit.SECONDS)
			.build()
	}

	/**
	 * A base URL with only a host is read as having the root path, so relative endpoint paths
	 * resolve against it.
	 */
	@Provides
	@Singleton
	fun provideRetrofit(
		client: OkHttpClient,
		gsonFactory: GsonConverterFactory
	): Retrofit =
		Retrofit.Builder()
			.baseUrl( "https://api.vendor.example" )
			.client( client )
			.addConverterFactory( gsonFactory )
			.build()

	@Provides
	@Singleton
	fun provideApiImpl(retrofit: Retrofit): CgApiImpl {
		return retrofit.create(CgApiImpl::class.java)
	}

	@Provides
	@Singleton
	fun provideApi2Impl(retrofit: Retrofit): CgApi2Impl {
		return retrofit.create(CgApi2Impl::class.java)
	}

	/**
	 * The machine id is read from deviceHeaders under "X-MACHINE-ID" and is null when that key is
	 * missing.
	 */
	@Provides
	@Singleton
	fun provideApi2Client (
		api2Impl: CgApi2Impl,
		@Named(HEADER_APP_KEY) appKey: String,
		@Named(HEADER_DEVICE) deviceHeaders: Map<String, String>,
		@Named(QUERIES_DEVICE) deviceQueries: Map<String, String>
	) = CgApi2Client(
		"/cg/",
		"/v2/",
		"/",
		appKey,
		deviceHeaders,
		deviceQueries,
		// machine id comes in with the device headers
		deviceHeaders[ "X-MACHINE-ID" ]
	)



	companion object {
		/* ---------------------------------------------------------
			Constants
		   --------------------------------------------------------- */
		/**
		 * name for internal GSON Provider
		 */
		const val API_GSON = "apiGson"
		@Suppress("unused")
		const val MACHINE_NAME = "machineName"
		const val HEADER_APP_KEY = "headerAppKey"
		const val HEADER_DEVICE = "headerDevice"
		const val QUERIES_DEVICE = "queriesProduct"
		@Suppress("unused")
		const val CID = "cid"

		const val USE_DOMAIN_FRONTING = true
	}
}
