/*
 * Dagger factory for FileHelper. Each get() fetches a Context from its provider and passes it to
 * HelperModule.provideFileHelper(), which returns a new FileHelper on every call.
 */
package de.quavera.dravelio.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelperModule_ProvideFileHelperFactory implements Factory<FileHelper> {
    private final HelperModule module;
    private final Provider<Context> contextProvider;

    public HelperModule_ProvideFileHelperFactory(HelperModule module,
            Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FileHelper get() {
        // The Context provider is queried on every get(), so a fresh lookup happens per request.
        FileHelper provided = module.provideFileHelper(contextProvider.get());
        // Fails with a NullPointerException if the module returns null.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<FileHelper> create(HelperModule module,
            Provider<Context> contextProvider) {
        return new HelperModule_ProvideFileHelperFactory(module, contextProvider);
    }
}
