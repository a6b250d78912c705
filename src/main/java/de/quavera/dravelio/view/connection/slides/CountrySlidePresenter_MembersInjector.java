/*
 * Dagger members injector that sets the country presenter's store field from its provider.
 * injectMembers throws NullPointerException for a null target; injectMCountryStore does the same
 * assignment statically without that check.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

public final class CountrySlidePresenter_MembersInjector implements MembersInjector<CountrySlidePresenter> {
    private final Provider<ConnectionTargetRepository<SituationType>> mCountryStoreProvider;

    public CountrySlidePresenter_MembersInjector(Provider<ConnectionTargetRepository<SituationType>> mCountryStoreProvider) {
        this.mCountryStoreProvider = mCountryStoreProvider;
    }

    @Override
    public void injectMembers(CountrySlidePresenter instance) {
        // Checked before the provider is called, so a null target takes no value from it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mCountryStore = this.mCountryStoreProvider.get();
    }

    /**
     * Static factory that wraps the provider in a new injector.
     */
    public static MembersInjector<CountrySlidePresenter> create(Provider<ConnectionTargetRepository<SituationType>> mCountryStoreProvider) {
        return new CountrySlidePresenter_MembersInjector(mCountryStoreProvider);
    }

    public static void injectMCountryStore(CountrySlidePresenter instance, Provider<ConnectionTargetRepository<SituationType>> mCountryStoreProvider) {
        instance.mCountryStore = mCountryStoreProvider.get();
    }
}
