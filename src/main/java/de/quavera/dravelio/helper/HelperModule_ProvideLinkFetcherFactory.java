/*
 * A Dagger Factory that supplies a LinkFetcher from the control.manager package by calling
 * HelperModule.provideLinkFetcher with a CgApiLinker and a StringHelper. Both come from providers
 * kept for the factory's lifetime and are resolved on each get.
 */
package de.quavera.dravelio.helper;

import dravelio.cgapi.CgApiLinker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.control.manager.LinkFetcher;

import javax.inject.Provider;

public final class HelperModule_ProvideLinkFetcherFactory implements Factory<LinkFetcher> {
  private final HelperModule module;

  private final Provider<CgApiLinker> linkerProvider;

  private final Provider<StringHelper> helperProvider;

  public HelperModule_ProvideLinkFetcherFactory(
      HelperModule module,
      Provider<CgApiLinker> linkerProvider,
      Provider<StringHelper> helperProvider) {
    this.module = module;
    this.linkerProvider = linkerProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public LinkFetcher get() {
    // The linker is resolved before the StringHelper because arguments are evaluated left to
    // right. A null LinkFetcher throws with the message below.
    return Preconditions.checkNotNull(
        module.provideLinkFetcher(linkerProvider.get(), helperProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinkFetcher> create(
      HelperModule module,
      Provider<CgApiLinker> linkerProvider,
      Provider<StringHelper> helperProvider) {
    // The linker and helper providers are kept as given and are only read when get runs.
    return new HelperModule_ProvideLinkFetcherFactory(module, linkerProvider, helperProvider);
  }

  /** Proxies {@link HelperModule#provideLinkFetcher(CgApiLinker, StringHelper)}. */
  public static LinkFetcher proxyProvideLinkFetcher(
      HelperModule instance, CgApiLinker linker, StringHelper helper) {
    // Passes caller-supplied objects straight to the module and skips the null check.
    return instance.provideLinkFetcher(linker, helper);
  }
}
