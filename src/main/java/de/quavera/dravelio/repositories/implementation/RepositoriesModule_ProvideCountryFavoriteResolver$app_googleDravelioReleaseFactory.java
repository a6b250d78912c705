/*
 * Dagger Factory that supplies the country value item resolver by asking RepositoriesModule for
 * it, with no other dependencies. get, provideInstance and the proxy method form one chain that
 * ends in the module call. create is the static way to build the factory around a module.
 */
package de.quavera.dravelio.repositories.implementation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.targetselection.tab.BaseValueItem;

public final class RepositoriesModule_ProvideCountryFavoriteResolver$app_googleDravelioReleaseFactory implements Factory<BaseValueItem.CountryValueItemResolver> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideCountryFavoriteResolver$app_googleDravelioReleaseFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public BaseValueItem.CountryValueItemResolver get() {
    return provideInstance(module);
  }

  public static BaseValueItem.CountryValueItemResolver provideInstance(RepositoriesModule module) {
    return proxyProvideCountryFavoriteResolver$app_googleDravelioRelease(module);
  }

  public static RepositoriesModule_ProvideCountryFavoriteResolver$app_googleDravelioReleaseFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_ProvideCountryFavoriteResolver$app_googleDravelioReleaseFactory(module);
  }

  /**
   * A null from the module method becomes a NullPointerException carrying the given message
   * instead of being handed to the injection site.
   */
  public static BaseValueItem.CountryValueItemResolver proxyProvideCountryFavoriteResolver$app_googleDravelioRelease(
      RepositoriesModule instance) {
    return Preconditions.checkNotNull(instance.provideCountryFavoriteResolver$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
