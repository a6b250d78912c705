/*
 * Supplies the VPN connection Presenter to Dagger, taking it from
 * ConnectionModule.providePresenter on each request and rejecting null.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VpnConnection_ConnectionModule_ProvidePresenterFactory implements Factory<VpnConnection.Presenter> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_ProvidePresenterFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Lets code holding a ConnectionModule reach providePresenter directly, without building a
     * factory.
     */
    public static VpnConnection.Presenter proxyProvidePresenter(VpnConnection.ConnectionModule instance) {
        return instance.providePresenter();
    }

    @Override
    public VpnConnection.Presenter get() {
        // Nothing is cached between calls; a null from providePresenter throws a
        // NullPointerException with this message instead of being returned.
        return Preconditions.checkNotNull(proxyProvidePresenter(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VpnConnection.Presenter> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_ProvidePresenterFactory(module);
    }
}
