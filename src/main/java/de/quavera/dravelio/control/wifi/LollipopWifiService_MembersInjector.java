/*
 * Supplies the settings, logger and notification source that LollipopWifiService reads in
 * onStartCommand. Those properties are lateinit, so each of the three setters must have run before
 * the service gets a start command, or the read throws.
 */
package de.quavera.dravelio.control.wifi;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.iclasses.IServiceNotificationManager;

/**
 * Field injectors for LollipopWifiService. Each method sets one field, without a null check.
 */
public final class LollipopWifiService_MembersInjector {
  public static void injectSettings(LollipopWifiService instance, SettingsRepository settings) {
    instance.settings = settings;
  }

  public static void injectLogger(LollipopWifiService instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectSnm(LollipopWifiService instance, IServiceNotificationManager snm) {
    instance.snm = snm;
  }
}
