/*
 * Gives Dagger the revoke view by forwarding each request to ConnectionModule.revokeView and
 * refusing a null result.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.revoke.RevokeComponent;

public final class VpnConnection_ConnectionModule_RevokeViewFactory implements Factory<RevokeComponent.View> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_RevokeViewFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Static access to revokeView for callers that already hold a module instance.
     */
    public static RevokeComponent.View proxyRevokeView(VpnConnection.ConnectionModule instance) {
        return instance.revokeView();
    }

    @Override
    public RevokeComponent.View get() {
        // This class caches nothing, so each get calls revokeView again; a null view throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(proxyRevokeView(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RevokeComponent.View> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_RevokeViewFactory(module);
    }
}
