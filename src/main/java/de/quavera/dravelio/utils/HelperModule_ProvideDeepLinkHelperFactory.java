/*
 * Dagger factory for DeepLinkHelper. Each get() asks HelperModule for a new helper, which needs no
 * dependencies, and rejects a null result.
 */
package de.quavera.dravelio.utils;

import dagger.internal.Factory;

public final class HelperModule_ProvideDeepLinkHelperFactory implements Factory<DeepLinkHelper> {
    private final HelperModule module;

    public HelperModule_ProvideDeepLinkHelperFactory(HelperModule module) {
        this.module = module;
    }

    @Override
    public DeepLinkHelper get() {
        DeepLinkHelper provided = module.provideDeepLinkHelper();
        // This guard stops a null from being injected where a non-null DeepLinkHelper is expected.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<DeepLinkHelper> create(HelperModule module) {
        return new HelperModule_ProvideDeepLinkHelperFactory(module);
    }
}
