/*
 * Dagger factory that builds a ProductHelper from a StringHelper and a Logger. Both come from
 * providers at get() time and go to the module's provider method, whose result must not be null.
 * The StringHelper provider may itself be another factory in this package.
 */
package de.quavera.dravelio.helper;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideProductsHelper$app_googleDravelioReleaseFactory implements Factory<ProductHelper> {
  private final HelperModule module;

  private final Provider<StringHelper> helperProvider;

  private final Provider<Logger> mLoggerProvider;

  public HelperModule_ProvideProductsHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<StringHelper> helperProvider, Provider<Logger> mLoggerProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public ProductHelper get() {
    // The StringHelper comes before the Logger, matching the ProductHelper constructor order.
    return provideProductsHelper$app_googleDravelioRelease(module, helperProvider.get(), mLoggerProvider.get());
  }

  public static ProductHelper provideProductsHelper$app_googleDravelioRelease(HelperModule module,
      StringHelper helper, Logger logger) {
    return Preconditions.checkNotNull(
        module.provideProductsHelper$app_googleDravelioRelease(helper, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
