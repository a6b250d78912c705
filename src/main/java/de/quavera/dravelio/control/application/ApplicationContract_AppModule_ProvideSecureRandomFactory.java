/*
 * Hands out a SecureRandom from AppModule.provideSecureRandom, which takes no other dependencies,
 * by way of get, provideInstance and proxyProvideSecureRandom.
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.SecureRandom;

public final class ApplicationContract_AppModule_ProvideSecureRandomFactory implements Factory<SecureRandom> {
  private final ApplicationContract.AppModule module;

  public ApplicationContract_AppModule_ProvideSecureRandomFactory(
      ApplicationContract.AppModule module) {
    this.module = module;
  }

  @Override
  public SecureRandom get() {
    return provideInstance(module);
  }

  public static SecureRandom provideInstance(ApplicationContract.AppModule module) {
    return proxyProvideSecureRandom(module);
  }

  public static ApplicationContract_AppModule_ProvideSecureRandomFactory create(
      ApplicationContract.AppModule module) {
    return new ApplicationContract_AppModule_ProvideSecureRandomFactory(module);
  }

  public static SecureRandom proxyProvideSecureRandom(ApplicationContract.AppModule instance) {
    // Every call asks the module again and this class stores nothing. Whether callers share one
    // SecureRandom therefore depends on the module or its scope. A null from the module throws a
    // NullPointerException.
    return Preconditions.checkNotNull(instance.provideSecureRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
