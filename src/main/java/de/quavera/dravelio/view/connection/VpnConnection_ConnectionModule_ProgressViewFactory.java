/*
 * Provides the progress view for the VPN connection screen by forwarding each request to
 * ConnectionModule.progressView and refusing null results.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.progress.ProgressComponent;

public final class VpnConnection_ConnectionModule_ProgressViewFactory implements Factory<ProgressComponent.View> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_ProgressViewFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Static form of the same call, usable without a factory instance.
     */
    public static ProgressComponent.View proxyProgressView(VpnConnection.ConnectionModule instance) {
        return instance.progressView();
    }

    @Override
    public ProgressComponent.View get() {
        // The module is consulted on every call and nothing is cached here; if progressView
        // returns null, checkNotNull throws a NullPointerException with this message.
        return Preconditions.checkNotNull(proxyProgressView(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProgressComponent.View> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_ProgressViewFactory(module);
    }
}
