/*
 * Supplies FavoritesAdapter instances by calling TargetsTab.Module.favoritesAdapter with a Context
 * and a CountryHelper taken from their providers. get refuses a null result, while the static
 * proxy passes caller-supplied arguments to the module method directly.
 */
package de.quavera.dravelio.view.main.targets;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.view.main.list.FavoritesAdapter;

import javax.inject.Provider;

public final class TargetsTab_Module_FavoritesAdapterFactory implements Factory<FavoritesAdapter> {
  private final TargetsTab.Module module;

  private final Provider<Context> contextProvider;

  private final Provider<CountryHelper> countryHelperProvider;

  public TargetsTab_Module_FavoritesAdapterFactory(
      TargetsTab.Module module,
      Provider<Context> contextProvider,
      Provider<CountryHelper> countryHelperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.countryHelperProvider = countryHelperProvider;
  }

  @Override
  public FavoritesAdapter get() {
    // Both providers and the module method run on every get, so the module decides whether
    // instances are reused; a null return throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.favoritesAdapter(contextProvider.get(), countryHelperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FavoritesAdapter> create(
      TargetsTab.Module module,
      Provider<Context> contextProvider,
      Provider<CountryHelper> countryHelperProvider) {
    // Only wraps the constructor; the providers are not called here.
    return new TargetsTab_Module_FavoritesAdapterFactory(module, contextProvider, countryHelperProvider);
  }

  /** Proxies {@link TargetsTab.Module#favoritesAdapter(Context, CountryHelper)}. */
  public static FavoritesAdapter proxyFavoritesAdapter(
      TargetsTab.Module instance, Context context, CountryHelper countryHelper) {
    // Skips both the providers and the null check that get applies.
    return instance.favoritesAdapter(context, countryHelper);
  }
}
