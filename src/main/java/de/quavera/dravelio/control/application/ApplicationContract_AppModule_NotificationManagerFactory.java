/*
 * Supplies NotificationManager for injection. Each get() reads a Context from the provider and
 * passes it to AppModule.notificationManager, which looks up the notification system service.
 */
package de.quavera.dravelio.control.application;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationContract_AppModule_NotificationManagerFactory implements Factory<NotificationManager> {
  private final ApplicationContract.AppModule module;

  /**
   * Provider of the application Context; it is queried again on every get().
   */
  private final Provider<Context> cProvider;

  public ApplicationContract_AppModule_NotificationManagerFactory(
      ApplicationContract.AppModule module, Provider<Context> cProvider) {
    this.module = module;
    this.cProvider = cProvider;
  }

  @Override
  public NotificationManager get() {
    // If the system service lookup returns null, this throws a NullPointerException with the
    // message below instead of injecting null.
    return Preconditions.checkNotNull(
        module.notificationManager(cProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(
      ApplicationContract.AppModule module, Provider<Context> cProvider) {
    return new ApplicationContract_AppModule_NotificationManagerFactory(module, cProvider);
  }

  /** Proxies {@link ApplicationContract.AppModule#notificationManager(Context)}. */
  public static NotificationManager proxyNotificationManager(
      ApplicationContract.AppModule instance, Context c) {
    // Same lookup without the null check.
    return instance.notificationManager(c);
  }
}
