/*
 * Dagger factory that builds the per-profile VPN manager, resolving a ConnectionController and a
 * Context from their providers and passing them to ProfileModule.provideProfileStarter().
 */
package de.quavera.dravelio.view.home.profiles;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;

import javax.inject.Provider;

public final class ProfileContract_ProfileModule_ProvideProfileStarterFactory
    implements Factory<VpnManager> {
  private final ProfileContract.ProfileModule module;
  /**
   * Both dependencies are held as Providers and fetched only inside get(), once per call.
   */
  private final Provider<ConnectionController> controllerProvider;
  private final Provider<Context> contextProvider;

  public ProfileContract_ProfileModule_ProvideProfileStarterFactory(
      ProfileContract.ProfileModule module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnManager get() {
    return Preconditions.checkNotNull(
        module.provideProfileStarter(controllerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only stores the module and the two providers; nothing is resolved until get() is called.
   */
  public static Factory<VpnManager> create(
      ProfileContract.ProfileModule module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    return new ProfileContract_ProfileModule_ProvideProfileStarterFactory(
        module, controllerProvider, contextProvider);
  }

  /**
   * Proxies {@link ProfileContract.ProfileModule#provideProfileStarter(ConnectionController,
   * Context)}.
   */
  public static VpnManager proxyProvideProfileStarter(
      ProfileContract.ProfileModule instance, ConnectionController connectionController, Context context) {
    // The caller passes the controller and context directly, and the returned manager is not
    // null-checked as it is in get().
    return instance.provideProfileStarter(connectionController, context);
  }
}
