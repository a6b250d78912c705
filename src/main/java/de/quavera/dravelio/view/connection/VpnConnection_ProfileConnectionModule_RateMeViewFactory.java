/*
 * Dagger factory that hands out the RateMeComponent.View from
 * ProfileConnectionModule.rateMeView(), asking the module again on every get(). create builds it
 * from the module, and proxyRateMeView calls the method without the null check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.rateme.RateMeComponent;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

public final class VpnConnection_ProfileConnectionModule_RateMeViewFactory
    implements Factory<RateMeComponent.View> {
  private final ProfileConnectionModule module;

  public VpnConnection_ProfileConnectionModule_RateMeViewFactory(ProfileConnectionModule module) {
    this.module = module;
  }

  @Override
  public RateMeComponent.View get() {
    // A null view ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.rateMeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RateMeComponent.View> create(ProfileConnectionModule module) {
    return new VpnConnection_ProfileConnectionModule_RateMeViewFactory(module);
  }

  /** Proxies {@link ProfileConnectionModule#rateMeView()}. */
  public static RateMeComponent.View proxyRateMeView(ProfileConnectionModule instance) {
    return instance.rateMeView();
  }
}
