/*
 * Supplies the TemporaryLoginCredentialsStoreHelper from AppModule.tempCredentialsProvider. The
 * module method takes no arguments and every get() call invokes it again, so whether callers share
 * one helper is decided outside this class.
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.TemporaryLoginCredentialsStoreHelper;

public final class AppModule_TempCredentialsProviderFactory implements Factory<TemporaryLoginCredentialsStoreHelper> {
  private final AppModule module;

  public AppModule_TempCredentialsProviderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public TemporaryLoginCredentialsStoreHelper get() {
    return provideInstance(module);
  }

  public static TemporaryLoginCredentialsStoreHelper provideInstance(AppModule module) {
    return proxyTempCredentialsProvider(module);
  }

  public static AppModule_TempCredentialsProviderFactory create(AppModule module) {
    return new AppModule_TempCredentialsProviderFactory(module);
  }

  public static TemporaryLoginCredentialsStoreHelper proxyTempCredentialsProvider(AppModule instance) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.tempCredentialsProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
