/*
 * Dagger factory that builds a CountryHelper from the Context supplied by its provider. Each get()
 * call resolves the context, passes it to the module and checks that the result is not null.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideCountryHelper$app_googleDravelioReleaseFactory implements Factory<CountryHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideCountryHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryHelper get() {
    // The context is read from the provider at call time, not at construction.
    return provideCountryHelper$app_googleDravelioRelease(module, contextProvider.get());
  }

  public static CountryHelper provideCountryHelper$app_googleDravelioRelease(HelperModule module, Context context) {
    return Preconditions.checkNotNull(
        module.provideCountryHelper$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
