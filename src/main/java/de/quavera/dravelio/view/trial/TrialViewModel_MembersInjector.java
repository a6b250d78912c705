/*
 * Static helpers that set the twelve dependencies of a TrialViewModel: context, logger, API and
 * user managers, billing manager, product helper, tracker, notification center, tracking data
 * aggregator, telemetry repository, KibanaClient and CgWorkManager. Each helper writes exactly one
 * field of the given instance and returns. The helpers are therefore independent of each other,
 * may run in any order, and store null if passed null. Nothing here reads the fields back.
 */
package de.quavera.dravelio.view.trial;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingDataAggregator;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.control.work.CgWorkManager;

public final class TrialViewModel_MembersInjector {
  public static void injectContext(TrialViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(TrialViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * The method is named injectApiManager and writes the field apiManager, whereas
   * TargetTabViewModel's injector calls the same IApi2Manager dependency api2Manager.
   */
  public static void injectApiManager(TrialViewModel instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectUserManager(TrialViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectBillingManager(TrialViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectProductHelper(TrialViewModel instance, ProductHelper productHelper) {
    instance.productHelper = productHelper;
  }

  public static void injectTracker(TrialViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectNotificationCenter(TrialViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  /**
   * The aggregator and the tracker are separate fields, so setting one leaves the other untouched.
   */
  public static void injectDataAggregator(TrialViewModel instance,
      TrackingDataAggregator dataAggregator) {
    instance.dataAggregator = dataAggregator;
  }

  public static void injectTelemetryRepository(TrialViewModel instance,
      TelemetryRepository telemetryRepository) {
    instance.telemetryRepository = telemetryRepository;
  }

  public static void injectKibana(TrialViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }

  public static void injectCgWorkManager(TrialViewModel instance, CgWorkManager cgWorkManager) {
    instance.cgWorkManager = cgWorkManager;
  }
}
