/*
 * Fills the field dependencies of an existing OpenVPNController. The injector holds one provider
 * per field, and injectMembers pulls a value from each and writes it straight into the
 * controller's field. The static inject methods each do one assignment and can be called on their
 * own with values resolved elsewhere. Because they assign fields directly, the five fields must
 * stay visible to this package.
 */
package de.quavera.dravelio.control.vpn;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.openvpn.client.OpenVPNClient;

import javax.inject.Provider;

public final class OpenVPNController_MembersInjector implements MembersInjector<OpenVPNController> {
  private final Provider<OpenVPNClient> mVpnClientProvider;

  private final Provider<ITrackingManager> mTrackingManagerProvider;

  private final Provider<Context> mContextProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<TelemetryRepository> mTelemetryRepositoryProvider;

  public OpenVPNController_MembersInjector(Provider<OpenVPNClient> mVpnClientProvider,
      Provider<ITrackingManager> mTrackingManagerProvider, Provider<Context> mContextProvider,
      Provider<Logger> mLoggerProvider,
      Provider<TelemetryRepository> mTelemetryRepositoryProvider) {
    this.mVpnClientProvider = mVpnClientProvider;
    this.mTrackingManagerProvider = mTrackingManagerProvider;
    this.mContextProvider = mContextProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mTelemetryRepositoryProvider = mTelemetryRepositoryProvider;
  }

  /**
   * Returns the injector as the MembersInjector interface. It only stores the providers and
   * resolves nothing until injectMembers runs.
   */
  public static MembersInjector<OpenVPNController> create(
      Provider<OpenVPNClient> mVpnClientProvider, Provider<ITrackingManager> mTrackingManagerProvider,
      Provider<Context> mContextProvider, Provider<Logger> mLoggerProvider,
      Provider<TelemetryRepository> mTelemetryRepositoryProvider) {
    return new OpenVPNController_MembersInjector(mVpnClientProvider, mTrackingManagerProvider, mContextProvider, mLoggerProvider, mTelemetryRepositoryProvider);
  }

  /**
   * Sets the fields in a fixed order: VPN client, tracking manager, context, logger, telemetry
   * repository. Each provider is asked once per call, and calling this again replaces every field
   * with new provider values.
   */
  @Override
  public void injectMembers(OpenVPNController instance) {
    injectMVpnClient(instance, mVpnClientProvider.get());
    injectMTrackingManager(instance, mTrackingManagerProvider.get());
    injectMContext(instance, mContextProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMTelemetryRepository(instance, mTelemetryRepositoryProvider.get());
  }

  /**
   * A plain assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectMVpnClient(OpenVPNController instance, OpenVPNClient mVpnClient) {
    instance.mVpnClient = mVpnClient;
  }

  public static void injectMTrackingManager(OpenVPNController instance,
      ITrackingManager mTrackingManager) {
    instance.mTrackingManager = mTrackingManager;
  }

  public static void injectMContext(OpenVPNController instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMLogger(OpenVPNController instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMTelemetryRepository(OpenVPNController instance,
      TelemetryRepository mTelemetryRepository) {
    instance.mTelemetryRepository = mTelemetryRepository;
  }
}
