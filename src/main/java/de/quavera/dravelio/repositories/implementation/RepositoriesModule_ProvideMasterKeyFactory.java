/*
 * Supplies the CompatMasterKey that the module creates from a Context. This key type is the second
 * input of the encrypted preferences factory, so that store depends on this factory.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.encryption.CompatMasterKey;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideMasterKeyFactory implements Factory<CompatMasterKey> {
  private final RepositoriesModule module;

  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideMasterKeyFactory(RepositoriesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CompatMasterKey get() {
    // The Context is fetched and the module is asked again on every call. Whether a key is shared
    // between calls depends on the module or on scoping outside this class.
    return provideMasterKey(module, contextProvider.get());
  }

  public static RepositoriesModule_ProvideMasterKeyFactory create(RepositoriesModule module,
      Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideMasterKeyFactory(module, contextProvider);
  }

  public static CompatMasterKey provideMasterKey(RepositoriesModule instance, Context context) {
    // Throws NullPointerException with this message instead of returning a null key.
    return Preconditions.checkNotNull(instance.provideMasterKey(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
