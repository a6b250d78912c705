/*
 * A Dagger Factory that supplies a CountryHelper by handing a Context to
 * HelperModule.provideCountryHelper. Construction only stores the module and the provider; the
 * Context is looked up on every get.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideCountryHelperFactory
    implements Factory<CountryHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideCountryHelperFactory(
      HelperModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryHelper get() {
    // A null from the module fails here with the message below, so it never reaches the class
    // being injected.
    return Preconditions.checkNotNull(
        module.provideCountryHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountryHelper> create(
      HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideCountryHelperFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#provideCountryHelper(Context)}. */
  public static CountryHelper proxyProvideCountryHelper(
      HelperModule instance, Context context) {
    // Calls the module with a caller-supplied Context and does not check for null.
    return instance.provideCountryHelper(context);
  }
}
