/*
 * Dagger factory for the Toaster interface: get() resolves a Context, passes it to the module, and
 * rejects a null result, so injected Toasters are never null.
 */
package de.quavera.dravelio.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelperModule_Toast$app_googleDravelioReleaseFactory implements Factory<Toaster> {
  private final HelperModule module;

  private final Provider<Context> contextProvider;

  public HelperModule_Toast$app_googleDravelioReleaseFactory(HelperModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Toaster get() {
    return toast$app_googleDravelioRelease(module, contextProvider.get());
  }

  /**
   * Static so callers can invoke the module with a ready Context and skip the factory.
   */
  public static Toaster toast$app_googleDravelioRelease(HelperModule module, Context context) {
    return Preconditions.checkNotNull(
        module.toast$app_googleDravelioRelease(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
