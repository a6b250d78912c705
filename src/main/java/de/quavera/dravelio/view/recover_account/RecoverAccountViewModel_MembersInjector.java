/*
 * Supplies an existing RecoverAccountViewModel with twelve collaborators by writing each into a
 * field of the same name. They range from context and logger through the API, user, billing and
 * work managers to two repositories. The setters neither read nor check the instance, so they can
 * run in any order, and a null argument is stored as it is. Until its matching setter runs, a
 * field keeps its default null.
 */
package de.quavera.dravelio.view.recover_account;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.control.billing2.IBilling2Manager;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.ProductHelper;
import de.quavera.dravelio.helper.UserInputHelper;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.control.work.CgWorkManager;
import de.quavera.dravelio.repositories.contracts.ApiRepository;

public final class RecoverAccountViewModel_MembersInjector {
  /**
   * The field here is context, whereas the fragment injectors in this package write mContext. When
   * editing, keep the name that matches the view model's own field.
   */
  public static void injectContext(RecoverAccountViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(RecoverAccountViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectApiManager(RecoverAccountViewModel instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectUserManager(RecoverAccountViewModel instance,
      IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectBillingManager(RecoverAccountViewModel instance,
      IBilling2Manager billingManager) {
    instance.billingManager = billingManager;
  }

  public static void injectUserInputHelper(RecoverAccountViewModel instance,
      UserInputHelper userInputHelper) {
    instance.userInputHelper = userInputHelper;
  }

  public static void injectProductHelper(RecoverAccountViewModel instance,
      ProductHelper productHelper) {
    instance.productHelper = productHelper;
  }

  public static void injectTracker(RecoverAccountViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectNotificationCenter(RecoverAccountViewModel instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  public static void injectTelemetryRepository(RecoverAccountViewModel instance,
      TelemetryRepository telemetryRepository) {
    instance.telemetryRepository = telemetryRepository;
  }

    /**
     * Indented differently from the setters above, but it behaves the same: a single assignment
     * that replaces any earlier CgWorkManager.
     */
    public static void injectCgWorkManager(RecoverAccountViewModel instance, CgWorkManager cgWorkManager) {
        instance.cgWorkManager = cgWorkManager;
    }

    public static void injectApiRepository(RecoverAccountViewModel instance, ApiRepository apiRepository) {
        instance.apiRepository = apiRepository;
    }
}
