/*
 * Dagger factory that hands out the Presenter from ProfileConnectionModule.providePresenter(),
 * asking the module again on every get(). create builds it from the module, and
 * proxyProvidePresenter calls the module method without the null check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.connection.VpnConnection.Presenter;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

public final class VpnConnection_ProfileConnectionModule_ProvidePresenterFactory
    implements Factory<Presenter> {
  private final ProfileConnectionModule module;

  public VpnConnection_ProfileConnectionModule_ProvidePresenterFactory(
      ProfileConnectionModule module) {
    this.module = module;
  }

  @Override
  public Presenter get() {
    // A null from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Presenter> create(ProfileConnectionModule module) {
    return new VpnConnection_ProfileConnectionModule_ProvidePresenterFactory(module);
  }

  /** Proxies {@link ProfileConnectionModule#providePresenter()}. */
  public static Presenter proxyProvidePresenter(ProfileConnectionModule instance) {
    return instance.providePresenter();
  }
}
