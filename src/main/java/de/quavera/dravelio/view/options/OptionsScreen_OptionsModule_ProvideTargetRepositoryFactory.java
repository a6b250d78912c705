/*
 * Resolves the connection-target repository for the options screen's profile. Each get() fetches
 * the whole profile-to-repository map from its provider. OptionsModule.provideTargetRepository
 * then returns the entry keyed by the module's profile.
 */
package de.quavera.dravelio.view.options;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.options.OptionsScreen.OptionsModule;

import java.util.Map;

import javax.inject.Provider;

public final class OptionsScreen_OptionsModule_ProvideTargetRepositoryFactory
        implements Factory<ConnectionTargetRepository<SituationType>> {
    private final OptionsModule module;

    /**
     * Holds a provider of the entire map rather than of one repository, because the entry to use
     * depends on the profile stored in the module.
     */
    private final Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
    profileTargetStoreMapProvider;

    public OptionsScreen_OptionsModule_ProvideTargetRepositoryFactory(
            OptionsModule module,
            Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
                    profileTargetStoreMapProvider) {
        this.module = module;
        this.profileTargetStoreMapProvider = profileTargetStoreMapProvider;
    }

    @Override
    public ConnectionTargetRepository<SituationType> get() {
        // A profile absent from the map makes the module return null. This check turns that null
        // into a NullPointerException with the message below, so a missing entry fails at the
        // point of lookup.
        return Preconditions.checkNotNull(
                module.provideTargetRepository(profileTargetStoreMapProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConnectionTargetRepository<SituationType>> create(
            OptionsModule module,
            Provider<Map<CgProfile, ConnectionTargetRepository<SituationType>>>
                    profileTargetStoreMapProvider) {
        return new OptionsScreen_OptionsModule_ProvideTargetRepositoryFactory(
                module, profileTargetStoreMapProvider);
    }

    /** Proxies {@link OptionsModule#provideTargetRepository(Map)}. */
    public static ConnectionTargetRepository<SituationType> proxyProvideTargetRepository(
            OptionsModule instance,
            Map<CgProfile, ConnectionTargetRepository<SituationType>> profileTargetStoreMap) {
        // Returns the map entry as is, so a missing profile yields null here rather than an
        // exception.
        return instance.provideTargetRepository(profileTargetStoreMap);
    }
}
