/*
 * Builds the device identification header map by fetching an AppInternalsRepository from its
 * provider and passing it to CgApiModule.provideHeaderDeviceIdentification. The repository is
 * requested anew on every get(), so the provider's scope decides whether the same repository
 * instance is shared. The factory itself holds only the module and that provider.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideHeaderDeviceIdentificationFactory implements Factory<Map<String, String>> {
  private final CgApiModule module;

  /**
   * Resolved inside get() rather than in the constructor, so building this factory does not create
   * a repository.
   */
  private final Provider<AppInternalsRepository> appInternalsProvider;

  public CgApiModule_ProvideHeaderDeviceIdentificationFactory(CgApiModule module,
      Provider<AppInternalsRepository> appInternalsProvider) {
    this.module = module;
    this.appInternalsProvider = appInternalsProvider;
  }

  @Override
  public Map<String, String> get() {
    return provideHeaderDeviceIdentification(module, appInternalsProvider.get());
  }

  public static CgApiModule_ProvideHeaderDeviceIdentificationFactory create(CgApiModule module,
      Provider<AppInternalsRepository> appInternalsProvider) {
    return new CgApiModule_ProvideHeaderDeviceIdentificationFactory(module, appInternalsProvider);
  }

  /**
   * A null map from the module raises NullPointerException here instead of being returned.
   */
  public static Map<String, String> provideHeaderDeviceIdentification(CgApiModule instance,
      AppInternalsRepository appInternals) {
    return Preconditions.checkNotNull(instance.provideHeaderDeviceIdentification(appInternals), "Cannot return null from a non-@Nullable @Provides method");
  }
}
