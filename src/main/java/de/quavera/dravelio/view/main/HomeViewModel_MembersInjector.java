/*
 * Static helpers that assign each of HomeViewModel's twenty-two dependencies to its own field on
 * an already built instance. The dependencies are the context, VPN, user, billing, notification,
 * CRM, tracking, API and work managers, several repositories, JSON and helper objects, a logger
 * and a KibanaClient. Every method writes a different field and reads nothing back, so the calls
 * can run in any order. The view model is complete only after all of them have run.
 */
package de.quavera.dravelio.view.main;

import android.content.Context;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.work.CgWorkManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

/**
 * The helpers write HomeViewModel fields directly rather than through setters, so those fields
 * cannot be private. Any logic a setter would run is skipped.
 */
public final class HomeViewModel_MembersInjector {
  /**
   * The instance already exists when this runs, so none of these values are available in
   * HomeViewModel's constructor or its field initializers.
   */
  public static void injectContext(HomeViewModel instance, Context context) {
    instance.context = context;
  }

  /**
   * A null is stored without complaint. The first use of the field then fails instead of the
   * injection.
   */
  public static void injectVpnManager(HomeViewModel instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectUserManager(HomeViewModel instance,
      IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectNotificationCenter(HomeViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectBillingManager(HomeViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectCrmManager(HomeViewModel instance, ICrmManager crmManager) {
    instance.crmManager = crmManager;
  }

  public static void injectTracker(HomeViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectTargets(HomeViewModel instance,
      TargetSelectionRepository targets) {
    // The fragments in this package also take a TargetSelectionRepository. Whether they share one
    // instance depends on what the caller passes.
    instance.targets = targets;
  }

  public static void injectAppInternals(HomeViewModel instance,
      AppInternalsRepository appInternals) {
    instance.appInternals = appInternals;
  }

  public static void injectTelemetry(HomeViewModel instance,
      TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectGson(HomeViewModel instance, Gson gson) {
    // Calling any of these helpers a second time simply replaces the earlier value.
    instance.gson = gson;
  }

  public static void injectStringHelper(HomeViewModel instance,
      StringHelper stringHelper) {
    instance.stringHelper = stringHelper;
  }

  public static void injectCountryHelper(HomeViewModel instance,
      CountryHelper countryHelper) {
    instance.countryHelper = countryHelper;
  }

  public static void injectLogger(HomeViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectTimeHelper(HomeViewModel instance, TimeHelper timeHelper) {
    instance.timeHelper = timeHelper;
  }

  public static void injectWifiRepository(HomeViewModel instance,
      WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  public static void injectApi2Manager(HomeViewModel instance, IApi2Manager api2Manager) {
    // The API manager, API repository and dedicated-IP repository are separate fields and are set
    // independently of each other.
    instance.api2Manager = api2Manager;
  }

  public static void injectApiRepository(HomeViewModel instance,
      ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }

  public static void injectDipRepository(HomeViewModel instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }

  public static void injectCgWorkManager(HomeViewModel instance, CgWorkManager cgWorkManager) {
    instance.cgWorkManager = cgWorkManager;
  }

  public static void injectKibana(HomeViewModel instance, KibanaClient kibana) {
    // Like every other helper here, this is one assignment with no side effect on the view model.
    instance.kibana = kibana;
  }

  public static void injectExperimentsSettingsRepository(HomeViewModel instance,
      ExperimentsSettingsRepository experimentsSettingsRepository) {
    // This is the last of the twenty-two fields. Nothing here enforces that all of them have been
    // set.
    instance.experimentsSettingsRepository = experimentsSettingsRepository;
  }
}
