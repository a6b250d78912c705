/*
 * Injects a SplitTunnelFragment with its presenter, a SharedPreferences instance held as uiState,
 * a Gson instance and an IVpnManager2. The providers are kept from construction. injectMembers
 * resolves each one and assigns it to the fragment's field in the order presenter, uiState, gson,
 * VPN manager.
 */
package de.quavera.dravelio.view.splittunnel;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.MembersInjector;

import de.quavera.dravelio.control.vpn2.IVpnManager2;

import javax.inject.Provider;

public final class SplitTunnelFragment_MembersInjector implements MembersInjector<SplitTunnelFragment> {
  /**
   * The fragment receives the same SplitTunnelScreen.Presenter type that
   * SplitTunnelScreen_Module_PresenterFactory produces.
   */
  private final Provider<SplitTunnelScreen.Presenter> mPresenterProvider;

  /**
   * The presenter injector in this package also takes a SharedPreferences for its uiState field;
   * whether both are the same instance depends on the binding, not on this class.
   */
  private final Provider<SharedPreferences> uiStateProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IVpnManager2> vpnManagerProvider;

  public SplitTunnelFragment_MembersInjector(
      Provider<SplitTunnelScreen.Presenter> mPresenterProvider,
      Provider<SharedPreferences> uiStateProvider, Provider<Gson> gsonProvider,
      Provider<IVpnManager2> vpnManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.uiStateProvider = uiStateProvider;
    this.gsonProvider = gsonProvider;
    this.vpnManagerProvider = vpnManagerProvider;
  }

  public static MembersInjector<SplitTunnelFragment> create(
      Provider<SplitTunnelScreen.Presenter> mPresenterProvider,
      Provider<SharedPreferences> uiStateProvider, Provider<Gson> gsonProvider,
      Provider<IVpnManager2> vpnManagerProvider) {
    return new SplitTunnelFragment_MembersInjector(mPresenterProvider, uiStateProvider, gsonProvider, vpnManagerProvider);
  }

  @Override
  public void injectMembers(SplitTunnelFragment instance) {
    // Every field is resolved on each call; a throwing provider stops injection and leaves the
    // later fields, such as vpnManager, unset.
    injectMPresenter(instance, mPresenterProvider.get());
    injectUiState(instance, uiStateProvider.get());
    injectGson(instance, gsonProvider.get());
    injectVpnManager(instance, vpnManagerProvider.get());
  }

  public static void injectMPresenter(SplitTunnelFragment instance,
      SplitTunnelScreen.Presenter mPresenter) {
    instance.mPresenter = mPresenter;
  }

  public static void injectUiState(SplitTunnelFragment instance, SharedPreferences uiState) {
    instance.uiState = uiState;
  }

  public static void injectGson(SplitTunnelFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectVpnManager(SplitTunnelFragment instance, IVpnManager2 vpnManager) {
    instance.vpnManager = vpnManager;
  }
}
