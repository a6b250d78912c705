/*
 * Sets the ten injected fields of an OptionsPresenter from providers given at construction. create
 * wraps the constructor, and injectMembers rejects a null target and then takes one value from
 * each provider in field declaration order. The static inject methods each fill one field from a
 * provider passed in. The presenter dereferences these fields in loadOptions and its other
 * methods, so injection has to happen before bindView or any other presenter call.
 */
package de.quavera.dravelio.view.options;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.HotspotsRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.model.SituationType;
import de.quavera.dravelio.view.connection.VpnConnection;
import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

/**
 * Holds one provider per presenter field; no value is fetched until injectMembers or a static
 * inject method runs.
 */
public final class OptionsPresenter_MembersInjector implements MembersInjector<OptionsPresenter> {
  private final Provider<CgProfile> mProfileProvider;

  /**
   * Supplies the presenter's mProvider field, the OptionsResourceProvider that produces every row
   * string.
   */
  private final Provider<OptionsPresenter.OptionsResourceProvider> mProvider;

  private final Provider<HotspotsRepository<SituationType>> mHotspotRepositoryProvider;

  private final Provider<ConnectionTargetRepository<SituationType>> mTargetRepositoryProvider;

  private final Provider<VpnConnection.Tracker> mConnectionTrackerProvider;

  private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<VpnManager> mVpnManagerProvider;

  /**
   * Stores the providers as given without checking them, so a null provider only fails when
   * injection calls get on it.
   */
  public OptionsPresenter_MembersInjector(
      Provider<CgProfile> mProfileProvider,
      Provider<OptionsPresenter.OptionsResourceProvider> mProvider,
      Provider<HotspotsRepository<SituationType>> mHotspotRepositoryProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetRepositoryProvider,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    this.mProfileProvider = mProfileProvider;
    this.mProvider = mProvider;
    this.mHotspotRepositoryProvider = mHotspotRepositoryProvider;
    this.mTargetRepositoryProvider = mTargetRepositoryProvider;
    this.mConnectionTrackerProvider = mConnectionTrackerProvider;
    this.mConversionTrackerProvider = mConversionTrackerProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
  }

  /**
   * Returns a new injector over the given providers; each call builds a separate instance.
   */
  public static MembersInjector<OptionsPresenter> create(
      Provider<CgProfile> mProfileProvider,
      Provider<OptionsPresenter.OptionsResourceProvider> mProvider,
      Provider<HotspotsRepository<SituationType>> mHotspotRepositoryProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetRepositoryProvider,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    return new OptionsPresenter_MembersInjector(
        mProfileProvider,
        mProvider,
        mHotspotRepositoryProvider,
        mTargetRepositoryProvider,
        mConnectionTrackerProvider,
        mConversionTrackerProvider,
        mConnectionProvider,
        mUserManagerProvider,
        mOptionsStoreProvider,
        mVpnManagerProvider);
  }

  @Override
  public void injectMembers(OptionsPresenter instance) {
    // The null check comes first, so no provider is asked for a value when the target is missing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each injection, so whether presenters share an instance is decided by each
    // provider's binding. If one get throws, the fields set before it keep their new values and
    // the later ones are left as they were.
    instance.mProfile = mProfileProvider.get();
    instance.mProvider = mProvider.get();
    instance.mHotspotRepository = mHotspotRepositoryProvider.get();
    instance.mTargetRepository = mTargetRepositoryProvider.get();
    instance.mConnectionTracker = mConnectionTrackerProvider.get();
    instance.mConversionTracker = mConversionTrackerProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mVpnManager = mVpnManagerProvider.get();
  }

  /**
   * Gives the same result as the matching line of injectMembers, but for one field only, with the
   * provider passed as an argument; there is no null check, so a null instance throws when its
   * field is assigned.
   */
  public static void injectMProfile(
      OptionsPresenter instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMProvider(
      OptionsPresenter instance,
      Provider<OptionsPresenter.OptionsResourceProvider> mProvider) {
    instance.mProvider = mProvider.get();
  }

  public static void injectMHotspotRepository(
      OptionsPresenter instance,
      Provider<HotspotsRepository<SituationType>> mHotspotRepositoryProvider) {
    instance.mHotspotRepository = mHotspotRepositoryProvider.get();
  }

  public static void injectMTargetRepository(
      OptionsPresenter instance,
      Provider<ConnectionTargetRepository<SituationType>> mTargetRepositoryProvider) {
    instance.mTargetRepository = mTargetRepositoryProvider.get();
  }

  /**
   * Sets the tracker the presenter uses to record connect attempts and no-network failures.
   */
  public static void injectMConnectionTracker(
      OptionsPresenter instance, Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
    instance.mConnectionTracker = mConnectionTrackerProvider.get();
  }

  public static void injectMConversionTracker(
      OptionsPresenter instance,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }

  /**
   * Sets the helper whose network and Wi-Fi checks decide whether onConnectAction starts the VPN.
   */
  public static void injectMConnection(
      OptionsPresenter instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMUserManager(
      OptionsPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMOptionsStore(
      OptionsPresenter instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  /**
   * Sets the manager that onConnectAction uses to start the VPN once the network checks pass.
   */
  public static void injectMVpnManager(
      OptionsPresenter instance, Provider<VpnManager> mVpnManagerProvider) {
    instance.mVpnManager = mVpnManagerProvider.get();
  }
}
