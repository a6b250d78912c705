/*
 * Assigns a view model factory and a logger to a CrmArticleFragment, using one static setter per
 * field and no validation.
 */
package de.quavera.dravelio.view.crm.article;

import com.dravelio.logging.Logger;

import de.quavera.dravelio.view.CgViewModelFactory;

public final class CrmArticleFragment_MembersInjector {
  public static void injectVmFactory(CrmArticleFragment instance, CgViewModelFactory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectMLogger(CrmArticleFragment instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }
}
