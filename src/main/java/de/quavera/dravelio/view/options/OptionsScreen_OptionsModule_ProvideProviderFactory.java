/*
 * Produces the OptionsResourceProvider for the options screen. Each get() resolves a Context and a
 * CountryHelper from their providers and hands them to OptionsModule.provideProvider. That method
 * builds a new MyOptionsResourceProvider from the two of them.
 */
package de.quavera.dravelio.view.options;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.view.options.OptionsPresenter.OptionsResourceProvider;
import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;

import javax.inject.Provider;

public final class OptionsScreen_OptionsModule_ProvideProviderFactory
        implements Factory<OptionsResourceProvider> {
    private final OptionsModule module;

    /**
     * Both dependencies are held as providers, so they are looked up again on every get() instead
     * of once when the factory is built.
     */
    private final Provider<Context> contextProvider;

    private final Provider<CountryHelper> countryHelperProvider;

    public OptionsScreen_OptionsModule_ProvideProviderFactory(
            OptionsModule module,
            Provider<Context> contextProvider,
            Provider<CountryHelper> countryHelperProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.countryHelperProvider = countryHelperProvider;
    }

    @Override
    public OptionsResourceProvider get() {
        // The context is resolved before the country helper, in the module method's parameter
        // order. A new resource provider is created per call, and null throws with the given
        // message.
        return Preconditions.checkNotNull(
                module.provideProvider(contextProvider.get(), countryHelperProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OptionsResourceProvider> create(
            OptionsModule module,
            Provider<Context> contextProvider,
            Provider<CountryHelper> countryHelperProvider) {
        return new OptionsScreen_OptionsModule_ProvideProviderFactory(
                module, contextProvider, countryHelperProvider);
    }

    /** Proxies {@link OptionsModule#provideProvider(Context, CountryHelper)}. */
    public static OptionsResourceProvider proxyProvideProvider(
            OptionsModule instance, Context context, CountryHelper countryHelper) {
        // Passes caller-supplied dependencies straight to the module, with no null check on the
        // result.
        return instance.provideProvider(context, countryHelper);
    }
}
