/*
 * Supplies the rate-me view to Dagger from ConnectionModule.rateMeView, with a non-null check
 * applied to each result.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.rateme.RateMeComponent;

public final class VpnConnection_ConnectionModule_RateMeViewFactory implements Factory<RateMeComponent.View> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_RateMeViewFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Lets a caller holding the module invoke rateMeView directly, without a factory.
     */
    public static RateMeComponent.View proxyRateMeView(VpnConnection.ConnectionModule instance) {
        return instance.rateMeView();
    }

    @Override
    public RateMeComponent.View get() {
        // The module is asked again on every call; a null from rateMeView throws a
        // NullPointerException with this message instead of returning null.
        return Preconditions.checkNotNull(proxyRateMeView(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RateMeComponent.View> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_RateMeViewFactory(module);
    }
}
