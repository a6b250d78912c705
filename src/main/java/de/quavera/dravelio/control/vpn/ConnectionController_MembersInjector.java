/*
 * Fills the three injected fields of ConnectionController from providers. injectMembers takes one
 * value from each provider per call and rejects a null target with NullPointerException. The
 * static methods each set a single field, for callers that inject fields one at a time.
 */
package de.quavera.dravelio.control.vpn;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.openvpn.client.OpenVPNClient;

import javax.inject.Provider;

public final class ConnectionController_MembersInjector implements MembersInjector<ConnectionController> {
  private final Provider<ConnectionController.Listener> mListenerProvider;
  private final Provider<OpenVPNClient> mVpnClientProvider;
  private final Provider<InternetHelper> mConnectionProvider;

  /**
   * The providers are kept rather than resolved, so each injectMembers call fetches its values at
   * the time it runs.
   */
  public ConnectionController_MembersInjector(
      Provider<ConnectionController.Listener> mListenerProvider,
      Provider<OpenVPNClient> mVpnClientProvider,
      Provider<InternetHelper> mConnectionProvider) {
    this.mListenerProvider = mListenerProvider;
    this.mVpnClientProvider = mVpnClientProvider;
    this.mConnectionProvider = mConnectionProvider;
  }

  /**
   * Factory that passes the same three providers, in the same order, to the constructor.
   */
  public static MembersInjector<ConnectionController> create(
      Provider<ConnectionController.Listener> mListenerProvider,
      Provider<OpenVPNClient> mVpnClientProvider,
      Provider<InternetHelper> mConnectionProvider) {
    return new ConnectionController_MembersInjector(
        mListenerProvider, mVpnClientProvider, mConnectionProvider);
  }

  @Override
  public void injectMembers(ConnectionController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This sets the controller's listener, client and network helper. The controller's start
    // methods call the client and network helper without null checks, so injection must happen
    // first.
    instance.mListener = mListenerProvider.get();
    instance.mVpnClient = mVpnClientProvider.get();
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMListener(
      ConnectionController instance, Provider<ConnectionController.Listener> mListenerProvider) {
    instance.mListener = mListenerProvider.get();
  }

  public static void injectMVpnClient(
      ConnectionController instance, Provider<OpenVPNClient> mVpnClientProvider) {
    instance.mVpnClient = mVpnClientProvider.get();
  }

  public static void injectMConnection(
      ConnectionController instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }
}
