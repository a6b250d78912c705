/*
 * Injects eight collaborators into a SettingsViewModel: an Android Context, a user manager, a
 * version helper, an API manager, a notification center, a settings repository, a tracker and a
 * logger. The injector holds one Provider per dependency, captured by create or the constructor,
 * and resolves them only when injectMembers is called. Each value is then written straight into
 * the view model's field through a static setter, so the view model receives its collaborators
 * after construction rather than through its constructor.
 */
package de.quavera.dravelio.view.settings;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api2.Api2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.VersionHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class SettingsViewModel_MembersInjector implements MembersInjector<SettingsViewModel> {
  /**
   * Provider for the Android Context; which context is handed out is decided by whatever binding
   * supplies it, not here.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IUserManager2> userManagerProvider;

  private final Provider<VersionHelper> versionHelperProvider;

  private final Provider<Api2Manager> apiManagerProvider;

  private final Provider<INotificationCenter> notificationCenterProvider;

  private final Provider<SettingsRepository> repositoryProvider;

  private final Provider<ITrackingManager> trackerProvider;

  private final Provider<Logger> loggerProvider;

  public SettingsViewModel_MembersInjector(Provider<Context> contextProvider,
      Provider<IUserManager2> userManagerProvider,
      Provider<VersionHelper> versionHelperProvider, Provider<Api2Manager> apiManagerProvider,
      Provider<INotificationCenter> notificationCenterProvider,
      Provider<SettingsRepository> repositoryProvider, Provider<ITrackingManager> trackerProvider,
      Provider<Logger> loggerProvider) {
    // The constructor makes no null checks, so a null provider only fails later, with a
    // NullPointerException when injectMembers calls get on it.
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.versionHelperProvider = versionHelperProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.repositoryProvider = repositoryProvider;
    this.trackerProvider = trackerProvider;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<SettingsViewModel> create(
      Provider<Context> contextProvider, Provider<IUserManager2> userManagerProvider,
      Provider<VersionHelper> versionHelperProvider, Provider<Api2Manager> apiManagerProvider,
      Provider<INotificationCenter> notificationCenterProvider,
      Provider<SettingsRepository> repositoryProvider, Provider<ITrackingManager> trackerProvider,
      Provider<Logger> loggerProvider) {
    return new SettingsViewModel_MembersInjector(contextProvider, userManagerProvider, versionHelperProvider, apiManagerProvider, notificationCenterProvider, repositoryProvider, trackerProvider, loggerProvider);
  }

  @Override
  public void injectMembers(SettingsViewModel instance) {
    // Fields are set in declaration order, context first and logger last. A provider that throws
    // partway leaves the later fields null. Because injection happens on an already constructed
    // instance, the view model's constructor always sees all eight fields unset.
    injectContext(instance, contextProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectVersionHelper(instance, versionHelperProvider.get());
    injectApiManager(instance, apiManagerProvider.get());
    injectNotificationCenter(instance, notificationCenterProvider.get());
    injectRepository(instance, repositoryProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectLogger(instance, loggerProvider.get());
  }

  /**
   * Each setter is public and static so a single field can be injected on its own; it assigns the
   * field directly, so the field cannot be private.
   */
  public static void injectContext(SettingsViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectUserManager(SettingsViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectVersionHelper(SettingsViewModel instance, VersionHelper versionHelper) {
    instance.versionHelper = versionHelper;
  }

  public static void injectApiManager(SettingsViewModel instance, Api2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectNotificationCenter(SettingsViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectRepository(SettingsViewModel instance,
      SettingsRepository repository) {
    instance.repository = repository;
  }

  public static void injectTracker(SettingsViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectLogger(SettingsViewModel instance, Logger logger) {
    instance.logger = logger;
  }
}
