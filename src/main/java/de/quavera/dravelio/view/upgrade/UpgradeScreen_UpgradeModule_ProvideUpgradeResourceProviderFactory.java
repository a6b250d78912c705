/*
 * Supplies an UpgradeScreen.UpgradeResourceProvider to Dagger by handing a Context from the
 * injected provider to UpgradeModule.provideUpgradeResourceProvider. get delegates to
 * provideInstance, which resolves the Context at call time and passes it to the proxy method,
 * where a null result is rejected.
 */
package de.quavera.dravelio.view.upgrade;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpgradeScreen_UpgradeModule_ProvideUpgradeResourceProviderFactory implements Factory<UpgradeScreen.UpgradeResourceProvider> {
  private final UpgradeScreen.UpgradeModule module;

  private final Provider<Context> contextProvider;

  public UpgradeScreen_UpgradeModule_ProvideUpgradeResourceProviderFactory(
      UpgradeScreen.UpgradeModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public UpgradeScreen.UpgradeResourceProvider get() {
    return provideInstance(module, contextProvider);
  }

  public static UpgradeScreen.UpgradeResourceProvider provideInstance(
      UpgradeScreen.UpgradeModule module, Provider<Context> contextProvider) {
    // This factory keeps no result of its own, so each call fetches the Context and asks the
    // module again.
    return proxyProvideUpgradeResourceProvider(module, contextProvider.get());
  }

  public static UpgradeScreen_UpgradeModule_ProvideUpgradeResourceProviderFactory create(
      UpgradeScreen.UpgradeModule module, Provider<Context> contextProvider) {
    return new UpgradeScreen_UpgradeModule_ProvideUpgradeResourceProviderFactory(module, contextProvider);
  }

  public static UpgradeScreen.UpgradeResourceProvider proxyProvideUpgradeResourceProvider(
      UpgradeScreen.UpgradeModule instance, Context context) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message, so
    // null never reaches the injection site.
    return Preconditions.checkNotNull(instance.provideUpgradeResourceProvider(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
