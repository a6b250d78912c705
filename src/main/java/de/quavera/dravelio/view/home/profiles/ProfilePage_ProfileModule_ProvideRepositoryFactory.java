/*
 * Supplies the connection-target repository for one profile: get() first resolves the
 * profile-to-store map from its provider, then lets the module pick the entry for its own profile,
 * and rejects a null result. create() builds the factory from a module and a map provider, while
 * the proxy takes an already-resolved map and skips the null check.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.ConnectionTargetRepository;
import de.quavera.dravelio.data.ProfileTargetStore;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.model.CgProfile;

import java.util.Map;

import javax.inject.Provider;

public final class ProfilePage_ProfileModule_ProvideRepositoryFactory implements Factory<ConnectionTargetRepository<SituationType>> {
  private final ProfilePage.ProfileModule module;

  /**
   * Held as a provider rather than a map, so the map is requested from it on each get() call
   * instead of once at construction.
   */
  private final Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider;

  public ProfilePage_ProfileModule_ProvideRepositoryFactory(ProfilePage.ProfileModule module, Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider) {
    this.module = module;
    this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
  }

  @Override
  public ConnectionTargetRepository<SituationType> get() {
    // If the map lacks an entry for the module's profile, the lookup yields null and this throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.provideRepository(profileTargetStoreMapProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionTargetRepository<SituationType>> create(ProfilePage.ProfileModule module, Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider) {
    return new ProfilePage_ProfileModule_ProvideRepositoryFactory(module, profileTargetStoreMapProvider);
  }

  /**
   * Proxies {@link ProfilePage.ProfileModule#provideRepository(Map)}.
   */
  public static ConnectionTargetRepository<SituationType> proxyProvideRepository(ProfilePage.ProfileModule instance, Map<CgProfile, ProfileTargetStore> profileTargetStoreMap) {
    return instance.provideRepository(profileTargetStoreMap);
  }
}
