/*
 * Injects ten dependencies into a PublicReceiver that already exists, using one static method per
 * field. Each method assigns its argument directly to the receiver's field. The methods share no
 * state and can run in any order, and none checks for null, so a null argument leaves the field
 * null. The receiver's fields must keep these names and stay reachable from this package, because
 * the assignments refer to them directly.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import de.quavera.dravelio.control.shortcut.IShortcutManager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.helper.TimeHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

public final class PublicReceiver_MembersInjector {
  public static void injectMContext(PublicReceiver instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMGson(PublicReceiver instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMLogger(PublicReceiver instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMCountryHelper(PublicReceiver instance, CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  public static void injectMTimeHelper(PublicReceiver instance, TimeHelper mTimeHelper) {
    instance.mTimeHelper = mTimeHelper;
  }

  public static void injectMManager(PublicReceiver instance, IHotspotManager mManager) {
    // mManager and mSettings share their names with fields in PrivateReceiver's injector, but
    // these methods target a different class, so changing one receiver does not touch the other.
    instance.mManager = mManager;
  }

  public static void injectMSettings(PublicReceiver instance, SettingsRepository mSettings) {
    instance.mSettings = mSettings;
  }

  public static void injectMTargetSelectionRepository(PublicReceiver instance,
      TargetSelectionRepository mTargetSelectionRepository) {
    instance.mTargetSelectionRepository = mTargetSelectionRepository;
  }

  public static void injectMUserManager(PublicReceiver instance, IUserManager2 mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMShortcutManager(PublicReceiver instance,
      IShortcutManager mShortcutManager) {
    instance.mShortcutManager = mShortcutManager;
  }
}
