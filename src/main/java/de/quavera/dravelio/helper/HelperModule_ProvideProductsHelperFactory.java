/*
 * A Dagger Factory that supplies a ProductHelper by calling HelperModule.provideProductsHelper,
 * whose name differs from the type it returns, with a StringHelper. The StringHelper comes from a
 * provider and is resolved on each get.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideProductsHelperFactory implements Factory<ProductHelper> {
  private final HelperModule module;

  private final Provider<StringHelper> helperProvider;

  public HelperModule_ProvideProductsHelperFactory(
      HelperModule module, Provider<StringHelper> helperProvider) {
    this.module = module;
    this.helperProvider = helperProvider;
  }

  @Override
  public ProductHelper get() {
    // The StringHelper is resolved first. A null ProductHelper throws with the message below.
    return Preconditions.checkNotNull(
        module.provideProductsHelper(helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProductHelper> create(
      HelperModule module, Provider<StringHelper> helperProvider) {
    return new HelperModule_ProvideProductsHelperFactory(module, helperProvider);
  }

  /** Proxies {@link HelperModule#provideProductsHelper(StringHelper)}. */
  public static ProductHelper proxyProvideProductsHelper(
      HelperModule instance, StringHelper helper) {
    // Uses a StringHelper passed in by the caller, so it bypasses the provider and the null check.
    return instance.provideProductsHelper(helper);
  }
}
