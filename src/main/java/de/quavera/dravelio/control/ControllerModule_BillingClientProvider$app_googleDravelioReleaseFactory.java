/*
 * Supplies an IPurchaseManager.BillingClientProvider by passing a Context from cProvider to
 * ControllerModule's billingClientProvider$app_googleDravelioRelease. get() forwards to the static
 * provideInstance, which resolves the Context and calls the static proxy, where the non-null check
 * happens. The static create and proxy let callers build or invoke the binding without holding a
 * factory instance; nothing is cached, so each get() asks the module again.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.billing.IPurchaseManager;

import javax.inject.Provider;

public final class ControllerModule_BillingClientProvider$app_googleDravelioReleaseFactory implements Factory<IPurchaseManager.BillingClientProvider> {
  private final ControllerModule module;

  /**
   * The Context is looked up lazily, once per get(), not at construction.
   */
  private final Provider<Context> cProvider;

  public ControllerModule_BillingClientProvider$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public IPurchaseManager.BillingClientProvider get() {
    return provideInstance(module, cProvider);
  }

  public static IPurchaseManager.BillingClientProvider provideInstance(ControllerModule module,
      Provider<Context> cProvider) {
    return proxyBillingClientProvider$app_googleDravelioRelease(module, cProvider.get());
  }

  /**
   * create only stores its arguments; neither the module nor the provider is called until get().
   */
  public static ControllerModule_BillingClientProvider$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Context> cProvider) {
    return new ControllerModule_BillingClientProvider$app_googleDravelioReleaseFactory(module, cProvider);
  }

  public static IPurchaseManager.BillingClientProvider proxyBillingClientProvider$app_googleDravelioRelease(
      ControllerModule instance, Context c) {
    // Returning null from billingClientProvider$app_googleDravelioRelease throws a
    // NullPointerException at this check, because the method is not @Nullable.
    return Preconditions.checkNotNull(instance.billingClientProvider$app_googleDravelioRelease(c), "Cannot return null from a non-@Nullable @Provides method");
  }
}
