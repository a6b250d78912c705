/*
 * Exposes the CgProfile held by OptionsModule as an injectable value, and get() returns the same
 * profile object on every call.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;

public final class OptionsScreen_OptionsModule_ProvideProfileFactory implements Factory<CgProfile> {
    private final OptionsModule module;

    public OptionsScreen_OptionsModule_ProvideProfileFactory(OptionsModule module) {
        this.module = module;
    }

    @Override
    public CgProfile get() {
        // The null check runs at each lookup, not when the module is constructed, so a module
        // built with a null profile only fails when the profile is first requested.
        return Preconditions.checkNotNull(
                module.provideProfile(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<CgProfile> create(OptionsModule module) {
        return new OptionsScreen_OptionsModule_ProvideProfileFactory(module);
    }

    /** Proxies {@link OptionsModule#provideProfile()}. */
    public static CgProfile proxyProvideProfile(OptionsModule instance) {
        // Returns the stored profile directly, null included.
        return instance.provideProfile();
    }
}
