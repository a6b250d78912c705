/*
 * Supplies the view shown when the service cannot be reached. It delegates to
 * ConnectionModule.provideUnreachableView on every request and does not allow a null result.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.unreachable.ServiceUnreachableComponent;

public final class VpnConnection_ConnectionModule_ProvideUnreachableViewFactory implements Factory<ServiceUnreachableComponent.View> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_ProvideUnreachableViewFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Direct static call into the module's provideUnreachableView, so no factory object is needed.
     */
    public static ServiceUnreachableComponent.View proxyProvideUnreachableView(VpnConnection.ConnectionModule instance) {
        return instance.provideUnreachableView();
    }

    @Override
    public ServiceUnreachableComponent.View get() {
        // The module is asked again on every call; this class stores no view. A null return throws
        // a NullPointerException with this message, so injection fails rather than passing a
        // missing view on.
        return Preconditions.checkNotNull(proxyProvideUnreachableView(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServiceUnreachableComponent.View> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_ProvideUnreachableViewFactory(module);
    }
}
