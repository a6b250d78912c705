/*
 * Dagger factory that hands out the CgProfile from ProfileConnectionModule.provideProfile(),
 * asking the module again on every get(). create builds it from the module, and
 * proxyProvideProfile calls the method without the null check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

public final class VpnConnection_ProfileConnectionModule_ProvideProfileFactory
    implements Factory<CgProfile> {
  private final ProfileConnectionModule module;

  public VpnConnection_ProfileConnectionModule_ProvideProfileFactory(
      ProfileConnectionModule module) {
    this.module = module;
  }

  @Override
  public CgProfile get() {
    // A null profile ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CgProfile> create(ProfileConnectionModule module) {
    return new VpnConnection_ProfileConnectionModule_ProvideProfileFactory(module);
  }

  /** Proxies {@link ProfileConnectionModule#provideProfile()}. */
  public static CgProfile proxyProvideProfile(ProfileConnectionModule instance) {
    return instance.provideProfile();
  }
}
