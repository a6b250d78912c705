/*
 * Supplies ServersPresenter instances by delegating to OptionsModule.provideServersPresenter,
 * which constructs a new ServerSelectionFragment.ServersPresenter per call.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen.ServersPresenter;

public final class OptionsScreen_OptionsModule_ProvideServersPresenterFactory
        implements Factory<ServersPresenter> {
    private final OptionsModule module;

    public OptionsScreen_OptionsModule_ProvideServersPresenterFactory(OptionsModule module) {
        this.module = module;
    }

    @Override
    public ServersPresenter get() {
        // Every get() yields a distinct presenter, and a null return throws a NullPointerException
        // with the message below.
        return Preconditions.checkNotNull(
                module.provideServersPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ServersPresenter> create(OptionsModule module) {
        return new OptionsScreen_OptionsModule_ProvideServersPresenterFactory(module);
    }

    /** Proxies {@link OptionsModule#provideServersPresenter()}. */
    public static ServersPresenter proxyProvideServersPresenter(OptionsModule instance) {
        // Returns the module's presenter without the check that get() applies.
        return instance.provideServersPresenter();
    }
}
