/*
 * Derives the cid string from an AppInternalsRepository by calling CgApiModule.provideCid. The
 * repository is resolved again on every get.
 */
package de.quavera.dravelio.control.api2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.repositories.contracts.AppInternalsRepository;

import javax.inject.Provider;

/**
 * Binds a bare String. The module method decides the value, and this factory adds only the null
 * check.
 */
public final class CgApiModule_ProvideCidFactory implements Factory<String> {
  private final CgApiModule module;

  private final Provider<AppInternalsRepository> appInternalsProvider;

  public CgApiModule_ProvideCidFactory(CgApiModule module,
      Provider<AppInternalsRepository> appInternalsProvider) {
    this.module = module;
    this.appInternalsProvider = appInternalsProvider;
  }

  @Override
  public String get() {
    return provideCid(module, appInternalsProvider.get());
  }

  public static CgApiModule_ProvideCidFactory create(CgApiModule module,
      Provider<AppInternalsRepository> appInternalsProvider) {
    return new CgApiModule_ProvideCidFactory(module, appInternalsProvider);
  }

  public static String provideCid(CgApiModule instance, AppInternalsRepository appInternals) {
    // A null cid throws NullPointerException here, so consumers of this binding never receive null
    // from it.
    return Preconditions.checkNotNull(instance.provideCid(appInternals), "Cannot return null from a non-@Nullable @Provides method");
  }
}
