/*
 * Four static setters store a connection-features view model's context, user manager, settings
 * repository and logger. Each is a single unchecked assignment, so order is free and a repeat call
 * overwrites.
 */
package de.quavera.dravelio.view.connectionfeatures;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

public final class ConnectionFeaturesViewModel_MembersInjector {
  public static void injectContext(ConnectionFeaturesViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectUserManager(ConnectionFeaturesViewModel instance,
      IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  /**
   * The SettingsRepository goes into a field named simply repository.
   */
  public static void injectRepository(ConnectionFeaturesViewModel instance,
      SettingsRepository repository) {
    instance.repository = repository;
  }

  public static void injectLogger(ConnectionFeaturesViewModel instance, Logger logger) {
    instance.logger = logger;
  }
}
