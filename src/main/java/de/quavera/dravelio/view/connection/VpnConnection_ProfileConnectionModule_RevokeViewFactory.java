/*
 * Dagger factory that hands out the RevokeComponent.View from
 * ProfileConnectionModule.revokeView(), asking the module again on every get(). create builds it
 * from the module, and proxyRevokeView calls the method without the null check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;
import de.quavera.dravelio.view.connection.VpnConnection.ProfileConnectionModule;

public final class VpnConnection_ProfileConnectionModule_RevokeViewFactory
    implements Factory<RevokeComponent.View> {
  private final ProfileConnectionModule module;

  public VpnConnection_ProfileConnectionModule_RevokeViewFactory(ProfileConnectionModule module) {
    this.module = module;
  }

  @Override
  public RevokeComponent.View get() {
    // A null view ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.revokeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RevokeComponent.View> create(ProfileConnectionModule module) {
    return new VpnConnection_ProfileConnectionModule_RevokeViewFactory(module);
  }

  /** Proxies {@link ProfileConnectionModule#revokeView()}. */
  public static RevokeComponent.View proxyRevokeView(ProfileConnectionModule instance) {
    return instance.revokeView();
  }
}
