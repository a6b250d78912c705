/*
 * Dagger factory for ColorHelper. Each get() pulls a Context from the provider and asks
 * HelperModule for a ColorHelper, which the module builds anew each time. create() is the static
 * entry point that wires the module and the provider.
 */
package de.quavera.dravelio.utils;

import de.quavera.dravelio.helper.ColorHelper;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperModule_ProvideColorHelperFactory implements Factory<ColorHelper> {
    private final HelperModule module;
    private final Provider<Context> contextProvider;

    public HelperModule_ProvideColorHelperFactory(HelperModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ColorHelper get() {
        // The Context is resolved at each get() call, not when the factory is constructed.
        ColorHelper provided = module.provideColorHelper(contextProvider.get());
        // A null from the module is turned into a NullPointerException here rather than reaching
        // the injection site.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ColorHelper> create(HelperModule module,
            Provider<Context> contextProvider) {
        return new HelperModule_ProvideColorHelperFactory(module, contextProvider);
    }
}
