/*
 * Sets the four injected fields of CountrySelectionFragment from javax.inject Providers, as
 * Dagger's MembersInjector. injectMembers asks each provider once per call, presenter first, and
 * assigns the results directly to the fragment's package-visible fields. The static inject methods
 * each set one field from a provider passed in, with no null check on the fragment.
 */
package de.quavera.dravelio.view.options.countries;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import javax.inject.Provider;

/**
 * Direct field writes require the fragment's injected fields to stay non-private and in this
 * package.
 */
public final class CountrySelectionFragment_MembersInjector implements MembersInjector<CountrySelectionFragment> {
  private final Provider<TargetSelectionScreen.CountriesPresenter> mPresenterProvider;
  private final Provider<CgProfile> mProfileProvider;
  private final Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider;
  private final Provider<CountryHelper> mCountryHelperProvider;

  public CountrySelectionFragment_MembersInjector(
      Provider<TargetSelectionScreen.CountriesPresenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider,
      Provider<CountryHelper> mCountryHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
    this.mConnectionTargetRepositoryProvider = mConnectionTargetRepositoryProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
  }

  /**
   * Static factory equivalent to the constructor, with the same parameter order.
   */
  public static MembersInjector<CountrySelectionFragment> create(
      Provider<TargetSelectionScreen.CountriesPresenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider,
      Provider<CountryHelper> mCountryHelperProvider) {
    return new CountrySelectionFragment_MembersInjector(mPresenterProvider, mProfileProvider, mConnectionTargetRepositoryProvider, mCountryHelperProvider);
  }

  @Override
  public void injectMembers(CountrySelectionFragment instance) {
    // A null fragment is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The object stored here is the one onCreate then casts to CountriesPresenter and injects on
    // its own.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
    instance.mCountryHelper = mCountryHelperProvider.get();
  }

  /**
   * Fetches a new value from the provider on every call, leaving the other fields untouched.
   */
  public static void injectMPresenter(CountrySelectionFragment instance,
      Provider<TargetSelectionScreen.CountriesPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(CountrySelectionFragment instance,
      Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMConnectionTargetRepository(
      CountrySelectionFragment instance,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider) {
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
  }

  public static void injectMCountryHelper(CountrySelectionFragment instance,
      Provider<CountryHelper> mCountryHelperProvider) {
    instance.mCountryHelper = mCountryHelperProvider.get();
  }
}
