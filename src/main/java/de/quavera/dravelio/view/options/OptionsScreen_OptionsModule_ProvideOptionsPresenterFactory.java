/*
 * Supplies the options screen's Presenter by delegating to OptionsModule.provideOptionsPresenter,
 * which constructs a new OptionsPresenter on every call.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;
import de.quavera.dravelio.view.options.OptionsScreen.Presenter;

public final class OptionsScreen_OptionsModule_ProvideOptionsPresenterFactory
        implements Factory<Presenter> {
    private final OptionsModule module;

    public OptionsScreen_OptionsModule_ProvideOptionsPresenterFactory(OptionsModule module) {
        this.module = module;
    }

    @Override
    public Presenter get() {
        // A fresh presenter comes back per call, and a null return throws a NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(
                module.provideOptionsPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Presenter> create(OptionsModule module) {
        return new OptionsScreen_OptionsModule_ProvideOptionsPresenterFactory(module);
    }

    /** Proxies {@link OptionsModule#provideOptionsPresenter()}. */
    public static Presenter proxyProvideOptionsPresenter(OptionsModule instance) {
        // Skips the null check that get() performs.
        return instance.provideOptionsPresenter();
    }
}
