/*
 * Supplies the ApplicationContract.Tracker binding by calling TrackingModule.provideAppTracker
 * with the Application taken from appProvider. get asks both the provider and the module again on
 * each call and rejects a null result. proxyProvideAppTracker calls the module directly with a
 * given Application and returns its result unchecked.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.application.ApplicationContract;

import javax.inject.Provider;

public final class TrackingModule_ProvideAppTrackerFactory implements Factory<ApplicationContract.Tracker> {
  private final TrackingModule module;

  private final Provider<Application> appProvider;

  public TrackingModule_ProvideAppTrackerFactory(TrackingModule module, Provider<Application> appProvider) {  
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ApplicationContract.Tracker get() {  
    // checkNotNull throws NullPointerException with this message when the module returns null, so
    // null never enters the graph.
    return Preconditions.checkNotNull(
        module.provideAppTracker(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApplicationContract.Tracker> create(TrackingModule module, Provider<Application> appProvider) {  
    return new TrackingModule_ProvideAppTrackerFactory(module, appProvider);
  }

  /** Proxies {@link TrackingModule#provideAppTracker(Application)}. */
  public static ApplicationContract.Tracker proxyProvideAppTracker(TrackingModule instance, Application app) {  
    return instance.provideAppTracker(app);
  }
}
