/*
 * Supplies the seven package-visible dependency fields of ServerSelectionFragment.ServersPresenter
 * from Dagger providers. The injector holds one provider per field and, on each injectMembers
 * call, asks every provider for a value and writes it into the presenter. Whether two presenters
 * share an instance depends only on how each provider is scoped. The static inject methods write a
 * single field for callers that need just one.
 */
package de.quavera.dravelio.view.options.servers;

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
 * Implements Dagger's MembersInjector, so a component can fill an already constructed presenter
 * rather than create it.
 */
public final class ServerSelectionFragment_ServersPresenter_MembersInjector implements MembersInjector<ServerSelectionFragment.ServersPresenter> {
  /**
   * Providers are stored, not values: get() is called at injection time, so each injectMembers
   * call sees whatever the provider returns then.
   */
  private final Provider<CgProfile> mProfileProvider;

  private final Provider<VpnConnection.Tracker> mTrackerProvider;

  private final Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<VpnManager> mVpnManagerProvider;

  /**
   * Stores the providers without checking them; a null provider only fails later, when
   * injectMembers calls get() on it.
   */
  public ServerSelectionFragment_ServersPresenter_MembersInjector(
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
   * Static factory with the same arguments and effect as the constructor.
   */
  public static MembersInjector<ServerSelectionFragment.ServersPresenter> create(
      Provider<CgProfile> mProfileProvider,
      Provider<VpnConnection.Tracker> mTrackerProvider,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider,
      Provider<UserManager> mUserManagerProvider,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<VpnManager> mVpnManagerProvider) {
    return new ServerSelectionFragment_ServersPresenter_MembersInjector(mProfileProvider, mTrackerProvider, mConversionTrackerProvider, mUserManagerProvider, mTargetStoreProvider, mOptionsStoreProvider, mVpnManagerProvider);
  }

  @Override
  public void injectMembers(ServerSelectionFragment.ServersPresenter instance) {
    // A null target is rejected before any provider is called, so no provider side effects happen
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in declaration order; if one provider throws, the fields before it stay set
    // and those after it stay unset.
    instance.mProfile = mProfileProvider.get();
    instance.mTracker = mTrackerProvider.get();
    instance.mConversionTracker = mConversionTrackerProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mTargetStore = mTargetStoreProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mVpnManager = mVpnManagerProvider.get();
  }

  /**
   * Single-field variant: calls get() once and writes only mProfile; a null instance fails with a
   * NullPointerException on the field write.
   */
  public static void injectMProfile(ServerSelectionFragment.ServersPresenter instance,
      Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMTracker(ServerSelectionFragment.ServersPresenter instance,
      Provider<VpnConnection.Tracker> mTrackerProvider) {
    instance.mTracker = mTrackerProvider.get();
  }

  public static void injectMConversionTracker(ServerSelectionFragment.ServersPresenter instance,
      Provider<InAppPurchaseContract.Tracker> mConversionTrackerProvider) {
    instance.mConversionTracker = mConversionTrackerProvider.get();
  }

  public static void injectMUserManager(ServerSelectionFragment.ServersPresenter instance,
      Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMTargetStore(ServerSelectionFragment.ServersPresenter instance,
      Provider<ConnectionTargetRepository<SituationType>> mTargetStoreProvider) {
    instance.mTargetStore = mTargetStoreProvider.get();
  }

  public static void injectMOptionsStore(ServerSelectionFragment.ServersPresenter instance,
      Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  /**
   * Like the other single-field methods, this one leaves all other fields of the presenter
   * untouched.
   */
  public static void injectMVpnManager(ServerSelectionFragment.ServersPresenter instance,
      Provider<VpnManager> mVpnManagerProvider) {
    instance.mVpnManager = mVpnManagerProvider.get();
  }
}
