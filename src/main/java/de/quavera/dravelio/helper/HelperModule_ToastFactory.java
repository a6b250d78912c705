/*
 * Supplies Toaster instances by passing a Context from the provider to HelperModule.toast. create
 * builds the factory from a module and a provider, and the proxy calls the module method directly.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ToastFactory implements Factory<Toaster> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ToastFactory(HelperModule module, Provider<Context> contextProvider) {

    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Toaster get() {
    // The Context is fetched on every call, and a null Toaster from the module fails here with
    // NullPointerException instead of being handed to the caller.
    return Preconditions.checkNotNull(
        module.toast(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Toaster> create(HelperModule module, Provider<Context> contextProvider) {

    return new HelperModule_ToastFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#toast(Context)}. */
  public static Toaster proxyToast(HelperModule instance, Context context) {

    return instance.toast(context);
  }
}
