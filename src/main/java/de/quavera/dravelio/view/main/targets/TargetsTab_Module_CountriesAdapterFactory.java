/*
 * Supplies CountriesAdapter instances by calling TargetsTab.Module.countriesAdapter with a Context
 * and a CountryHelper taken from their providers. get refuses a null result, while the static
 * proxy calls the module method directly with arguments the caller passes.
 */
package de.quavera.dravelio.view.main.targets;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.helper.CountryHelper;
import de.quavera.dravelio.view.main.list.CountriesAdapter;

import javax.inject.Provider;

public final class TargetsTab_Module_CountriesAdapterFactory implements Factory<CountriesAdapter> {
  private final TargetsTab.Module module;

  private final Provider<Context> contextProvider;

  private final Provider<CountryHelper> helperProvider;

  public TargetsTab_Module_CountriesAdapterFactory(
      TargetsTab.Module module,
      Provider<Context> contextProvider,
      Provider<CountryHelper> helperProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public CountriesAdapter get() {
    // The providers and the module method run again on every get; if the module returns null,
    // checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.countriesAdapter(contextProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CountriesAdapter> create(
      TargetsTab.Module module,
      Provider<Context> contextProvider,
      Provider<CountryHelper> helperProvider) {
    // Only wraps the constructor; no provider is called until get runs.
    return new TargetsTab_Module_CountriesAdapterFactory(module, contextProvider, helperProvider);
  }

  /** Proxies {@link TargetsTab.Module#countriesAdapter(Context, CountryHelper)}. */
  public static CountriesAdapter proxyCountriesAdapter(
      TargetsTab.Module instance, Context context, CountryHelper helper) {
    // Unlike get, this passes the arguments straight through and does not check the result for
    // null.
    return instance.countriesAdapter(context, helper);
  }
}
