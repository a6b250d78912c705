/*
 * Dagger factory for the upgrade resource provider: each get() pulls a Context from the context
 * provider and hands it to the module, rejecting a null result. The static proxy instead takes a
 * Context the caller already holds and calls the module without the null check.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provides the needed {@link InAppPurchaseContract.UpgradeResourceProvider} implementation.
 *
 */
public final class InAppPurchaseContract_UpgradeModule_ProvideUpgradeResourceProviderFactory
    implements Factory<InAppPurchaseContract.UpgradeResourceProvider> {
  private final InAppPurchaseContract.UpgradeModule module;

  /**
   * Queried again on each get(), so every call receives whatever Context the backing binding
   * yields at that moment.
   */
  private final Provider<Context> contextProvider;

  public InAppPurchaseContract_UpgradeModule_ProvideUpgradeResourceProviderFactory(
      InAppPurchaseContract.UpgradeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InAppPurchaseContract.UpgradeResourceProvider get() {
    // The context is fetched before the module is called; a null return from the module then fails
    // with NullPointerException and this message.
    return Preconditions.checkNotNull(
        module.provideUpgradeResourceProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InAppPurchaseContract.UpgradeResourceProvider> create(
      InAppPurchaseContract.UpgradeModule module, Provider<Context> contextProvider) {
    return new InAppPurchaseContract_UpgradeModule_ProvideUpgradeResourceProviderFactory(
        module, contextProvider);
  }

  /** Proxies {@link InAppPurchaseContract.UpgradeModule#provideUpgradeResourceProvider(Context)}. */
  public static InAppPurchaseContract.UpgradeResourceProvider proxyProvideUpgradeResourceProvider(
      InAppPurchaseContract.UpgradeModule instance, Context context) {
    return instance.provideUpgradeResourceProvider(context);
  }
}
