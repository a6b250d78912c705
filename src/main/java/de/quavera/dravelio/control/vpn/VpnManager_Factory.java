/*
 * Builds VpnManager objects by constructor injection. get() resolves a controller, a context, a
 * tracking manager and a target selection repository from their providers and passes them to a new
 * VpnManager. Each call creates a new instance, so any sharing is arranged outside this class.
 */
package de.quavera.dravelio.control.vpn;

import android.content.Context;

import dagger.internal.Factory;

import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.tracking.ITrackingManager;

import javax.inject.Provider;

public final class VpnManager_Factory implements Factory<VpnManager> {
  private final Provider<OpenVPNController> mControllerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<ITrackingManager> mTrackerProvider;

  private final Provider<TargetSelectionRepository> mTargetsProvider;

  public VpnManager_Factory(Provider<OpenVPNController> mControllerProvider,
      Provider<Context> mContextProvider, Provider<ITrackingManager> mTrackerProvider,
      Provider<TargetSelectionRepository> mTargetsProvider) {
    this.mControllerProvider = mControllerProvider;
    this.mContextProvider = mContextProvider;
    this.mTrackerProvider = mTrackerProvider;
    this.mTargetsProvider = mTargetsProvider;
  }

  @Override
  public VpnManager get() {
    return provideInstance(mControllerProvider, mContextProvider, mTrackerProvider, mTargetsProvider);
  }

  public static VpnManager provideInstance(Provider<OpenVPNController> mControllerProvider,
      Provider<Context> mContextProvider, Provider<ITrackingManager> mTrackerProvider,
      Provider<TargetSelectionRepository> mTargetsProvider) {
    // Provider values are resolved in the constructor's parameter order: controller, context,
    // tracker, then targets.
    return new VpnManager(mControllerProvider.get(), mContextProvider.get(), mTrackerProvider.get(), mTargetsProvider.get());
  }

  public static VpnManager_Factory create(Provider<OpenVPNController> mControllerProvider,
      Provider<Context> mContextProvider, Provider<ITrackingManager> mTrackerProvider,
      Provider<TargetSelectionRepository> mTargetsProvider) {
    // create only stores the providers; nothing is resolved until get() runs.
    return new VpnManager_Factory(mControllerProvider, mContextProvider, mTrackerProvider, mTargetsProvider);
  }

  /**
   * Builds a VpnManager from values that are already resolved, skipping the providers altogether.
   */
  public static VpnManager newVpnManager(OpenVPNController controller, Context context,
      ITrackingManager tracker, TargetSelectionRepository targets) {
    return new VpnManager(controller, context, tracker, targets);
  }
}
