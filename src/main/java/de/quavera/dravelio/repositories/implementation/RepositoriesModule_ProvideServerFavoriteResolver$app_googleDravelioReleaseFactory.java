/*
 * Dagger Factory that hands out the server value item resolver produced by RepositoriesModule and
 * needs nothing but the module. The instance get method, the static provideInstance and the proxy
 * call each delegate one step further until the module's provide method runs.
 */
package de.quavera.dravelio.repositories.implementation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.targetselection.tab.BaseValueItem;

public final class RepositoriesModule_ProvideServerFavoriteResolver$app_googleDravelioReleaseFactory implements Factory<BaseValueItem.ServerValueItemResolver> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvideServerFavoriteResolver$app_googleDravelioReleaseFactory(
      RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public BaseValueItem.ServerValueItemResolver get() {
    return provideInstance(module);
  }

  public static BaseValueItem.ServerValueItemResolver provideInstance(RepositoriesModule module) {
    return proxyProvideServerFavoriteResolver$app_googleDravelioRelease(module);
  }

  public static RepositoriesModule_ProvideServerFavoriteResolver$app_googleDravelioReleaseFactory create(
      RepositoriesModule module) {
    return new RepositoriesModule_ProvideServerFavoriteResolver$app_googleDravelioReleaseFactory(module);
  }

  /**
   * Wraps the module call in a null check, so a null resolver shows up here as a
   * NullPointerException with the message below instead of later at its first use.
   */
  public static BaseValueItem.ServerValueItemResolver proxyProvideServerFavoriteResolver$app_googleDravelioRelease(
      RepositoriesModule instance) {
    return Preconditions.checkNotNull(instance.provideServerFavoriteResolver$app_googleDravelioRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
