/*
 * Wires the collaborators of an existing SettingsViewModelNew one field at a time. They include
 * context, logger and tracker, the user, API and VPN managers, a notification center, several
 * repositories, a work manager, a KibanaClient, a CsiManager and a ServiceQualitySession. Each
 * setter writes straight into its field, which therefore cannot be private, and a field stays null
 * until its setter runs. No setter reads another field, so a caller that skips one leaves the view
 * model with null there.
 */
package de.quavera.dravelio.view.settings;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.notification.INotificationCenter;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.work.CgWorkManager;
import de.quavera.dravelio.iterable.IterableRepository;
import de.quavera.dravelio.kibana.KibanaClient;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import one.csi.CsiManager;
import one.quality.session.ServiceQualitySession;

/**
 * Eighteen independent setters, one per view model field, each a plain assignment with no validation
 * and no order between them.
 */
public final class SettingsViewModelNew_MembersInjector {
  public static void injectContext(SettingsViewModelNew instance, Context context) {
    instance.context = context;
  }

  public static void injectUserManager(SettingsViewModelNew instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }

  public static void injectTracker(SettingsViewModelNew instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectLogger(SettingsViewModelNew instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectNotificationCenter(SettingsViewModelNew instance,
      INotificationCenter notificationCenter) {
    instance.notificationCenter = notificationCenter;
  }

  /**
   * The field is called just repository and holds the SettingsRepository, while the other
   * repositories here carry their kind in the name.
   */
  public static void injectRepository(SettingsViewModelNew instance, SettingsRepository repository) {
    instance.repository = repository;
  }

  public static void injectApiRepository(SettingsViewModelNew instance,
      ApiRepository apiRepository) {
    instance.apiRepository = apiRepository;
  }

  public static void injectWifiRepository(SettingsViewModelNew instance,
      WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  public static void injectTargetSelectionRepository(SettingsViewModelNew instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  public static void injectApiManager(SettingsViewModelNew instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectVpnManager(SettingsViewModelNew instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  /**
   * The field dipRepository holds a DedicatedIpInfoRepository; the name is kept as it is written
   * in the view model.
   */
  public static void injectDipRepository(SettingsViewModelNew instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }

  public static void injectTelemetryRepository(SettingsViewModelNew instance,
      TelemetryRepository telemetryRepository) {
    instance.telemetryRepository = telemetryRepository;
  }

  public static void injectKibana(SettingsViewModelNew instance, KibanaClient kibana) {
    instance.kibana = kibana;
  }

  public static void injectCgWorkManager(SettingsViewModelNew instance, CgWorkManager cgWorkManager) {
    instance.cgWorkManager = cgWorkManager;
  }

  /**
   * The field iterableManager receives an IterableRepository rather than a manager type, so search
   * by type as well as by field name when following it.
   */
  public static void injectIterableManager(SettingsViewModelNew instance,
      IterableRepository iterableManager) {
    instance.iterableManager = iterableManager;
  }

  public static void injectCsiManager(SettingsViewModelNew instance, CsiManager csiManager) {
    instance.csiManager = csiManager;
  }

  /**
   * Last of the setters. Adding a field to the view model means adding one more method of this
   * shape, since nothing here discovers fields on its own.
   */
  public static void injectServiceQualitySession(SettingsViewModelNew instance,
      ServiceQualitySession serviceQualitySession) {
    instance.serviceQualitySession = serviceQualitySession;
  }
}
