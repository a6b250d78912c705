/*
 * Dagger factory that hands out the ServiceUnreachableComponent.View from
 * ProfileConnectionModule.provideUnreachableView(), asking the module again on every get(). create
 * builds it from the module, and proxyProvideUnreachableView calls the module method without the
 * null check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

public final class VpnConnection_ProfileConnectionModule_ProvideUnreachableViewFactory
    implements Factory<ServiceUnreachableComponent.View> {
  private final ProfileConnectionModule module;

  public VpnConnection_ProfileConnectionModule_ProvideUnreachableViewFactory(
      ProfileConnectionModule module) {
    this.module = module;
  }

  @Override
  public ServiceUnreachableComponent.View get() {
    // A null view from the module ends in a NullPointerException carrying this message instead of
    // being injected.
    return Preconditions.checkNotNull(
        module.provideUnreachableView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ServiceUnreachableComponent.View> create(ProfileConnectionModule module) {
    return new VpnConnection_ProfileConnectionModule_ProvideUnreachableViewFactory(module);
  }

  /** Proxies {@link ProfileConnectionModule#provideUnreachableView()}. */
  public static ServiceUnreachableComponent.View proxyProvideUnreachableView(
      ProfileConnectionModule instance) {
    return instance.provideUnreachableView();
  }
}
