/*
 * Supplies a TrackingDataAggregator by passing the Application from appProvider to
 * ControllerModule's provider method. get() resolves the Application again on every call and sends
 * it through the static helper. Callers that already hold a module and an Application can use that
 * helper directly, and it rejects a null result.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.tracking.TrackingDataAggregator;

import javax.inject.Provider;

public final class ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory
    implements Factory<TrackingDataAggregator> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  public ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory(
      ControllerModule module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public TrackingDataAggregator get() {
    // Each call reads appProvider and calls the module again, and this class caches nothing, so
    // any reuse of one instance must come from whoever owns this factory.
    return provideTrackingDataAggregator$app_googleDravelioRelease(module, appProvider.get());
  }

  public static ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory create(
      ControllerModule module, Provider<Application> appProvider) {
    return new ControllerModule_ProvideTrackingDataAggregator$app_googleDravelioReleaseFactory(
        module, appProvider);
  }

  public static TrackingDataAggregator provideTrackingDataAggregator$app_googleDravelioRelease(
      ControllerModule instance, Application app) {
    return Preconditions.checkNotNull(
        instance.provideTrackingDataAggregator$app_googleDravelioRelease(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
