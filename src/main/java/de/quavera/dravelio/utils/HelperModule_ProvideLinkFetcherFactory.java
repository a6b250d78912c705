/*
 * Dagger factory for LinkFetcher. get() resolves a CgApiLinker and a StringHelper from their
 * providers and passes both to HelperModule.provideLinkFetcher(). The module method carries
 * @Singleton, so a single instance is expected to be reused by the component rather than by this
 * factory.
 */
package de.quavera.dravelio.utils;

import dravelio.cgapi.CgApiLinker;

import dagger.internal.Factory;

import de.quavera.dravelio.control.LinkFetcher;

import javax.inject.Provider;

public final class HelperModule_ProvideLinkFetcherFactory implements Factory<LinkFetcher> {
    private final HelperModule module;
    private final Provider<CgApiLinker> linkerProvider;
    private final Provider<StringHelper> helperProvider;

    public HelperModule_ProvideLinkFetcherFactory(HelperModule module,
            Provider<CgApiLinker> linkerProvider, Provider<StringHelper> helperProvider) {
        this.module = module;
        this.linkerProvider = linkerProvider;
        this.helperProvider = helperProvider;
    }

    @Override
    public LinkFetcher get() {
        // Both dependencies are resolved on each call, in argument order: the linker first, then
        // the StringHelper.
        LinkFetcher provided = module.provideLinkFetcher(linkerProvider.get(), helperProvider.get());
        // A null result fails here with a NullPointerException.
        if (provided == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }

    public static Factory<LinkFetcher> create(HelperModule module,
            Provider<CgApiLinker> linkerProvider, Provider<StringHelper> helperProvider) {
        return new HelperModule_ProvideLinkFetcherFactory(module, linkerProvider, helperProvider);
    }
}
