/*
 * Lets Dagger obtain an ApiManager by passing the Application from appProvider to
 * ControllerModule.api and rejecting a null result with a NullPointerException. proxyApi calls the
 * same method on a supplied module without the check.
 */
package de.quavera.dravelio.control.manager;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ControllerModule_ApiFactory implements Factory<ApiManager> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ApiFactory(ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ApiManager get() {
    // Because api keeps no memo field, every get() yields a newly built ApiManagerV1.
    return Preconditions.checkNotNull(
        module.api(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApiManager> create(ControllerModule module,
      Provider<Application> appProvider) {
    return new ControllerModule_ApiFactory(module, appProvider);
  }

  /** Proxies {@link ControllerModule#api(Application)}. */
  public static ApiManager proxyApi(ControllerModule instance, Application app) {
    return instance.api(app);
  }
}
