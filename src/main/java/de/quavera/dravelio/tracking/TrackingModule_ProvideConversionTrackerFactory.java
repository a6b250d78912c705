/*
 * Supplies the InAppPurchaseContract.Tracker binding by passing the Application from appProvider
 * to TrackingModule.provideConversionTracker. get performs both calls on every request and refuses
 * a null result. proxyProvideConversionTracker calls the module directly and does no null check.
 */
package de.quavera.dravelio.tracking;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.upgrade.InAppPurchaseContract;

import javax.inject.Provider;

public final class TrackingModule_ProvideConversionTrackerFactory implements Factory<InAppPurchaseContract.Tracker> {
  private final TrackingModule module;

  private final Provider<Application> appProvider;

  public TrackingModule_ProvideConversionTrackerFactory(TrackingModule module, Provider<Application> appProvider) {  
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public InAppPurchaseContract.Tracker get() {  
    // checkNotNull turns a null result from provideConversionTracker into a NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(
        module.provideConversionTracker(appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InAppPurchaseContract.Tracker> create(TrackingModule module, Provider<Application> appProvider) {  
    return new TrackingModule_ProvideConversionTrackerFactory(module, appProvider);
  }

  /** Proxies {@link TrackingModule#provideConversionTracker(Application)}. */
  public static InAppPurchaseContract.Tracker proxyProvideConversionTracker(TrackingModule instance, Application app) {  
    return instance.provideConversionTracker(app);
  }
}
