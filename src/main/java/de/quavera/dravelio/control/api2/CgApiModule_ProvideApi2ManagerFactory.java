/*
 * Supplies the IApi2Manager by combining a Logger, a CgApi2Client, the IApiCacheManager, and two
 * strings named cid and machineName. Each get resolves the five providers in that order and passes
 * the values to CgApiModule.provideApi2Manager. The client and the cache manager come from their
 * own providers, so building a manager first obtains whatever those providers return.
 */
package de.quavera.dravelio.control.api2;

import com.dravelio.logging.Logger;

import dravelio.cgapi2.control.CgApi2Client;
import dravelio.cgapi2.control.IApi2Manager;
import dravelio.cgapi2.control.IApiCacheManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CgApiModule_ProvideApi2ManagerFactory implements Factory<IApi2Manager> {
  private final CgApiModule module;

  private final Provider<Logger> loggerProvider;

  private final Provider<CgApi2Client> api2ClientProvider;

  /**
   * The cache manager is requested through its interface type. The binding behind this provider
   * decides which implementation and which instance the API manager is handed.
   */
  private final Provider<IApiCacheManager> apiCacheManagerProvider;

  /**
   * cid and machineName are both plain Strings. Like the other same-typed pairs, they are matched
   * to the module method purely by position.
   */
  private final Provider<String> cidProvider;

  private final Provider<String> machineNameProvider;

  public CgApiModule_ProvideApi2ManagerFactory(CgApiModule module, Provider<Logger> loggerProvider,
      Provider<CgApi2Client> api2ClientProvider,
      Provider<IApiCacheManager> apiCacheManagerProvider, Provider<String> cidProvider,
      Provider<String> machineNameProvider) {
    this.module = module;
    this.loggerProvider = loggerProvider;
    this.api2ClientProvider = api2ClientProvider;
    this.apiCacheManagerProvider = apiCacheManagerProvider;
    this.cidProvider = cidProvider;
    this.machineNameProvider = machineNameProvider;
  }

  @Override
  public IApi2Manager get() {
    // If any of the five providers throws, the exception propagates out of get and
    // provideApi2Manager is never reached.
    return provideApi2Manager(module, loggerProvider.get(), api2ClientProvider.get(), apiCacheManagerProvider.get(), cidProvider.get(), machineNameProvider.get());
  }

  public static CgApiModule_ProvideApi2ManagerFactory create(CgApiModule module,
      Provider<Logger> loggerProvider, Provider<CgApi2Client> api2ClientProvider,
      Provider<IApiCacheManager> apiCacheManagerProvider, Provider<String> cidProvider,
      Provider<String> machineNameProvider) {
    return new CgApiModule_ProvideApi2ManagerFactory(module, loggerProvider, api2ClientProvider, apiCacheManagerProvider, cidProvider, machineNameProvider);
  }

  public static IApi2Manager provideApi2Manager(CgApiModule instance, Logger logger,
      CgApi2Client api2Client, IApiCacheManager apiCacheManager, String cid, String machineName) {
    // Forwards to the module and throws NullPointerException with the fixed message if the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideApi2Manager(logger, api2Client, apiCacheManager, cid, machineName), "Cannot return null from a non-@Nullable @Provides method");
  }
}
