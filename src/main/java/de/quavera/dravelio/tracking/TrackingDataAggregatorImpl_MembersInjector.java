/*
 * Assigns dependencies to the fields of a TrackingDataAggregatorImpl, one static method per field.
 * Each method writes its argument straight into the matching field of the given instance, with no
 * null check and no return value, so those fields must be reachable from this package. Callers run
 * these methods after constructing the instance and before it is used. The methods do not depend
 * on one another and may run in any order; passing null leaves the field null.
 */
package de.quavera.dravelio.tracking;

import android.content.Context;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.AppsFlyerRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;

public final class TrackingDataAggregatorImpl_MembersInjector {
  public static void injectContext(TrackingDataAggregatorImpl instance, Context context) {
    // A second call overwrites the earlier value rather than failing.
    instance.context = context;
  }

  public static void injectUserManager(
      TrackingDataAggregatorImpl instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectAppsFlyer(
      TrackingDataAggregatorImpl instance, AppsFlyerRepository appsFlyer) {
    instance.appsFlyer = appsFlyer;
  }

  public static void injectTelemetry(
      TrackingDataAggregatorImpl instance, TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectInternals(
      TrackingDataAggregatorImpl instance, AppInternalsRepository internals) {
    instance.internals = internals;
  }

  public static void injectSettings(
      TrackingDataAggregatorImpl instance, SettingsRepository settings) {
    instance.settings = settings;
  }

  public static void injectTargetStore(
      TrackingDataAggregatorImpl instance, TargetSelectionRepository targetStore) {
    instance.targetStore = targetStore;
  }

  public static void injectApiRepository(
      TrackingDataAggregatorImpl instance, ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }

  public static void injectWifiRepository(
      TrackingDataAggregatorImpl instance, WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }
}
