/*
 * A Dagger Factory that supplies an InstallationHelper by passing a Context into
 * HelperModule.provideInstallationHelper. The module and the Context provider are fixed at
 * construction; the Context itself is looked up on each get.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideInstallationHelperFactory
    implements Factory<InstallationHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideInstallationHelperFactory(
      HelperModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InstallationHelper get() {
    // The provider is asked for a Context first, then the module runs. A null result throws with
    // the message below.
    return Preconditions.checkNotNull(
        module.provideInstallationHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InstallationHelper> create(
      HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideInstallationHelperFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#provideInstallationHelper(Context)}. */
  public static InstallationHelper proxyProvideInstallationHelper(
      HelperModule instance, Context context) {
    // Takes the Context straight from the caller, so it bypasses the provider and the null check.
    return instance.provideInstallationHelper(context);
  }
}
