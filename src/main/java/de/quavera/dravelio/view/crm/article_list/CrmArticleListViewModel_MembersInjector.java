/*
 * Hands a CrmArticleListViewModel its Context and CRM manager by writing each argument straight
 * into the matching field, without null checks.
 */
package de.quavera.dravelio.view.crm.article_list;

import android.content.Context;

import de.quavera.dravelio.control.crm.ICrmManager;

public final class CrmArticleListViewModel_MembersInjector {
  public static void injectMContext(CrmArticleListViewModel instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectCrmManager(CrmArticleListViewModel instance, ICrmManager crmManager) {
    instance.crmManager = crmManager;
  }
}
