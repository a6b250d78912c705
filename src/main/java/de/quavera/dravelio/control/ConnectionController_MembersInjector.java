/*
 * Sets the six dependency fields of a ConnectionController from Dagger providers. It can set all
 * of them at once through injectMembers, or one field at a time through the static inject methods.
 * The providers are captured at construction and queried again on every injection, so whether a
 * field gets a shared or a fresh object depends on each provider's binding. The writes go straight
 * to the controller's fields, so those fields cannot be private.
 */
package de.quavera.dravelio.control;

import dagger.MembersInjector;

import de.quavera.dravelio.data.CertificatesRepository;
import de.quavera.dravelio.data.OptionsRepository;
import de.quavera.dravelio.data.SettingsRepository;
import de.quavera.dravelio.utils.InternetHelper;
import de.quavera.openvpn.client.OpenVPNClient;

import javax.inject.Provider;

public final class ConnectionController_MembersInjector
    implements MembersInjector<ConnectionController> {
  /**
   * Providers are stored rather than their values, so get() runs anew on each injection.
   */
  private final Provider<ConnectionController.Listener> mListenerProvider;

  private final Provider<OptionsRepository> mOptionsStoreProvider;

  private final Provider<CertificatesRepository> mCertificatesStoreProvider;

  private final Provider<OpenVPNClient> mVpnClientProvider;

  private final Provider<InternetHelper> mConnectionProvider;

  private final Provider<SettingsRepository> mSettingsStoreProvider;

  public ConnectionController_MembersInjector(
      Provider<ConnectionController.Listener> mListenerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<CertificatesRepository> mCertificatesStoreProvider,
      Provider<OpenVPNClient> mVpnClientProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<SettingsRepository> mSettingsStoreProvider) {
    this.mListenerProvider = mListenerProvider;
    this.mOptionsStoreProvider = mOptionsStoreProvider;
    this.mCertificatesStoreProvider = mCertificatesStoreProvider;
    this.mVpnClientProvider = mVpnClientProvider;
    this.mConnectionProvider = mConnectionProvider;
    this.mSettingsStoreProvider = mSettingsStoreProvider;
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static MembersInjector<ConnectionController> create(
      Provider<ConnectionController.Listener> mListenerProvider,
      Provider<OptionsRepository> mOptionsStoreProvider,
      Provider<CertificatesRepository> mCertificatesStoreProvider,
      Provider<OpenVPNClient> mVpnClientProvider,
      Provider<InternetHelper> mConnectionProvider,
      Provider<SettingsRepository> mSettingsStoreProvider) {
    return new ConnectionController_MembersInjector(
        mListenerProvider,
        mOptionsStoreProvider,
        mCertificatesStoreProvider,
        mVpnClientProvider,
        mConnectionProvider,
        mSettingsStoreProvider);
  }

  @Override
  public void injectMembers(ConnectionController instance) {
    // A null target fails here before any provider is queried, so no provider's get() runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order. If a provider's get() throws, the fields set
    // before it stay assigned and the later ones keep their previous values.
    instance.mListener = mListenerProvider.get();
    instance.mOptionsStore = mOptionsStoreProvider.get();
    instance.mCertificatesStore = mCertificatesStoreProvider.get();
    instance.mVpnClient = mVpnClientProvider.get();
    instance.mConnection = mConnectionProvider.get();
    instance.mSettingsStore = mSettingsStoreProvider.get();
  }

  /**
   * These single-field setters have no null check on instance. By Java's evaluation order, the
   * provider's get() still runs before a null instance causes the NullPointerException at the
   * field write.
   */
  public static void injectMListener(
      ConnectionController instance, Provider<ConnectionController.Listener> mListenerProvider) {
    instance.mListener = mListenerProvider.get();
  }

  public static void injectMOptionsStore(
      ConnectionController instance, Provider<OptionsRepository> mOptionsStoreProvider) {
    instance.mOptionsStore = mOptionsStoreProvider.get();
  }

  public static void injectMCertificatesStore(
      ConnectionController instance,
      Provider<CertificatesRepository> mCertificatesStoreProvider) {
    instance.mCertificatesStore = mCertificatesStoreProvider.get();
  }

  public static void injectMVpnClient(
      ConnectionController instance, Provider<OpenVPNClient> mVpnClientProvider) {
    instance.mVpnClient = mVpnClientProvider.get();
  }

  public static void injectMConnection(
      ConnectionController instance, Provider<InternetHelper> mConnectionProvider) {
    instance.mConnection = mConnectionProvider.get();
  }

  public static void injectMSettingsStore(
      ConnectionController instance, Provider<SettingsRepository> mSettingsStoreProvider) {
    instance.mSettingsStore = mSettingsStoreProvider.get();
  }
}
