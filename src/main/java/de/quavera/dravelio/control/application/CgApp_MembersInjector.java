/*
 * Sets the dependencies of a CgApp instance through static setters, each of which writes one value
 * directly into a same-named field of the instance. The setters depend on no call order, check
 * nothing and keep no state. Each one overwrites whatever its field held, so the last assignment
 * wins and passing null stores null. CgApp's fields must therefore be reachable from this package.
 */
package de.quavera.dravelio.control.application;

import android.app.Application;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.ShakeHelper;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

/**
 * Holds only static methods and never needs an instance; CgApp must already exist when these
 * setters are called.
 */
public final class CgApp_MembersInjector {
  public static void injectApiManager(CgApp instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  /**
   * Writes settingsStore; injectRepository below takes the same SettingsRepository type but writes
   * a separate field, repository.
   */
  public static void injectSettingsStore(CgApp instance, SettingsRepository settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void injectLogger(CgApp instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * The callbacks are only stored here. Nothing in this class registers them with the application.
   */
  public static void injectCallbacks(CgApp instance, Application.ActivityLifecycleCallbacks callbacks) {
    instance.callbacks = callbacks;
  }

  public static void injectNotificationCenter(CgApp instance, INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  /**
   * Stores the handler on the instance only. Installing it on any thread is left to CgApp.
   */
  public static void injectExceptionHandler(CgApp instance,
      Thread.UncaughtExceptionHandler exceptionHandler) {
    instance.exceptionHandler = exceptionHandler;
  }

  public static void injectTracker(CgApp instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectHotspotProtectionManager(CgApp instance,
      IHotspotManager hotspotProtectionManager) {
    instance.hotspotProtectionManager = hotspotProtectionManager;
  }

  public static void injectGson(CgApp instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectCountryHelper(CgApp instance, CountryHelper countryHelper) {
    instance.countryHelper = countryHelper;
  }

  /**
   * A separate field from settingsStore, even though both receive a SettingsRepository. Whether
   * the two hold the same object depends on what the caller passes in.
   */
  public static void injectRepository(CgApp instance, SettingsRepository repository) {
    instance.repository = repository;
  }

  public static void injectTargetSelectionRepository(CgApp instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectShortcutManager(CgApp instance, IShortcutManager shortcutManager) {
    instance.shortcutManager = shortcutManager;
  }

  public static void injectShakeHelper(CgApp instance, ShakeHelper shakeHelper) {
    instance.shakeHelper = shakeHelper;
  }

  public static void injectVpnManager(CgApp instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  /**
   * Takes the nested IConnectionFailTracker.Session type, not the tracker itself.
   */
  public static void injectConnectionFailTrackingSession(CgApp instance,
      IConnectionFailTracker.Session connectionFailTrackingSession) {
    instance.connectionFailTrackingSession = connectionFailTrackingSession;
  }

  /**
   * Stores the ApiRepository alongside the separately injected IApi2Manager; the two are
   * independent fields.
   */
  public static void injectApiRepository(CgApp instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }
}
