/*
 * Injects a SplitTunnelPresenter with an Android Context, an ExecutorService, an IVpnManager2, an
 * AppSplitTunnelRepository and a SharedPreferences held as uiState. Construction and create only
 * capture the five providers. injectMembers resolves each provider and writes the result to the
 * presenter's field in that order. Because injection fills fields after the presenter exists,
 * presenter code that runs before injectMembers returns sees these fields as null.
 */
package de.quavera.dravelio.view.splittunnel;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;

import de.quavera.dravelio.control.vpn2.IVpnManager2;
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;

import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class SplitTunnelPresenter_MembersInjector implements MembersInjector<SplitTunnelPresenter> {
  private final Provider<Context> mContextProvider;

  /**
   * Supplies the ExecutorService stored as mService; this injector neither starts nor shuts it
   * down, so its lifecycle belongs to whoever binds it.
   */
  private final Provider<ExecutorService> mServiceProvider;

  private final Provider<IVpnManager2> mVpnManagerProvider;

  private final Provider<AppSplitTunnelRepository> mAppSplitTunnelRepositoryProvider;

  private final Provider<SharedPreferences> uiStateProvider;

  public SplitTunnelPresenter_MembersInjector(Provider<Context> mContextProvider,
      Provider<ExecutorService> mServiceProvider, Provider<IVpnManager2> mVpnManagerProvider,
      Provider<AppSplitTunnelRepository> mAppSplitTunnelRepositoryProvider,
      Provider<SharedPreferences> uiStateProvider) {
    this.mContextProvider = mContextProvider;
    this.mServiceProvider = mServiceProvider;
    this.mVpnManagerProvider = mVpnManagerProvider;
    this.mAppSplitTunnelRepositoryProvider = mAppSplitTunnelRepositoryProvider;
    this.uiStateProvider = uiStateProvider;
  }

  public static MembersInjector<SplitTunnelPresenter> create(Provider<Context> mContextProvider,
      Provider<ExecutorService> mServiceProvider, Provider<IVpnManager2> mVpnManagerProvider,
      Provider<AppSplitTunnelRepository> mAppSplitTunnelRepositoryProvider,
      Provider<SharedPreferences> uiStateProvider) {
    return new SplitTunnelPresenter_MembersInjector(mContextProvider, mServiceProvider, mVpnManagerProvider, mAppSplitTunnelRepositoryProvider, uiStateProvider);
  }

  @Override
  public void injectMembers(SplitTunnelPresenter instance) {
    // Context is injected first; if a later get throws, the presenter keeps the earlier fields and
    // the rest stay null.
    injectMContext(instance, mContextProvider.get());
    injectMService(instance, mServiceProvider.get());
    injectMVpnManager(instance, mVpnManagerProvider.get());
    injectMAppSplitTunnelRepository(instance, mAppSplitTunnelRepositoryProvider.get());
    injectUiState(instance, uiStateProvider.get());
  }

  public static void injectMContext(SplitTunnelPresenter instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMService(SplitTunnelPresenter instance, ExecutorService mService) {
    instance.mService = mService;
  }

  public static void injectMVpnManager(SplitTunnelPresenter instance, IVpnManager2 mVpnManager) {
    instance.mVpnManager = mVpnManager;
  }

  /**
   * Like the other setters, this writes the field directly, so mAppSplitTunnelRepository cannot be
   * private for this same-package setter to compile.
   */
  public static void injectMAppSplitTunnelRepository(SplitTunnelPresenter instance,
      AppSplitTunnelRepository mAppSplitTunnelRepository) {
    instance.mAppSplitTunnelRepository = mAppSplitTunnelRepository;
  }

  public static void injectUiState(SplitTunnelPresenter instance, SharedPreferences uiState) {
    instance.uiState = uiState;
  }
}
