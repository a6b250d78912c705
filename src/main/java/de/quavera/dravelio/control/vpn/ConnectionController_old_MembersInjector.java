/*
 * Fills the three injected fields of ConnectionController_old from Providers. injectMembers sets
 * all three in one call, while each static method sets a single field from its own provider.
 */
package de.quavera.dravelio.control.vpn;

import dagger.MembersInjector;

import de.quavera.dravelio.helper.InternetHelper;
import de.quavera.openvpn.client.OpenVPNClient;

import javax.inject.Provider;

public final class ConnectionController_old_MembersInjector implements MembersInjector<ConnectionController_old> {
  /**
   * Each field holds the Provider and not the value, so values are fetched only when an injection
   * runs.
   */
  private final Provider<ConnectionController_old.Listener> mListenerProvider;

  private final Provider<OpenVPNClient> mVpnClientProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  public ConnectionController_old_MembersInjector(
      Provider<ConnectionController_old.Listener> mListenerProvider,
      Provider<OpenVPNClient> mVpnClientProvider,
      Provider<InternetHelper> mConnectionProvider) {
    this.mListenerProvider = mListenerProvider;
    this.mVpnClientProvider = mVpnClientProvider;
    this.mConnectionProvider = mConnectionProvider;
  }

  /**
   * Static factory with the same effect as the constructor, keeping the provider order listener,
   * client, connection.
   */
  public static MembersInjector<ConnectionController_old> create(
      Provider<ConnectionController_old.Listener> mListenerProvider,
      Provider<OpenVPNClient> mVpnClientProvider,
      Provider<InternetHelper> mConnectionProvider) {
    return new ConnectionController_old_MembersInjector(
        mListenerProvider, mVpnClientProvider, mConnectionProvider);
  }

  @Override
  public void injectMembers(ConnectionController_old instance) {
    // A null target fails at once with a message instead of at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets the value of one get call on its provider at injection time.
    instance.mListener = mListenerProvider.get();
    instance.mVpnClient = mVpnClientProvider.get();
    instance.mConnection = mConnectionProvider.get();
  }

  /**
   * These static helpers write a single field, with no null check on the instance.
   */
  public static void injectMListener(
      ConnectionController_old instance,
      Provider<ConnectionController_old.Listener> mListenerProvider) {
    instance.mListener = mListenerProvider.get();
  }

  public static void injectMVpnClient(
      ConnectionController_old instance, Provider<OpenVPNClient> mVpnClientProvider) {
    instance.mVpnClient = mVpnClientProvider.get();
  }

  public static void injectMConnection(
      ConnectionController_old instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }
}
