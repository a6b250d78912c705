/*
 * Gives Dagger the CgProfile for a VPN connection by calling ConnectionModule.provideProfile on
 * each request and insisting the result is not null.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

public final class VpnConnection_ConnectionModule_ProvideProfileFactory implements Factory<CgProfile> {
    private final VpnConnection.ConnectionModule module;

    public VpnConnection_ConnectionModule_ProvideProfileFactory(VpnConnection.ConnectionModule module) {
        this.module = module;
    }

    /**
     * Static route to provideProfile for callers that already hold the module.
     */
    public static CgProfile proxyProvideProfile(VpnConnection.ConnectionModule instance) {
        return instance.provideProfile();
    }

    @Override
    public CgProfile get() {
        // Each get asks the module again, because this class holds no copy; a null profile throws
        // a NullPointerException with this message.
        return Preconditions.checkNotNull(proxyProvideProfile(module), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CgProfile> create(VpnConnection.ConnectionModule module) {
        return new VpnConnection_ConnectionModule_ProvideProfileFactory(module);
    }
}
