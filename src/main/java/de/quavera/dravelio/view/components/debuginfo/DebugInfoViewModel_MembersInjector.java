/*
 * Field-injection helpers for a DebugInfoViewModel. Each static method assigns one collaborator to
 * the matching field of the given instance, with no checks. They share no state, so order is free,
 * a null argument leaves the field null, and a repeated call keeps the last value.
 */
package de.quavera.dravelio.view.components.debuginfo;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.VersionHelper;
import de.quavera.dravelio.iterable.IterableRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

public final class DebugInfoViewModel_MembersInjector {
  public static void injectAppInternals(DebugInfoViewModel instance, AppInternalsRepository appInternals) {
    instance.appInternals = appInternals;
  }

  public static void injectUserManager(DebugInfoViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  /**
   * The field and parameter are named iterableManager, but the type they hold is
   * IterableRepository.
   */
  public static void injectIterableManager(DebugInfoViewModel instance,
      IterableRepository iterableManager) {
    instance.iterableManager = iterableManager;
  }

  public static void injectVpnManager(DebugInfoViewModel instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  public static void injectTelemetry(DebugInfoViewModel instance, TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectSettingsRepository(DebugInfoViewModel instance,
      SettingsRepository settingsRepository) {
    instance.settingsRepository = settingsRepository;
  }

  /**
   * VersionHelper is a concrete helper class, while most of the other dependencies are repository
   * or manager interfaces.
   */
  public static void injectVersionHelper(DebugInfoViewModel instance, VersionHelper versionHelper) {
    instance.versionHelper = versionHelper;
  }

}
