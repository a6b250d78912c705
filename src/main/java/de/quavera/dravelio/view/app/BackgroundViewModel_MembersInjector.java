/*
 * Sets a BackgroundViewModel's context, logger and experiments settings by direct field
 * assignment; the methods share no state, so call order does not matter.
 */
package de.quavera.dravelio.view.app;

import android.content.Context;
import com.dravelio.logging.Logger;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;

public final class BackgroundViewModel_MembersInjector {
  /**
   * The Context is stored as given; nothing here checks whether it is an application or an
   * activity context.
   */
  public static void injectContext(BackgroundViewModel instance, Context context) {
    instance.context = context;
  }

    public static void injectLogger(BackgroundViewModel instance, Logger logger) {
        instance.logger = logger;
    }

    public static void injectExperimentsSettingsRepository(BackgroundViewModel instance, ExperimentsSettingsRepository experimentsSettingsRepository) {
        instance.experimentsSettingsRepository = experimentsSettingsRepository;
    }
}
