/*
 * Fills the injected fields of a ConnectionActionListener from one javax.inject Provider per
 * field. The providers are fixed at construction, and injectMembers calls get() on each one at
 * injection time, so whether values are shared depends on the providers themselves. Fields are
 * assigned directly, which works because the listener's fields are package-private and this class
 * is in the same package. The static inject methods each set a single field from a given provider.
 */
package de.quavera.dravelio.control.application;

import android.app.NotificationManager;
import android.os.Handler;

import dagger.MembersInjector;

import de.quavera.dravelio.control.vpn.ConnectionController;
import de.quavera.dravelio.helper.NotificationHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.OptionsRepository;
import de.quavera.dravelio.view.connection.VpnConnection;

import javax.inject.Provider;

public final class ConnectionActionListener_MembersInjector implements MembersInjector<ConnectionActionListener> {
  private final Provider<ConnectionController> mConnectionControllerProvider;

  private final Provider<NotificationManager> mNotificationsProvider;

  private final Provider<NotificationHelper> mNotificationHelperProvider;

  private final Provider<VpnConnection.Tracker> mConnectionTrackerProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<Handler> mainThreadHandlerProvider;

  private final Provider<AppInternalsRepository> mAppInternalsStoreProvider;

  /**
   * Stores the providers without calling them; nothing is resolved until injection.
   */
  public ConnectionActionListener_MembersInjector(
      Provider<ConnectionController> mConnectionControllerProvider,
      Provider<NotificationManager> mNotificationsProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<Handler> mainThreadHandlerProvider,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    this.mConnectionControllerProvider = mConnectionControllerProvider;
    this.mNotificationsProvider = mNotificationsProvider;
    this.mNotificationHelperProvider = mNotificationHelperProvider;
    this.mConnectionTrackerProvider = mConnectionTrackerProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mainThreadHandlerProvider = mainThreadHandlerProvider;
    this.mAppInternalsStoreProvider = mAppInternalsStoreProvider;
  }

  /**
   * Static factory; equivalent to calling the constructor with the providers in the same order.
   */
  public static MembersInjector<ConnectionActionListener> create(
      Provider<ConnectionController> mConnectionControllerProvider,
      Provider<NotificationManager> mNotificationsProvider,
      Provider<NotificationHelper> mNotificationHelperProvider,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<Handler> mainThreadHandlerProvider,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    return new ConnectionActionListener_MembersInjector(
        mConnectionControllerProvider,
        mNotificationsProvider,
        mNotificationHelperProvider,
        mConnectionTrackerProvider,
        mOptionsStoreProvider,
        mainThreadHandlerProvider,
        mAppInternalsStoreProvider);
  }

  /**
   * Overwrites whatever the fields already hold, so injecting the same instance twice replaces the
   * earlier dependencies.
   */
  @Override
  public void injectMembers(ConnectionActionListener instance) {
    // A null target fails at once, before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every field gets the result of its provider's get(); none is skipped and none of the results
    // is checked for null.
    instance.mConnectionController = mConnectionControllerProvider.get();
    instance.mNotifications = mNotificationsProvider.get();
    instance.mNotificationHelper = mNotificationHelperProvider.get();
    instance.mConnectionTracker = mConnectionTrackerProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mainThreadHandler = mainThreadHandlerProvider.get();
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }

  /**
   * Unlike injectMembers, these methods have no null check on instance, so a null target throws
   * NullPointerException at the field write.
   */
  public static void injectMConnectionController(
      ConnectionActionListener instance,
      Provider<ConnectionController> mConnectionControllerProvider) {
    instance.mConnectionController = mConnectionControllerProvider.get();
  }

  public static void injectMNotifications(
      ConnectionActionListener instance,
      Provider<NotificationManager> mNotificationsProvider) {
    instance.mNotifications = mNotificationsProvider.get();
  }

  public static void injectMNotificationHelper(
      ConnectionActionListener instance,
      Provider<NotificationHelper> mNotificationHelperProvider) {
    instance.mNotificationHelper = mNotificationHelperProvider.get();
  }

  public static void injectMConnectionTracker(
      ConnectionActionListener instance,
      Provider<VpnConnection.Tracker> mConnectionTrackerProvider) {
    instance.mConnectionTracker = mConnectionTrackerProvider.get();
  }

  public static void injectMOptionsStore(
      ConnectionActionListener instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  /**
   * Sets only the handler field; the listener posts all of its callback work through this handler.
   */
  public static void injectMainThreadHandler(
      ConnectionActionListener instance, Provider<Handler> mainThreadHandlerProvider) {
    instance.mainThreadHandler = mainThreadHandlerProvider.get();
  }

  public static void injectMAppInternalsStore(
      ConnectionActionListener instance,
      Provider<AppInternalsRepository> mAppInternalsStoreProvider) {
    instance.mAppInternalsStore = mAppInternalsStoreProvider.get();
  }
}
