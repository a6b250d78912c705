/*
 * Static helpers that set a TvLoginViewModel's context, logger, API manager and user manager by
 * direct field assignment, with no null checks and no required order. This is the view model whose
 * onClickValidate and onClickShowRegularLogin the TV PIN binding calls.
 */
package de.quavera.dravelio.view.tvpin;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;

import de.quavera.dravelio.control.user2.IUserManager2;

public final class TvLoginViewModel_MembersInjector {
  public static void injectMContext(TvLoginViewModel instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectLogger(TvLoginViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectApiManager(TvLoginViewModel instance, IApi2Manager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectUserManager(TvLoginViewModel instance, IUserManager2 userManager) {
    instance.userManager = userManager;
  }
}
