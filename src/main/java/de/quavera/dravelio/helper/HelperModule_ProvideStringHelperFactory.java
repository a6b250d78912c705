/*
 * A Dagger Factory that supplies a StringHelper by passing a Context into
 * HelperModule.provideStringHelper. The Context is looked up from its provider on every get, and
 * several other factories here take StringHelper through a provider.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_ProvideStringHelperFactory implements Factory<StringHelper> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_ProvideStringHelperFactory(
      HelperModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StringHelper get() {
    // The Context is resolved before the module call. A null StringHelper throws with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideStringHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StringHelper> create(
      HelperModule module, Provider<Context> contextProvider) {
    return new HelperModule_ProvideStringHelperFactory(module, contextProvider);
  }

  /** Proxies {@link HelperModule#provideStringHelper(Context)}. */
  public static StringHelper proxyProvideStringHelper(HelperModule instance, Context context) {
    // Takes a caller-supplied Context, bypassing the provider and the null check.
    return instance.provideStringHelper(context);
  }
}
