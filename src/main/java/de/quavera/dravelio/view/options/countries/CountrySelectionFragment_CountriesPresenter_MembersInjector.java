/*
 * Fills the injected fields of CountrySelectionFragment.CountriesPresenter from seven javax.inject
 * Providers, as Dagger's MembersInjector. The constructor and create only store the providers.
 * injectMembers then calls get on each one in a fixed order and writes the result straight into
 * the presenter's package-visible fields. The static inject methods do the same for one field
 * each, with the provider passed in. The presenter's view is not set here; only bindView sets it.
 */
package de.quavera.dravelio.view.options.countries;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

/**
 * Assignments are direct field writes, so the presenter's fields must stay non-private and the
 * presenter must stay in this package.
 */
public final class CountrySelectionFragment_CountriesPresenter_MembersInjector implements MembersInjector<CountrySelectionFragment.CountriesPresenter> {
  private final Provider<CgProfile> mProfileProvider;
  private final Provider<VpnConnection.Tracker> mTrackerProvider;
  private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;
  private final Provider<UserManager> mUserManagerProvider;
  private final Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider;
  private final Provider<OptionsRepository> mOptionsStoreProvider;
  private final Provider<VpnManager> mVpnManagerProvider;

  public CountrySelectionFragment_CountriesPresenter_MembersInjector(
      Provider<CgProfile> mProfileProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    this.mProfileProvider = mProfileProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mConversionTrackerProvider = mConversionTrackerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mTargetStoreProvider = mTargetStoreProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
  }

  /**
   * Static factory equivalent to the constructor, with the same parameter order.
   */
  public static MembersInjector<CountrySelectionFragment.CountriesPresenter> create(
      Provider<CgProfile> mProfileProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    return new CountrySelectionFragment_CountriesPresenter_MembersInjector(mProfileProvider, mTrackerProvider, mConversionTrackerProvider, mUserManagerProvider, mTargetStoreProvider, mOptionsStoreProvider, mVpnManagerProvider);
  }

  @Override
  public void injectMembers(CountrySelectionFragment.CountriesPresenter instance) {
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called on every injection, so whether two presenters share an object depends on the
    // provider: an unscoped provider, for example, returns a new object on each call.
    instance.mProfile = mProfileProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mConversionTracker = mConversionTrackerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mTargetStore = mTargetStoreProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mVpnManager = mVpnManagerProvider.get();
  }

  /**
   * Single-field variant: it fetches one value from the given provider and writes it. There is no
   * null check here, so a null instance fails with a NullPointerException on the field write.
   */
  public static void injectMProfile(CountrySelectionFragment.CountriesPresenter instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMTracker(CountrySelectionFragment.CountriesPresenter instance, Provider<VpnConnection.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMConversionTracker(CountrySelectionFragment.CountriesPresenter instance, Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }

  public static void injectMUserManager(CountrySelectionFragment.CountriesPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMTargetStore(CountrySelectionFragment.CountriesPresenter instance, Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider) {
    instance.mTargetStore = mTargetStoreProvider.get();
  }

  public static void injectMOptionsStore(CountrySelectionFragment.CountriesPresenter instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  public static void injectMVpnManager(CountrySelectionFragment.CountriesPresenter instance, Provider<VpnManager> mVpnManagerProvider) {
    instance.mVpnManager = mVpnManagerProvider.get();
  }
}
