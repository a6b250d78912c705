/*
 * Supplies StreamingAdapter instances by calling TargetsTab.Module.streamingAdapter with a Context
 * taken from its provider. get refuses a null result; the static proxy takes the context from its
 * caller and does no check.
 */
package de.quavera.dravelio.view.main.targets;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.quavera.dravelio.view.main.list.StreamingAdapter;

import javax.inject.Provider;

public final class TargetsTab_Module_StreamingAdapterFactory implements Factory<StreamingAdapter> {
  private final TargetsTab.Module module;

  private final Provider<Context> contextProvider;

  public TargetsTab_Module_StreamingAdapterFactory(
      TargetsTab.Module module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public StreamingAdapter get() {
    // The context provider and the module method run on every get; a null adapter throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.streamingAdapter(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StreamingAdapter> create(
      TargetsTab.Module module,
      Provider<Context> contextProvider) {
    return new TargetsTab_Module_StreamingAdapterFactory(module, contextProvider);
  }

  /** Proxies {@link TargetsTab.Module#streamingAdapter(Context)}. */
  public static StreamingAdapter proxyStreamingAdapter(
      TargetsTab.Module instance, Context context) {
    // Passes the given context straight through, with no null check on the result.
    return instance.streamingAdapter(context);
  }
}
