/*
 * Provides the side-menu view by calling ConnectionModule.sideMenu on each request and rejecting
 * null.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;

public final class VpnConnection_ConnectionModule_SideMenuFactory implements Factory<SideMenuComponent.View> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_SideMenuFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Static shortcut that invokes sideMenu on a given module without building a factory.
     */
    public static SideMenuComponent.View proxySideMenu(VpnConnection.ConnectionModule instance) {
        return instance.sideMenu();
    }

    @Override
    public SideMenuComponent.View get() {
        // No view is kept between calls; a null from sideMenu throws a NullPointerException with
        // this message, so the failure shows up at injection.
        return Preconditions.checkNotNull(proxySideMenu(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SideMenuComponent.View> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_SideMenuFactory(module);
    }
}
