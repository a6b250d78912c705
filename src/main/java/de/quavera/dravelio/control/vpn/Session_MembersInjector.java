/*
 * Fills the field dependencies of an existing Session from nine providers. injectMembers asks each
 * provider for a value and assigns it through a static helper that writes the Session field
 * directly, so those fields must be visible to this package. One CertificatesRepository provider
 * feeds two fields, mCertificatesStore and mCertificateRepository, so ten fields are set from nine
 * providers. The static helpers can also be called alone with values resolved elsewhere.
 */
package de.quavera.dravelio.control.vpn;

import android.content.Context;

import com.dravelio.logging.Logger;

import dagger.MembersInjector;

import de.quavera.dravelio.control.api2.Api2Manager;
import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.helper.ServerHelper;
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;

import javax.inject.Provider;

public final class Session_MembersInjector implements MembersInjector<Session> {
  private final Provider<Context> mContextProvider;

  private final Provider<IUserManager2> mUserManagerProvider;

  /**
   * Shared source for both certificate fields; its get() is called twice in each injectMembers
   * run.
   */
  private final Provider<CertificatesRepository> mCertificateRepositoryAndMCertificatesStoreProvider;

  private final Provider<Api2Manager> mApiManagerProvider;

  private final Provider<ServerHelper> mServerHelperProvider;

  private final Provider<TargetSelectionRepository> mTargetsProvider;

  private final Provider<Logger> mLoggerProvider;

  private final Provider<SettingsRepository> mSettingsStoreProvider;

  private final Provider<AppSplitTunnelRepository> mAppSplitTunnelRepositoryProvider;

  /**
   * Only stores the providers; no value is resolved until injectMembers runs.
   */
  public Session_MembersInjector(Provider<Context> mContextProvider,
      Provider<IUserManager2> mUserManagerProvider,
      Provider<CertificatesRepository> mCertificateRepositoryAndMCertificatesStoreProvider,
      Provider<Api2Manager> mApiManagerProvider, Provider<ServerHelper> mServerHelperProvider,
      Provider<TargetSelectionRepository> mTargetsProvider, Provider<Logger> mLoggerProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<AppSplitTunnelRepository> mAppSplitTunnelRepositoryProvider) {
    this.mContextProvider = mContextProvider;
    this.mUserManagerProvider = mUserManagerProvider;
    this.mCertificateRepositoryAndMCertificatesStoreProvider = mCertificateRepositoryAndMCertificatesStoreProvider;
    this.mApiManagerProvider = mApiManagerProvider;
    this.mServerHelperProvider = mServerHelperProvider;
    this.mTargetsProvider = mTargetsProvider;
    this.mLoggerProvider = mLoggerProvider;
    this.mSettingsStoreProvider = mSettingsStoreProvider;
    this.mAppSplitTunnelRepositoryProvider = mAppSplitTunnelRepositoryProvider;
  }

  /**
   * Static entry point with the same parameter order as the constructor, returned as the
   * MembersInjector interface.
   */
  public static MembersInjector<Session> create(Provider<Context> mContextProvider,
      Provider<IUserManager2> mUserManagerProvider,
      Provider<CertificatesRepository> mCertificateRepositoryAndMCertificatesStoreProvider,
      Provider<Api2Manager> mApiManagerProvider, Provider<ServerHelper> mServerHelperProvider,
      Provider<TargetSelectionRepository> mTargetsProvider, Provider<Logger> mLoggerProvider,
      Provider<SettingsRepository> mSettingsStoreProvider,
      Provider<AppSplitTunnelRepository> mAppSplitTunnelRepositoryProvider) {
    return new Session_MembersInjector(mContextProvider, mUserManagerProvider, mCertificateRepositoryAndMCertificatesStoreProvider, mApiManagerProvider, mServerHelperProvider, mTargetsProvider, mLoggerProvider, mSettingsStoreProvider, mAppSplitTunnelRepositoryProvider);
  }

  /**
   * Assignment order is context, user manager, certificates store, API manager, server helper,
   * targets, logger, settings, app split tunnel repository, and last the certificate repository.
   * Each call resolves every provider again and overwrites the previous values.
   */
  @Override
  public void injectMembers(Session instance) {
    injectMContext(instance, mContextProvider.get());
    injectMUserManager(instance, mUserManagerProvider.get());
    // This is the first of two get() calls on the certificate provider. Whether it and the later
    // call return the same object depends on how that provider is bound, not on this class.
    injectMCertificatesStore(instance, mCertificateRepositoryAndMCertificatesStoreProvider.get());
    injectMApiManager(instance, mApiManagerProvider.get());
    injectMServerHelper(instance, mServerHelperProvider.get());
    injectMTargets(instance, mTargetsProvider.get());
    injectMLogger(instance, mLoggerProvider.get());
    injectMSettingsStore(instance, mSettingsStoreProvider.get());
    injectMAppSplitTunnelRepository(instance, mAppSplitTunnelRepositoryProvider.get());
    // Second get() call on the same certificate provider, made after all other fields are set.
    injectMCertificateRepository(instance, mCertificateRepositoryAndMCertificatesStoreProvider.get());
  }

  public static void injectMContext(Session instance, Context mContext) {
    instance.mContext = mContext;
  }

  public static void injectMUserManager(Session instance, IUserManager2 mUserManager) {
    instance.mUserManager = mUserManager;
  }

  /**
   * Writes the certificate repository into mCertificatesStore; injectMCertificateRepository writes
   * the same type into a different field.
   */
  public static void injectMCertificatesStore(Session instance,
      CertificatesRepository mCertificatesStore) {
    instance.mCertificatesStore = mCertificatesStore;
  }

  public static void injectMApiManager(Session instance, Api2Manager mApiManager) {
    instance.mApiManager = mApiManager;
  }

  public static void injectMServerHelper(Session instance, ServerHelper mServerHelper) {
    instance.mServerHelper = mServerHelper;
  }

  /**
   * Assigns without a null check, as every helper here does, so a null argument leaves the field
   * null.
   */
  public static void injectMTargets(Session instance, TargetSelectionRepository mTargets) {
    instance.mTargets = mTargets;
  }

  public static void injectMLogger(Session instance, Logger mLogger) {
    instance.mLogger = mLogger;
  }

  public static void injectMSettingsStore(Session instance, SettingsRepository mSettingsStore) {
    instance.mSettingsStore = mSettingsStore;
  }

  public static void injectMAppSplitTunnelRepository(Session instance,
      AppSplitTunnelRepository mAppSplitTunnelRepository) {
    instance.mAppSplitTunnelRepository = mAppSplitTunnelRepository;
  }

  /**
   * Sets mCertificateRepository, the second field filled from the shared certificate provider.
   */
  public static void injectMCertificateRepository(Session instance,
      CertificatesRepository mCertificateRepository) {
    instance.mCertificateRepository = mCertificateRepository;
  }
}
