/*
 * Dagger factory that builds a StringHelper from a Context and a Logger. get() resolves both
 * providers on each call and delegates to the static method. That method calls the module and
 * throws a NullPointerException if it returns null.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideStringHelper$app_googleDravelioReleaseFactory implements Factory<StringHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> mLoggerProvider;

  public HelperModule_ProvideStringHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider, Provider<Logger> mLoggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.mLoggerProvider = mLoggerProvider;
  }

  @Override
  public StringHelper get() {
    // Resolving both providers here means a failure in either shows up on the first get() call
    // rather than at construction.
    return provideStringHelper$app_googleDravelioRelease(module, contextProvider.get(), mLoggerProvider.get());
  }

  public static StringHelper provideStringHelper$app_googleDravelioRelease(HelperModule module, Context context,
      Logger logger) {
    return Preconditions.checkNotNull(
        module.provideStringHelper$app_googleDravelioRelease(context, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
