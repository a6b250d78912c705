/*
 * Assembles an IVpnManager3 from seven dependencies: the Application, the API manager, a logger,
 * the VPN client, a connection-fail tracking Session, a client-data retriever and the user
 * manager. The constructor stores only the providers. get() resolves all seven and passes them to
 * the static helper, which calls ControllerModule's provider method and rejects null. The user
 * manager comes from its own provider, so the binding behind userManagerProvider resolves that
 * object's inputs, not this class.
 */
package de.quavera.dravelio.control;

import android.app.Application;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.IApi2Manager;
import dravelio.vpnmanager.control.tracking.IConnectionFailTracker.Session;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;
import dravelio.vpnmanager.control.vpnmanager.IVpnManager3.IClientDataRetriever;
import dravelio.vpnmanager.control.vpnservice.IVpnManagerClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.user2.IUserManager2;

import javax.inject.Provider;

public final class ControllerModule_VpnManager3$app_googleDravelioReleaseFactory
    implements Factory<IVpnManager3> {
  private final ControllerModule module;

  private final Provider<Application> appProvider;

  private final Provider<IApi2Manager> api2Provider;

  private final Provider<Logger> loggerProvider;

  private final Provider<IVpnManagerClient> vpnClientProvider;

  /**
   * Session here is the nested type IConnectionFailTracker.Session, imported under its simple
   * name.
   */
  private final Provider<Session> trackingSessionProvider;

  private final Provider<IClientDataRetriever> clientDataRetrieverProvider;

  private final Provider<IUserManager2> userManagerProvider;

  public ControllerModule_VpnManager3$app_googleDravelioReleaseFactory(
      ControllerModule module,
      Provider<Application> appProvider,
      Provider<IApi2Manager> api2Provider,
      Provider<Logger> loggerProvider,
      Provider<IVpnManagerClient> vpnClientProvider,
      Provider<Session> trackingSessionProvider,
      Provider<IClientDataRetriever> clientDataRetrieverProvider,
      Provider<IUserManager2> userManagerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.api2Provider = api2Provider;
    this.loggerProvider = loggerProvider;
    this.vpnClientProvider = vpnClientProvider;
    this.trackingSessionProvider = trackingSessionProvider;
    this.clientDataRetrieverProvider = clientDataRetrieverProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public IVpnManager3 get() {
    // Arguments are evaluated left to right, so on every call the providers fire in this order,
    // from the Application first to the user manager last.
    return vpnManager3$app_googleDravelioRelease(
        module,
        appProvider.get(),
        api2Provider.get(),
        loggerProvider.get(),
        vpnClientProvider.get(),
        trackingSessionProvider.get(),
        clientDataRetrieverProvider.get(),
        userManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same eight arguments in the same order.
   */
  public static ControllerModule_VpnManager3$app_googleDravelioReleaseFactory create(
      ControllerModule module,
      Provider<Application> appProvider,
      Provider<IApi2Manager> api2Provider,
      Provider<Logger> loggerProvider,
      Provider<IVpnManagerClient> vpnClientProvider,
      Provider<Session> trackingSessionProvider,
      Provider<IClientDataRetriever> clientDataRetrieverProvider,
      Provider<IUserManager2> userManagerProvider) {
    return new ControllerModule_VpnManager3$app_googleDravelioReleaseFactory(
        module,
        appProvider,
        api2Provider,
        loggerProvider,
        vpnClientProvider,
        trackingSessionProvider,
        clientDataRetrieverProvider,
        userManagerProvider);
  }

  /**
   * Parameter order matches the module method exactly. Adding or reordering a dependency means
   * changing the fields, the constructor, create, get and this signature together.
   */
  public static IVpnManager3 vpnManager3$app_googleDravelioRelease(
      ControllerModule instance,
      Application app,
      IApi2Manager api2,
      Logger logger,
      IVpnManagerClient vpnClient,
      Session trackingSession,
      IClientDataRetriever clientDataRetriever,
      IUserManager2 userManager) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(
        instance.vpnManager3$app_googleDravelioRelease(
            app, api2, logger, vpnClient, trackingSession, clientDataRetriever, userManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
