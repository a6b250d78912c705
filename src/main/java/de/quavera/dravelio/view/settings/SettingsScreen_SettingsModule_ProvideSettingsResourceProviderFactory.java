/*
 * Builds the SettingsResourceProvider for the settings component by passing a Context and a
 * VersionHelper to SettingsModule.provideSettingsResourceProvider. The module and both dependency
 * providers are fixed at construction. Each get() then asks both providers for current values and
 * calls the module, so every call creates a new MySettingsResourceProvider. The static proxy takes
 * the two values directly and skips the null check.
 */
package de.quavera.dravelio.view.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.VersionHelper;
import de.quavera.dravelio.view.settings.SettingsScreen.SettingsModule;

import javax.inject.Provider;

public final class SettingsScreen_SettingsModule_ProvideSettingsResourceProviderFactory
    implements Factory<SettingsResourceProvider> {
  private final SettingsModule module;

  private final Provider<Context> contextProvider;

  private final Provider<VersionHelper> helperProvider;

  public SettingsScreen_SettingsModule_ProvideSettingsResourceProviderFactory(
      SettingsModule module,
      Provider<Context> contextProvider,
      Provider<VersionHelper> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public SettingsResourceProvider get() {
    // The context provider is read before the helper provider, as Java evaluates arguments left to
    // right. If either get() throws, the module is never called.
    return Preconditions.checkNotNull(
        module.provideSettingsResourceProvider(contextProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SettingsResourceProvider> create(
      SettingsModule module,
      Provider<Context> contextProvider,
      Provider<VersionHelper> helperProvider) {
    return new SettingsScreen_SettingsModule_ProvideSettingsResourceProviderFactory(
        module, contextProvider, helperProvider);
  }

  /** Proxies {@link SettingsModule#provideSettingsResourceProvider(Context, VersionHelper)}. */
  public static SettingsResourceProvider proxyProvideSettingsResourceProvider(
      SettingsModule instance, Context context, VersionHelper helper) {
    // Does not check the result for null, unlike get().
    return instance.provideSettingsResourceProvider(context, helper);
  }
}
