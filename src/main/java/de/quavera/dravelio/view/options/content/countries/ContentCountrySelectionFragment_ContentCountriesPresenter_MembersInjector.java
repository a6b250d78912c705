/*
 * Dagger members injector that fills the six @Inject fields of
 * ContentCountrySelectionFragment.ContentCountriesPresenter, one provider per field. injectMembers
 * sets all six in one call. The static injectM… methods each set a single field from a given
 * provider. The fields are package-private and assigned directly, so this class must stay in the
 * presenter's package.
 */
package de.quavera.dravelio.view.options.content.countries;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection;

import javax.inject.Provider;

/**
 * Holds one provider per injected field, kept for the injector's lifetime and queried on every
 * injectMembers call.
 */
public final class ContentCountrySelectionFragment_ContentCountriesPresenter_MembersInjector
    implements MembersInjector<ContentCountrySelectionFragment.ContentCountriesPresenter> {
  private final Provider<CgProfile> mProfileProvider;

  private final Provider<VpnConnection.Tracker> mTrackerProvider;

  private final Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<VpnManager> mVpnManagerProvider;

  /**
   * The providers are stored unchanged; no value is fetched until injection.
   */
  public ContentCountrySelectionFragment_ContentCountriesPresenter_MembersInjector(
      Provider<CgProfile> mProfileProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    this.mProfileProvider = mProfileProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mTargetStoreProvider = mTargetStoreProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
  }

  /**
   * Factory that only forwards its arguments to the constructor.
   */
  public static MembersInjector<ContentCountrySelectionFragment.ContentCountriesPresenter> create(
      Provider<CgProfile> mProfileProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    return new ContentCountrySelectionFragment_ContentCountriesPresenter_MembersInjector(
        mProfileProvider,
        mTrackerProvider,
        mTargetStoreProvider,
        mUserManagerProvider,
        mOptionsStoreProvider,
        mVpnManagerProvider);
  }

  @Override
  public void injectMembers(ContentCountrySelectionFragment.ContentCountriesPresenter instance) {
    // A null target is rejected with a NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call, so which instances arrive (shared or fresh) depends on
    // how the providers are bound.
    instance.mProfile = mProfileProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mTargetStore = mTargetStoreProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mVpnManager = mVpnManagerProvider.get();
  }

  /**
   * Single-field setters query only their own provider and, unlike injectMembers, do not check the
   * instance for null.
   */
  public static void injectMProfile(
      ContentCountrySelectionFragment.ContentCountriesPresenter instance,
      Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMTracker(
      ContentCountrySelectionFragment.ContentCountriesPresenter instance,
      Provider<VpnConnection.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMTargetStore(
      ContentCountrySelectionFragment.ContentCountriesPresenter instance,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider) {
    instance.mTargetStore = mTargetStoreProvider.get();
  }

  public static void injectMUserManager(
      ContentCountrySelectionFragment.ContentCountriesPresenter instance,
      Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMOptionsStore(
      ContentCountrySelectionFragment.ContentCountriesPresenter instance,
      Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  public static void injectMVpnManager(
      ContentCountrySelectionFragment.ContentCountriesPresenter instance,
      Provider<VpnManager> mVpnManagerProvider) {
    instance.mVpnManager = mVpnManagerProvider.get();
  }
}
