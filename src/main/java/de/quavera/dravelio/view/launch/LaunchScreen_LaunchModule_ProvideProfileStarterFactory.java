/*
 * Supplies a VpnManager on request by pulling a ConnectionController and a Context from their
 * providers and passing both, with the module, to LaunchModule.provideProfileStarter. The module
 * instance is fixed at construction, so every VpnManager it makes uses whatever profile that
 * module holds at call time.
 */
package de.quavera.dravelio.view.launch;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;

import javax.inject.Provider;

public final class LaunchScreen_LaunchModule_ProvideProfileStarterFactory implements Factory<VpnManager> {
  private final LaunchScreen.LaunchModule module;

  private final Provider<ConnectionController> controllerProvider;

  private final Provider<Context> contextProvider;

  public LaunchScreen_LaunchModule_ProvideProfileStarterFactory(
      LaunchScreen.LaunchModule module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public VpnManager get() {
    // Fetches both dependencies anew on each get and builds a new manager each time. A null result
    // is rejected with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideProfileStarter(controllerProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory that does the same work as the constructor.
   */
  public static Factory<VpnManager> create(
      LaunchScreen.LaunchModule module,
      Provider<ConnectionController> controllerProvider,
      Provider<Context> contextProvider) {
    return new LaunchScreen_LaunchModule_ProvideProfileStarterFactory(
        module,
        controllerProvider,
        contextProvider);
  }

  /**
   * Calls the module directly with dependencies the caller already holds; unlike get, it does not
   * check the result for null.
   */
  public static VpnManager proxyProvideProfileStarter(
      LaunchScreen.LaunchModule instance,
      ConnectionController controller,
      Context context) {
    return instance.provideProfileStarter(controller, context);
  }
}
