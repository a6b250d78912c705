/*
 * Dagger factory that picks the connection target repository belonging to a ProfileModule's
 * profile out of an injected map keyed by profile.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import java.util.Map;

import javax.inject.Provider;

public final class ProfileContract_ProfileModule_ProvideRepositoryFactory
    implements Factory<ConnectionTargetRepository<SituationType>> {
  private final ProfileContract.ProfileModule module;
  /**
   * The whole map is fetched from this provider on each get() call, and only the entry for the
   * module's profile is used.
   */
  private final Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>> profileTargetStoreMapProvider;

  public ProfileContract_ProfileModule_ProvideRepositoryFactory(ProfileContract.ProfileModule module,
      Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>> profileTargetStoreMapProvider) {
    this.module = module;
    this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
  }

  @Override
  public ConnectionTargetRepository<SituationType> get() {
    return Preconditions.checkNotNull(
        module.provideRepository(profileTargetStoreMapProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and the map provider; no lookup happens until get().
   */
  public static Factory<ConnectionTargetRepository<SituationType>> create(
      ProfileContract.ProfileModule module,
      Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
          profileTargetStoreMapProvider) {
    return new ProfileContract_ProfileModule_ProvideRepositoryFactory(
        module, profileTargetStoreMapProvider);
  }

  /**
   * Performs the same lookup on a caller-supplied map, but a missing entry comes back as null
   * instead of throwing, since no null check is applied.
   */
  public static ConnectionTargetRepository<SituationType> proxyProvideRepository(
      ProfileContract.ProfileModule instance,
      Map<CgProfile, ConnectionTargetRepository<SituationType>> stores) {
    return instance.provideRepository(stores);
  }
}
