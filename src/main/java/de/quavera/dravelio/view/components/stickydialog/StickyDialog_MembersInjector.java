/*
 * Thirteen static setters each assign one dependency of a sticky dialog, from its view-model
 * factory and context to repositories, tracking, logging and time helpers. Every method writes
 * exactly one field and reads nothing, so the calls are independent and may come in any order. No
 * argument is checked, so a null passed in is stored as the field's value.
 */
package de.quavera.dravelio.view.components.stickydialog;

import android.content.Context;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class StickyDialog_MembersInjector {
  public static void injectVmFactory(StickyDialog instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(StickyDialog instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectVpnManager(StickyDialog instance, IVpnManager3 vpnManager) {
    instance.vpnManager = vpnManager;
  }

  /**
   * The Gson reference is stored as passed, so the dialog and the caller share one Gson object.
   */
  public static void injectMGson(StickyDialog instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectTargetSelectionRepository(StickyDialog instance,
      TargetSelectionRepository targetSelectionRepository) {
    instance.targetSelectionRepository = targetSelectionRepository;
  }

  /**
   * The field is spelled dipRepository here but dipRepositry on the sticky dialog view model; each
   * setter must use its own class's spelling.
   */
  public static void injectDipRepository(StickyDialog instance,
      DedicatedIpInfoRepository dipRepository) {
    instance.dipRepository = dipRepository;
  }

  public static void injectTrackingManager(StickyDialog instance,
      ITrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectTelemetry(StickyDialog instance, TelemetryRepository telemetry) {
    instance.telemetry = telemetry;
  }

  public static void injectMLogger(StickyDialog instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  /**
   * The dialog names these fields mUserManager and mApiManager, while the view models in this
   * document use userManager and apiManager for the same interface types.
   */
  public static void injectMUserManager(StickyDialog instance, IUserManager2 mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMApiManager(StickyDialog instance, IApi2Manager mApiManager) {
    instance.mApiManager = mApiManager;
  }

  public static void injectAppInternals(StickyDialog instance, AppInternalsRepository appInternals) {
    instance.appInternals = appInternals;
  }

  public static void injectTimeHelper(StickyDialog instance, TimeHelper timeHelper) {
    instance.timeHelper = timeHelper;
  }
}
