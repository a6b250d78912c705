/*
 * Fills nine fields of a WifiViewModel: Context, settings and Wi-Fi repositories, IHotspotManager,
 * StringHelper, Logger, tracker, an Android Handler and an ExecutorService. Each static method
 * stores its argument directly in one field; none reads another field, so the calls need no
 * particular order.
 */
package de.quavera.dravelio.view.wifi;

import android.content.Context;
import android.os.Handler;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.database.repository.WifiRepository;
import de.quavera.dravelio.control.wifi.IHotspotManager;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import java.util.concurrent.ExecutorService;

public final class WifiViewModel_MembersInjector {
  public static void injectContext(WifiViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectSettingsRepository(WifiViewModel instance,
      SettingsRepository settingsRepository) {
    // Nothing is validated, so a null repository is stored as given.
    instance.settingsRepository = settingsRepository;
  }

  public static void injectWifiRepository(WifiViewModel instance,
      WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  public static void injectMManager(WifiViewModel instance, IHotspotManager mManager) {
    instance.mManager = mManager;
  }

  public static void injectMStringHelper(WifiViewModel instance,
      StringHelper mStringHelper) {
    instance.mStringHelper = mStringHelper;
  }

  public static void injectLogger(WifiViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectTracker(WifiViewModel instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectHandler(WifiViewModel instance, Handler handler) {
    // The Handler and ExecutorService are stored by reference, so the view model shares the same
    // looper and worker threads as whoever supplied them.
    instance.handler = handler;
  }

  public static void injectExecutor(WifiViewModel instance, ExecutorService executor) {
    instance.executor = executor;
  }
}
