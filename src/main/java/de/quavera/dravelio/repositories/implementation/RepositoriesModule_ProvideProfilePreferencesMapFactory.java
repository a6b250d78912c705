/*
 * Supplies the map from CgProfile to its SharedPreferences by passing six preference files to
 * RepositoriesModule.provideProfilePreferencesMap. The constructor only stores the providers. Each
 * get resolves all six again and hands them over in the fixed order Wi-Fi, unblock, anonymous,
 * anti-censor, data compression, custom. Which preference file is keyed to which profile is
 * decided inside the module method, not here. The resulting map has the same type that the options
 * repository factory consumes.
 */
package de.quavera.dravelio.repositories.implementation;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.model.CgProfile;

import java.util.Map;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideProfilePreferencesMapFactory
    implements Factory<Map<CgProfile, SharedPreferences>> {
  private final RepositoriesModule module;

  /**
   * All six providers have the same type, so their meaning rests only on position. The order here,
   * in the constructor, in create and in get must match the module method's parameters; otherwise
   * profiles would receive each other's preferences without any compile error.
   */
  private final Provider<SharedPreferences> wifiProvider;

  private final Provider<SharedPreferences> unblockProvider;

  private final Provider<SharedPreferences> anonymousProvider;

  private final Provider<SharedPreferences> antiCensorProvider;

  private final Provider<SharedPreferences> dataCompressionProvider;

  private final Provider<SharedPreferences> customProvider;

  public RepositoriesModule_ProvideProfilePreferencesMapFactory(
      RepositoriesModule module,
      Provider<SharedPreferences> wifiProvider,
      Provider<SharedPreferences> unblockProvider,
      Provider<SharedPreferences> anonymousProvider,
      Provider<SharedPreferences> antiCensorProvider,
      Provider<SharedPreferences> dataCompressionProvider,
      Provider<SharedPreferences> customProvider) {
    this.module = module;
    this.wifiProvider = wifiProvider;
    this.unblockProvider = unblockProvider;
    this.anonymousProvider = anonymousProvider;
    this.antiCensorProvider = antiCensorProvider;
    this.dataCompressionProvider = dataCompressionProvider;
    this.customProvider = customProvider;
  }

  @Override
  public Map<CgProfile, SharedPreferences> get() {
    // A null map from the module is turned into a NullPointerException with this message instead
    // of being returned.
    return Preconditions.checkNotNull(
        module.provideProfilePreferencesMap(
            wifiProvider.get(),
            unblockProvider.get(),
            anonymousProvider.get(),
            antiCensorProvider.get(),
            dataCompressionProvider.get(),
            customProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, with the same six-provider order.
   */
  public static Factory<Map<CgProfile, SharedPreferences>> create(
      RepositoriesModule module,
      Provider<SharedPreferences> wifiProvider,
      Provider<SharedPreferences> unblockProvider,
      Provider<SharedPreferences> anonymousProvider,
      Provider<SharedPreferences> antiCensorProvider,
      Provider<SharedPreferences> dataCompressionProvider,
      Provider<SharedPreferences> customProvider) {
    return new RepositoriesModule_ProvideProfilePreferencesMapFactory(
        module,
        wifiProvider,
        unblockProvider,
        anonymousProvider,
        antiCensorProvider,
        dataCompressionProvider,
        customProvider);
  }

  /** Proxies {@link RepositoriesModule#provideProfilePreferencesMap(SharedPreferences, SharedPreferences, SharedPreferences, SharedPreferences, SharedPreferences, SharedPreferences)}. */
  public static Map<CgProfile, SharedPreferences> proxyProvideProfilePreferencesMap(
      RepositoriesModule instance,
      SharedPreferences wifiProtectionPreferences,
      SharedPreferences unblockTrackingPreferences,
      SharedPreferences anonymousX509KeyPreferences,
      SharedPreferences antiCensorProtectionPreferences,
      SharedPreferences dataCompressionPreferences,
      SharedPreferences customX509KeyPreferences) {
    return instance.provideProfilePreferencesMap(
        wifiProtectionPreferences,
        unblockTrackingPreferences,
        anonymousX509KeyPreferences,
        antiCensorProtectionPreferences,
        dataCompressionPreferences,
        customX509KeyPreferences);
  }
}
