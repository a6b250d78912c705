/*
 * Fills the eleven @Inject fields of a ConnectionPresenter from Dagger Provider instances. The
 * providers are passed in once, through the constructor or create, and kept in final fields. Each
 * injectMembers call then calls get() on every provider and writes the results straight into the
 * presenter's fields. This works only because those fields have package access and this class
 * lives in the same package. The static inject methods each set a single field from a given
 * provider.
 */
package de.quavera.dravelio.view.connection;

import dagger.MembersInjector;

import de.quavera.dravelio.control.manager.UserManager;
import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.control.vpn.VpnManager;
import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.dravelio.model.CgProfile;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.repositories.contracts.StatisticsRepository;
import de.quavera.dravelio.repositories.model.SituationType;

import javax.inject.Provider;

/**
 * Implements Dagger's MembersInjector, so injection happens on an existing presenter instance
 * rather than by constructing one.
 */
public final class ConnectionPresenter_MembersInjector implements MembersInjector<ConnectionPresenter> {
  /**
   * One provider per injected presenter field, in that class's field order; the constructor and
   * create take them positionally in the same order.
   */
  private final Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider;

  private final Provider<ConnectionController> mControllerProvider;

  private final Provider<StatisticsRepository> mStatsStoreProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

  private final Provider<UserManager> mUserManagerProvider;

  private final Provider<VpnConnection.Tracker> mConnectionTrackerProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<VpnManager> mVpnManagerProvider;

  private final Provider<CgProfile> mProfileProvider;

  private final Provider<ConnectionController.Listener> mConnectionListenerProvider;

  /**
   * Only stores the providers; no get() happens until injectMembers runs, so construction resolves
   * no dependency.
   */
  public ConnectionPresenter_MembersInjector(
      Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider, Provider<ConnectionController> mControllerProvider, Provider<StatisticsRepository> mStatsStoreProvider, Provider<InternetHelper> mConnectionProvider, Provider<AppInternalsRepository> mAppInternalsStoreProvider, Provider<UserManager> mUserManagerProvider, Provider<VpnConnection.Tracker> mConnectionTrackerProvider, Provider<OptionsRepository> mOptionsStoreProvider, Provider<VpnManager> mVpnManagerProvider, Provider<CgProfile> mProfileProvider, Provider<ConnectionController.Listener> mConnectionListenerProvider) {
    this.mProfileTargetStoreProvider = mProfileTargetStoreProvider;
    this.mControllerProvider = mControllerProvider;
    this.mStatsStoreProvider = mStatsStoreProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mConnectionTrackerProvider = mConnectionTrackerProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
    this.mProfileProvider = mProfileProvider;
    this.mConnectionListenerProvider = mConnectionListenerProvider;
  }

  /**
   * Static factory that passes all eleven providers unchanged to the constructor.
   */
  public static MembersInjector<ConnectionPresenter> create(
      Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider, Provider<ConnectionController> mControllerProvider, Provider<StatisticsRepository> mStatsStoreProvider, Provider<InternetHelper> mConnectionProvider, Provider<AppInternalsRepository> mAppInternalsStoreProvider, Provider<UserManager> mUserManagerProvider, Provider<VpnConnection.Tracker> mConnectionTrackerProvider, Provider<OptionsRepository> mOptionsStoreProvider, Provider<VpnManager> mVpnManagerProvider, Provider<CgProfile> mProfileProvider, Provider<ConnectionController.Listener> mConnectionListenerProvider) {
      return new ConnectionPresenter_MembersInjector(mProfileTargetStoreProvider, mControllerProvider, mStatsStoreProvider, mConnectionProvider, mAppInternalsStoreProvider, mUserManagerProvider, mConnectionTrackerProvider, mOptionsStoreProvider, mVpnManagerProvider, mProfileProvider, mConnectionListenerProvider);
  }

  @Override
  public void injectMembers(ConnectionPresenter instance) {
    // A null instance fails with NullPointerException before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order, and get() is called again on each injectMembers
    // call, so whether the presenter shares objects depends on what each provider returns.
    instance.mProfileTargetStore = mProfileTargetStoreProvider.get();
    instance.mController = mControllerProvider.get();
    instance.mStatsStore = mStatsStoreProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
    instance.mUserManager = mUserManagerProvider.get();
    instance.mConnectionTracker = mConnectionTrackerProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mVpnManager = mVpnManagerProvider.get();
    // The presenter reads mProfile from this field, so its profile is fixed at injection time and
    // changes only if injection runs again.
    instance.mProfile = mProfileProvider.get();
    // The object supplied here must also be a ConnectionActionListener, or the cast in
    // ConnectionPresenter.bindView fails.
    instance.mConnectionListener = mConnectionListenerProvider.get();
  }

  /**
   * Each static inject method repeats one assignment of injectMembers on its own, without the null
   * check, so a null instance throws NullPointerException at the field write.
   */
  public static void injectMProfileTargetStore(
      ConnectionPresenter instance, Provider<ConnectionTargetRepository<SituationType>> mProfileTargetStoreProvider) {
    instance.mProfileTargetStore = mProfileTargetStoreProvider.get();
  }

  public static void injectMController(
      ConnectionPresenter instance, Provider<ConnectionController> mControllerProvider) {
    instance.mController = mControllerProvider.get();
  }

  public static void injectMStatsStore(
      ConnectionPresenter instance, Provider<StatisticsRepository> mStatsStoreProvider) {
    instance.mStatsStore = mStatsStoreProvider.get();
  }

  public static void injectMConnection(
      ConnectionPresenter instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMAppInternalsStore(
      ConnectionPresenter instance, Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }

  public static void injectMUserManager(
      ConnectionPresenter instance, Provider<UserManager> mUserManagerProvider) {
    instance.mUserManager = mUserManagerProvider.get();
  }

  public static void injectMConnectionTracker(
      ConnectionPresenter instance, Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
    instance.mConnectionTracker = mConnectionTrackerProvider.get();
  }

  public static void injectMOptionsStore(
      ConnectionPresenter instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  public static void injectMVpnManager(
      ConnectionPresenter instance, Provider<VpnManager> mVpnManagerProvider) {
    instance.mVpnManager = mVpnManagerProvider.get();
  }

  public static void injectMProfile(
      ConnectionPresenter instance, Provider<CgProfile> mProfileProvider) {
    instance.mProfile = mProfileProvider.get();
  }

  public static void injectMConnectionListener(
      ConnectionPresenter instance, Provider<ConnectionController.Listener> mConnectionListenerProvider) {
    instance.mConnectionListener = mConnectionListenerProvider.get();
  }
}
