/*
 * Supplies the SecureRandom from AppModule.provideSecureRandom. It needs no other dependency, so
 * get() calls the module method directly each time and does not keep the result.
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.security.SecureRandom;

public final class AppModule_ProvideSecureRandomFactory implements Factory<SecureRandom> {
  private final AppModule module;

  public AppModule_ProvideSecureRandomFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SecureRandom get() {
    return provideInstance(module);
  }

  public static SecureRandom provideInstance(AppModule module) {
    return proxyProvideSecureRandom(module);
  }

  public static AppModule_ProvideSecureRandomFactory create(AppModule module) {
    return new AppModule_ProvideSecureRandomFactory(module);
  }

  public static SecureRandom proxyProvideSecureRandom(AppModule instance) {
    // A null result is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSecureRandom(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
