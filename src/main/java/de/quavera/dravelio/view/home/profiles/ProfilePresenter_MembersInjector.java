/*
 * Sets the ten injected fields of ProfilePresenter, which the fragment's onCreate requests by
 * passing its presenter to the subcomponent. The constructor and create only store the providers,
 * and nothing is fetched until injectMembers runs. injectMembers rejects a null presenter and then
 * assigns each field from its provider's get(). Each static inject method sets one field on its
 * own. Assignment works directly because the presenter's fields are package-private and share this
 * package.
 */
package de.quavera.dravelio.view.home.profiles;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.base.UITracker;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class ProfilePresenter_MembersInjector implements MembersInjector<ProfilePresenter> {
  /**
   * One provider per presenter field; create and the constructor take them in this same order.
   */
  private final Provider<CgProfile> mProfileProvider;

  private final Provider<UITracker> mUITrackerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  /**
   * Supplies the presenter's ResourceProvider field, which is also named mProvider; it is not a
   * general-purpose provider.
   */
  private final Provider<ProfilePresenter.ResourceProvider> mProvider;

  private final Provider<VpnConnection.Tracker> mTrackerProvider;

  private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider;

  private final Provider<VpnManager> mVpnManagerProvider;

  /**
   * Stores the providers without calling them, so building the injector fetches no instance.
   */
  public ProfilePresenter_MembersInjector(
      Provider<CgProfile> mProfileProvider,
      Provider<UITracker> mUITrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ProfilePresenter.ResourceProvider> mProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    this.mProfileProvider = mProfileProvider;
    this.mUITrackerProvider = mUITrackerProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mProvider = mProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mConversionTrackerProvider = mConversionTrackerProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mTargetStoreProvider = mTargetStoreProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
  }

  /**
   * Same as the constructor; every parameter has a distinct provider type, so passing two of them
   * in swapped positions is a type error.
   */
  public static MembersInjector<ProfilePresenter> create(
      Provider<CgProfile> mProfileProvider,
      Provider<UITracker> mUITrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ProfilePresenter.ResourceProvider> mProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    return new ProfilePresenter_MembersInjector(
        mProfileProvider,
        mUITrackerProvider,
        mUserManagerProvider,
        mProvider,
        mTrackerProvider,
        mConversionTrackerProvider,
        mConnectionProvider,
        mOptionsStoreProvider,
        mTargetStoreProvider,
        mVpnManagerProvider);
  }

  @Override
  public void injectMembers(ProfilePresenter instance) {
    // A null presenter fails here with a message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets its own get() call, so whether the presenter and the fragment share
    // instances, such as the profile, depends on how those bindings are scoped, not on this class.
    instance.mProfile = mProfileProvider.get();
    instance.mUITracker = mUITrackerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    // update, which bindView runs, reads mProvider, mUserManager and mProfile, so this injection
    // has to finish before the view is bound.
    instance.mProvider = mProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mConversionTracker = mConversionTrackerProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mTargetStore = mTargetStoreProvider.get();
    instance.mVpnManager = mVpnManagerProvider.get();
  }

  /**
   * Sets only the profile field; the other fields keep their current values.
   */
  public static void injectMProfile(
      ProfilePresenter instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMUITracker(
      ProfilePresenter instance, Provider<UITracker> mUITrackerProvider) {
    instance.mUITracker = mUITrackerProvider.get();
  }

  public static void injectMUserManager(
      ProfilePresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  /**
   * Replaces the title and description source that update reads.
   */
  public static void injectMProvider(
      ProfilePresenter instance, Provider<ProfilePresenter.ResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  public static void injectMTracker(
      ProfilePresenter instance, Provider<VpnConnection.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMConversionTracker(
      ProfilePresenter instance, Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }

  public static void injectMConnection(
      ProfilePresenter instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMOptionsStore(
      ProfilePresenter instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  public static void injectMTargetStore(
      ProfilePresenter instance,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider) {
    instance.mTargetStore = mTargetStoreProvider.get();
  }

  /**
   * Like the other single-field methods, it calls get() once on the provider passed in and does
   * not use the providers stored in any injector instance.
   */
  public static void injectMVpnManager(
      ProfilePresenter instance, Provider<VpnManager> mVpnManagerProvider) {
    instance.mVpnManager = mVpnManagerProvider.get();
  }
}
