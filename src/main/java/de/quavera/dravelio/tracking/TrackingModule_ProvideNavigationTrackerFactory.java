/*
 * Supplies the view-layer UITracker binding by handing the Application from appProvider to
 * TrackingModule.provideNavigationTracker. get repeats both calls on each request and rejects a
 * null result. proxyProvideNavigationTracker calls the module directly with a given Application.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrackingModule_ProvideNavigationTrackerFactory
    implements Factory<de.quavera.dravelio.view.base.UITracker> {
  private final TrackingModule module;

  private final Provider<Application> appProvider;

  public TrackingModule_ProvideNavigationTrackerFactory(TrackingModule module, Provider<Application> appProvider) {  
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public de.quavera.dravelio.view.base.UITracker get() {  
    // If provideNavigationTracker returns null, checkNotNull throws NullPointerException with this
    // message rather than passing null on.
    return Preconditions.checkNotNull(
        module.provideNavigationTracker(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<de.quavera.dravelio.view.base.UITracker> create(TrackingModule module,
      Provider<Application> appProvider) {  
    return new TrackingModule_ProvideNavigationTrackerFactory(module, appProvider);
  }

  /** Proxies {@link TrackingModule#provideNavigationTracker(Application)}. */
  public static de.quavera.dravelio.view.base.UITracker proxyProvideNavigationTracker(TrackingModule instance,
      Application app) {  
    return instance.provideNavigationTracker(app);
  }
}
