/*
 * Dagger factory that builds an InstabugInvokeHelper from a SettingsRepository taken from its
 * provider. get() resolves the repository and delegates to the static provision method, which
 * calls the module and rejects a null result.
 */
package de.quavera.dravelio.helper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import javax.inject.Provider;

public final class HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory implements Factory<InstabugInvokeHelper> {
  private final HelperModule module;

  private final Provider<SettingsRepository> repositoryProvider;

  public HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<SettingsRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public InstabugInvokeHelper get() {
    // The repository is fetched from its provider on each call; the factory holds no instance
    // itself.
    return instabugInvokeHelper$app_googleDravelioRelease(module, repositoryProvider.get());
  }

  public static HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory create(HelperModule module,
      Provider<SettingsRepository> repositoryProvider) {
    return new HelperModule_InstabugInvokeHelper$app_googleDravelioReleaseFactory(module, repositoryProvider);
  }

  public static InstabugInvokeHelper instabugInvokeHelper$app_googleDravelioRelease(HelperModule module,
      SettingsRepository repository) {
    // A null from the module becomes a NullPointerException here, carrying the message below.
    return Preconditions.checkNotNull(
        module.instabugInvokeHelper$app_googleDravelioRelease(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
