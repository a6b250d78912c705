/*
 * Sets the view model factory and the logger on a CrmArticleListFragment, storing each argument in
 * the fragment's field unchanged.
 */
package de.quavera.dravelio.view.crm.article_list;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class CrmArticleListFragment_MembersInjector {
  public static void injectVmFactory(CrmArticleListFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectLogger(CrmArticleListFragment instance, Logger logger) {
    instance.logger = logger;
  }
}
