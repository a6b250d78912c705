/*
 * Fills the seven dependency fields of a VpnSessionManager for Dagger: the Android Context,
 * certificate loader, features pusher, user manager, API manager, server helper and ping manager.
 * Providers are stored at construction and read only when injectMembers runs, which calls get() on
 * each in declaration order and assigns the result through a static per-field setter, so the
 * target fields must be visible to this class. The user manager arrives as the IUserManager
 * interface, so whatever implementation the graph binds is what the session manager uses.
 */
package de.quavera.dravelio.control.vpn2;

import android.content.Context;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api.ApiManager;
import de.quavera.dravelio.control.user.IUserManager;
import de.quavera.dravelio.helper.ServerHelper;
import de.quavera.dravelio.loader.CertificatesLoader;
import de.quavera.dravelio.loader.FeaturesPusher;
import de.quavera.netutils.pinger2.PingManager;

import javax.inject.Provider;

public final class VpnSessionManager_MembersInjector implements MembersInjector<VpnSessionManager> {
  private final Provider<Context> mContextProvider;

  private final Provider<CertificatesLoader> mCertificatesLoaderProvider;

  private final Provider<FeaturesPusher> mFeaturesPusherProvider;

  private final Provider<IUserManager> mUserManagerProvider;

  private final Provider<ApiManager> mApiManagerProvider;

  private final Provider<ServerHelper> mServerHelperProvider;

  private final Provider<PingManager> mPingManagerProvider;

  public VpnSessionManager_MembersInjector(Provider<Context> mContextProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<IUserManager> mUserManagerProvider, Provider<ApiManager> mApiManagerProvider,
      Provider<ServerHelper> mServerHelperProvider, Provider<PingManager> mPingManagerProvider) {
    this.mContextProvider = mContextProvider;
    this.mCertificatesLoaderProvider = mCertificatesLoaderProvider;
    this.mFeaturesPusherProvider = mFeaturesPusherProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mApiManagerProvider = mApiManagerProvider;
    this.mServerHelperProvider = mServerHelperProvider;
    this.mPingManagerProvider = mPingManagerProvider;
  }

  /**
   * Static factory that forwards the seven providers to the constructor in the same order.
   */
  public static MembersInjector<VpnSessionManager> create(Provider<Context> mContextProvider,
      Provider<CertificatesLoader> mCertificatesLoaderProvider,
      Provider<FeaturesPusher> mFeaturesPusherProvider,
      Provider<IUserManager> mUserManagerProvider, Provider<ApiManager> mApiManagerProvider,
      Provider<ServerHelper> mServerHelperProvider, Provider<PingManager> mPingManagerProvider) {
    return new VpnSessionManager_MembersInjector(mContextProvider, mCertificatesLoaderProvider, mFeaturesPusherProvider, mUserManagerProvider, mApiManagerProvider, mServerHelperProvider, mPingManagerProvider);
  }

  @Override
  public void injectMembers(VpnSessionManager instance) {
    // Each get() happens per injectMembers call, so injecting two instances asks every provider
    // twice; the scoping of each binding decides whether they share objects.
    injectMContext(instance, mContextProvider.get());
    injectMCertificatesLoader(instance, mCertificatesLoaderProvider.get());
    injectMFeaturesPusher(instance, mFeaturesPusherProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    injectMApiManager(instance, mApiManagerProvider.get());
    injectMServerHelper(instance, mServerHelperProvider.get());
    injectMPingManager(instance, mPingManagerProvider.get());
  }

  public static void injectMContext(VpnSessionManager instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMCertificatesLoader(VpnSessionManager instance,
      CertificatesLoader mCertificatesLoader) {
    instance.mCertificatesLoader = mCertificatesLoader;
  }

  public static void injectMFeaturesPusher(VpnSessionManager instance,
      FeaturesPusher mFeaturesPusher) {
    instance.mFeaturesPusher = mFeaturesPusher;
  }

  /**
   * Accepts any IUserManager implementation, not only UserManager.
   */
  public static void injectMUserManager(VpnSessionManager instance, IUserManager mUserManager) {
    instance.mUserManager = mUserManager;
  }

  public static void injectMApiManager(VpnSessionManager instance, ApiManager mApiManager) {
    instance.mApiManager = mApiManager;
  }

  public static void injectMServerHelper(VpnSessionManager instance, ServerHelper mServerHelper) {
    instance.mServerHelper = mServerHelper;
  }

  /**
   * Like every setter here, this assigns the field without a null check, so passing null leaves
   * the field null.
   */
  public static void injectMPingManager(VpnSessionManager instance, PingManager mPingManager) {
    instance.mPingManager = mPingManager;
  }
}
