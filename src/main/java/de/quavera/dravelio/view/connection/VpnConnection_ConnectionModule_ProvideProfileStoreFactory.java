/*
 * Resolves the ProfileTargetStore for a connection. On each request it fetches the current
 * CgProfile-to-store map from its provider and passes it to ConnectionModule.provideProfileStore,
 * which chooses the store from that map. A null result is rejected.
 */
package de.quavera.dravelio.view.connection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.data.ProfileTargetStore;
import de.quavera.dravelio.model.CgProfile;

import java.util.Map;

import javax.inject.Provider;

public final class VpnConnection_ConnectionModule_ProvideProfileStoreFactory implements Factory<ProfileTargetStore> {
    private final VpnConnection.ConnectionModule module;

    /**
     * Map from profile to its store. It is read through a Provider at each get rather than once at
     * construction.
     */
    private final Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider;

    public VpnConnection_ConnectionModule_ProvideProfileStoreFactory(VpnConnection.ConnectionModule module, Provider<Map<CgProfile, ProfileTargetStore>> profileTargetStoreMapProvider) {
        this.module = module;
        this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
    }

    /**
     * Static form that takes an already resolved map, so a caller can choose the store without a
     * Provider.
     */
    public static ProfileTargetStore proxyProvideProfileStore(VpnConnection.ConnectionModule instance, Map<CgProfile, ProfileTargetStore> map) {
        return instance.provideProfileStore(map);
    }

    @Override
    public ProfileTargetStore get() {
        // The map provider is queried first, then the module chooses from that map; a null store
        // throws a NullPointerException with this message.
        return Preconditions.checkNotNull(proxyProvideProfileStore(module, profileTargetStoreMapProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProfileTargetStore> create(VpnConnection.ConnectionModule module, Provider<Map<CgProfile, ProfileTargetStore>> provider) {
        return new VpnConnection_ConnectionModule_ProvideProfileStoreFactory(module, provider);
    }
}
