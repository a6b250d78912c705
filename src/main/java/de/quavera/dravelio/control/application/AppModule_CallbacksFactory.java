/*
 * Yields the Application.ActivityLifecycleCallbacks binding by passing a Context, fetched from a
 * provider, to AppModule.callbacks. The Context is looked up fresh on every get(), and the module
 * is called each time. A null return from the module is converted into a NullPointerException.
 */
package de.quavera.dravelio.control.application;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_CallbacksFactory implements Factory<Application.ActivityLifecycleCallbacks> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_CallbacksFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Application.ActivityLifecycleCallbacks get() {
    // The context provider is queried here, on each get(), rather than once when the factory is
    // constructed.
    return callbacks(module, contextProvider.get());
  }

  public static AppModule_CallbacksFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_CallbacksFactory(module, contextProvider);
  }

  /**
   * Static helper that lets callers obtain the callbacks without building a factory. The null
   * check is applied to the module's return value only, not to the context argument.
   */
  public static Application.ActivityLifecycleCallbacks callbacks(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.callbacks(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
