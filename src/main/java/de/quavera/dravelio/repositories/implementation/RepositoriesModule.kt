/*
 * Dagger bindings for the repository layer. Each named SharedPreferences file is a singleton
 * opened in private mode. The two encrypted files share one singleton master key. Each best-effort
 * wrapper pairs a plain file with its encrypted counterpart. The Store implementations are built
 * from these files and from each other. For example, ApiStore reads "api.cache" and feeds
 * SettingsStore, and the dedicated IP chain (master key, encrypted file, wrapper,
 * SingleDedicatedIpInfoStore) feeds TargetSelectionStore. Dagger builds every dependency before
 * its consumer, so requesting any of these stores first builds the key and files it needs.
 */
package de.quavera.dravelio.repositories.implementation

import android.app.Application
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.preference.PreferenceManager

import com.dravelio.logging.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import de.quavera.dravelio.control.database.repository.WifiRepository
import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences
import de.quavera.dravelio.experiments.Experiments
import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences
import de.quavera.dravelio.encryption.CompatMasterKey
import de.quavera.dravelio.encryption.EncryptionUtils
import de.quavera.dravelio.helper.FileHelper
import de.quavera.dravelio.helper.InstallationHelper
import de.quavera.dravelio.helper.TimeHelper
import de.quavera.dravelio.repositories.contracts.ApiRepository
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository
import de.quavera.dravelio.repositories.contracts.CertificatesRepository
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository
import de.quavera.dravelio.repositories.contracts.SettingsRepository
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository
import de.quavera.dravelio.repositories.contracts.TelemetryRepository
import de.quavera.dravelio.repositories.contracts.UserRepository2

import java.security.SecureRandom
import java.util.Random
import java.util.concurrent.Executors

import javax.inject.Named
import javax.inject.Singleton

/**
 * Dagger module that provides Store implementations for different repository objects
 */
@Module

class RepositoriesModule {

    /**
     * The alias comes from the package name: package "a.b" gives "a.b:master_key". Because the key
     * is a singleton, both encrypted preference files use the same key instance.
     */
    @Provides
    @Singleton
    fun provideMasterKey(context: Context): CompatMasterKey {
        return EncryptionUtils.createMasterKey(context, "${context.packageName}:master_key")
    }

    /**
     * Default Gson under the "Clean" qualifier. There is no scope, so each injection point gets a
     * new instance.
     */
    @Provides
    @Named("Clean")
    internal fun provideCleanGson(): Gson = GsonBuilder()
        .create()

    /**
     * The app's default preferences file. As a singleton, every consumer shares one
     * SharedPreferences object.
     */
    @Provides
    @Singleton
    internal fun provideDefaultSharedPreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Plain (unencrypted) application preferences.
     */
    @Provides
    @Singleton
    @Named("app")

    internal fun provideApplicationPreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("com.cyberghostvpn.SETTINGS.app", MODE_PRIVATE)


    /**
     * The same instance is passed to SettingsStore as "hotspots" and to WifiRepository.
     */
    @Provides
    @Singleton
    @Named("WifiProtection")

    internal fun provideWifiProtectionPreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("com.cyberghostvpn.SETTINGS.profile.WifiProtection", MODE_PRIVATE)

    /**
     * Link cache file, exposed only through the "links_cache" qualifier.
     */
    @Provides
    @Singleton
    @Named("links_cache")
    internal fun provideLinkCache(app: Context): SharedPreferences =
        app.getSharedPreferences("cache.links", MODE_PRIVATE)

    /**
     * Consumed by provideTimeHelper below.
     */
    @Provides
    @Singleton
    @Named("time_cache")
    internal fun provideTimePreferences(app: Context): SharedPreferences {
        return app.getSharedPreferences("time_cache", MODE_PRIVATE)
    }

    /**
     * Favorites and targets are kept in separate files. Both go to TargetSelectionStore.
     */
    @Singleton
    @Named("favorites")
    @Provides
    internal fun provideFavoritePreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("favorites", MODE_PRIVATE)

    @Singleton
    @Named("targets")
    @Provides
    internal fun provideTargetsPreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("preferences.targets", MODE_PRIVATE)

    @Singleton
    @Named("telemetry")
    @Provides
    internal fun provideTelemetryPreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("preferences.telemetry", MODE_PRIVATE)

    @Singleton
    @Named("appsflyer")
    @Provides
    internal fun provideAppsFlyerPreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("preferences.appsflyer", MODE_PRIVATE)

    /**
     * Plain dedicated IP file. It is the first argument of the "dedicated_ip_best_effort" wrapper.
     */
    @Singleton
    @Named("dedicated_ip")
    @Provides
    internal fun provideDedicatedIpPreferences(app: Context): SharedPreferences =
        app.getSharedPreferences("preferences.dedicated_ip", MODE_PRIVATE)

    /**
     * Key names use AES256-SIV, which is deterministic, so a given key name always maps to the
     * same stored name and lookups stay possible. Values use AES256-GCM, which is authenticated.
     */
    @Singleton
    @Named("dedicated_ip_encrypted")
    @Provides
    internal fun provideDedicatedIpEncryptedPreferences(
        app: Context,
        masterKey: CompatMasterKey
    ): CompatEncryptedSharedPreferences = EncryptionUtils.createEncryptedSharedPreferences(
        app,
        "preferences.dedicated_ip.encrypted",
        masterKey,
        CompatEncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        CompatEncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Same schemes and master key as the dedicated IP file, but a different file name, so the two
     * stores never share entries.
     */
    @Singleton
    @Named("application_encrypted")
    @Provides
    internal fun provideApplicationEncryptedPreferences(
        app: Context,
        masterKey: CompatMasterKey
    ): CompatEncryptedSharedPreferences = EncryptionUtils.createEncryptedSharedPreferences(
        app,
        "preferences.application.encrypted",
        masterKey,
        CompatEncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        CompatEncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * The plain file goes first and the encrypted file second to stopImportOnceDone. Both inputs
     * are singletons, so every consumer of this wrapper works on the same pair.
     */
    @Singleton
    @Named("dedicated_ip_best_effort")
    @Provides
    internal fun provideDedicatedIpBestEffortPreferences(
        @Named("dedicated_ip") plain: SharedPreferences,
        @Named("dedicated_ip_encrypted") encrypted: CompatEncryptedSharedPreferences
    ): BestEffortEncryptedSharedPreferences = BestEffortEncryptedSharedPreferences.stopImportOnceDone(plain, encrypted)

    /**
     * The plain side is the "app" file, which AppInternalsStore also receives directly.
     */
    @Singleton
    @Named("application_best_effort")
    @Provides
    internal fun provideApplicationBestEffortPreferences(
        @Named("app") plain: SharedPreferences,
        @Named("application_encrypted") encrypted: CompatEncryptedSharedPreferences
    ): BestEffortEncryptedSharedPreferences = BestEffortEncryptedSharedPreferences.stopImportOnceDone(plain, encrypted)

    /**
     * The Gson here has no qualifier, so it comes from normalGson. apiRepository resolves to the
     * singleton ApiStore built over "api.cache".
     */
    @Singleton
    @Provides
    internal fun provideSettingsRepository(
        context: Context,
        apiRepository: ApiRepository,
        @Named(value = "application_best_effort") app: BestEffortEncryptedSharedPreferences,
        @Named("WifiProtection") hotspots: SharedPreferences,
        gson: Gson
    ): SettingsRepository = SettingsStore(context, app, hotspots, gson, apiRepository)


    /**
     * Built only from files and logging helpers; no preference file is involved.
     */
    @Singleton
    @Provides
    internal fun provideCertificatesRepository(
        context: Context,
        helper: FileHelper,
        logger: Logger
    ): CertificatesRepository = CertificatesStore(context, helper, logger)

    /**
     * This store reads the plain "app" file directly, not through the "application_best_effort"
     * wrapper that imports from the same file.
     */
    @Singleton
    @Provides
    internal fun provideAppInternals(
        @Named("app") prefs: SharedPreferences,
        helper: InstallationHelper
    ): AppInternalsRepository = AppInternalsStore(prefs, helper)

    /**
     * Shares the application best-effort wrapper with SettingsStore and WifiRepository.
     */
    @Singleton
    @Provides
    internal fun provideUserRepository2(
        gson: Gson,
        @Named("application_best_effort") applicationPreferences: BestEffortEncryptedSharedPreferences,
    ): UserRepository2 =
        UserStore2(gson, applicationPreferences)


    /**
     * The executor has a single thread, so tasks it receives run one at a time in submission
     * order. Because TimeHelper is a singleton, only one such executor exists per component.
     */
    @Singleton
    @Provides
    internal fun provideTimeHelper(
        logger: Logger,
        @Named("time_cache") timeCachePreference: SharedPreferences
    ): TimeHelper {
        val service = Executors.newSingleThreadExecutor()
        // The Random is seeded once with a SecureRandom long, so each process start gets a
        // different sequence.
        val random = Random(SecureRandom().nextLong())
        return TimeHelper(logger, service, random, timeCachePreference)
    }

    /**
     * Uses the "Clean" Gson and the "app_split_tunnel" file, which is provided below from
     * Application.
     */
    @Singleton
    @Provides
    internal fun provideAppSplitTunnelRepository(
        context: Context,
        @Named("app_split_tunnel") pref: SharedPreferences,
        @Named("Clean") gson: Gson
    ): AppSplitTunnelRepository = AppSplitTunnelStore(context, pref, gson)

    /**
     * Resolving DedicatedIpInfoRepository builds the whole dedicated IP chain (master key,
     * encrypted file, plain file, wrapper) before this store.
     */
    @Singleton
    @Provides
    fun provideTargetSelectionRepository(
        @Named("Clean") gson: Gson,
        dipRepository: DedicatedIpInfoRepository,
        @Named("favorites") preferencesFavorites: SharedPreferences,
        @Named("targets") preferencesTargets: SharedPreferences
    ): TargetSelectionRepository = TargetSelectionStore(
        gson,
        dipRepository,
        preferencesFavorites,
        preferencesTargets
    )

    @Provides
    internal fun normalGson(): Gson = GsonBuilder()
        .create()

    /**
     * Telemetry and AppsFlyer stores each own a separate singleton preferences file.
     */
    @Singleton
    @Provides
    internal fun telemetryRepository(
        @Named("telemetry") preferences: SharedPreferences
    ): TelemetryRepository = TelemetryStore(preferences)

    @Singleton
    @Provides
    internal fun appsFlyerRepository(
        @Named("appsflyer") preferences: SharedPreferences
    ): AppsFlyerRepository = AppsFlyerStore(preferences)

    /**
     * Needs an Application binding in the graph, unlike the other files, which take Context.
     */
    @Singleton
    @Named("app_split_tunnel")
    @Provides
    internal fun provideAppSplitTunnelSharedPreferences(app: Application): SharedPreferences =
        app.getSharedPreferences("app_split_tunnel", MODE_PRIVATE)

    /**
     * Read and written by ApiStore.
     */
    @Singleton
    @Named("api_cache")
    @Provides
    internal fun provideApiCache(app: Context): SharedPreferences =
        app.getSharedPreferences("api.cache", MODE_PRIVATE)

    /**
     * Because these are singletons, the wrapper and hotspot file passed here are the same
     * instances SettingsStore receives.
     */
    @Singleton
    @Provides
    fun provideWifiDataRepository(
        app: Application,
        @Named("application_best_effort") appPrefs: BestEffortEncryptedSharedPreferences,
        @Named("WifiProtection") hotspotPrefs: SharedPreferences,
        logger: Logger
    ): WifiRepository = WifiRepository(app, appPrefs, hotspotPrefs, logger)

    /**
     * The "experiments" file is opened inline. It has no named binding, so only
     * ExperimentsSettingsStore gets it.
     */
    @Singleton
    @Provides
    fun provideExperimentsSettingsRepository(app: Context, experiments: Experiments): ExperimentsSettingsRepository =
        ExperimentsSettingsStore(experiments, app.getSharedPreferences("experiments", MODE_PRIVATE))

    /**
     * Singleton, so SettingsStore and any other consumer share one ApiStore and its cache.
     */
    @Singleton
    @Provides
    fun provideApiRepository(
        logger: Logger,
        gson: Gson,
        @Named("api_cache") apiCache: SharedPreferences
    ): ApiRepository = ApiStore(logger, gson, apiCache)

    /**
     * Stored dedicated IP info goes through the best-effort wrapper, never through the plain file
     * directly.
     */
    @Singleton
    @Provides
    fun provideDedicatedIpRepository(
        @Named("dedicated_ip_best_effort") dipBestEffortPreferences: BestEffortEncryptedSharedPreferences
    ): DedicatedIpInfoRepository = SingleDedicatedIpInfoStore(dipBestEffortPreferences)


}
