/*
 * Static helpers that copy a TrialFragment's dependencies into its fields: view-model factory,
 * context, logger, string helper, InstabugInvokeHelper and experiments-settings repository. Each
 * method is one unchecked assignment, so the calls may come in any order and a repeated call
 * replaces the earlier value.
 */
package de.quavera.dravelio.view.trial;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.helper.InstabugInvokeHelper;
import de.quavera.dravelio.helper.StringHelper;
import de.quavera.dravelio.view.CgViewModelFactory;
import de.quavera.dravelio.repositories.contracts.ExperimentsSettingsRepository;

public final class TrialFragment_MembersInjector {
  public static void injectVmFactory(TrialFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMContext(TrialFragment instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(TrialFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectStringHelper(TrialFragment instance, StringHelper stringHelper) {
    instance.stringHelper = stringHelper;
  }

  public static void injectInstabugInvokeHelper(TrialFragment instance,
      InstabugInvokeHelper instabugInvokeHelper) {
    instance.instabugInvokeHelper = instabugInvokeHelper;
  }

  /**
   * The field is written directly, so TrialFragment must declare experimentsSettingsRepository
   * with at least package access.
   */
  public static void injectExperimentsSettingsRepository(TrialFragment instance, ExperimentsSettingsRepository experimentsSettingsRepository) {
    instance.experimentsSettingsRepository = experimentsSettingsRepository;
  }
}
