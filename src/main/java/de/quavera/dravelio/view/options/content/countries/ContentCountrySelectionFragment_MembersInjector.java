/*
 * Dagger members injector for ContentCountrySelectionFragment that sets its four @Inject fields
 * from providers. The fragment triggers it through its options subcomponent in onCreate, before
 * super.onCreate. mPresenter is typed as the presenter interface, but the fragment casts it to
 * ContentCountriesPresenter, so the provider behind mPresenterProvider must yield that class.
 */
package de.quavera.dravelio.view.options.content.countries;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import javax.inject.Provider;

public final class ContentCountrySelectionFragment_MembersInjector
    implements MembersInjector<ContentCountrySelectionFragment> {
  /**
   * One provider per injected field of the fragment.
   */
  private final Provider<TargetSelectionScreen.ContentCountriesPresenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  private final Provider<ConnectionTargetRepository<SituationType>>
      mConnectionTargetRepositoryProvider;

  private final Provider<CountryHelper> mCountryHelperProvider;

  public ContentCountrySelectionFragment_MembersInjector(
      Provider<TargetSelectionScreen.ContentCountriesPresenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider,
      Provider<CountryHelper> mCountryHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
    this.mConnectionTargetRepositoryProvider = mConnectionTargetRepositoryProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
  }

  public static MembersInjector<ContentCountrySelectionFragment> create(
      Provider<TargetSelectionScreen.ContentCountriesPresenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider,
      Provider<CountryHelper> mCountryHelperProvider) {
    return new ContentCountrySelectionFragment_MembersInjector(
        mPresenterProvider,
        mProfileProvider,
        mConnectionTargetRepositoryProvider,
        mCountryHelperProvider);
  }

  /**
   * Sets all four fields. The fragment then relies on mPresenter, mConnectionTargetRepository and
   * mCountryHelper being set before its list and presenter are built.
   */
  @Override
  public void injectMembers(ContentCountrySelectionFragment instance) {
    // A null fragment is rejected before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
    instance.mCountryHelper = mCountryHelperProvider.get();
  }

  /**
   * The single-field setters skip the null check that injectMembers performs.
   */
  public static void injectMPresenter(
      ContentCountrySelectionFragment instance,
      Provider<TargetSelectionScreen.ContentCountriesPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(
      ContentCountrySelectionFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMConnectionTargetRepository(
      ContentCountrySelectionFragment instance,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider) {
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
  }

  public static void injectMCountryHelper(
      ContentCountrySelectionFragment instance, Provider<CountryHelper> mCountryHelperProvider) {
    instance.mCountryHelper = mCountryHelperProvider.get();
  }
}
