/*
 * Builds the okhttp3 Dns bound under the domain fronting name from a list of InetAddress values,
 * the SettingsRepository, and a Logger. get resolves the three providers in that order and passes
 * the values to CgApiModule.provideDnsDomainFronting. The returned resolver is null-checked before
 * it is handed out.
 */
package de.quavera.dravelio.control.api2;

import com.dravelio.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.SettingsRepository;

import java.net.InetAddress;
import java.util.List;

import javax.inject.Provider;

import okhttp3.Dns;

public final class CgApiModule_ProvideDnsDomainFrontingFactory implements Factory<Dns> {
  private final CgApiModule module;

  /**
   * The address list arrives as a Provider<List<InetAddress>>, the same type the
   * provideCloudFlareIPs factory yields. The wiring decides which binding actually fills it.
   */
  private final Provider<List<InetAddress>> ipListProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public CgApiModule_ProvideDnsDomainFrontingFactory(CgApiModule module,
      Provider<List<InetAddress>> ipListProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.ipListProvider = ipListProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public Dns get() {
    // All three values are fetched on every call before the module runs. A throwing provider
    // therefore stops the resolver from being built at all.
    return provideDnsDomainFronting(module, ipListProvider.get(), settingsRepositoryProvider.get(), loggerProvider.get());
  }

  public static CgApiModule_ProvideDnsDomainFrontingFactory create(CgApiModule module,
      Provider<List<InetAddress>> ipListProvider,
      Provider<SettingsRepository> settingsRepositoryProvider, Provider<Logger> loggerProvider) {
    return new CgApiModule_ProvideDnsDomainFrontingFactory(module, ipListProvider, settingsRepositoryProvider, loggerProvider);
  }

  public static Dns provideDnsDomainFronting(CgApiModule instance, List<InetAddress> ipList,
      SettingsRepository settingsRepository, Logger logger) {
    // Throws NullPointerException with the fixed message when the module returns null. Otherwise
    // the Dns is returned as is.
    return Preconditions.checkNotNull(instance.provideDnsDomainFronting(ipList, settingsRepository, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
