/*
 * Fills the fragment's four @Inject fields from Dagger providers. injectMembers takes one value
 * from each provider per call and assigns all four. The static inject methods each set a single
 * field from a given provider.
 */
package de.quavera.dravelio.view.options.content;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import javax.inject.Provider;

public final class ContentSelectionFragment_MembersInjector implements MembersInjector<ContentSelectionFragment> {
  private final Provider<TargetSelectionScreen.ContentGroupsPresenter> mPresenterProvider;

  private final Provider<CgProfile> mProfileProvider;

  private final Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider;

  private final Provider<CountryHelper> mCountryHelperProvider;

  /**
   * Providers are only stored here; nothing is resolved until injectMembers or a static inject
   * method runs.
   */
  public ContentSelectionFragment_MembersInjector(Provider<TargetSelectionScreen.ContentGroupsPresenter> mPresenterProvider, Provider<CgProfile> mProfileProvider, Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider, Provider<CountryHelper> mCountryHelperProvider) {  
      this.mPresenterProvider = mPresenterProvider;
      this.mProfileProvider = mProfileProvider;
      this.mConnectionTargetRepositoryProvider = mConnectionTargetRepositoryProvider;
      this.mCountryHelperProvider = mCountryHelperProvider;
  }

  /**
   * Factory that only forwards to the constructor, taking the providers in the same order as the
   * fields.
   */
  public static MembersInjector<ContentSelectionFragment> create(Provider<TargetSelectionScreen.ContentGroupsPresenter> mPresenterProvider, Provider<CgProfile> mProfileProvider, Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider, Provider<CountryHelper> mCountryHelperProvider) {  
      return new ContentSelectionFragment_MembersInjector(mPresenterProvider, mProfileProvider, mConnectionTargetRepositoryProvider, mCountryHelperProvider);
  }

  @Override
  public void injectMembers(ContentSelectionFragment instance) {  
    // A null target fails at once with a NullPointerException, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, and get() is called again on every injection, so
    // injecting twice asks each provider again.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
    instance.mCountryHelper = mCountryHelperProvider.get();
  }

  /**
   * Sets only mPresenter. Like the other static setters it has no null check, so a null instance
   * throws on the field write.
   */
  public static void injectMPresenter(ContentSelectionFragment instance, Provider<TargetSelectionScreen.ContentGroupsPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(ContentSelectionFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMConnectionTargetRepository(ContentSelectionFragment instance, Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider) {
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
  }

  public static void injectMCountryHelper(ContentSelectionFragment instance, Provider<CountryHelper> mCountryHelperProvider) {
    instance.mCountryHelper = mCountryHelperProvider.get();
  }
}
