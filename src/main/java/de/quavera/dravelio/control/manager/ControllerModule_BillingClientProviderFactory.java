/*
 * Supplies PurchaseManager.BillingClientProvider instances: get() takes a Context from cProvider
 * and hands it to ControllerModule.billingClientProvider, throwing a NullPointerException if that
 * returns null. create builds the factory, and proxyBillingClientProvider calls the module method
 * directly.
 */
package de.quavera.dravelio.control.manager;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_BillingClientProviderFactory
    implements Factory<PurchaseManager.BillingClientProvider> {
  private final ControllerModule module;

  private final Provider<Context> cProvider;

  public ControllerModule_BillingClientProviderFactory(ControllerModule module,
      Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public PurchaseManager.BillingClientProvider get() {
    // Each get() yields a lambda that captures the Context from that call. No BillingClient is
    // built until that lambda is given a listener.
    return Preconditions.checkNotNull(
        module.billingClientProvider(cProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseManager.BillingClientProvider> create(ControllerModule module,
      Provider<Context> cProvider) {
    return new ControllerModule_BillingClientProviderFactory(module, cProvider);
  }

  /** Proxies {@link ControllerModule#billingClientProvider(Context)}. */
  public static PurchaseManager.BillingClientProvider proxyBillingClientProvider(
      ControllerModule instance, Context c) {
    return instance.billingClientProvider(c);
  }
}
