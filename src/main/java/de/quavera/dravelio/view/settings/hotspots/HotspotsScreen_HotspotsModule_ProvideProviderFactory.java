/*
 * Dagger factory that builds the DefaultHotspotsResourceProvider from the HotspotsModule. Each
 * get() call first fetches a Context from contextProvider and then passes it to provideProvider.
 */
package de.quavera.dravelio.view.settings.hotspots;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HotspotsScreen_HotspotsModule_ProvideProviderFactory
    implements Factory<HotspotsScreen.DefaultHotspotsResourceProvider> {
  private final HotspotsScreen.HotspotsModule module;

  private final Provider<Context> contextProvider;

  public HotspotsScreen_HotspotsModule_ProvideProviderFactory(
      HotspotsScreen.HotspotsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public HotspotsScreen.DefaultHotspotsResourceProvider get() {
    // A null from provideProvider raises a NullPointerException with this message, so it never
    // reaches an injected field. proxyProvideProvider skips the check and takes the Context
    // directly from its caller.
    return Preconditions.checkNotNull(
        module.provideProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HotspotsScreen.DefaultHotspotsResourceProvider> create(
      HotspotsScreen.HotspotsModule module, Provider<Context> contextProvider) {
    return new HotspotsScreen_HotspotsModule_ProvideProviderFactory(module, contextProvider);
  }

  /** Proxies {@link HotspotsScreen.HotspotsModule#provideProvider(Context)}. */
  public static HotspotsScreen.DefaultHotspotsResourceProvider proxyProvideProvider(
      HotspotsScreen.HotspotsModule instance, Context context) {
    return instance.provideProvider(context);
  }
}
