/*
 * Supplies BestEffortEncryptedSharedPreferences by combining two stores, a plain SharedPreferences
 * and a CompatEncryptedSharedPreferences. get() resolves the plain store first and the encrypted
 * one second. The module method then builds the combined object from both; how it chooses between
 * them is left to the module. Both providers are resolved on every get(), so an exception while
 * resolving the encrypted store is thrown from get() itself.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.BestEffortEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory implements Factory<BestEffortEncryptedSharedPreferences> {
  private final RepositoriesModule module;

  /**
   * Unencrypted store, handed to the module together with the encrypted one.
   */
  private final Provider<SharedPreferences> plainProvider;

  /**
   * Resolved after plainProvider on each get(), so it is never reached if resolving the plain
   * store throws.
   */
  private final Provider<CompatEncryptedSharedPreferences> encryptedProvider;

  public RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<SharedPreferences> plainProvider,
      Provider<CompatEncryptedSharedPreferences> encryptedProvider) {
    this.module = module;
    this.plainProvider = plainProvider;
    this.encryptedProvider = encryptedProvider;
  }

  @Override
  public BestEffortEncryptedSharedPreferences get() {
    return provideApplicationBestEffortPreferences$app_googleDravelioRelease(module, plainProvider.get(), encryptedProvider.get());
  }

  public static RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<SharedPreferences> plainProvider,
      Provider<CompatEncryptedSharedPreferences> encryptedProvider) {
    return new RepositoriesModule_ProvideApplicationBestEffortPreferences$app_googleDravelioReleaseFactory(module, plainProvider, encryptedProvider);
  }

  public static BestEffortEncryptedSharedPreferences provideApplicationBestEffortPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, SharedPreferences plainPreferences,
      CompatEncryptedSharedPreferences encryptedPreferences) {
    // The combined object must be non-null; otherwise checkNotNull throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.provideApplicationBestEffortPreferences$app_googleDravelioRelease(plainPreferences, encryptedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
