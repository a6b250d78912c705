/*
 * Supplies CountriesPresenter instances by delegating to OptionsModule.provideCountriesPresenter,
 * which returns a new CountrySelectionFragment.CountriesPresenter per call.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen.CountriesPresenter;

public final class OptionsScreen_OptionsModule_ProvideCountriesPresenterFactory
        implements Factory<CountriesPresenter> {
    private final OptionsModule module;

    public OptionsScreen_OptionsModule_ProvideCountriesPresenterFactory(OptionsModule module) {
        this.module = module;
    }

    @Override
    public CountriesPresenter get() {
        // Each call produces a new presenter because the module constructs one each time, and a
        // null result throws with the given message.
        return Preconditions.checkNotNull(
                module.provideCountriesPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CountriesPresenter> create(OptionsModule module) {
        return new OptionsScreen_OptionsModule_ProvideCountriesPresenterFactory(module);
    }

    /** Proxies {@link OptionsModule#provideCountriesPresenter()}. */
    public static CountriesPresenter proxyProvideCountriesPresenter(OptionsModule instance) {
        // Unlike get(), this passes the module's return value through unchecked.
        return instance.provideCountriesPresenter();
    }
}
