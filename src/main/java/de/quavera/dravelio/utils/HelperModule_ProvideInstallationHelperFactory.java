/*
 * Dagger factory for InstallationHelper. Each get() resolves a Context from the provider and calls
 * HelperModule.provideInstallationHelper(), which creates a new helper bound to that Context.
 * create() is the static way to build the factory.
 */
package de.quavera.dravelio.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperModule_ProvideInstallationHelperFactory implements Factory<InstallationHelper> {
    private final HelperModule module;
    private final Provider<Context> contextProvider;

    public HelperModule_ProvideInstallationHelperFactory(HelperModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public InstallationHelper get() {
        // The Context provider is consulted each time, so each returned helper gets the Context
        // current at that call.
        InstallationHelper provided = module.provideInstallationHelper(contextProvider.get());
        // Null from the module is refused with a NullPointerException.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<InstallationHelper> create(HelperModule module,
            Provider<Context> contextProvider) {
        return new HelperModule_ProvideInstallationHelperFactory(module, contextProvider);
    }
}
