/*
 * Dagger factory for ImageHelper. get() resolves a Context through the provider and hands it to
 * HelperModule, which constructs a new ImageHelper each time. create() builds the factory from the
 * module and the provider.
 */
package de.quavera.dravelio.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperModule_ProvideImageHelperFactory implements Factory<ImageHelper> {
    private final HelperModule module;
    private final Provider<Context> contextProvider;

    public HelperModule_ProvideImageHelperFactory(HelperModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ImageHelper get() {
        // The Context is obtained at call time rather than stored in the factory.
        ImageHelper provided = module.provideImageHelper(contextProvider.get());
        // A null from the module stops here with an exception instead of being injected.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<ImageHelper> create(HelperModule module,
            Provider<Context> contextProvider) {
        return new HelperModule_ProvideImageHelperFactory(module, contextProvider);
    }
}
