/*
 * Supplies a CompatEncryptedSharedPreferences that the module builds from a Context and a
 * CompatMasterKey. get() asks both providers for values, Context first, and routes them through
 * the static helper, which fails fast on a null result. The key input has the type that
 * RepositoriesModule_ProvideMasterKeyFactory produces.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatMasterKey;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory implements Factory<CompatEncryptedSharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  private final Provider<CompatMasterKey> masterKeyProvider;

  public RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider,
      Provider<CompatMasterKey> masterKeyProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.masterKeyProvider = masterKeyProvider;
  }

  @Override
  public CompatEncryptedSharedPreferences get() {
    // Both providers are asked again on every call and nothing is stored here. Unless the key
    // provider caches its value, each get() can cause a new key lookup.
    return provideDedicatedIpEncryptedPreferences$app_googleDravelioRelease(module, appProvider.get(), masterKeyProvider.get());
  }

  public static RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider,
      Provider<CompatMasterKey> masterKeyProvider) {
    return new RepositoriesModule_ProvideDedicatedIpEncryptedPreferences$app_googleDravelioReleaseFactory(module, appProvider, masterKeyProvider);
  }

  public static CompatEncryptedSharedPreferences provideDedicatedIpEncryptedPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context app, CompatMasterKey masterKey) {
    // A null from the module becomes a NullPointerException carrying this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideDedicatedIpEncryptedPreferences$app_googleDravelioRelease(app, masterKey), "Cannot return null from a non-@Nullable @Provides method");
  }
}
