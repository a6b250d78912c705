/*
 * Supplies SuperParameterManager by calling TrackingModule.provideSuperManager with the
 * Application from appProvider. get repeats both calls on every request and rejects null.
 * proxyProvideSuperManager calls the module directly without that check.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingModule_ProvideSuperManagerFactory implements Factory<SuperParameterManager> {
  private final TrackingModule module;

  private final Provider<Application> appProvider;

  public TrackingModule_ProvideSuperManagerFactory(TrackingModule module, Provider<Application> appProvider) {  
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public SuperParameterManager get() {  
    // checkNotNull throws NullPointerException with this message when provideSuperManager yields
    // null.
    return Preconditions.checkNotNull(
        module.provideSuperManager(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SuperParameterManager> create(TrackingModule module, Provider<Application> appProvider) {  
    return new TrackingModule_ProvideSuperManagerFactory(module, appProvider);
  }

  /** Proxies {@link TrackingModule#provideSuperManager(Application)}. */
  public static SuperParameterManager proxyProvideSuperManager(TrackingModule instance, Application app) {  
    return instance.provideSuperManager(app);
  }
}
