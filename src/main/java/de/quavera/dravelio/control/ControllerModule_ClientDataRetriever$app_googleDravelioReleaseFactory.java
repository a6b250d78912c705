/*
 * Supplies an IVpnManager3.IClientDataRetriever by delegating to ControllerModule's
 * clientDataRetriever$app_googleDravelioRelease method. The constructor or the static create
 * method stores the module and twelve providers. Each get call then asks every provider for an
 * instance, in the order of the module method's parameters, and passes them through the static
 * helper, which rejects a null result. Nothing is cached here, so whether repeated get calls
 * return the same retriever depends on the module method and on the providers' own scoping.
 */
package de.quavera.dravelio.control;

import android.content.Context;

import com.dravelio.logging.Logger;

import dravelio.vpnmanager.control.vpnmanager.IVpnManager3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.user2.IUserManager2;
import de.quavera.dravelio.repositories.contracts.ApiRepository;
import de.quavera.dravelio.repositories.contracts.AppSplitTunnelRepository;
import de.quavera.dravelio.repositories.contracts.CertificatesRepository;
import de.quavera.dravelio.repositories.contracts.DedicatedIpInfoRepository;
import de.quavera.dravelio.repositories.contracts.SettingsRepository;
import de.quavera.dravelio.repositories.contracts.TargetSelectionRepository;
import de.quavera.dravelio.repositories.contracts.TelemetryRepository;
import de.quavera.dravelio.tracking.ITrackingManager;
import de.quavera.dravelio.tracking.TrackingDataAggregator;

import javax.inject.Provider;

public final class ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory implements Factory<IVpnManager3.IClientDataRetriever> {
  /**
   * Module instance whose method builds the retriever; both get and the static helper call its
   * instance method.
   */
  private final ControllerModule module;

  /**
   * Each Provider field is asked for its object only when get runs, not when the factory is built,
   * so a dependency that is costly or not yet ready is untouched until a retriever is requested.
   */
  private final Provider<Context> contextProvider;

  private final Provider<IUserManager2> userManager2Provider;

  private final Provider<ITrackingManager> trackingManagerProvider;

  private final Provider<ApiRepository> apiRepositoryProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<DedicatedIpInfoRepository> dipRepositoryProvider;

  private final Provider<CertificatesRepository> certificatesRepositoryProvider;

  private final Provider<AppSplitTunnelRepository> appSplitTunnelRepositoryProvider;

  private final Provider<TargetSelectionRepository> targetSelectionRepositoryProvider;

  private final Provider<TelemetryRepository> telemetryRepositoryProvider;

  private final Provider<TrackingDataAggregator> trackingDataAggregatorProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Stores references only and invokes no provider, so building the factory has no effect on the
   * dependencies themselves.
   */
  public ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory(ControllerModule module, Provider<Context> contextProvider, Provider<IUserManager2> userManager2Provider, Provider<ITrackingManager> trackingManagerProvider, Provider<ApiRepository> apiRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<DedicatedIpInfoRepository> dipRepositoryProvider, Provider<CertificatesRepository> certificatesRepositoryProvider, Provider<AppSplitTunnelRepository> appSplitTunnelRepositoryProvider, Provider<TargetSelectionRepository> targetSelectionRepositoryProvider, Provider<TelemetryRepository> telemetryRepositoryProvider, Provider<TrackingDataAggregator> trackingDataAggregatorProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.userManager2Provider = userManager2Provider;
    this.trackingManagerProvider = trackingManagerProvider;
    this.apiRepositoryProvider = apiRepositoryProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.dipRepositoryProvider = dipRepositoryProvider;
    this.certificatesRepositoryProvider = certificatesRepositoryProvider;
    this.appSplitTunnelRepositoryProvider = appSplitTunnelRepositoryProvider;
    this.targetSelectionRepositoryProvider = targetSelectionRepositoryProvider;
    this.telemetryRepositoryProvider = telemetryRepositoryProvider;
    this.trackingDataAggregatorProvider = trackingDataAggregatorProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IVpnManager3.IClientDataRetriever get() {
    // Calls get on all twelve providers left to right before delegating, so an exception from any
    // provider aborts the call before the module method runs; each call may produce a fresh
    // dependency unless that provider is scoped.
    return clientDataRetriever$app_googleDravelioRelease(module, contextProvider.get(), userManager2Provider.get(), trackingManagerProvider.get(), apiRepositoryProvider.get(), settingsRepositoryProvider.get(), dipRepositoryProvider.get(), certificatesRepositoryProvider.get(), appSplitTunnelRepositoryProvider.get(), targetSelectionRepositoryProvider.get(), telemetryRepositoryProvider.get(), trackingDataAggregatorProvider.get(), loggerProvider.get());
  }

  /**
   * Static equivalent of the constructor; it does not check the providers, so a null provider
   * fails only later, when get dereferences it.
   */
  public static ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory create(ControllerModule module, Provider<Context> contextProvider, Provider<IUserManager2> userManager2Provider, Provider<ITrackingManager> trackingManagerProvider, Provider<ApiRepository> apiRepositoryProvider, Provider<SettingsRepository> settingsRepositoryProvider, Provider<DedicatedIpInfoRepository> dipRepositoryProvider, Provider<CertificatesRepository> certificatesRepositoryProvider, Provider<AppSplitTunnelRepository> appSplitTunnelRepositoryProvider, Provider<TargetSelectionRepository> targetSelectionRepositoryProvider, Provider<TelemetryRepository> telemetryRepositoryProvider, Provider<TrackingDataAggregator> trackingDataAggregatorProvider, Provider<Logger> loggerProvider) {
    return new ControllerModule_ClientDataRetriever$app_googleDravelioReleaseFactory(module, contextProvider, userManager2Provider, trackingManagerProvider, apiRepositoryProvider, settingsRepositoryProvider, dipRepositoryProvider, certificatesRepositoryProvider, appSplitTunnelRepositoryProvider, targetSelectionRepositoryProvider, telemetryRepositoryProvider, trackingDataAggregatorProvider, loggerProvider);
  }

  /**
   * Path for a caller that already holds concrete dependencies, so the module method can be used
   * without providers; get also routes through it, so both paths share the same null check.
   */
  public static IVpnManager3.IClientDataRetriever clientDataRetriever$app_googleDravelioRelease(ControllerModule instance, Context context, IUserManager2 userManager2, ITrackingManager trackingManager, ApiRepository apiRepository, SettingsRepository settingsRepository, DedicatedIpInfoRepository dipRepository, CertificatesRepository certificatesRepository, AppSplitTunnelRepository appSplitTunnelRepository, TargetSelectionRepository targetSelectionRepository, TelemetryRepository telemetryRepository, TrackingDataAggregator trackingDataAggregator, Logger logger) {
    // Preconditions.checkNotNull throws a NullPointerException carrying this message if the module
    // returns null, so no caller of this factory receives a null retriever.
    return Preconditions.checkNotNull(instance.clientDataRetriever$app_googleDravelioRelease(context, userManager2, trackingManager, apiRepository, settingsRepository, dipRepository, certificatesRepository, appSplitTunnelRepository, targetSelectionRepository, telemetryRepository, trackingDataAggregator, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
