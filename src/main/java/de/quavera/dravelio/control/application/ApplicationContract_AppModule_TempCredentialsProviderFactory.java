/*
 * Supplies the credentials store helper by calling AppModule.tempCredentialsProvider on each
 * get(). This factory does not cache, and the module builds a new helper on every call.
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.TemporaryLoginCredentialsStoreHelper;

public final class ApplicationContract_AppModule_TempCredentialsProviderFactory implements Factory<TemporaryLoginCredentialsStoreHelper> {
  private final ApplicationContract.AppModule module;

  public ApplicationContract_AppModule_TempCredentialsProviderFactory(
      ApplicationContract.AppModule module) {
    this.module = module;
  }

  @Override
  public TemporaryLoginCredentialsStoreHelper get() {
    // A null helper from the module raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.tempCredentialsProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TemporaryLoginCredentialsStoreHelper> create(
      ApplicationContract.AppModule module) {
    return new ApplicationContract_AppModule_TempCredentialsProviderFactory(module);
  }

  /** Proxies {@link ApplicationContract.AppModule#tempCredentialsProvider()}. */
  public static TemporaryLoginCredentialsStoreHelper proxyTempCredentialsProvider(
      ApplicationContract.AppModule instance) {
    // Also builds a fresh helper on every call, without the null check.
    return instance.tempCredentialsProvider();
  }
}
