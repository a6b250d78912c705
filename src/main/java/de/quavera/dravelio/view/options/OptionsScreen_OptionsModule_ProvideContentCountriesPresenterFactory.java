/*
 * Supplies ContentCountriesPresenter instances by delegating to
 * OptionsModule.provideContentCountriesPresenter, which builds a new
 * ContentCountrySelectionFragment.ContentCountriesPresenter on every call.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen.ContentCountriesPresenter;

public final class OptionsScreen_OptionsModule_ProvideContentCountriesPresenterFactory
        implements Factory<ContentCountriesPresenter> {
    private final OptionsModule module;

    public OptionsScreen_OptionsModule_ProvideContentCountriesPresenterFactory(OptionsModule module) {
        this.module = module;
    }

    @Override
    public ContentCountriesPresenter get() {
        // A null result throws a NullPointerException carrying the message below. The current
        // module method always constructs an instance, so each get() returns a distinct presenter.
        return Preconditions.checkNotNull(
                module.provideContentCountriesPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContentCountriesPresenter> create(OptionsModule module) {
        return new OptionsScreen_OptionsModule_ProvideContentCountriesPresenterFactory(module);
    }

    /** Proxies {@link OptionsModule#provideContentCountriesPresenter()}. */
    public static ContentCountriesPresenter proxyProvideContentCountriesPresenter(
            OptionsModule instance) {
        // Calls the module method directly, without the null check that get() applies.
        return instance.provideContentCountriesPresenter();
    }
}
