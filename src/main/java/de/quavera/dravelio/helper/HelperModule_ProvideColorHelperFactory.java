/*
 * A Dagger Factory that builds a ColorHelper by passing a Context into
 * HelperModule.provideColorHelper. The Context is taken from its provider on each get, not at
 * construction, so the provider decides whether the same Context is reused.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideColorHelperFactory implements Factory<ColorHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideColorHelperFactory(
      HelperModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ColorHelper get() {
    // The Context is resolved first. A null result from the module throws with the message below.
    return Preconditions.checkNotNull(
        module.provideColorHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ColorHelper> create(
      HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideColorHelperFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#provideColorHelper(Context)}. */
  public static ColorHelper proxyProvideColorHelper(HelperModule instance, Context context) {
    // Takes a Context from the caller, so it bypasses both the provider and the null check.
    return instance.provideColorHelper(context);
  }
}
