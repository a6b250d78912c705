/*
 * Dagger factory that builds the Logger from a Context. get() resolves the context and delegates
 * to the static provision method. That method calls the module and rejects a null result, so
 * classes that take a Logger through this factory get a non-null one.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideLogger$app_googleDravelioReleaseFactory implements Factory<Logger> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideLogger$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Logger get() {
    // The context provider is asked again on every call, so a new Logger may come back each time
    // unless the module itself reuses one.
    return provideLogger$app_googleDravelioRelease(module, contextProvider.get());
  }

  public static HelperModule_ProvideLogger$app_googleDravelioReleaseFactory create(HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideLogger$app_googleDravelioReleaseFactory(module, contextProvider);
  }

  public static Logger provideLogger$app_googleDravelioRelease(HelperModule module, Context context) {
    return Preconditions.checkNotNull(
        module.provideLogger$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
