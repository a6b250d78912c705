/*
 * Populates the fifteen dependency fields of an UpgradeViewModel, from Context and Logger through
 * user, API, billing, product, string, tracking, telemetry, notification, Kibana, work-manager,
 * Gson and experiment objects. Each static method writes one field and nothing else, so the
 * methods are independent and may run in any order. The class holds no state of its own, being
 * final with only static members.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.control.work.CgWorkManager;
import com.google.gson.Gson;
import de.quavera.dravelio.experiments.AppFunnelExperimentManager;

public final class UpgradeViewModel_MembersInjector {
  /**
   * The target fields are written from this class, so they cannot be private on UpgradeViewModel;
   * both classes share one package.
   */
  public static void injectContext(UpgradeViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(UpgradeViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectUserManager(UpgradeViewModel instance,
      IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectApiManager(UpgradeViewModel instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectBillingManager(UpgradeViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectProductHelper(UpgradeViewModel instance,
      ProductHelper productHelper) {
    instance.productHelper = productHelper;
  }

  public static void injectStringHelper(UpgradeViewModel instance,
      StringHelper stringHelper) {
    instance.stringHelper = stringHelper;
  }

  /**
   * Arguments are stored by reference as passed, with no null check, so a null tracker leaves the
   * field null.
   */
  public static void injectTracker(UpgradeViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectMTelemetry(UpgradeViewModel instance,
      TelemetryRepository mTelemetry) {
    instance.mTelemetry = mTelemetry;
  }

  public static void injectNotificationCenter(UpgradeViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectDataAggregator(UpgradeViewModel instance,
      TrackingDataAggregator dataAggregator) {
    instance.dataAggregator = dataAggregator;
  }

  public static void injectKibana(UpgradeViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }

  public static void injectCgWorkManager(UpgradeViewModel instance, CgWorkManager cgWorkManager) {
    instance.cgWorkManager = cgWorkManager;
  }

  /**
   * Repeated calls overwrite the field, leaving only the most recent Gson in place.
   */
  public static void injectGson(UpgradeViewModel instance, Gson gson) {
    instance.gson = gson;
  }

  /**
   * Like the others, this touches only the appFunnelExperiments field, so adding a dependency
   * means adding one such method beside the matching field on the view model.
   */
  public static void injectAppFunnelExperiments(UpgradeViewModel instance,
      AppFunnelExperimentManager appFunnelExperiments) {
    instance.appFunnelExperiments = appFunnelExperiments;
  }
}
