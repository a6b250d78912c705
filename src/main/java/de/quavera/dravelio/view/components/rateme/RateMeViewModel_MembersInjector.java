/*
 * Six static setters store the dependencies of a rate-me view model straight into its fields. Each
 * touches a distinct field, so the calls can run in any order, and none checks its argument, so a
 * null is stored as is. The fields must be visible to this package for these assignments to
 * compile.
 */
package de.quavera.dravelio.view.components.rateme;

import android.content.Context;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.kibana.KibanaClient;

public final class RateMeViewModel_MembersInjector {
  /**
   * The reference itself is stored, so the view model shares this Context with the caller.
   */
  public static void injectContext(RateMeViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectAppInternals(RateMeViewModel instance,
      AppInternalsRepository appInternals) {
    instance.appInternals = appInternals;
  }

  public static void injectUserManager(RateMeViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectKibana(RateMeViewModel instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }

  public static void injectSettingsRepository(RateMeViewModel instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  /**
   * Calling any setter again replaces the value an earlier call stored.
   */
  public static void injectTimeHelper(RateMeViewModel instance, TimeHelper timeHelper) {
    instance.timeHelper = timeHelper;
  }
}
