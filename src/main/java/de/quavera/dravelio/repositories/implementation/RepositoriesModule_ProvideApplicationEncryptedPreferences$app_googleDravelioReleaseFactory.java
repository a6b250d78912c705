/*
 * Supplies CompatEncryptedSharedPreferences from a Context and a CompatMasterKey, forwarding both
 * to the module method. get() resolves the Context and then the master key on each call, so any
 * failure while producing the key is thrown from get(). The static method null-checks the result.
 * The constructor and create() only store references.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.CompatEncryptedSharedPreferences;
import de.quavera.dravelio.encryption.CompatMasterKey;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory implements Factory<CompatEncryptedSharedPreferences> {
  private final RepositoriesModule module;

  private final Provider<Context> appProvider;

  /**
   * Key passed to the module together with the Context. This factory does no key handling of its
   * own.
   */
  private final Provider<CompatMasterKey> masterKeyProvider;

  public RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory(
      RepositoriesModule module, Provider<Context> appProvider,
      Provider<CompatMasterKey> masterKeyProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.masterKeyProvider = masterKeyProvider;
  }

  @Override
  public CompatEncryptedSharedPreferences get() {
    return provideApplicationEncryptedPreferences$app_googleDravelioRelease(module, appProvider.get(), masterKeyProvider.get());
  }

  public static RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory create(
      RepositoriesModule module, Provider<Context> appProvider,
      Provider<CompatMasterKey> masterKeyProvider) {
    return new RepositoriesModule_ProvideApplicationEncryptedPreferences$app_googleDravelioReleaseFactory(module, appProvider, masterKeyProvider);
  }

  public static CompatEncryptedSharedPreferences provideApplicationEncryptedPreferences$app_googleDravelioRelease(
      RepositoriesModule instance, Context context, CompatMasterKey compatMasterKey) {
    // The module's result must be non-null; otherwise checkNotNull throws a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.provideApplicationEncryptedPreferences$app_googleDravelioRelease(context, compatMasterKey), "Cannot return null from a non-@Nullable @Provides method");
  }
}
