/*
 * A Dagger Factory that builds a FileHelper by giving HelperModule.provideFileHelper the Context
 * from its provider. The Context is fetched on each get, so whether it is shared depends on how
 * that provider is bound.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideFileHelperFactory implements Factory<FileHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideFileHelperFactory(
      HelperModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileHelper get() {
    // The Context is resolved before the module runs. A null result throws with the message below.
    return Preconditions.checkNotNull(
        module.provideFileHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileHelper> create(HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideFileHelperFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#provideFileHelper(Context)}. */
  public static FileHelper proxyProvideFileHelper(HelperModule instance, Context context) {
    // Uses a Context passed in by the caller, so it bypasses both the provider and the null check.
    return instance.provideFileHelper(context);
  }
}
