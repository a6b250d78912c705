/*
 * Static helpers that fill a TargetTabViewModel's fields with its context, logger, user manager,
 * API manager and the target-selection, settings and dedicated-IP repositories. Each method is a
 * single field assignment with no validation, so the instance must already exist and a null
 * argument is stored as is. No helper reads another's field, so the calls may come in any order.
 */
package de.quavera.dravelio.view.targetselection.tab;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

public final class TargetTabViewModel_MembersInjector {
  /**
   * The view model's field is named context, unlike the mContext field used by the fragments in
   * this package.
   */
  public static void injectContext(TargetTabViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(TargetTabViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectUserManager(TargetTabViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectApi2Manager(TargetTabViewModel instance, IApi2Manager api2Manager) {
    instance.api2Manager = api2Manager;
  }

  public static void injectTargetSelectionRepository(TargetTabViewModel instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectSettingsRepository(TargetTabViewModel instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  public static void injectDipRepository(TargetTabViewModel instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }
}
