/*
 * Dagger factory that builds a GestureHelper. On each get() call it pulls a Context, a Logger and
 * an InstabugInvokeHelper from their providers and hands them to the module's provider method. The
 * static create method builds the factory from the module and the providers. The static provision
 * method lets callers invoke the module directly with ready-made arguments and skip the factory.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_GestureHelper$app_googleDravelioReleaseFactory implements Factory<GestureHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<InstabugInvokeHelper> helperProvider;

  public HelperModule_GestureHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<InstabugInvokeHelper> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public GestureHelper get() {
    // All three providers are asked for a value on every call, so this factory adds no caching of
    // its own; any scoping comes from the providers passed in.
    return gestureHelper$app_googleDravelioRelease(module, contextProvider.get(), loggerProvider.get(), helperProvider.get());
  }

  public static HelperModule_GestureHelper$app_googleDravelioReleaseFactory create(HelperModule module,
      Provider<Context> contextProvider, Provider<Logger> loggerProvider,
      Provider<InstabugInvokeHelper> helperProvider) {
    return new HelperModule_GestureHelper$app_googleDravelioReleaseFactory(module, contextProvider, loggerProvider, helperProvider);
  }

  public static GestureHelper gestureHelper$app_googleDravelioRelease(HelperModule module, Context context,
      Logger logger, InstabugInvokeHelper helper) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of passing null into the object graph.
    return Preconditions.checkNotNull(
        module.gestureHelper$app_googleDravelioRelease(context, logger, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
