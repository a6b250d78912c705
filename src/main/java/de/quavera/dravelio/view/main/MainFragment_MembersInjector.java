/*
 * Static helpers that assign eight dependencies directly to MainFragment's same-named fields: a
 * view-model factory, a Context, a Logger, a tracker, Gson, a TargetSelectionRepository, a
 * SettingsRepository and an InstabugInvokeHelper. Each call is a single unchecked field write. The
 * fragment must exist first, so the values are usable only after all eight calls have run.
 */
package de.quavera.dravelio.view.main;

import android.content.Context;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.view.CgViewModelFactory;

public final class MainFragment_MembersInjector {
  public static void injectVmFactory(MainFragment instance, CgViewModelFactory vmFactory) {
    // MainFragment is also the fragment variable of the main layout binding, which calls its
    // onClickCrmInfo on a button tap.
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(MainFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMLogger(MainFragment instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectTracker(MainFragment instance, ITrackingManager tracker) {
    instance.tracker = tracker;
  }

  public static void injectGson(MainFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectMTargets(MainFragment instance,
      TargetSelectionRepository mTargets) {
    instance.mTargets = mTargets;
  }

  public static void injectMSettingsRepository(MainFragment instance,
      SettingsRepository mSettingsRepository) {
    instance.mSettingsRepository = mSettingsRepository;
  }

  public static void injectInstabugInvokeHelper(MainFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    // Calling any helper again replaces the stored value, and a null is stored as is.
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }
}
