/*
 * Assembles the device-info query map through CgApiModule.provideQueriesDeviceInfo, which receives
 * an Android Context and an AppInternalsRepository. On every get() both come from their providers,
 * the Context first. The module method runs anew on each call and this factory keeps no map, so
 * reuse depends on the component's scope.
 */
package de.quavera.dravelio.control.api2;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class CgApiModule_ProvideQueriesDeviceInfoFactory implements Factory<Map<String, String>> {
  private final CgApiModule module;

  /**
   * Held as a provider, so the factory keeps no Context reference of its own between calls.
   */
  private final Provider<Context> contextProvider;

  /**
   * The repository is requested only inside get(), right after the Context.
   */
  private final Provider<AppInternalsRepository> appInternalsProvider;

  public CgApiModule_ProvideQueriesDeviceInfoFactory(CgApiModule module,
      Provider<Context> contextProvider, Provider<AppInternalsRepository> appInternalsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.appInternalsProvider = appInternalsProvider;
  }

  @Override
  public Map<String, String> get() {
    return provideQueriesDeviceInfo(module, contextProvider.get(), appInternalsProvider.get());
  }

  public static CgApiModule_ProvideQueriesDeviceInfoFactory create(CgApiModule module,
      Provider<Context> contextProvider, Provider<AppInternalsRepository> appInternalsProvider) {
    return new CgApiModule_ProvideQueriesDeviceInfoFactory(module, contextProvider, appInternalsProvider);
  }

  /**
   * A null map from the module triggers NullPointerException.
   */
  public static Map<String, String> provideQueriesDeviceInfo(CgApiModule instance, Context context,
      AppInternalsRepository appInternals) {
    return Preconditions.checkNotNull(instance.provideQueriesDeviceInfo(context, appInternals), "Cannot return null from a non-@Nullable @Provides method");
  }
}
