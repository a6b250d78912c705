/*
 * Builds a BestEffortEncryptedSharedPreferences by giving the module's matching provide method one
 * plain SharedPreferences and one CompatEncryptedSharedPreferences. Each get() call pulls both
 * inputs from their providers and passes them, with the module, to the static helper, which
 * rejects a null result. Callers that already hold both stores can call the helper directly and
 * skip the providers.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory implements Factory<BestEffortEncryptedSharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<SharedPreferences> plainProvider;

  private final Provider<CompatEncryptedSharedPreferences> encryptedProvider;

  public RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<SharedPreferences> plainProvider,
      Provider<CompatEncryptedSharedPreferences> encryptedProvider) {
    this.module = module;
    this.plainProvider = plainProvider;
    this.encryptedProvider = encryptedProvider;
  }

  @Override
  public BestEffortEncryptedSharedPreferences get() {
    // Java evaluates arguments left to right, so the plain provider is asked before the encrypted
    // one. Nothing is cached here, so any reuse of instances comes from the providers or the
    // module.
    return provideDedicatedIpBestEffortPreferences$app_googleDravelioRelease(module, plainProvider.get(), encryptedProvider.get());
  }

  public static RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<SharedPreferences> plainProvider,
      Provider<CompatEncryptedSharedPreferences> encryptedProvider) {
    return new RepositoriesModule_ProvideDedicatedIpBestEffortPreferences$app_googleDravelioReleaseFactory(module, plainProvider, encryptedProvider);
  }

  public static BestEffortEncryptedSharedPreferences provideDedicatedIpBestEffortPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, SharedPreferences plain,
      CompatEncryptedSharedPreferences encrypted) {
    // If the module returns null, this throws NullPointerException with the given message, so
    // get() never hands out null.
    return Preconditions.checkNotNull(instance.provideDedicatedIpBestEffortPreferences$app_googleDravelioRelease(plain, encrypted), "Cannot return null from a non-@Nullable @Provides method");
  }
}
