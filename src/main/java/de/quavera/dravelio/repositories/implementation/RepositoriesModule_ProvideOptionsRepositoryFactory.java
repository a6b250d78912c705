/*
 * Supplies the OptionsRepository to Dagger by calling RepositoriesModule.provideOptionsRepository
 * with five dependencies taken from stored providers. Construction only keeps the providers. Each
 * get resolves all five again and passes them in a fixed order: API communicator, application
 * preferences, profile unblock content preferences, the per-profile preferences map and the
 * per-profile connection target map. Both maps are keyed by CgProfile, which ties this factory to
 * the map factories that build them. The static proxy makes the same call without the null check.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dravelio.cgapi.CgApiCommunicator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import java.util.Map;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideOptionsRepositoryFactory
    implements Factory<OptionsRepository> {
  private final RepositoriesModule module;

  private final Provider<CgApiCommunicator> communicatorProvider;

  private final Provider<SharedPreferences> applicationPreferencesProvider;

  /**
   * Shares the SharedPreferences type with applicationPreferencesProvider, so only argument
   * position tells them apart. Swapping the two in the constructor, in create or in get would
   * still compile but would hand the module the wrong preferences file.
   */
  private final Provider<SharedPreferences> profileUnblockContentPreferencesProvider;

  private final Provider<Map<CgProfile, SharedPreferences>> profilePreferencesMapProvider;

  /**
   * Provider of one ConnectionTargetRepository per profile, which is the same map type that
   * RepositoriesModule.providesProfileTargetStoreMap returns.
   */
  private final Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
      profileTargetStoreMapProvider;

  public RepositoriesModule_ProvideOptionsRepositoryFactory(
      RepositoriesModule module,
      Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> profileUnblockContentPreferencesProvider,
      Provider<Map<CgProfile, SharedPreferences>> profilePreferencesMapProvider,
      Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
          profileTargetStoreMapProvider) {
    this.module = module;
    this.communicatorProvider = communicatorProvider;
    this.applicationPreferencesProvider = applicationPreferencesProvider;
    this.profileUnblockContentPreferencesProvider = profileUnblockContentPreferencesProvider;
    this.profilePreferencesMapProvider = profilePreferencesMapProvider;
    this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
  }

  @Override
  public OptionsRepository get() {
    // The providers are resolved in argument order. A null result from the module raises a
    // NullPointerException with the given message instead of being returned.
    return Preconditions.checkNotNull(
        module.provideOptionsRepository(
            communicatorProvider.get(),
            applicationPreferencesProvider.get(),
            profileUnblockContentPreferencesProvider.get(),
            profilePreferencesMapProvider.get(),
            profileTargetStoreMapProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory equivalent to the constructor, taking the providers in the same order.
   */
  public static Factory<OptionsRepository> create(
      RepositoriesModule module,
      Provider<CgApiCommunicator> communicatorProvider,
      Provider<SharedPreferences> applicationPreferencesProvider,
      Provider<SharedPreferences> profileUnblockContentPreferencesProvider,
      Provider<Map<CgProfile, SharedPreferences>> profilePreferencesMapProvider,
      Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
          profileTargetStoreMapProvider) {
    return new RepositoriesModule_ProvideOptionsRepositoryFactory(
        module,
        communicatorProvider,
        applicationPreferencesProvider,
        profileUnblockContentPreferencesProvider,
        profilePreferencesMapProvider,
        profileTargetStoreMapProvider);
  }

  /** Proxies {@link RepositoriesModule#provideOptionsRepository(CgApiCommunicator, SharedPreferences, SharedPreferences, Map, Map)}. */
  public static OptionsRepository proxyProvideOptionsRepository(
      RepositoriesModule instance,
      CgApiCommunicator communicator,
      SharedPreferences applicationPreferences,
      SharedPreferences unblockPreference,
      Map<CgProfile, SharedPreferences> profilePreferencesMap,
      Map<CgProfile, ConnectionTargetRepository<SituationType>> profileTargetStoreMap) {
    return instance.provideOptionsRepository(
        communicator,
        applicationPreferences,
        unblockPreference,
        profilePreferencesMap,
        profileTargetStoreMap);
  }
}
