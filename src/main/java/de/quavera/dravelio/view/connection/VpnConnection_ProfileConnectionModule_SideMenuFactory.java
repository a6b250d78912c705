/*
 * Supplies the side menu view to Dagger by delegating to the profile connection module's
 * sideMenu() method. get() turns a null result into a NullPointerException with a fixed message,
 * while proxySideMenu calls the module directly without that check.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.components.sidemenu.SideMenuComponent;

public final class VpnConnection_ProfileConnectionModule_SideMenuFactory implements Factory<SideMenuComponent.View> {
    private final VpnConnection.ProfileConnectionModule module;

    public VpnConnection_ProfileConnectionModule_SideMenuFactory(VpnConnection.ProfileConnectionModule module) {
        this.module = module;
    }

    @Override
    public SideMenuComponent.View get() {
        // checkNotNull throws instead of returning null, so anything built from this factory never
        // receives a null side menu view.
        return Preconditions.checkNotNull(this.module.sideMenu(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SideMenuComponent.View> create(VpnConnection.ProfileConnectionModule module) {
        return new VpnConnection_ProfileConnectionModule_SideMenuFactory(module);
    }

    public static SideMenuComponent.View proxySideMenu(VpnConnection.ProfileConnectionModule instance) {
        return instance.sideMenu();
    }
}
