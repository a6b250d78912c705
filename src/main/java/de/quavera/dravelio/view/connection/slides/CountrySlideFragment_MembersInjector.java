/*
 * Dagger members injector that fills the country fragment's three @Inject fields from their
 * providers. injectMembers rejects a null instance, then sets the presenter, profile and country
 * helper in that order, calling get() on each provider once. Each static inject method sets one
 * field from the given provider and skips the null check.
 */
package de.quavera.dravelio.view.connection.slides;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;

import javax.inject.Provider;

public final class CountrySlideFragment_MembersInjector implements MembersInjector<CountrySlideFragment> {
    private final Provider<ConnectionCountrySlide.Presenter> mPresenterProvider;

    private final Provider<CgProfile> mProfileProvider;

    private final Provider<CountryHelper> mCountryHelperProvider;

    public CountrySlideFragment_MembersInjector(Provider<ConnectionCountrySlide.Presenter> mPresenterProvider, Provider<CgProfile> mProfileProvider, Provider<CountryHelper> mCountryHelperProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mProfileProvider = mProfileProvider;
        this.mCountryHelperProvider = mCountryHelperProvider;
    }

    @Override
    public void injectMembers(CountrySlideFragment instance) {
        // Fails fast on null, before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() may return a new or shared object depending on the provider's scope.
        instance.mPresenter = this.mPresenterProvider.get();
        instance.mProfile = this.mProfileProvider.get();
        instance.mCountryHelper = this.mCountryHelperProvider.get();
    }

    /**
     * Static factory that does the same as the constructor.
     */
    public static MembersInjector<CountrySlideFragment> create(Provider<ConnectionCountrySlide.Presenter> mPresenterProvider, Provider<CgProfile> mProfileProvider, Provider<CountryHelper> mCountryHelperProvider) {
        return new CountrySlideFragment_MembersInjector(mPresenterProvider, mProfileProvider, mCountryHelperProvider);
    }

    public static void injectMPresenter(CountrySlideFragment instance, Provider<ConnectionCountrySlide.Presenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectMProfile(CountrySlideFragment instance, Provider<CgProfile> mProfileProvider) {
        instance.mProfile = mProfileProvider.get();
    }

    public static void injectMCountryHelper(CountrySlideFragment instance, Provider<CountryHelper> mCountryHelperProvider) {
        instance.mCountryHelper = mCountryHelperProvider.get();
    }
}
