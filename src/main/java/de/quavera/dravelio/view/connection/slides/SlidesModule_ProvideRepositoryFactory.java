/*
 * Resolves the slide repository for the module's profile. On each get call it fetches the map from
 * profile to repository through its provider, then lets SlidesModule.provideRepository pick the
 * entry for that profile.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import java.util.Map;

import javax.inject.Provider;

public final class SlidesModule_ProvideRepositoryFactory implements Factory<ConnectionTargetRepository<SituationType>> {
  private final SlidesModule module;

  private final Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>> profileTargetStoreMapProvider;

  public SlidesModule_ProvideRepositoryFactory(SlidesModule module, Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>> profileTargetStoreMapProvider) {
    this.module = module;
    this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
  }

  @Override
  public ConnectionTargetRepository<SituationType> get() {
    // If the map lacks the profile, provideRepository returns null and checkNotNull throws
    // NullPointerException here. A missing mapping therefore fails when the dependency is
    // requested, not later when a presenter first reads its repository.
    return Preconditions.checkNotNull(module.provideRepository(profileTargetStoreMapProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionTargetRepository<SituationType>> create(SlidesModule module, Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>> profileTargetStoreMapProvider) {
    return new SlidesModule_ProvideRepositoryFactory(module, profileTargetStoreMapProvider);
  }

  /**
   * Skips the null check, so this path can return null for a profile that has no entry in the map.
   */
  public static ConnectionTargetRepository<SituationType> proxyProvideRepository(SlidesModule instance, Map<CgProfile, ConnectionTargetRepository<SituationType>> profileTargetStoreMap) {
    return instance.provideRepository(profileTargetStoreMap);
  }
}
