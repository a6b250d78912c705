/*
 * Supplies the application as DraveLioApplication for injection by delegating to
 * AppModule.provideCGApp.
 */
package de.quavera.dravelio.control.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the application as DraveLioApplication; the cast inside the module runs on each
 * get().
 */
public final class ApplicationContract_AppModule_ProvideCGAppFactory implements Factory<ApplicationContract.DraveLioApplication> {
  /**
   * The module holding the Application that is returned on each request.
   */
  private final ApplicationContract.AppModule module;

  public ApplicationContract_AppModule_ProvideCGAppFactory(ApplicationContract.AppModule module) {
    this.module = module;
  }

  @Override
  public ApplicationContract.DraveLioApplication get() {
    // A ClassCastException from the module propagates to the caller, and a null result is turned
    // into a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideCGApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplicationContract.DraveLioApplication> create(ApplicationContract.AppModule module) {
    return new ApplicationContract_AppModule_ProvideCGAppFactory(module);
  }

  /** Proxies {@link ApplicationContract.AppModule#provideCGApp()}. */
  public static ApplicationContract.DraveLioApplication proxyProvideCGApp(ApplicationContract.AppModule instance) {
    // Skips the null check in get() but runs the same cast.
    return instance.provideCGApp();
  }
}
