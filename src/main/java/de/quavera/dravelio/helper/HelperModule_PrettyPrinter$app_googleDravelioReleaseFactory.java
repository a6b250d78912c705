/*
 * Dagger factory that builds a PrettyPrintDebugMessageHelper by calling the wrapped HelperModule's
 * provider method with a Context taken from contextProvider. get delegates to the static
 * provideInstance, which resolves the Context and hands it to the proxy method, while create only
 * wraps the module and provider. No result is cached, so each get call invokes the module method
 * again.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_PrettyPrinter$app_googleDravelioReleaseFactory implements Factory<PrettyPrintDebugMessageHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_PrettyPrinter$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PrettyPrintDebugMessageHelper get() {
    return provideInstance(module, contextProvider);
  }

  public static PrettyPrintDebugMessageHelper provideInstance(HelperModule module,
      Provider<Context> contextProvider) {
    // contextProvider.get() runs on every build, so the Context comes from whatever binding backs
    // that provider each time.
    return proxyPrettyPrinter$app_googleDravelioRelease(module, contextProvider.get());
  }

  public static HelperModule_PrettyPrinter$app_googleDravelioReleaseFactory create(
      HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_PrettyPrinter$app_googleDravelioReleaseFactory(module, contextProvider);
  }

  public static PrettyPrintDebugMessageHelper proxyPrettyPrinter$app_googleDravelioRelease(
      HelperModule instance, Context context) {
    // A null from the module method is turned into a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(
        instance.prettyPrinter$app_googleDravelioRelease(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
