/*
 * Dagger factory that builds a ShakeHelper from a Context and an InstabugInvokeHelper. Both come
 * from their providers on each get() call. The static provision method forwards them to the module
 * and refuses a null result. create builds the factory with the same arguments as the constructor.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ShakeHelper$app_googleDravelioReleaseFactory implements Factory<ShakeHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  private final Provider<InstabugInvokeHelper> helperProvider;

  public HelperModule_ShakeHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider, Provider<InstabugInvokeHelper> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public ShakeHelper get() {
    // The InstabugInvokeHelper is taken fresh from its provider, so whether it is shared depends
    // on that provider's scope.
    return shakeHelper$app_googleDravelioRelease(module, contextProvider.get(), helperProvider.get());
  }

  public static HelperModule_ShakeHelper$app_googleDravelioReleaseFactory create(HelperModule module,
      Provider<Context> contextProvider,
      Provider<InstabugInvokeHelper> helperProvider) {
    return new HelperModule_ShakeHelper$app_googleDravelioReleaseFactory(module, contextProvider, helperProvider);
  }

  public static ShakeHelper shakeHelper$app_googleDravelioRelease(HelperModule module, Context context,
      InstabugInvokeHelper helper) {
    // checkNotNull turns a null from the module into a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.shakeHelper$app_googleDravelioRelease(context, helper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
