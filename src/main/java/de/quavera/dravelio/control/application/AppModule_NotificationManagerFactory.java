/*
 * Provides the NotificationManager built by AppModule.notificationManager. Each get() resolves a
 * Context from the provider, calls the module with it and returns what comes back, with no caching
 * in this class.
 */
package de.quavera.dravelio.control.application;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_NotificationManagerFactory implements Factory<NotificationManager> {
  private final AppModule module;

  private final Provider<Context> cProvider;

  public AppModule_NotificationManagerFactory(AppModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public NotificationManager get() {
    return provideInstance(module, cProvider);
  }

  public static NotificationManager provideInstance(AppModule module,
      Provider<Context> cProvider) {
    // The Context is resolved once per call, so a provider that returns different contexts yields
    // managers built from different contexts.
    return proxyNotificationManager(module, cProvider.get());
  }

  public static AppModule_NotificationManagerFactory create(AppModule module,
      Provider<Context> cProvider) {
    return new AppModule_NotificationManagerFactory(module, cProvider);
  }

  public static NotificationManager proxyNotificationManager(AppModule instance, Context c) {
    // A null from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.notificationManager(c), "Cannot return null from a non-@Nullable @Provides method");
  }
}
