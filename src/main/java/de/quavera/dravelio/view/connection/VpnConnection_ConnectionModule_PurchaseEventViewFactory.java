/*
 * Provides the purchase-events view to the VPN connection screen by calling
 * ConnectionModule.purchaseEventView for each request and rejecting null.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.purchaseevents.PurchaseEventsComponent;

public final class VpnConnection_ConnectionModule_PurchaseEventViewFactory implements Factory<PurchaseEventsComponent.View> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_PurchaseEventViewFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Static shortcut that calls purchaseEventView on a given module without creating a factory.
     */
    public static PurchaseEventsComponent.View proxyPurchaseEventView(VpnConnection.ConnectionModule instance) {
        return instance.purchaseEventView();
    }

    @Override
    public PurchaseEventsComponent.View get() {
        // Nothing is cached here, so each get reaches the module again; a null view throws a
        // NullPointerException with this message instead of being injected.
        return Preconditions.checkNotNull(proxyPurchaseEventView(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PurchaseEventsComponent.View> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_PurchaseEventViewFactory(module);
    }
}
