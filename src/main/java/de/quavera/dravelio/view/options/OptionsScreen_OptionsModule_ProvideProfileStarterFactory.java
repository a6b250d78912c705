/*
 * Produces the VpnManager for the options screen. On each get() it pulls a ConnectionController
 * and a Context from their providers and passes them to OptionsModule.provideProfileStarter. That
 * method wraps them, together with the module's profile, in a new ProfileVpnManager.
 */
package de.quavera.dravelio.view.options;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;

import javax.inject.Provider;

public final class OptionsScreen_OptionsModule_ProvideProfileStarterFactory
        implements Factory<VpnManager> {
    private final OptionsModule module;

    /**
     * Providers are kept instead of instances, so the dependencies are resolved at each get().
     * Whether that yields the same objects each time depends on how they are bound.
     */
    private final Provider<ConnectionController> connectionControllerProvider;

    private final Provider<Context> contextProvider;

    public OptionsScreen_OptionsModule_ProvideProfileStarterFactory(
            OptionsModule module,
            Provider<ConnectionController> connectionControllerProvider,
            Provider<Context> contextProvider) {
        this.module = module;
        this.connectionControllerProvider = connectionControllerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public VpnManager get() {
        // The controller is fetched before the context, matching the module method's parameter
        // order. The result is a new manager per call, and a null result throws with the message
        // below.
        return Preconditions.checkNotNull(
                module.provideProfileStarter(connectionControllerProvider.get(), contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<VpnManager> create(
            OptionsModule module,
            Provider<ConnectionController> connectionControllerProvider,
            Provider<Context> contextProvider) {
        return new OptionsScreen_OptionsModule_ProvideProfileStarterFactory(
                module, connectionControllerProvider, contextProvider);
    }

    /** Proxies {@link OptionsModule#provideProfileStarter(ConnectionController, Context)}. */
    public static VpnManager proxyProvideProfileStarter(
            OptionsModule instance, ConnectionController connectionController, Context context) {
        // Takes dependencies that are already resolved and returns the module's result without a
        // null check.
        return instance.provideProfileStarter(connectionController, context);
    }
}
