/*
 * Copies eight dependencies into fields of an already constructed LocationControlPresenter. One
 * Provider per field is stored once by the constructor or `create`. Each `injectMembers` call asks
 * every provider for a value and hands it to the matching static setter, in a fixed order from
 * context to logger. The static setters can also be called alone to fill a single field. They
 * write the presenter's fields directly, so those fields cannot be private.
 */
package de.quavera.dravelio.view.main.home.control.location;

import android.content.Context;

import com.dravelio.logging.Logger;
import com.google.gson.Gson;

import dagger.MembersInjector;

import de.quavera.dravelio.control.vpn.IVpnManager;
import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.repositories.contracts.ConnectionTargetRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

/**
 * One instance keeps no per-presenter state, so it can fill any number of presenters, each with
 * fresh `get()` results.
 */
public final class LocationControlPresenter_MembersInjector implements MembersInjector<LocationControlPresenter> {
  /**
   * Whether presenters share the same object depends on this provider's scope, because `get()` is
   * called again on every injection.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<ConnectionTargetRepository> mTargetsProvider;

  private final Provider<ITrackingManager> mTrackerProvider;

  private final Provider<TelemetryRepository> mTelemetryProvider;

  private final Provider<IVpnManager> mVpnManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<CountryHelper> mCountryHelperProvider;

  private final Provider<Logger> mLoggerProvider;

  /**
   * Stores the providers without checking them, so a null provider only fails later, when
   * `injectMembers` calls `get()` on it.
   */
  public LocationControlPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<ConnectionTargetRepository> mTargetsProvider,
      Provider<ITrackingManager> mTrackerProvider,
      Provider<TelemetryRepository> mTelemetryProvider,
      Provider<IVpnManager> mVpnManagerProvider, Provider<Gson> mGsonProvider,
      Provider<CountryHelper> mCountryHelperProvider, Provider<Logger> mLoggerProvider) {
    this.mContextProvider = mContextProvider;
    this.mTargetsProvider = mTargetsProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mTelemetryProvider = mTelemetryProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mCountryHelperProvider = mCountryHelperProvider;
    this.mLoggerProvider = mLoggerProvider;
  }

  /**
   * Static factory with the same parameters as the constructor; it returns the instance typed as
   * the `MembersInjector` interface.
   */
  public static MembersInjector<LocationControlPresenter> create(
      Provider<Context> mContextProvider,
      Provider<ConnectionTargetRepository> mTargetsProvider,
      Provider<ITrackingManager> mTrackerProvider,
      Provider<TelemetryRepository> mTelemetryProvider,
      Provider<IVpnManager> mVpnManagerProvider, Provider<Gson> mGsonProvider,
      Provider<CountryHelper> mCountryHelperProvider, Provider<Logger> mLoggerProvider) {
    return new LocationControlPresenter_MembersInjector(mContextProvider, mTargetsProvider, mTrackerProvider, mTelemetryProvider, mVpnManagerProvider, mGsonProvider, mCountryHelperProvider, mLoggerProvider);
  }

  @Override
  public void injectMembers(LocationControlPresenter instance) {
    // Values are fetched and assigned one at a time. If a provider throws, the fields before it
    // stay set and the ones after it keep their old values.
    injectMContext(instance, mContextProvider.get());
    injectMTargets(instance, mTargetsProvider.get());
    injectMTracker(instance, mTrackerProvider.get());
    injectMTelemetry(instance, mTelemetryProvider.get());
    injectMVpnManager(instance, mVpnManagerProvider.get());
    injectMGson(instance, mGsonProvider.get());
    injectMCountryHelper(instance, mCountryHelperProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
  }

  /**
   * Assigns the value unconditionally, null included, overwriting whatever the presenter held
   * before.
   */
  public static void injectMContext(LocationControlPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMTargets(LocationControlPresenter instance,
      ConnectionTargetRepository mTargets) {
    instance.mTargets = mTargets;
  }

  public static void injectMTracker(LocationControlPresenter instance, ITrackingManager mTracker) {
    instance.mTracker = mTracker;
  }

  public static void injectMTelemetry(LocationControlPresenter instance,
      TelemetryRepository mTelemetry) {
    instance.mTelemetry = mTelemetry;
  }

  public static void injectMVpnManager(LocationControlPresenter instance,
      IVpnManager mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  public static void injectMGson(LocationControlPresenter instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMCountryHelper(LocationControlPresenter instance,
      CountryHelper mCountryHelper) {
    instance.mCountryHelper = mCountryHelper;
  }

  /**
   * Last of the setters that `injectMembers` calls, so any failure above leaves `mLogger` at its
   * previous value.
   */
  public static void injectMLogger(LocationControlPresenter instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }
}
