/*
 * Dagger factory that builds an InstallationHelper from a Context and a Logger. get() resolves
 * both providers on each call and delegates to the static provision method. That method calls the
 * module and turns a null result into a NullPointerException. create gives the same factory as the
 * constructor.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory implements Factory<InstallationHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> mLoggerProvider;

  public HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory(
      HelperModule module, Provider<Context> contextProvider,
      Provider<Logger> mLoggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public InstallationHelper get() {
    // The context comes first and the logger second, matching the module method's parameter order.
    return provideInstallationHelper$app_googleDravelioRelease(module, contextProvider.get(), mLoggerProvider.get());
  }

  public static HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory create(
      HelperModule module, Provider<Context> contextProvider,
      Provider<Logger> mLoggerProvider) {
    return new HelperModule_ProvideInstallationHelper$app_googleDravelioReleaseFactory(module, contextProvider, mLoggerProvider);
  }

  public static InstallationHelper provideInstallationHelper$app_googleDravelioRelease(HelperModule module,
      Context context, Logger logger) {
    // Null results are rejected here, so callers of get() never receive null.
    return Preconditions.checkNotNull(
        module.provideInstallationHelper$app_googleDravelioRelease(context, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
