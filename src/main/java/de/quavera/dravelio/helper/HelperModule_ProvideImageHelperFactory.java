/*
 * A Dagger Factory that supplies an ImageHelper by calling HelperModule.provideImageHelper with a
 * Context. The Context comes from its provider on every get, not once at construction.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideImageHelperFactory implements Factory<ImageHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideImageHelperFactory(
      HelperModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageHelper get() {
    // A null from the module fails here with the message below, so no null ImageHelper is
    // injected.
    return Preconditions.checkNotNull(
        module.provideImageHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ImageHelper> create(HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideImageHelperFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#provideImageHelper(Context)}. */
  public static ImageHelper proxyProvideImageHelper(HelperModule instance, Context context) {
    // Calls the module with a caller-supplied Context and does not check for null.
    return instance.provideImageHelper(context);
  }
}
