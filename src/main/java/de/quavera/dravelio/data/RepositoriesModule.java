/*
 * Dagger module that binds the data-layer repository interfaces to their store classes.
 * PersistentDataManager is the one @Singleton binding and is initialised on first use; several
 * stores are built on top of it. The other bindings create a new object on every injection, and
 * named qualifiers separate the several OptionsRepository and StatisticsRepository bindings. The
 * per-profile ProfileTargetStore map feeds HybridOptionsStore.
 */
package de.quavera.dravelio.data;

import de.quavera.dravelio.repositories.model.SituationType;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import dagger.Module;
import dagger.Provides;

import de.quavera.dravelio.data.deprecated.OldCertificatesRepositoryImpl;
import de.quavera.dravelio.data.deprecated.OldUserStore;
import de.quavera.dravelio.data.deprecated.PersistentDataCounterStatisticsStore;
import de.quavera.dravelio.data.deprecated.PersistentDataHotspotsStore;
import de.quavera.dravelio.data.deprecated.PersistentDataManager;
import de.quavera.dravelio.data.deprecated.PersistentDataOptionsStore;
import de.quavera.dravelio.data.deprecated.PersistentDataSettingsStore;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.utils.FileHelper;
import de.quavera.dravelio.utils.InstallationHelper;
import de.quavera.dravelio.utils.WifiHelper;

import java.util.Map;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class RepositoriesModule {

    /**
     * Private name for the default SharedPreferences binding, used only inside this module.
     */
    private static final String DEFAULT_PREFERENCES = "defaultPreferences";

    public static final String HYBRID_OPTIONS_STORE = "hybridOptionsStore";
    public static final String SIMPLE_STATISTICS_STORE = "simpleStatisticsStore";
    public static final String COUNTER_STATISTICS_STORE = "counterStatisticsStore";
    public static final String CONNECTION_STATISTICS_STORE = "connectionStatisticsStore";

    @Provides
    @Singleton
    PersistentDataManager providePdm(Context context) {
        // Takes the process-wide instance and initialises it only once, so a later context does
        // not init it again.
        PersistentDataManager pdm = PersistentDataManager.getInstance();
        if (!pdm.isInitialized()) {
            pdm.init(context);
        }
        return pdm;
    }

    @Provides
    SettingsRepository provideSettings(PersistentDataManager pdm) {
        return new PersistentDataSettingsStore(pdm);
    }

    @Provides
    OptionsRepository provideOptions(PersistentDataManager pdm) {
        return new PersistentDataOptionsStore(pdm);
    }

    @Provides
    CertificatesRepository provideCertificates(FileHelper fileHelper) {
        return new OldCertificatesRepositoryImpl(fileHelper);
    }

    @Provides
    StatisticsRepository provideStatistics(Context context) {
        // Calls the provider method directly rather than injecting the named binding, so the
        // unqualified StatisticsRepository is a new SimpleStatisticsStore each time.
        return provideSimpleStatistics(context);
    }

    @Provides
    @Named(HYBRID_OPTIONS_STORE)
    OptionsRepository provideHybridOptions(Map<CgProfile, ProfileTargetStore> map) {
        return new HybridOptionsStore(map);
    }

    @Provides
    @Named(SIMPLE_STATISTICS_STORE)
    StatisticsRepository provideSimpleStatistics(Context context){
        return new SimpleStatisticsStore(context);
    }

    @Provides
    @Named(COUNTER_STATISTICS_STORE)
    StatisticsRepository provideCounter(PersistentDataManager pdm){
        return new PersistentDataCounterStatisticsStore(pdm);
    }

    @Provides
    TrackingRepository provideTrackingData(Context context) {
        return new TrackingStore(context);
    }

    @Provides
    @Named(CONNECTION_STATISTICS_STORE)
    StatisticsRepository provideConnectionStatisticsStore(@Named(SIMPLE_STATISTICS_STORE) StatisticsRepository simpleStatisticsStore,
                                                          @Named(COUNTER_STATISTICS_STORE) StatisticsRepository counterStatisticsStore){
        // The casts succeed only because the two named providers above return exactly these
        // concrete types; changing either provider's return type would cause a ClassCastException
        // here.
        return new HybridStatisticsStore((SimpleStatisticsStore)simpleStatisticsStore,
                (PersistentDataCounterStatisticsStore) counterStatisticsStore);
    }

    @Provides
    @Named(DEFAULT_PREFERENCES)
    SharedPreferences provideDefaultSharedPreferences(Context context) {
        // The app's default preferences file, handed to AppInternalsStore.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    AppInternalsRepository provideAppInternals(@Named(DEFAULT_PREFERENCES) SharedPreferences sharedPreferences,
                                               InstallationHelper installationHelper) {
        return new AppInternalsStore(sharedPreferences, installationHelper);
    }

    @Provides
    PurchaseRepository providePurchaseStore(Context context) {
        return new PurchaseStore(context);
    }

    @Provides
    UserRepository<UserType> provideUserRepository(PersistentDataManager pdm) {
        return new OldUserStore(pdm);
    }

    @Provides
    HotspotsRepository<SituationType> provideHotspotsRepository(PersistentDataManager pdm, WifiHelper wifiHelper, SettingsRepository settings) {
        // Takes the unqualified SettingsRepository, so it gets a PersistentDataSettingsStore over
        // the same singleton manager.
        return new PersistentDataHotspotsStore(pdm, wifiHelper, settings);
    }

    /**
     * Not scoped, so each injection builds a new map with four new stores. WifiProtection,
     * UnblockContent, AnonymousBrowsing and CustomProfile are included; a lookup for any other
     * profile gets null, and ImmutableMap rejects duplicate keys at build().
     */
    @Provides
    Map<CgProfile, ProfileTargetStore> providesProfileTargetStoreMap(Context context) {
        return ImmutableMap.<CgProfile, ProfileTargetStore>builder()
                .put(Maps.immutableEntry(CgProfile.WifiProtection, new ProfileTargetStore(context, CgProfile.WifiProtection)))
                .put(Maps.immutableEntry(CgProfile.UnblockContent, new ProfileTargetStore(context, CgProfile.UnblockContent)))
                .put(Maps.immutableEntry(CgProfile.AnonymousBrowsing, new ProfileTargetStore(context, CgProfile.AnonymousBrowsing)))
                .put(Maps.immutableEntry(CgProfile.CustomProfile, new ProfileTargetStore(context, CgProfile.CustomProfile)))
                .build();
    }
}
