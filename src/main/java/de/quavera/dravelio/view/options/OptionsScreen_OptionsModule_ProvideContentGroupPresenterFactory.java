/*
 * Supplies ContentGroupsPresenter instances through OptionsModule.provideContentGroupPresenter,
 * which creates a new ContentSelectionFragment.ContentGroupsPresenter each time.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen.ContentGroupsPresenter;

public final class OptionsScreen_OptionsModule_ProvideContentGroupPresenterFactory
        implements Factory<ContentGroupsPresenter> {
    private final OptionsModule module;

    public OptionsScreen_OptionsModule_ProvideContentGroupPresenterFactory(OptionsModule module) {
        this.module = module;
    }

    @Override
    public ContentGroupsPresenter get() {
        // Each call reaches the module again, so two get() calls give two presenters, and a null
        // result throws with the message below.
        return Preconditions.checkNotNull(
                module.provideContentGroupPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ContentGroupsPresenter> create(OptionsModule module) {
        return new OptionsScreen_OptionsModule_ProvideContentGroupPresenterFactory(module);
    }

    /** Proxies {@link OptionsModule#provideContentGroupPresenter()}. */
    public static ContentGroupsPresenter proxyProvideContentGroupPresenter(OptionsModule instance) {
        // Returns the module's result as is, with no null check.
        return instance.provideContentGroupPresenter();
    }
}
