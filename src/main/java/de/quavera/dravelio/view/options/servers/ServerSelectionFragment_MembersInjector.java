/*
 * Fills the four @Inject fields of ServerSelectionFragment from providers. injectMembers rejects a
 * null target with a NullPointerException and then takes one value from each provider in field
 * order. The static inject methods set a single field each. Each get call returns whatever its
 * provider yields, so whether a field receives a new or a shared instance depends on the provider.
 */
package de.quavera.dravelio.view.options.servers;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.options.base.TargetSelectionScreen;

import javax.inject.Provider;

public final class ServerSelectionFragment_MembersInjector implements MembersInjector<ServerSelectionFragment> {
  /**
   * One provider per injected field, kept for the injector's lifetime and asked again on every
   * injection.
   */
  private final Provider<TargetSelectionScreen.ServersPresenter> mPresenterProvider;
  private final Provider<CgProfile> mProfileProvider;
  private final Provider<ConnectionTargetRepository<SituationType>>
      mConnectionTargetRepositoryProvider;
  private final Provider<CountryHelper> mCountryHelperProvider;

  public ServerSelectionFragment_MembersInjector(
      Provider<TargetSelectionScreen.ServersPresenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider,
      Provider<CountryHelper> mCountryHelperProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mProfileProvider = mProfileProvider;
    this.mConnectionTargetRepositoryProvider = mConnectionTargetRepositoryProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
  }

  /**
   * Same result as the constructor, returned as the MembersInjector interface.
   */
  public static MembersInjector<ServerSelectionFragment> create(
      Provider<TargetSelectionScreen.ServersPresenter> mPresenterProvider,
      Provider<CgProfile> mProfileProvider,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider,
      Provider<CountryHelper> mCountryHelperProvider) {
    return new ServerSelectionFragment_MembersInjector(
        mPresenterProvider,
        mProfileProvider,
        mConnectionTargetRepositoryProvider,
        mCountryHelperProvider);
  }

  @Override
  public void injectMembers(ServerSelectionFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fragment's fields are package-private, so this class, in the same package, can assign
    // them directly.
    instance.mPresenter = mPresenterProvider.get();
    instance.mProfile = mProfileProvider.get();
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
    instance.mCountryHelper = mCountryHelperProvider.get();
  }

  /**
   * Single-field variant with no null check; a null instance fails with a NullPointerException at
   * the assignment.
   */
  public static void injectMPresenter(
      ServerSelectionFragment instance,
      Provider<TargetSelectionScreen.ServersPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMProfile(
      ServerSelectionFragment instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMConnectionTargetRepository(
      ServerSelectionFragment instance,
      Provider<ConnectionTargetRepository<SituationType>> mConnectionTargetRepositoryProvider) {
    instance.mConnectionTargetRepository = mConnectionTargetRepositoryProvider.get();
  }

  public static void injectMCountryHelper(
      ServerSelectionFragment instance, Provider<CountryHelper> mCountryHelperProvider) {
    instance.mCountryHelper = mCountryHelperProvider.get();
  }
}
