/*
 * Injects the collaborators of a CrmArticleViewModel by direct field assignment, one static method
 * per field: a context, a logger, a settings repository, a CRM manager and two separate
 * OkHttpClient references.
 */
package de.quavera.dravelio.view.crm.article;

import android.content.Context;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.control.crm.ICrmManager;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import okhttp3.OkHttpClient;

public final class CrmArticleViewModel_MembersInjector {
  public static void injectContext(CrmArticleViewModel instance, Context context) {
    instance.context = context;
  }

  public static void injectLogger(CrmArticleViewModel instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectSettings(CrmArticleViewModel instance, SettingsRepository settings) {
    instance.settings = settings;
  }

  public static void injectCrmManager(CrmArticleViewModel instance, ICrmManager crmManager) {
    instance.crmManager = crmManager;
  }

  /**
   * The two clients go into distinct fields, so the caller decides which OkHttpClient lands in
   * normalClient and which in domainFrontingClient. Passing the same object to both is not
   * prevented.
   */
  public static void injectNormalClient(CrmArticleViewModel instance, OkHttpClient normalClient) {
    instance.normalClient = normalClient;
  }

  public static void injectDomainFrontingClient(CrmArticleViewModel instance,
      OkHttpClient domainFrontingClient) {
    instance.domainFrontingClient = domainFrontingClient;
  }
}
