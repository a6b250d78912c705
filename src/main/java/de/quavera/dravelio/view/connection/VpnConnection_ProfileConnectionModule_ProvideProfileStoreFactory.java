/*
 * Dagger factory that yields the SituationType repository that
 * ProfileConnectionModule.provideProfileStore selects from a map of profiles to repositories. The
 * whole map is fetched from its provider on each get() and handed to the module, which picks the
 * entry. The factory itself never looks up a key. create wires the module and the map provider,
 * and the proxy passes a ready map.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

import java.util.Map;

import javax.inject.Provider;

public final class VpnConnection_ProfileConnectionModule_ProvideProfileStoreFactory
    implements Factory<ConnectionTargetRepository<SituationType>> {
  private final ProfileConnectionModule module;

  private final Provider<
          Map<CgProfile, ConnectionTargetRepository<SituationType>>>
      profileTargetStoreMapProvider;

  public VpnConnection_ProfileConnectionModule_ProvideProfileStoreFactory(
      ProfileConnectionModule module,
      Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
          profileTargetStoreMapProvider) {
    this.module = module;
    this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
  }

  @Override
  public ConnectionTargetRepository<SituationType> get() {
    // Any null the module returns, whatever its cause, throws a NullPointerException with this
    // message rather than reaching the injection site.
    return Preconditions.checkNotNull(
        module.provideProfileStore(profileTargetStoreMapProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConnectionTargetRepository<SituationType>> create(
      ProfileConnectionModule module,
      Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
          profileTargetStoreMapProvider) {
    return new VpnConnection_ProfileConnectionModule_ProvideProfileStoreFactory(
        module, profileTargetStoreMapProvider);
  }

  /** Proxies {@link ProfileConnectionModule#provideProfileStore(Map)}. */
  public static ConnectionTargetRepository<SituationType> proxyProvideProfileStore(
      ProfileConnectionModule instance,
      Map<CgProfile, ConnectionTargetRepository<SituationType>> mapStore) {
    return instance.provideProfileStore(mapStore);
  }
}
